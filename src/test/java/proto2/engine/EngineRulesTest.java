/*
 * Checks engine behaviour the game depends on, each test building only the engine pieces it needs.
 * Box contacts yield a normal, a depth and a category, and a filter on the other box's category
 * can veto them. Events, key state changes and child additions or removals are all queued and take
 * effect on a later update call, not when they are made. Timed events are also held until the time
 * system's clock reaches their time.
 */
package proto2.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import proto2.engine.system.EventSystem;
import proto2.engine.system.InputSystem;
import proto2.engine.system.TimeSystem;

/**
 * The engine rules the game rests on: contacts, events, input and pending changes.
 */
public class EngineRulesTest {

	/**
	 * Builds a 10 by 10 box centred at (x, y). With two such boxes, the overlap along an axis is
	 * 10 minus the distance between their centres, which the contact cases rely on.
	 */
	static BoundingBox box(float x, float y) {
		BoundingBox box = new BoundingBox(10, 10);
		box.setCenter(new Vector2f(x, y));
		return box;
	}

	@Test
	void contactsPushBackOutOfTheSmallestInterpenetration() {
		// Each row holds the other box's centre and then the expected normal. At 8 apart the
		// overlap is 10 - 8 = 2, and the normal points away from the other box, so an offset of +8
		// on x gives (-1, 0).
		float[][] cases = { { 8, 0, -1, 0 }, { -8, 0, 1, 0 }, { 0, 8, 0, -1 }, { 0, -8, 0, 1 } };
		for (float[] c : cases) {
			Contact contact = new Contact();
			assertTrue(box(0, 0).collideWith(box(c[0], c[1]), contact, null));
			assertEquals(c[2], contact.getNormal().getX());
			assertEquals(c[3], contact.getNormal().getY());
			assertEquals(2, contact.getInterpenetration(), 0.001);
			// Neither box has its category set, and the contact reports SOLIDE.
			assertEquals(ICollidable.Category.SOLIDE, contact.getCategory());
		}
		// Centres 10 apart give an overlap of exactly zero, which must not count as a contact.
		assertFalse(box(0, 0).collideWith(box(10, 0), new Contact(), null), "touching is no contact");

		// The box is centred at 20, but its displacement of -12 puts it at 20 - 12 = 8 for the
		// test, inside the first box. A null contact is accepted when only the yes or no answer is
		// wanted.
		BoundingBox displaced = box(20, 0);
		displaced.setCenterDisplacement(new Vector2f(-12, 0));
		assertTrue(box(0, 0).collideWith(displaced, null, null));

		// the filter is on the other box's category
		BoundingBox kill = box(8, 0);
		kill.setCategory(ICollidable.Category.KILL);
		// A filter holding only SOLIDE rejects the overlapping KILL box. Adding KILL lets the
		// contact through.
		Filter filter = new Filter();
		filter.include(ICollidable.Category.SOLIDE);
		assertFalse(box(0, 0).collideWith(kill, new Contact(), filter));
		filter.include(ICollidable.Category.KILL);
		assertTrue(box(0, 0).collideWith(kill, new Contact(), filter));
	}

	@Test
	void eventsAndListenersAreCommittedOnTheNextUpdate() {
		Engine engine = new Engine();
		// The engine's time system is the clock that releases the timed events below.
		engine.setTimeSystem(new TimeSystem(engine));
		EventSystem events = new EventSystem(engine);
		List<String> heard = new ArrayList<String>();
		// The listener records each name and emits pong while handling ping, which shows that
		// events emitted during delivery wait for the following update.
		GameComponent listener = new GameComponent(engine) {
			public void handleEvent(Event e) {
				heard.add(e.getName());
				if (e.getName().equals("ping")) {
					events.emitEvent(new Event("pong", null, 0));
				}
			}
		};
		events.registerToEvent(listener, "ping");
		events.registerToEvent(listener, "pong");
		events.emitEvent(new Event("ping", null, 0));
		assertTrue(heard.isEmpty());
		events.update(0);
		assertEquals(List.of("ping"), heard);
		// The pong emitted inside the first delivery arrives only on this second update.
		events.update(0);
		assertEquals(List.of("ping", "pong"), heard);

		// timed events wait for their time, in order; two at one time are both kept
		events.emitEvent(new Event("late", null, 0, 40));
		events.emitEvent(new Event("early", null, 0, 20));
		events.emitEvent(new Event("early", null, 0, 20));
		// Listeners are registered after emitting and still hear these events, because delivery
		// happens on update.
		events.registerToEvent(listener, "late");
		events.registerToEvent(listener, "early");
		// The clock has not moved, so no timed event is due and only the two earlier names are
		// heard.
		events.update(0);
		assertEquals(2, heard.size());
		// Advancing 0.03 releases both events at 20 but not the one at 40.
		engine.getTimeSystem().update(0.03f);
		events.update(0);
		assertEquals(List.of("ping", "pong", "early", "early"), heard);
		engine.getTimeSystem().update(0.03f);
		// The ping is unregistered before the update, so the fresh ping goes unheard. The second
		// 0.03 advance makes the event at 40 due.
		events.unregisterToEvent(listener, "ping");
		events.emitEvent(new Event("ping", null, 0));
		events.update(0);
		assertEquals(List.of("ping", "pong", "early", "early", "late"), heard);

		// two different events at one time order one way only
		Event a = new Event("a", null, 0, 20), b = new Event("b", null, 0, 20);
		// compareTo must not return 0 for distinct events at one time, or a comparator-based
		// sorted set would treat them as one. The second check confirms the sign flips when the
		// two are swapped.
		assertTrue(a.compareTo(b) != 0);
		assertEquals(-a.compareTo(b), b.compareTo(a));
	}

	@Test
	void keysArePressedThenHeldThenReleased() {
		InputSystem input = new InputSystem(new Engine());
		// Queued events change key state only on update. A press reads as pressed on the first
		// update and as held on the next. A release reads as released on the update that reads it
		// and as plain up after that.
		input.enqueueEvent(new InputSystem.InputEvent(65, true));
		input.enqueueEvent(new InputSystem.InputEvent(300, true));
		assertFalse(input.isKeyDown(65), "not before the update");
		input.update(0);
		assertTrue(input.wasKeyPressed(65));
		assertFalse(input.wasKeyHeld(65));
		input.update(0);
		assertTrue(input.wasKeyHeld(65));
		assertFalse(input.wasKeyPressed(65));
		input.enqueueEvent(new InputSystem.InputEvent(65, false));
		input.update(0);
		assertTrue(input.wasKeyReleased(65));
		input.update(0);
		assertTrue(input.isKeyUp(65));
		assertFalse(input.wasKeyReleased(65));
	}

	@Test
	void additionsAndRemovalsWaitForTheNextUpdate() {
		Engine engine = new Engine();
		BaseObjectManager manager = new BaseObjectManager(engine);
		// A manager is itself a BaseObject, so spare managers serve as plain children here.
		BaseObject kept = new BaseObjectManager(engine);
		BaseObject dropped = new BaseObjectManager(engine);
		manager.add(kept);
		// add only queues the child. The list stays empty until update, which also sets the
		// child's parent.
		assertTrue(manager.getBaseObjects().isEmpty());
		manager.update(0);
		assertEquals(List.of(kept), manager.getBaseObjects());
		assertSame(manager, kept.getParent());

		// remove is queued too, so the child is still listed after the call.
		manager.remove(kept);
		assertEquals(List.of(kept), manager.getBaseObjects());
		// An object added and removed before one update ends up absent and without a parent, as
		// does the earlier removal.
		manager.add(dropped);
		manager.remove(dropped);
		manager.update(0);
		assertTrue(manager.getBaseObjects().isEmpty());
		assertNull(kept.getParent());
		assertNull(dropped.getParent());

		// every manager with a matching child is found, also below a match
		BaseObjectManager middle = new BaseObjectManager(engine), inner = new BaseObjectManager(engine);
		// middle and inner each hold a TimeSystem. The search returns both, outer first, and keeps
		// descending below a manager that already matched.
		manager.add(middle);
		middle.add(new TimeSystem(engine));
		middle.add(inner);
		inner.add(new TimeSystem(engine));
		manager.update(0);
		assertEquals(List.of(middle, inner), manager.findObjectsByChildClass(TimeSystem.class));
	}
}
