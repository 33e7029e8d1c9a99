/*
 * Buffers events from any thread and hands them to processEvent in arrival order when update runs.
 * Both methods share one lock, and update empties the queue afterwards.
 */
package proto2.engine;

import java.util.LinkedList;

public abstract class EventQueue<T> {
	public synchronized void addEvent(T newEvent) {
		mEventQueue.add(newEvent);
	}

	public synchronized void update() {
		int size = mEventQueue.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				T event = mEventQueue.get(i);
				processEvent(event);
			}
			mEventQueue.clear();
		}
	}

	protected abstract void processEvent(T event);

	private LinkedList<T> mEventQueue = new LinkedList<T>();

}
