/*
 * Behaviour attached as a child of a GameObject. Committing it to a parent runs initAttributes and
 * then registerToEvents, and reset runs unregisterToEvents before clearing the parent.
 */
package proto2.engine;

public abstract class GameComponent extends BaseObject implements
		IEventReceiver {

	public GameComponent(Engine engine) {
		super(engine);
	}

	public void setParent(BaseObject parent) {
		super.setParent(parent);

		if (parent != null) {
			// If this is set, the GameComponent will be used, so init data
			initAttributes();
			registerToEvents();
		}
	}

	protected void initAttributes() {

	}

	protected void registerToEvents() {

	}

	/**
	 * Reset the current object.
	 */
	public void reset() {
		unregisterToEvents();
		super.reset();
	}

	protected void unregisterToEvents() {

	}

	public void setAttribute(String key, Object value) {
		// The parent must be a GameObject or null, and an attribute set while the component is
		// detached is dropped.
		GameObject go = (GameObject) getParent();
		if (go != null) {
			go.setAttribute(key, value);
		}
	}
	public <T> T getAttribute(String key, Class<T> attributeClass) {
		GameObject go = (GameObject) getParent();
		if (go != null) {
			return go.getAttribute(key, attributeClass);
		} else {
			return null;
		}
	}

}
