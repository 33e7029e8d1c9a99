/*
 * Named message carrying a VariantMap payload, the int id of its emitter and an optional timestamp
 * that defaults to NO_TIME_SET.
 */
package proto2.engine;

import java.util.Comparator;

public class Event implements Comparable<Event> {
	public static final long NO_TIME_SET = -1;

	public Event(String name, VariantMap values, int emitter) {
		mName = name;
		mValues = values;
		mEmitter = emitter;
	}

	public Event(String name, VariantMap values, int emitter, long time) {
		this(name, values, emitter);
		mTime = time;
	}

	public String getName() {
		return mName;
	}

	public VariantMap getValues() {
		return mValues;
	}

	public long getTime() {
		return mTime;
	}

	public int getEmitter() {
		return mEmitter;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o instanceof Event) {
			Event e = (Event) o;
			if (mName.equals(e.mName) == false) {
				return false;
			}
			if (mEmitter != e.mEmitter) {
				return false;
			}
			if (mTime != e.mTime) {
				return false;
			}
			if (mValues == e.mValues) {
				return true;
			} else if (mValues != null) {
				return mValues.equals(e.mValues);
			}
		}
		return false;
	}

	/**
	 * Mixes name, emitter, time and payload with the multiplier 31. The time step runs in long
	 * arithmetic and is cast back to int, so equal events still hash equally. Like equals, it
	 * needs a non-null name.
	 */
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + mName.hashCode();
		hash = 31 * hash + mEmitter;
		hash = (int) (31 * hash + mTime);
		hash = 31 * hash + (mValues == null ? 0 : mValues.hashCode());
		return hash;
	}

	/**
	 * Equal events give 0. Otherwise the earlier time sorts first, and events with the same time
	 * are ordered by hash code, so two unequal events whose hashes collide also give 0.
	 */
	@Override
	public int compareTo(Event e) {
		if (this == e) {
			return 0;
		} else if (equals(e)) {
			return 0;
		} else if (getTime() != e.getTime()) {
			return getTime() < e.getTime() ? -1 : 1;
		} else {
			return Integer.compare(hashCode(), e.hashCode());
		}
	}

	public static class AscTimeComparator implements Comparator<Event> {
		@Override
		public int compare(Event e1, Event e2) {
			if (e1 == e2) {
				return 0;
			} else if (e1.getTime() <= e2.getTime()) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	private final String mName;
	private final int mEmitter;
	private long mTime = NO_TIME_SET;
	private final VariantMap mValues;
}
