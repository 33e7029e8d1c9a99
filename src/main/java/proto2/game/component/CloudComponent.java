/*
 * Keeps a cloud's state and changes it in response to power events. WATER_POWER charges the cloud,
 * STORM_POWER doubles its size once, and LIGHTNING_POWER on a charged cloud that is not raining
 * starts rain and resets size and charge. AIR_POWER pushes the cloud away from the emitter for a
 * fixed time. State lives in the size, charged and raining attributes plus the timing fields.
 * update applies the push through the rigid body and, while it rains, sends POWER to the parent
 * every frame.
 */
package proto2.game.component;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.IEventReceiver;
import proto2.engine.Timer;
import proto2.engine.Vector2f;

public class CloudComponent extends GameComponent {


	public static final String ATTR_SIZE = "size";
	public static final String ATTR_CHARGED = "charged";
	public static final String ATTR_RAINING = "raining";
	
	/**
	 * In Timer units: short rain lasts 3 seconds and long rain 6.
	 */
	public static final long RAIN_SHORT_DURATION = 3L * Timer.ONE_SECOND;
	public static final long RAIN_LONG_DURATION = 2L * RAIN_SHORT_DURATION;
	/**
	 * Shared by every cloud, since it is static.
	 */
	public static long BLOW_DURATION = 1L * Timer.ONE_SECOND;
	
	public enum CloudSize {
		NORMAL,
		BIG
	}
	
	public enum CloudCharged {
		EMPTY,
		WATER
	}
	
	public enum CloudRainning {
		NOT_RAINNING,
		RAINNING
	}
	
	/**
	 * Times from the time system; mBlowingEnd starts at zero, so update applies no push before the
	 * first AIR_POWER unless the time is negative.
	 */
	private long mStartRaining;
	private long mEndRaining;
	private boolean mBlowingLeft;
	private long mBlowingStart;
	private long mBlowingEnd;

	public CloudComponent(Engine engine) {
		super(engine);
		reset();
		
	}

	@Override
	public void reset() {
		super.reset();
	}
	
	@Override
	protected void initAttributes() {
		setAttribute(ATTR_SIZE, CloudSize.NORMAL);
		setAttribute(ATTR_RAINING, CloudRainning.NOT_RAINNING);
		setAttribute(ATTR_CHARGED, CloudCharged.EMPTY);
	}
	
	private Vector2f getLocation() {
		return getAttribute("location", Vector2f.class);
	}
	
	@Override
	public void handleEvent(Event e) {
		if(e.getName().equals("WATER_POWER")) {
			CloudCharged charged = getAttribute("charged", CloudCharged.class);
			if(charged == CloudCharged.EMPTY) {
				setAttribute("charged", CloudCharged.WATER);
			}
		} else if(e.getName().equals("STORM_POWER")) {
			CloudSize size = getAttribute("size", CloudSize.class);
			if(size == CloudSize.NORMAL) {
				setAttribute("size", CloudSize.BIG);
				
				// Example: a 40 by 20 cloud becomes 80 by 40; only a NORMAL cloud grows, so this
				// happens once until rain resets it.
				Float width = getAttribute("width", Float.class);
				Float height = getAttribute("height", Float.class);
				
				setAttribute("width", 2 * width);
				setAttribute("height", 2 * height);
			}
		} else if(e.getName().equals("LIGHTNING_POWER")) {
			CloudRainning rainning = getAttribute(ATTR_RAINING, CloudRainning.class);
			CloudSize size = getAttribute("size", CloudSize.class);
			CloudCharged charged = getAttribute("charged", CloudCharged.class);
			if(rainning == CloudRainning.NOT_RAINNING && charged == CloudCharged.WATER) {
				// A big cloud is halved back before startRaining sets size to NORMAL; size was
				// read earlier, so it still picks the long duration.
				if(size == CloudSize.BIG) {
					Float width = getAttribute("width", Float.class);
					Float height = getAttribute("height", Float.class);
					
					setAttribute("width", width / 2);
					setAttribute("height", height / 2);
				}
				
				if(size == CloudSize.NORMAL) {
					startRaining(RAIN_SHORT_DURATION);
				} else {
					startRaining(RAIN_LONG_DURATION);
				}
			}
		} else if(e.getName().equals("AIR_POWER")) {
			Vector2f myLocation = getLocation();
			int emitterId = e.getEmitter();
			GameObject emitterGo = getEngine().getGameObjectManager().getGameObject(emitterId);
			if(emitterGo != null) {
				Vector2f emitterLoc = emitterGo.getAttribute("location", Vector2f.class);
				if(emitterLoc != null) {
					// The push goes away from the emitter: an emitter to the right pushes left,
					// and equal x pushes right.
					if(emitterLoc.getX() > myLocation.getX()) {
						blowLeft();
					} else {
						blowRight();
					}
				}
			}
		}
	}
	
	private void startRaining(long duration) {
		mStartRaining = getEngine().getTimeSystem().getTime();
		mEndRaining = mStartRaining + duration;
		setAttribute(ATTR_RAINING, CloudRainning.RAINNING);
		setAttribute(ATTR_SIZE, CloudSize.NORMAL);
		setAttribute(ATTR_CHARGED, CloudCharged.EMPTY);
	}
	
	@Override
	public void update(float elapsedTime) {
		long currentTime = getEngine().getTimeSystem().getTime();
		// The rigid body gets one push per frame for the whole window; a new AIR_POWER restarts
		// the window.
		if(currentTime < mBlowingEnd) {
			RigidBodyComponent rigidBodyComponent = ((GameObject)getParent()).findChildByInheritingClass(RigidBodyComponent.class);
			if(mBlowingLeft) {
				rigidBodyComponent.left();
			} else {
				rigidBodyComponent.right();
			}
		}
		
		CloudRainning rainning = getAttribute(ATTR_RAINING, CloudRainning.class);
		// Rain is still emitted on the frame it ends, which is the first frame whose time passes
		// mEndRaining.
		if(rainning == CloudRainning.RAINNING) {
			rain();
			if(currentTime > mEndRaining) {
				setAttribute("raining", CloudRainning.NOT_RAINNING);
			}
		}
	}
	
	private void rain() {
		((IEventReceiver)getParent()).handleEvent(new Event("POWER", null, 0));
	}
	
	private void blowLeft() {
		mBlowingLeft = true;
		mBlowingStart = getEngine().getTimeSystem().getTime();
		mBlowingEnd = mBlowingStart + BLOW_DURATION;
	}
	
	private void blowRight() {
		mBlowingLeft = false;
		mBlowingStart = getEngine().getTimeSystem().getTime();
		mBlowingEnd = mBlowingStart + BLOW_DURATION;
	}
}
