/*
 * Tracks which key codes 0 to 255 are pressed in the current frame and the previous frame. On
 * update, the current flags are first copied to the previous ones; then queued input events reach
 * mKeys through InputEventQueue.processEvent during the queue's update. The was* queries compare
 * the two arrays, so their answers hold for one frame at a time.
 */
package proto2.engine.system;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.EventQueue;

public class InputSystem extends BaseObject {

	private final int KEY_CODE_MAX = 256;
	private boolean[] mKeys = new boolean[KEY_CODE_MAX];
	private boolean[] mPreviousKeys = new boolean[KEY_CODE_MAX];

	private EventQueue<InputEvent> mEventQueue = new InputEventQueue();

	public InputSystem(Engine engine) {
		super(engine);
	}
	
	@Override
	public void update(float elapsedTime) {
		//Copies the previous key array
		for (int i = 0; i < KEY_CODE_MAX; i++) {
			// The copy must precede event processing; e.g. a key down last frame with a release
			// event queued gives previous true and current false, so wasKeyReleased is true.
			mPreviousKeys[i] = mKeys[i];
		}
		
		mEventQueue.update();
	}
	
	@Override
	public void reset() {
		//Resets everything
		for (int i = 0; i < KEY_CODE_MAX; i++) {
			mPreviousKeys[i] = false;
			mKeys[i] = false;
		}		
	}

	/**
	 * keyCode must lie in 0 to 255; these queries do no range check.
	 */
	public boolean isKeyUp(int keyCode) {
		return !mKeys[keyCode];
	}
	
	public boolean isKeyDown(int keyCode) {
		return mKeys[keyCode];
	}

	private boolean previousIsKeyUp(int keyCode) {
		return !mPreviousKeys[keyCode];
	}
	
	private boolean previousIsKeyDown(int keyCode) {
		return mPreviousKeys[keyCode];
	}

	public boolean wasKeyPressed(int keyCode) {
		if (previousIsKeyUp(keyCode) && isKeyDown(keyCode)) {
			return true;
		}
		return false;
	}
	
	public boolean wasKeyReleased(int keyCode) {
		if (previousIsKeyDown(keyCode) && isKeyUp(keyCode)) {
			return true;
		}
		return false;
	}
	
	public boolean wasKeyHeld(int keyCode) {
		if (previousIsKeyDown(keyCode) && isKeyDown(keyCode)) {
			return true;
		}
		return false;
	}
	
	public void enqueueEvent(InputEvent inputEvent){
		mEventQueue.addEvent(inputEvent);
	}

	class InputEventQueue extends EventQueue<InputEvent>{

		@Override
		protected void processEvent(InputEvent inputEvent) {
			final int keyCode = inputEvent.getKeyCode();
			// Codes outside the array are dropped, so they never change any key state.
			if(keyCode >= KEY_CODE_MAX || keyCode < 0){
				return;
			}
			
			// When several events for one key are processed in the same update, the last one wins.
			mKeys[keyCode] = inputEvent.isPressed();
		}

	}
	
	public static class InputEvent {
		private int mKeyCode;
		private boolean mPressed;

		public InputEvent(int keyCode, boolean pressed) {
			mKeyCode = keyCode;
			mPressed = pressed;
		}

		public int getKeyCode() {
			return mKeyCode;
		}

		public boolean isPressed() {
			return mPressed;
		}
	}
}
