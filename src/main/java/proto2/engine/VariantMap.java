/*
 * String-keyed map of untyped values used as an Event payload. Equality and hashing delegate to
 * the backing HashMap, so two maps with the same entries are equal.
 */
package proto2.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VariantMap {

	public Object getValue(String key) {
		return mMap.get(key);
	}

	public <T> T getValue(String key, Class<T> expectedClass) {
		Object obj = mMap.get(key);
		// Subclasses match, so a stored Integer read as Number is returned.
		if (obj != null && expectedClass.isAssignableFrom(obj.getClass())) {
			return (T) obj;
		} else {
			return null;
		}
	}

	public void put(String key, Object value) {
		mMap.put(key, value);
	}

	public Set<String> getKeys() {
		return mMap.keySet();
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof VariantMap) {
			VariantMap v = (VariantMap) obj;
			return v.mMap.equals(mMap);
		} else {
			return false;
		}
	}

	// Kept consistent with equals
	public int hashCode() {
		return mMap.hashCode();
	}

	private Map<String, Object> mMap = new HashMap<String, Object>();
}
