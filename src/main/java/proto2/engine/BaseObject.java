/*
 * Base node of the object tree, holding its engine and an optional parent; managers set the parent
 * when they commit a child, and reset clears it.
 */
package proto2.engine;

public abstract class BaseObject {

	public BaseObject(Engine engine) {
		mEngine = engine;
	}

	protected Engine getEngine() {
		return mEngine;
	}

	public void setParent(BaseObject parent) {
		mParent = parent;
	}

	public BaseObject getParent() {
		return mParent;
	}

	public void update(float elapsedTime) {
	}

	/**
	 * Reset the current object.
	 */
	public void reset() {
		mParent = null;
	}

	private BaseObject mParent;
	private Engine mEngine;

}
