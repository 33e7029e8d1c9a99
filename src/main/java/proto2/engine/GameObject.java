/*
 * Entity that holds components as children plus a string-keyed attribute map; setting an attribute
 * notifies every committed child that receives events.
 */
package proto2.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameObject extends BaseObjectManager implements IEventReceiver {
	public static final int ID_DIRTY = -1;

	public GameObject(Engine engine) {
		super(engine);
		// Starts the object with the dirty id, an empty name and no attributes. mAttributes is
		// already built here, because field initialisers run before this line.
		reset();
	}

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void handleEvent(Event e) {
		List<BaseObject> baseObjects = getBaseObjects();
		int size = baseObjects.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				BaseObject baseObject = baseObjects.get(i);
				// Components that are queued but not yet committed do not receive the event.
				if (baseObject instanceof IEventReceiver) {
					IEventReceiver gc = (IEventReceiver) baseObject;
					gc.handleEvent(e);
				}
			}
		}
	}

	public void setAttribute(String key, Object value) {
		mAttributes.put(key, value);

		// Send an event
		VariantMap values = new VariantMap();
		values.put("ATTR", key);
		handleEvent(new Event(EVENT_ATTR_UPDATED, values, getId()));
	}

	public <T> T getAttribute(String key, Class<T> attributeClass) {
		Object obj = mAttributes.get(key);
		// Needs an exact class match, so a stored Integer asked for as Number gives null.
		if ((obj != null) && (obj.getClass().equals(attributeClass))) {
			return (T) obj;
		} else {
			return null;
		}
	}

	public static final String EVENT_ATTR_UPDATED = "ATTR_UPDATED";

	/**
	 * Reset the current object.
	 */
	public void reset() {
		super.reset();
		setId(ID_DIRTY);
		setName("");
		mAttributes.clear();
	}

	private int mId;
	private String mName;

	private Map<String, Object> mAttributes = new HashMap<String, Object>();
}
