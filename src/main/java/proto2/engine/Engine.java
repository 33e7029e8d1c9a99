/*
 * Holds the systems, the object factory and the game object manager of one game as plain fields,
 * and every BaseObject reaches them through getEngine. Nothing is created here, so each getter
 * returns null until its setter has run. GameObjectManager calls getObjectFactory both when adding
 * a game object by name and when removing one, so the factory must be set before either call.
 */
package proto2.engine;

import proto2.engine.system.CameraSystem;
import proto2.engine.system.EventSystem;
import proto2.engine.system.InputSystem;
import proto2.engine.system.RenderSystem;
import proto2.engine.system.TimeSystem;

/**
 * Game engine used to host all the components/systems.
 */
public class Engine {

	public TimeSystem getTimeSystem() {
		return mTimeSystem;
	}

	public void setTimeSystem(TimeSystem timeSystem) {
		mTimeSystem = timeSystem;
	}

	public IObjectFactory getObjectFactory() {
		return mObjectFactory;
	}

	public void setObjectFactory(IObjectFactory objectFactory) {
		mObjectFactory = objectFactory;
	}

	public GameObjectManager getGameObjectManager() {
		return mGameObjectManager;
	}

	public void setGameObjectManager(GameObjectManager gameObjectManager) {
		mGameObjectManager = gameObjectManager;
	}

	public RenderSystem getRenderSystem() {
		return mRenderSystem;
	}

	public void setRenderSystem(RenderSystem renderSystem) {
		mRenderSystem = renderSystem;
	}

	public InputSystem getInputSystem() {
		return mInputSystem;
	}

	public void setInputSystem(InputSystem inputSystem) {
		mInputSystem = inputSystem;
	}

	public CameraSystem getCameraSystem() {
		return mCameraSystem;
	}

	public void setCameraSystem(CameraSystem cameraSystem) {
		mCameraSystem = cameraSystem;
	}

	public EventSystem getEventSystem() {
		return mEventSystem;
	}

	public void setEventSystem(EventSystem eventSystem) {
		mEventSystem = eventSystem;
	}

	// Systems
	private TimeSystem mTimeSystem;
	private IObjectFactory mObjectFactory;
	private GameObjectManager mGameObjectManager;
	private EventSystem mEventSystem;
	private RenderSystem mRenderSystem;
	private InputSystem mInputSystem;
	private CameraSystem mCameraSystem;
}
