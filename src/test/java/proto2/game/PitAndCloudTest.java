/*
 * Checks how the pit responds to each element's power, and the cloud's charge, rain and size,
 * mostly by sending power events straight to the objects rather than through keys. The pit test is
 * one long sequence in which each row starts from the state the previous row left, so its rows
 * cannot be reordered freely.
 */
package proto2.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import proto2.engine.BoundingBox;
import proto2.engine.GameObject;
import proto2.engine.ICollidable.Category;
import proto2.game.component.CloudComponent;
import proto2.game.component.CloudComponent.CloudCharged;
import proto2.game.component.CloudComponent.CloudRainning;
import proto2.game.component.CloudComponent.CloudSize;
import proto2.game.component.PhysicsComponent;
import proto2.game.component.PitComponent;
import proto2.game.component.PitComponent.PitStatus;
import proto2.game.component.RigidBodyComponent;

/**
 * The rules of the pit and the cloud under each power.
 */
public class PitAndCloudTest {

	@Test
	void eachPowerTurnsThePitAndFreezingLocksWhatIsInside() {
		TestWorld world = new TestWorld();
		world.place(world.mWater, 250, 290);
		world.step(50);
		// the empty pit lets the water fall in, on its bottom wall
		assertEquals(295, world.location(world.mWater).getY(), 0.01);
		// The water stays inside the pit for the whole sequence, so its lock flag shows when
		// freezing holds it.
		RigidBodyComponent inside = world.mWater.findChildByClass(RigidBodyComponent.class);
		PhysicsComponent pit = world.mPit.findChildByInheritingClass(PhysicsComponent.class);

		// Each row gives the element whose power is used, the expected pit state, whether the
		// water is locked, and the category of the pit's first box. Air and earth leave an empty
		// pit alone, water fills it, air freezes water, lava and earth leave ice, fire melts ice,
		// lava turns water to rock, fire leaves rock, earth turns rock back to water, and fire
		// empties water.
		Object[][] steps = {
				{ "air", PitStatus.EMPTY, false, Category.IGNORE },
				{ "earth", PitStatus.EMPTY, false, Category.IGNORE },
				{ "water", PitStatus.WATER, false, Category.WATER },
				{ "earth", PitStatus.WATER, false, Category.WATER },
				{ "air", PitStatus.ICE, true, Category.SOLIDE },
				{ "lava", PitStatus.ICE, true, Category.SOLIDE },
				{ "earth", PitStatus.ICE, true, Category.SOLIDE },
				{ "fire", PitStatus.WATER, false, Category.WATER },
				{ "lava", PitStatus.ROCK, true, Category.SOLIDE },
				{ "fire", PitStatus.ROCK, true, Category.SOLIDE },
				{ "earth", PitStatus.WATER, false, Category.WATER },
				{ "fire", PitStatus.EMPTY, false, Category.IGNORE } };
		for (Object[] step : steps) {
			// below the pit, close enough for its power to reach it
			world.power(world.add((String) step[0], 250, 360));
			String what = step[0] + " -> " + step[1];
			assertEquals(step[1], world.mPit.getAttribute(PitComponent.ATTR_STATUS, PitStatus.class), what);
			assertEquals(step[2], inside.isLocationLocked(), what);
			assertEquals(step[3], pit.getBoundingBoxes().get(0).getCategory(), what);
		}
	}

	static boolean raining(TestWorld world) {
		return world.mCloud.getAttribute(CloudComponent.ATTR_RAINING, CloudRainning.class) == CloudRainning.RAINNING;
	}

	@Test
	void onlyAChargedCloudRainsAndLongerWhenTheStormMadeItBig() {
		TestWorld world = new TestWorld();
		GameObject cloud = world.mCloud;
		BoundingBox body = cloud.findChildByInheritingClass(RigidBodyComponent.class).getBoundingBoxes().get(0);
		// Lightning on an uncharged cloud starts no rain.
		world.send(cloud, "LIGHTNING_POWER", world.mFire);
		world.step(1);
		assertFalse(raining(world));

		// Water charges the cloud and lightning spends the charge at once. At normal size the rain
		// is on after 145 frames and off by 155, about 3 s.
		world.send(cloud, "WATER_POWER", world.mWater);
		world.send(cloud, "LIGHTNING_POWER", world.mFire);
		assertEquals(CloudCharged.EMPTY, cloud.getAttribute(CloudComponent.ATTR_CHARGED, CloudCharged.class));
		world.step(145);
		assertTrue(raining(world));
		world.step(10);
		assertFalse(raining(world));

		// Two storm powers make the cloud BIG, and its body becomes 120 by 60. The normal width is
		// 60.
		world.send(cloud, "STORM_POWER", world.mEarth);
		world.send(cloud, "STORM_POWER", world.mEarth);
		assertEquals(CloudSize.BIG, cloud.getAttribute(CloudComponent.ATTR_SIZE, CloudSize.class));
		assertEquals(120, body.getWidth());
		assertEquals(60, body.getHeight());

		// Raining from the big cloud shrinks it back to normal. The rain lasts between 295 and 305
		// frames, about 6 s, twice the normal length.
		world.send(cloud, "WATER_POWER", world.mWater);
		world.send(cloud, "LIGHTNING_POWER", world.mFire);
		assertEquals(CloudSize.NORMAL, cloud.getAttribute(CloudComponent.ATTR_SIZE, CloudSize.class));
		assertEquals(60, body.getWidth());
		world.step(295);
		assertTrue(raining(world));
		world.step(10);
		assertFalse(raining(world));
	}

	@Test
	void airBlowsTheCloudAwayFromItself() {
		TestWorld world = new TestWorld();
		// Air right of the cloud pushes it left, below 210 in 30 frames. Air moved to its left at
		// x 100 pushes it back more than 40 to the right, and y stays at 200.
		world.place(world.mAir, 300, 200);
		world.send(world.mCloud, "AIR_POWER", world.mAir);
		world.step(30);
		float left = world.location(world.mCloud).getX();
		assertTrue(left < 210, "blown left to " + left);

		world.place(world.mAir, 100, 200);
		world.send(world.mCloud, "AIR_POWER", world.mAir);
		world.step(30);
		assertTrue(world.location(world.mCloud).getX() > left + 40);
		assertEquals(200, world.location(world.mCloud).getY());
	}
}
