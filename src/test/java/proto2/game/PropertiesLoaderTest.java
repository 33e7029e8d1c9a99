/*
 * Checks PropertiesLoader against the config.properties file in the working directory. A key given
 * for one character overrides only that setting and leaves the rest at their defaults, and both a
 * version mismatch and a missing file are reported. The second test rewrites and then deletes that
 * shared file, restoring it in finally so that later tests load the real settings.
 */
package proto2.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import proto2.engine.Vector2f;

/**
 * Reads the tests' config.properties: version=1, hero.Gravity=50, water.JumpVelocity=500.
 */
public class PropertiesLoaderTest {

	static void assertVector(float x, float y, Vector2f v) {
		assertEquals(x, v.getX(), 0.001);
		assertEquals(y, v.getY(), 0.001);
	}

	@Test
	void aCharacterKeyLeavesItsOtherSettingsAtTheirDefaults() {
		// The hero section sets only Gravity, so its water gravity, jump, speed and water slowdown
		// come back as defaults. Water sets only JumpVelocity, and its gravity is the default
		// 98.1.
		assertTrue(PropertiesLoader.loadProperties());

		assertVector(0, 50, PropertiesLoader.getGravity("hero"));
		assertVector(0, 17.43f, PropertiesLoader.getWaterGravity("hero"));
		assertVector(0, -300, PropertiesLoader.getJumpVelocity("hero"));
		assertEquals(100, PropertiesLoader.getMovementVelocity("hero"));
		assertEquals(3, PropertiesLoader.getWaterSlowDownCoefficient("hero"));

		assertVector(0, -500, PropertiesLoader.getJumpVelocity("water"));
		assertVector(0, 98.1f, PropertiesLoader.getGravity("water"));
		assertEquals(100, PropertiesLoader.getMovementVelocity("water"));
	}

	@Test
	void anotherVersionFailsTheCheckAndNoFileIsReported() throws IOException {
		Path file = Path.of("config.properties");
		byte[] kept = Files.readAllBytes(file);
		try {
			// A file with another version still loads and returns true but fails the version
			// check. With no file at all, loading returns false.
			Files.writeString(file, "version=2\n");
			assertTrue(PropertiesLoader.loadProperties());
			assertFalse(PropertiesLoader.isLatestVersionLoaded());

			Files.delete(file);
			assertFalse(PropertiesLoader.loadProperties());
		} finally {
			Files.write(file, kept);
			// Reloading after the restore makes the loader's static settings match the real file
			// again.
			PropertiesLoader.loadProperties();
		}
		assertTrue(PropertiesLoader.isLatestVersionLoaded());
	}
}
