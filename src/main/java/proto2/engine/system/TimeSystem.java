/*
 * Keeps a game clock as a long counted in Timer.ONE_SECOND units per second, advanced by each
 * update's elapsed seconds; EventSystem compares event times against it.
 */
package proto2.engine.system;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.Timer;

/**
 * Manages time related operations
 *
 */
public class TimeSystem extends BaseObject {
	
	public static final float DEBUGGING_STEP = 0.016f;
	public static final float DEBUGGING_SESSION = 1f;

	private long mTime;
	private float lastElapsedTime;

	public TimeSystem(Engine engine) {
		super(engine);
		
		reset();
	}

	@Override
	public void reset() {
		mTime = 0;
		lastElapsedTime = 0f;
	}

	@Override
	public void update(float elapsedTime) {
		//only when debugging
		if(elapsedTime >= DEBUGGING_SESSION){
			elapsedTime = DEBUGGING_STEP;
		}
		
		// The added amount is truncated to a whole unit, so fractions below one unit are lost on
		// each update.
		mTime += elapsedTime * Timer.ONE_SECOND;
		lastElapsedTime = elapsedTime;
	}
	
	/**
	 * Returns the elapsed time
	 */
	public float getElapsedTime() {
		return lastElapsedTime;
	}

	public long getTime() {
		return mTime;
	}
	
}
