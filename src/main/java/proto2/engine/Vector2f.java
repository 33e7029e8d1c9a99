/*
 * Mutable 2D float vector: add and mul return a new vector and leave this one unchanged, while the
 * Local variants change this one and return it for chaining.
 */
package proto2.engine;

public final class Vector2f {

	public Vector2f() {
		this(0, 0);
	}

	public Vector2f(Vector2f otherVector) {
		this(otherVector.mX, otherVector.mY);
	}

	public Vector2f(float x, float y) {
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	/**
	 * Copies the components, so later changes to v do not affect this vector.
	 */
	public void set(Vector2f v) {
		mX = v.mX;
		mY = v.mY;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}

	public Vector2f add(Vector2f v) {
		Vector2f vector = new Vector2f(this);
		vector.mX += v.mX;
		vector.mY += v.mY;
		return vector;
	}

	public Vector2f addLocal(Vector2f v) {
		mX += v.mX;
		mY += v.mY;
		return this;
	}

	public Vector2f mul(float f) {
		Vector2f vector = new Vector2f(this);
		vector.mX *= f;
		vector.mY *= f;
		return vector;
	}

	public Vector2f mulLocal(float f) {
		mX *= f;
		mY *= f;
		return this;
	}

	/**
	 * Component-wise product: (2, 3) times (4, 5) gives (8, 15).
	 */
	public Vector2f mul(Vector2f v) {
		Vector2f vector = new Vector2f(this);
		vector.mX *= v.mX;
		vector.mY *= v.mY;
		return vector;
	}

	public Vector2f mulLocal(Vector2f v) {
		mX *= v.mX;
		mY *= v.mY;
		return this;
	}

	/**
	 * Computed in double before narrowing to float; from (0, 0) to (3, 4) it gives 25, and
	 * distance gives 5.
	 */
	public float distanceSquared(Vector2f otherVector) {
		final double dx = mX - otherVector.mX;
		final double dy = mY - otherVector.mY;
		return (float) (dx * dx + dy * dy);
	}

	public float distance(Vector2f otherVector) {
		return (float) Math.sqrt(distanceSquared(otherVector));
	}

	public String toString() {
		StringBuffer str = new StringBuffer("x: ");
		str.append(getX());
		str.append(", y: ");
		str.append(getY());
		return str.toString();
	}

	private float mX;
	private float mY;
}
