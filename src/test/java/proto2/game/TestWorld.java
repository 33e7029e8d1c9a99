package proto2.game;

import java.awt.BufferCapabilities;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameObject;
import proto2.engine.GameObjectManager;
import proto2.engine.Vector2f;
import proto2.engine.system.CameraSystem;
import proto2.engine.system.EventSystem;
import proto2.engine.system.InputSystem;
import proto2.engine.system.RenderSystem;
import proto2.engine.system.TimeSystem;
import proto2.game.component.CharacterManagerComponent;
import proto2.game.component.PowerComponent;

/**
 * Test helper: wires the engine as Game.initEngine does over an image, builds the world as
 * Game.populateWorld does, and steps frames in Game.run's order with a fixed elapsed time.
 */
public class TestWorld {

	/**
	 * Seconds per frame, so 50 frames make one second.
	 */
	public static final float FRAME = 0.02f;
	public static final String[] NAMES = { "hero", "water", "earth", "air", "fire", "lava", "lightning", "steam", "storm", "plant" };

	public final Engine mEngine = new Engine();
	public final BufferedImage mImage = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
	public final GameObject mPlatform, mHero, mWater, mEarth, mAir, mFire, mManager, mPit, mCloud, mKillZone;
	public final CharacterManagerComponent mCharacters;

	public TestWorld() {
		PropertiesLoader.loadProperties();
		// sprites and logos are loaded up front, so a frame draws them at once
		for (String name : NAMES) {
			new ImageIcon(getClass().getResource("/" + name + ".png"));
			new ImageIcon(getClass().getResource("/logo/" + name + ".png"));
		}
		BufferStrategy strategy = new BufferStrategy() {
			public BufferCapabilities getCapabilities() { return null; }
			// Every frame draws into mImage, and show does nothing, so the last frame stays
			// readable there.
			public Graphics getDrawGraphics() { return mImage.createGraphics(); }
			public boolean contentsLost() { return false; }
			public boolean contentsRestored() { return false; }
			public void show() { }
		};
		mEngine.setTimeSystem(new TimeSystem(mEngine));
		mEngine.setObjectFactory(new MyObjectFactory(mEngine));
		mEngine.setGameObjectManager(new GameObjectManager(mEngine));
		mEngine.setRenderSystem(new RenderSystem(strategy, mEngine));
		// The same 800 by 600 as mImage, so the camera centre falls at (400, 300).
		mEngine.getRenderSystem().setup(800, 600);
		mEngine.setInputSystem(new InputSystem(mEngine));
		mEngine.setCameraSystem(new CameraSystem(mEngine));
		mEngine.getCameraSystem().setup(800, 600);
		mEngine.setEventSystem(new EventSystem(mEngine));

		// Centred at (250, 500), 500 by 20, the platform spans x 0 to 500 with its top at y 490.
		mPlatform = add("platform", 250, 500);
		mPlatform.setAttribute("width", 500f);
		mPlatform.setAttribute("height", 20f);
		mHero = add("hero", 0, 0);
		mWater = add("water", 50, 50);
		mEarth = add("earth", 80, 70);
		mAir = add("air", 90, 90);
		mFire = add("fire", 100, 100);
		for (GameObject go : new GameObject[] { mHero, mWater, mEarth, mAir, mFire }) {
			// The respawn point that the kill zone and fire tests expect.
			go.setAttribute("respawn", new Vector2f(0, 0));
		}
		mManager = add("character_manager", 0, 0);
		mCharacters = mManager.findChildByClass(CharacterManagerComponent.class);
		mCharacters.setHero(mHero.getId());
		mCharacters.setWater(mWater.getId());
		mCharacters.setEarth(mEarth.getId());
		mCharacters.setAir(mAir.getId());
		mCharacters.setFire(mFire.getId());
		// The hero starts in control.
		mCharacters.setUserCharacter(mHero.getId());
		mPit = add("pit", 250, 300);
		mCloud = add("cloud", 250, 200);
		// 10000 wide, it catches falls anywhere under the world.
		mKillZone = add("kill_zone", 0, 1000);
		mKillZone.setAttribute("width", 10000f);
		mKillZone.setAttribute("height", 100f);
		mKillZone.setAttribute("display", true);
	}

	/** Adds an object through the manager and puts it at (x, y). */
	public GameObject add(String name, float x, float y) {
		GameObject go = mEngine.getGameObjectManager().addGameObject(name);
		place(go, x, y);
		return go;
	}

	public void place(GameObject go, float x, float y) {
		// A new vector replaces the attribute, so copies held earlier stop following the object.
		go.setAttribute("location", new Vector2f(x, y));
	}

	public Vector2f location(GameObject go) {
		return go.getAttribute("location", Vector2f.class);
	}

	/** The object the player controls. */
	public GameObject user() {
		// Looked up on every call, so it follows selections, merges and unmerges.
		return mEngine.getGameObjectManager().getGameObject(mCharacters.getUserCharacter());
	}

	/** The first live object of that name, or null. */
	public GameObject find(String name) {
		// An object merged away is no longer listed, so its name gives null.
		for (BaseObject bo : mEngine.getGameObjectManager().getBaseObjects()) {
			if (((GameObject) bo).getName().equals(name)) {
				return (GameObject) bo;
			}
		}
		return null;
	}

	/** Uses the object's power, as Space does for the controlled character. */
	public void power(GameObject go) {
		// Handled directly, without the event queue or a frame.
		go.handleEvent(new Event(PowerComponent.EVENT_POWER, null, 0));
	}

	/** Sends an event to an object as if the given object emitted it. */
	public void send(GameObject to, String name, GameObject from) {
		// The sender's id goes in the event, as the cloud uses it to find who used the power.
		to.handleEvent(new Event(name, null, from.getId()));
	}

	public void step(int frames) {
		for (int i = 0; i < frames; i++) {
			// Time goes first, so every later system gets FRAME as the elapsed time.
			mEngine.getTimeSystem().update(FRAME);
			float elapsedTime = mEngine.getTimeSystem().getElapsedTime();
			mEngine.getObjectFactory().update(elapsedTime);
			// Input is read before events and objects, so a press acts in the same frame.
			mEngine.getInputSystem().update(elapsedTime);
			mEngine.getEventSystem().update(elapsedTime);
			mEngine.getGameObjectManager().update(elapsedTime);
			// The camera follows the positions from this frame, and rendering comes last.
			mEngine.getCameraSystem().update(elapsedTime);
			mEngine.getRenderSystem().update(elapsedTime);
		}
	}

	public void press(int key) {
		mEngine.getInputSystem().enqueueEvent(new InputSystem.InputEvent(key, true));
	}

	public void release(int key) {
		mEngine.getInputSystem().enqueueEvent(new InputSystem.InputEvent(key, false));
	}

	/** Presses a key for one frame, then releases it for one. */
	public void tap(int key) {
		press(key);
		step(1);
		// The release comes a frame after the press, so the key reads as pressed for exactly one
		// frame.
		release(key);
		step(1);
	}

	/** Holds a key down for that many frames. */
	public void hold(int key, int frames) {
		press(key);
		step(frames);
		release(key);
		// One more frame delivers the release.
		step(1);
	}
}
