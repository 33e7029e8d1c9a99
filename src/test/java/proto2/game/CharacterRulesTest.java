/*
 * Drives a fresh TestWorld per test with keys and frames to check how the elements merge into
 * characters and come apart, and how bodies settle in pit water and against solids. Objects are
 * placed directly, and frames are then stepped so physics and the character manager act on the
 * placement.
 */
package proto2.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Map;

import org.junit.jupiter.api.Test;

import proto2.engine.GameObject;
import proto2.engine.Vector2f;
import proto2.game.component.PitComponent;
import proto2.game.component.RigidBodyComponent;

/**
 * The rules of merging, unmerging, water and solids that the characters follow.
 */
public class CharacterRulesTest {

	/**
	 * Selection keys for the four elements. In these tests 1 selects the hero and R merges or
	 * unmerges.
	 */
	static final Map<String, Integer> KEYS = Map.of("water", KeyEvent.VK_2, "earth", KeyEvent.VK_3, "air", KeyEvent.VK_4, "fire", KeyEvent.VK_5);

	/** Puts two elements on the platform, dx apart, away from the others, and merges from the first. */
	static GameObject merge(TestWorld world, String first, String second, float dx) {
		// One frame runs first, then the pair is put at x 300 and 300 + dx on the platform. Twenty
		// frames let both settle before the first is selected and R is tapped.
		world.step(1);
		world.place(world.find(first), 300, 440);
		world.place(world.find(second), 300 + dx, 440);
		world.step(20);
		world.tap(KEYS.get(first));
		world.tap(KeyEvent.VK_R);
		return world.user();
	}

	@Test
	void eachElementPairMergesIntoItsCharacter() {
		String[][] pairs = { { "fire", "earth", "lava" }, { "water", "fire", "steam" }, { "air", "earth", "storm" }, { "earth", "water", "plant" } };
		for (String[] pair : pairs) {
			TestWorld world = new TestWorld();
			// Both source elements must be gone once their character exists.
			assertEquals(pair[2], merge(world, pair[0], pair[1], 0).getName());
			assertNull(world.find(pair[0]), pair[0]);
			assertNull(world.find(pair[1]), pair[1]);
		}
	}

	@Test
	void nothingMergesWithoutAKnownPairWithin20Units() {
		TestWorld world = new TestWorld();
		// Water and air form no known pair, so control stays with water. The pair is then moved
		// aside so the later merges do not involve them.
		assertSame(world.mWater, merge(world, "water", "air", 0));
		world.place(world.mWater, 50, 440);
		world.place(world.mAir, 100, 440);
		// Fire and earth 21 apart do not merge, while 19 apart they do, which puts the limit at
		// 20.
		assertSame(world.mFire, merge(world, "fire", "earth", 21));
		assertEquals("lava", merge(world, "fire", "earth", 19).getName());
	}

	@Test
	void unmergeGivesControlBackToTheSelectedElementWhereTheMergedOneStands() {
		TestWorld world = new TestWorld();
		GameObject plant = merge(world, "earth", "water", 0);
		// The plant walks left for 30 frames so that the unmerge point differs from where the
		// merge happened.
		world.hold(KeyEvent.VK_LEFT, 30);
		Vector2f there = new Vector2f(world.location(plant));

		// R on the merged character removes it and hands control to earth, the element selected
		// when merging, at the plant's x. Water reappears at the same x.
		world.tap(KeyEvent.VK_R);
		assertNull(world.find("plant"));
		assertEquals("earth", world.user().getName());
		assertEquals(there.getX(), world.location(world.user()).getX(), 0.01);
		world.tap(KeyEvent.VK_2);
		assertSame(world.find("water"), world.user());
		assertEquals(there.getX(), world.location(world.user()).getX(), 0.01);
	}

	@Test
	void waterIsSwumSunkOrStoodOn() {
		TestWorld world = new TestWorld();
		world.mPit.setAttribute(PitComponent.ATTR_STATUS, PitComponent.PitStatus.WATER);
		world.place(world.mWater, 200, 290);
		world.place(world.mEarth, 250, 290);
		world.place(world.mHero, 300, 240);
		world.step(100);

		// The hero stands on the water at 250 and is not flagged as in water. Earth sinks to 300.5
		// and water rests at 295, and both are flagged as in water.
		assertEquals(250, world.location(world.mHero).getY(), 0.01);
		assertFalse(world.mHero.findChildByClass(RigidBodyComponent.class).isInWater());
		assertEquals(300.5, world.location(world.mEarth).getY(), 0.01);
		assertTrue(world.mEarth.findChildByClass(RigidBodyComponent.class).isInWater());
		assertEquals(295, world.location(world.mWater).getY(), 0.01);
		assertTrue(world.mWater.findChildByClass(RigidBodyComponent.class).isInWater());

		world.tap(KeyEvent.VK_2);
		world.hold(KeyEvent.VK_UP, 50);
		// Up makes water rise, while earth under the same input stays at 300.5.
		assertTrue(world.location(world.mWater).getY() < 293, "water swims up");
		world.tap(KeyEvent.VK_3);
		world.hold(KeyEvent.VK_UP, 50);
		assertEquals(300.5, world.location(world.mEarth).getY(), 0.01, "earth stays down");
	}

	@Test
	void theCloudAndThePitWallsAreSolid() {
		TestWorld world = new TestWorld();
		world.place(world.mHero, 250, 100);
		world.place(world.mFire, 300, 290);
		world.step(100);
		// The hero dropped at y 100 above the cloud at 200 comes to rest at 160, so the cloud
		// holds it. Fire walked right inside the pit stops at x 325 against the wall.
		assertEquals(160, world.location(world.mHero).getY(), 0.01);

		world.tap(KeyEvent.VK_5);
		world.hold(KeyEvent.VK_RIGHT, 50);
		assertEquals(325, world.location(world.mFire).getX(), 0.01);
		assertEquals(295, world.location(world.mFire).getY(), 0.01);
	}
}
