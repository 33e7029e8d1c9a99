/*
 * Reads config.properties once at startup into static state: global defaults, debug flags written
 * straight into component classes, a cloud timing constant, and a map of per-character overrides.
 * The per-character getters look a name up in that map and return the override when one was set,
 * otherwise the global default, so their results depend on loadProperties having run first. A
 * getter called before loading, or for a name never seen in the file, yields the built-in defaults
 * below.
 */
package proto2.game;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import proto2.engine.Vector2f;
import proto2.game.component.CloudComponent;
import proto2.game.component.PhysicsComponent;
import proto2.game.component.PowerComponent;
import proto2.game.component.RigidBodyComponent;

public class PropertiesLoader {

    /**
     * Only a file whose "version" key parses to exactly this number passes isLatestVersionLoaded.
     */
    private static final int FILE_VERSION_REQUIRED = 1;
    // variables for properties
    private static int mFileVersion = -1;
    // default values
    private static float mDefaultGravity = 98.1f;
    /**
     * These defaults apply to every character without its own value; the global keys in the file
     * overwrite gravity, water gravity and the power box size, while the jump, movement and
     * slow-down defaults have no key and keep these values.
     */
    private static float mDefaultWaterGravity = 17.43f;
    private static float mDefaultJumpVelocity = 300f;
    private static float mDefaultMovementVelocity = 100f;
    private static float mDefaultWaterSlowDownCoefficient = 3f;
    private static float mPowerBoundingBoxSize = 100f;
    private static boolean mDisplayFps = false;
    /**
     * Keyed by the prefix of a key, e.g. "hero" for "hero.Gravity"; entries exist only for names
     * that had at least one recognised property.
     */
    private static Map<String, CharacterProperty> mProperties = new HashMap<String, CharacterProperty>();

    private PropertiesLoader() {
        throw new UnsupportedOperationException("Not supported.");
    }

    /**
     * Returns false only on IOException; a bad number throws NumberFormatException out of this
     * method.
     */
    public static boolean loadProperties() {
        Properties props = new Properties();
        // A missing file raises FileNotFoundException, which is an IOException, so it takes the
        // false path; try-with-resources closes the stream on both paths.
        try (FileInputStream fis = new FileInputStream("config.properties")) {


            props.load(fis);

            // Keys are visited in no fixed order, which is harmless because each key writes its
            // own target and the getters read the map only later.
            Enumeration<String> e = (Enumeration<String>) props.propertyNames();

            while (e.hasMoreElements()) {
                String key = e.nextElement();

                if (key.equals("version")) {
                    mFileVersion = Integer.valueOf(props.getProperty(key));
                } else if (key.equals("physic")) {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text sets the flag to false.
                    PhysicsComponent.mDebug = Boolean.valueOf(props.getProperty(key));
                } else if (key.equals("rigidBody")) {
                    RigidBodyComponent.mDebug = Boolean.valueOf(props.getProperty(key));
                } else if (key.equals("power")) {
                    PowerComponent.mDebug = Boolean.valueOf(props.getProperty(key));
                } else if (key.equals("fps")) {
                    mDisplayFps = Boolean.valueOf(props.getProperty(key));
                } else if (key.equals("globalPowerBoundingBoxSize")) {
                    mPowerBoundingBoxSize = Float.valueOf(props.getProperty(key));
                } else if (key.equals("globalGravity")) {
                    mDefaultGravity = Float.valueOf(props.getProperty(key));
                } else if (key.equals("globalWaterGravity")) {
                    mDefaultWaterGravity = Float.valueOf(props.getProperty(key));
                } else if (key.equals("cloud.blowDuration")) {
                    // Matched before the split below, so this dotted key is not taken as a
                    // character named "cloud".
                    CloudComponent.BLOW_DURATION = Long.valueOf(props.getProperty(key));
                } else {
                    // per character keys: "<character>.<property>"
                    String[] tab = key.split("\\.");

                    // Keys with no dot or with more than one dot, and unknown property names, are
                    // ignored silently; matching is case-sensitive, so "hero.gravity" is skipped.
                    if (tab.length == 2) {
                        if (tab[1].equals("Gravity")) {

                            CharacterProperty characterProperty = getCharacterProperty(tab[0]);

                            characterProperty.setGravity(Float.valueOf(props.getProperty(key)));

                        } else if (tab[1].equals("WaterGravity")) {
                            CharacterProperty characterProperty = getCharacterProperty(tab[0]);

                            characterProperty.setWaterGravity(Float.valueOf(props.getProperty(key)));
                        } else if (tab[1].equals("JumpVelocity")) {
                            CharacterProperty characterProperty = getCharacterProperty(tab[0]);

                            characterProperty.setJumpVelocity(Float.valueOf(props.getProperty(key)));
                        } else if (tab[1].equals("MovementVelocity")) {
                            CharacterProperty characterProperty = getCharacterProperty(tab[0]);

                            characterProperty.setMovementVelocity(Float.valueOf(props.getProperty(key)));
                        } else if (tab[1].equals("WaterMovementVelocity")) {
                            CharacterProperty characterProperty = getCharacterProperty(tab[0]);

                            characterProperty.setWaterMovementVelocity(Float.valueOf(props.getProperty(key)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Nothing is parsed until load succeeds, so a read failure leaves every default
            // intact.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the existing entry for a name, or creates and stores an empty one, so repeated keys
     * for one character fill the same object.
     */
    private static CharacterProperty getCharacterProperty(String name) {
        CharacterProperty characterProperty = mProperties.get(name);

        if (characterProperty == null) {
            characterProperty = new CharacterProperty();
            mProperties.put(name, characterProperty);
        }

        return characterProperty;
    }

    public static boolean isLatestVersionLoaded() {
        return mFileVersion == FILE_VERSION_REQUIRED;
    }

    public static Vector2f getGravity(String name) {
        CharacterProperty characterProperty = mProperties.get(name);

        // Example: with "hero.Gravity=50", getGravity("hero") gives (0, 50), while
        // getGravity("fire") with no fire entry gives (0, 98.1), or the globalGravity value if one
        // was set.
        if ((characterProperty != null) && (characterProperty.getGravity() != null)) {
            return new Vector2f(0, characterProperty.getGravity());
        }
        return new Vector2f(0, mDefaultGravity);
    }

    public static Vector2f getWaterGravity(String name) {
        CharacterProperty characterProperty = mProperties.get(name);

        if ((characterProperty != null) && (characterProperty.getWaterGravity() != null)) {
            return new Vector2f(0, characterProperty.getWaterGravity());
        }
        return new Vector2f(0, mDefaultWaterGravity);
    }

    /**
     * Negated so a jump points up: 300 gives (0, -300).
     */
    public static Vector2f getJumpVelocity(String name) {
        CharacterProperty characterProperty = mProperties.get(name);

        if ((characterProperty != null) && (characterProperty.getJumpVelocity() != null)) {
            return new Vector2f(0, -characterProperty.getJumpVelocity());
        }
        return new Vector2f(0, -mDefaultJumpVelocity);
    }

    public static float getMovementVelocity(String name) {
        CharacterProperty characterProperty = mProperties.get(name);

        if ((characterProperty != null) && (characterProperty.getMovementVelocity() != null)) {
            return characterProperty.getMovementVelocity();
        }
        return mDefaultMovementVelocity;
    }

    public static float getWaterSlowDownCoefficient(String name) {
        CharacterProperty characterProperty = mProperties.get(name);

        // Returns the character's WaterMovementVelocity value when set, otherwise the default
        // coefficient of 3.
        if ((characterProperty != null) && (characterProperty.getWaterMovementVelocity() != null)) {
            return characterProperty.getWaterMovementVelocity();
        }
        return mDefaultWaterSlowDownCoefficient;
    }

    public static float getPowerBoundingBoxSize() {
        return mPowerBoundingBoxSize;
    }

    public static boolean getDisplayFPS() {
        return mDisplayFps;
    }
}
