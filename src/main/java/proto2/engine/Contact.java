/*
 * Result record filled by BoundingBox.collideWith. It holds the smallest overlap depth, the
 * axis-aligned unit normal along which that overlap occurs, and the category of the other box. The
 * default constructor leaves a zero normal, zero depth and a null category.
 */
package proto2.engine;

/**
 * The contact object holds the data describing the penetration vector when
 * two bounding boxes intersect.
 */
public class Contact {
	public Vector2f getNormal() {
		return mNormal;
	}

	public void setNormal(Vector2f normal) {
		mNormal = normal;
	}

	public float getInterpenetration() {
		return mInterpenetration;
	}

	public void setInterpenetration(float interpenetration) {
		mInterpenetration = interpenetration;
	}

	public ICollidable.Category getCategory() {
		return mCategory;
	}

	public void setCategory(ICollidable.Category category) {
		mCategory = category;
	}

	public Contact() {
		mNormal = new Vector2f();
		mInterpenetration = 0.0f;
	}

	public Contact(Vector2f normal, float interpenetration, ICollidable.Category category) {
		mNormal = normal;
		mInterpenetration = interpenetration;
		mCategory = category;
	}

	private float mInterpenetration;
	private Vector2f mNormal;
	private ICollidable.Category mCategory;
}
