/*
 * Checks each game feature end to end through TestWorld, which wires the engine as the game does
 * and renders every frame into an 800 by 600 image. Results are read from object attributes, from
 * the controlled character, and from pixel colours in the rendered image. Sprite and logo colours
 * come from the first pixel of each placeholder PNG resource. Keys go in as presses and releases
 * between frames, so the order of press, tap and release decides which update sees which key.
 */
package proto2.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import proto2.engine.GameObject;
import proto2.engine.Vector2f;
import proto2.game.component.CloudComponent;
import proto2.game.component.PitComponent;
import proto2.game.component.UserInputCharacterComponent;

/**
 * One test for each job of the game, through the engine as the game wires it.
 */
public class JobsTest {

	/** The colour of a placeholder image, such as "/logo/hero". */
	static int colour(String image) throws IOException {
		// Reads the top-left pixel of the resource image. The HUD check at (20, 20) and the sprite
		// counts compare against that colour.
		return ImageIO.read(JobsTest.class.getResource(image + ".png")).getRGB(0, 0);
	}

	/**
	 * Counts pixels of exactly that RGB in the last rendered frame. getRGB on an INT_RGB image
	 * reports full alpha, which matches Color.getRGB of an opaque colour.
	 */
	static int count(TestWorld world, int rgb) {
		int n = 0;
		for (int x = 0; x < world.mImage.getWidth(); x++) {
			for (int y = 0; y < world.mImage.getHeight(); y++) {
				if (world.mImage.getRGB(x, y) == rgb) {
					n++;
				}
			}
		}
		return n;
	}

	static PitComponent.PitStatus pit(TestWorld world) {
		return world.mPit.getAttribute(PitComponent.ATTR_STATUS, PitComponent.PitStatus.class);
	}

	/** Selects fire, which has landed beside air, and merges them. */
	static GameObject lightning(TestWorld world) {
		// 200 frames let the elements land. Fire, added at x 100, ends within merging range of
		// air, added at x 90.
		world.step(200);
		world.tap(KeyEvent.VK_5);
		world.tap(KeyEvent.VK_R);
		return world.user();
	}

	@Test
	void startShowsTheWorldAndTheHeroInTheHud() throws IOException {
		TestWorld world = new TestWorld();
		// The TestWorld constructor has already loaded the test properties, whose version must
		// pass the check.
		assertTrue(PropertiesLoader.isLatestVersionLoaded());
		world.step(250);

		for (String name : new String[] { "platform", "pit", "cloud", "kill_zone", "hero", "water", "earth", "air", "fire" }) {
			assertNotNull(world.find(name), name);
		}
		assertSame(world.mHero, world.user());
		// The HUD logo of the controlled character sits at the top left, so pixel (20, 20) carries
		// the hero logo's colour.
		assertEquals(colour("/logo/hero"), world.mImage.getRGB(20, 20));
		// the camera has centred the hero, which stands on the platform
		assertEquals(colour("/hero"), world.mImage.getRGB(390, 300));
		// Each of these colours must appear somewhere in the frame.
		for (Color c : new Color[] { Color.GRAY, Color.MAGENTA, Color.DARK_GRAY, Color.CYAN }) {
			assertTrue(count(world, c.getRGB()) > 0, c.toString());
		}
		for (String name : new String[] { "water", "earth", "air", "fire" }) {
			assertTrue(count(world, colour("/" + name)) > 0, name);
		}

		// layers are drawn from the lowest z order up
		List<Integer> drawn = new ArrayList<Integer>();
		for (int z : new int[] { 999, 10, -1, 3 }) {
			// Four no-op draws are scheduled out of order at z 999, 10, -1 and 3. One render
			// update must call them in ascending order.
			world.mEngine.getRenderSystem().scheduleForDraw(g -> drawn.add(z), new Vector2f(), z, false);
		}
		world.mEngine.getRenderSystem().update(0);
		assertEquals(List.of(-1, 3, 10, 999), drawn);
	}

	@Test
	void arrowsWalkAndJumpAndTheCameraFollows() {
		TestWorld world = new TestWorld();
		world.step(250);
		Vector2f hero = world.location(world.mHero);
		assertEquals(465, hero.getY(), 0.01);

		// 50 frames of 0.02 s make one second, and at movement velocity 100 the hero walks about
		// 100. It stops once the key is released, as the ten extra frames show.
		world.hold(KeyEvent.VK_RIGHT, 50);
		assertEquals(100, hero.getX(), 3);
		world.step(10);
		assertEquals(100, hero.getX(), 3);

		// Z jumps. The loop keeps the smallest y over 800 frames, which must go above 0.
		// Afterwards the hero is back on the platform with the camera centred on it.
		world.tap(KeyEvent.VK_Z);
		float top = hero.getY();
		for (int i = 0; i < 800; i++) {
			world.step(1);
			top = Math.min(top, hero.getY());
		}
		assertTrue(top < 0, "top " + top);
		assertEquals(465, hero.getY(), 0.01);
		Vector2f camera = world.mEngine.getCameraSystem().getCameraCenter();
		assertEquals(hero.getX(), camera.getX(), 0.01);
		assertEquals(hero.getY(), camera.getY(), 0.01);
	}

	@Test
	void numberKeysGiveControlAndShowItInTheHud() throws IOException {
		TestWorld world = new TestWorld();
		world.step(150);
		// Each number key hands control to its character, and the HUD logo follows. Key 1 returns
		// control to the hero.
		Object[][] keys = { { KeyEvent.VK_2, world.mWater }, { KeyEvent.VK_3, world.mEarth }, { KeyEvent.VK_4, world.mAir },
				{ KeyEvent.VK_5, world.mFire }, { KeyEvent.VK_1, world.mHero } };
		for (Object[] key : keys) {
			world.tap((Integer) key[0]);
			GameObject selected = (GameObject) key[1];
			assertSame(selected, world.user());
			assertEquals(colour("/logo/" + selected.getName()), world.mImage.getRGB(20, 20));
		}
		// two keys in one frame: the last one read keeps control
		world.press(KeyEvent.VK_2);
		world.tap(KeyEvent.VK_3);
		world.release(KeyEvent.VK_2);
		world.step(1);
		assertSame(world.mEarth, world.user());
		// Water, which lost that frame, carries no user input component.
		assertNull(world.mWater.findChildByClass(UserInputCharacterComponent.class));

		world.tap(KeyEvent.VK_2);
		// With water in control, the right arrow moves only water. The hero keeps its x, and water
		// goes more than 10 further.
		float hero = world.location(world.mHero).getX();
		float water = world.location(world.mWater).getX();
		world.hold(KeyEvent.VK_RIGHT, 10);
		assertEquals(hero, world.location(world.mHero).getX());
		assertTrue(world.location(world.mWater).getX() > water + 10);
	}

	@Test
	void fireAndAirMergeIntoLightning() throws IOException {
		TestWorld world = new TestWorld();
		// Copied, because location returns the object's live vector, which later frames change in
		// place.
		Vector2f fire = new Vector2f(world.location(world.mFire));
		GameObject lightning = lightning(world);

		assertEquals("lightning", lightning.getName());
		assertNull(world.find("fire"));
		assertNull(world.find("air"));
		// The lightning takes fire's x, which landing did not change.
		assertEquals(fire.getX(), world.location(lightning).getX());
		// One more frame renders the HUD with the lightning logo.
		world.step(1);
		assertEquals(colour("/logo/lightning"), world.mImage.getRGB(20, 20));
	}

	@Test
	void unmergeBringsFireAndAirBackWithFireInControl() {
		TestWorld world = new TestWorld();
		GameObject lightning = lightning(world);
		// The lightning walks right so that the unmerge point differs from the merge point, and
		// both elements come back at that x.
		world.hold(KeyEvent.VK_RIGHT, 30);
		Vector2f there = new Vector2f(world.location(lightning));

		world.tap(KeyEvent.VK_R);
		assertNull(world.find("lightning"));
		assertEquals("fire", world.user().getName());
		for (String name : new String[] { "fire", "air" }) {
			assertEquals(there.getX(), world.location(world.find(name)).getX(), 0.01, name);
		}

		// a merge that lands after the hero is selected leaves the hero in control
		world = new TestWorld();
		// R is still down when 1 is pressed, so both are read in the same update. The lightning is
		// still made, but control stays with the hero until 5 selects the lightning again.
		world.step(200);
		world.tap(KeyEvent.VK_5);
		world.press(KeyEvent.VK_R);
		world.tap(KeyEvent.VK_1);
		world.release(KeyEvent.VK_R);
		assertNotNull(world.find("lightning"));
		assertSame(world.mHero, world.user());
		world.tap(KeyEvent.VK_5);
		world.tap(KeyEvent.VK_R);
		assertEquals("fire", world.user().getName());
		world.tap(KeyEvent.VK_1);
		assertSame(world.mHero, world.user());
	}

	@Test
	void waterFillsAirFreezesFireMeltsThePit() {
		TestWorld world = new TestWorld();
		// Water is placed in the empty pit, selected, and its power used with Space, which fills
		// the pit.
		world.place(world.mWater, 250, 290);
		world.step(50);
		world.tap(KeyEvent.VK_2);
		world.tap(KeyEvent.VK_SPACE);
		assertEquals(PitComponent.PitStatus.WATER, pit(world));

		// Air's power over the filled pit freezes it, and the water inside is then locked: walking
		// left leaves its x unchanged.
		world.place(world.mAir, 250, 250);
		world.tap(KeyEvent.VK_4);
		world.tap(KeyEvent.VK_SPACE);
		assertEquals(PitComponent.PitStatus.ICE, pit(world));
		Vector2f water = new Vector2f(world.location(world.mWater));
		world.tap(KeyEvent.VK_2);
		world.hold(KeyEvent.VK_LEFT, 10);
		assertEquals(water.getX(), world.location(world.mWater).getX(), "locked in the ice");

		// Fire's power melts the ice back to water, and the water can walk left again.
		world.place(world.mFire, 250, 250);
		world.tap(KeyEvent.VK_5);
		world.tap(KeyEvent.VK_SPACE);
		assertEquals(PitComponent.PitStatus.WATER, pit(world));
		world.tap(KeyEvent.VK_2);
		world.hold(KeyEvent.VK_LEFT, 10);
		assertTrue(world.location(world.mWater).getX() < water.getX(), "free again");
	}

	@Test
	void chargedCloudRainsOnLightningAndFillsThePit() {
		TestWorld world = new TestWorld();
		GameObject lightning = lightning(world);
		// Water's power near the cloud charges it but leaves the pit empty. Lightning's power on
		// the charged cloud then starts rain, which fills the pit.
		world.place(world.mWater, 250, 150);
		world.step(50);
		world.tap(KeyEvent.VK_2);
		world.tap(KeyEvent.VK_SPACE);
		assertEquals(CloudComponent.CloudCharged.WATER, world.mCloud.getAttribute(CloudComponent.ATTR_CHARGED, CloudComponent.CloudCharged.class));
		assertEquals(PitComponent.PitStatus.EMPTY, pit(world));

		world.place(lightning, 250, 150);
		world.tap(KeyEvent.VK_5);
		world.tap(KeyEvent.VK_SPACE);
		assertEquals(CloudComponent.CloudRainning.RAINNING, world.mCloud.getAttribute(CloudComponent.ATTR_RAINING, CloudComponent.CloudRainning.class));
		assertEquals(PitComponent.PitStatus.WATER, pit(world));
	}

	@Test
	void fireDiesInWaterAndAFallIntoTheKillZoneRespawns() {
		TestWorld world = new TestWorld();
		// Fire placed in a pit already full of water goes back to the respawn point (0, 0) set by
		// TestWorld within two frames.
		world.mPit.setAttribute(PitComponent.ATTR_STATUS, PitComponent.PitStatus.WATER);
		world.place(world.mFire, 250, 290);
		world.step(2);
		assertEquals(0, world.location(world.mFire).getX(), "fire back at its respawn point");

		// Dropped at y 900 above the kill zone at y 1000, the hero falls in and is respawned at x
		// 0.
		world.place(world.mHero, -200, 900);
		world.step(100);
		assertEquals(0, world.location(world.mHero).getX(), "hero back at its respawn point");
	}

	@Test
	void settingsReachTheGame() {
		TestWorld world = new TestWorld();
		// hero.Gravity=50: a one second fall from rest
		world.place(world.mHero, -300, 0);
		world.step(50);
		assertEquals(25.5, world.location(world.mHero).getY(), 0.5);

		// cloud.blowDuration=500: half a second at 100 a second
		world.place(world.mAir, 300, 200);
		world.send(world.mCloud, "AIR_POWER", world.mAir);
		world.step(50);
		assertEquals(200, world.location(world.mCloud).getX(), 3);

		// power=true: the power areas are outlined in red
		assertTrue(count(world, Color.RED.getRGB()) > 0);
	}
}
