/*
 * Queues events and delivers them in ascending time order to the game components registered under
 * each event's name, once the time system's clock reaches the event's time. Emitting, registering
 * and unregistering only record requests in pending lists. Each update commits those lists first,
 * so changes made from inside a handler take effect on the next update. Because the queue is
 * sorted by time, dispatch stops at the first event that is still in the future.
 */
package proto2.engine.system;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;

public class EventSystem extends BaseObject {
	
	/**
	 * Ordered by Event.AscTimeComparator; as a TreeSet it holds only one of any events that the
	 * comparator ranks equal.
	 */
	private final SortedSet<Event> mEventsQueue = new TreeSet<Event>(new Event.AscTimeComparator());
	
	/**
	 * Buffers emitted events so a handler calling emitEvent never changes mEventsQueue while
	 * update is iterating it.
	 */
	private final List<Event> mPendingEvents = new ArrayList<Event>();
	
	
	/**
	 * A HashMultimap keeps each component at most once per event name, so registering twice has no
	 * further effect.
	 */
	private final Multimap<String, GameComponent> mEventsListeners = HashMultimap.create();
	
	private final List<ListenerRequest> mPendingAdditionListeners = new ArrayList<ListenerRequest>();
	private final List<ListenerRequest> mPendingRemovalListeners = new ArrayList<ListenerRequest>();
	
	public EventSystem(Engine engine) {
		super(engine);
	}

	@Override
	public void update(float timeElapsed) {
		
		commitPendingEvents();
		// Additions are applied before removals, so a register and unregister of the same pair in
		// one frame leaves the component unregistered.
		commitPendingListenerEditions();
		
		if(!mEventsQueue.isEmpty()){
			long currentTime = getEngine().getTimeSystem().getTime();
			
			Iterator<Event> iter = mEventsQueue.iterator();
			while(iter.hasNext()){
				Event e = iter.next();
				if(currentTime >= e.getTime()){
					dispatchEvent(e);
					iter.remove();
				}else{
					// Every remaining event is later than this one, so none can be due yet.
					return;
				}
			}
		}
	}

	private void commitPendingEvents(){
		if(!mPendingEvents.isEmpty()){
			mEventsQueue.addAll(mPendingEvents);
			mPendingEvents.clear();
		}
	}
	
	private void commitPendingListenerEditions() {
		final int additionSize = mPendingAdditionListeners.size();
		if(additionSize != 0){
			for (int i = 0; i < additionSize; i++) {
				ListenerRequest lr = mPendingAdditionListeners.get(i);
				mEventsListeners.put(lr.mEventName, lr.mGameComponent);
			}
		}
		mPendingAdditionListeners.clear();
		
		final int removalSize = mPendingRemovalListeners.size();
		if(removalSize != 0){
			for (int i = 0; i < removalSize; i++) {
				ListenerRequest lr = mPendingRemovalListeners.get(i);
				mEventsListeners.remove(lr.mEventName, lr.mGameComponent);
			}
		}		
		mPendingRemovalListeners.clear();
		
	}

	private void dispatchEvent(Event e) {
		// A name with no listeners yields an empty collection; the event is still removed from the
		// queue.
		Collection<GameComponent> gameComponents = mEventsListeners.get(e.getName());
		for (GameComponent gc : gameComponents) {
			gc.handleEvent(e);				
		}
	}
	
	/**
	 * Emits an event
	 * @param event The event to emit
	 */
	public void emitEvent(Event event){
		mPendingEvents.add(event);
	}
	
	/**
	 * Registers a game component to listen to a specific event
	 * @param gc The game component to register
	 * @param name The name of event the game component wants to listen to
	 */
	public void registerToEvent(GameComponent gc, String name){
		mPendingAdditionListeners.add(new ListenerRequest(name, gc));
	}

	
	/**
	 * Unregisters a game component from listening to an event
	 */
	public void unregisterToEvent(GameComponent gc, String name){
		mPendingRemovalListeners.add(new ListenerRequest(name, gc));
	}

	@Override
	public void reset() {
		mEventsQueue.clear();
		mPendingEvents.clear();
		mEventsListeners.clear();
		mPendingAdditionListeners.clear();
		mPendingRemovalListeners.clear();
	}
	
	/**
	 * Pairs an event name with a component until the next commit applies it.
	 */
	private class ListenerRequest{
		public String mEventName;
		public GameComponent mGameComponent;
		
		public ListenerRequest(String eventName, GameComponent gameComponent){
			mEventName = eventName;
			mGameComponent = gameComponent;
		}
	}
}
