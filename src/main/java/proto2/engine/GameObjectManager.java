/*
 * Root of the game objects. Each added GameObject gets the next id, starting at 1, and is indexed
 * by that id at once, but it joins the child list only on the next update. add and remove ignore
 * any other kind of BaseObject.
 */
package proto2.engine;

import java.util.HashMap;
import java.util.Map;

public class GameObjectManager extends BaseObjectManager {
	public GameObjectManager(Engine engine) {
		super(engine);
		reset();
	}

	private int generateGameObjectId() {
		return mGameObjectIdGenerator++;
	}

	public GameObject addGameObject(String name) {
		IObjectFactory factory = getEngine().getObjectFactory();
		GameObject go = factory.getGameObject(name);
		if (go == null) {
			return null;
		} else {
			add(go);
			return go;
		}
	}

	public void add(BaseObject baseObject) {
		if (baseObject instanceof GameObject) {
			GameObject go = (GameObject) baseObject;
			go.setId(generateGameObjectId());
			mGameObjects.put(go.getId(), go);
			super.add(go);
		}
	}

	public void removeGameObject(GameObject go) {
		remove(go);
		IObjectFactory factory = getEngine().getObjectFactory();
		// The object is handed back to the factory now, while it leaves the child list only at the
		// next update.
		factory.recycleGameObject(go);
	}

	public void remove(BaseObject baseObject) {
		if (baseObject instanceof GameObject) {
			GameObject go = (GameObject) baseObject;
			mGameObjects.remove(go.getId());
			super.remove(go);
		}
	}

	public GameObject getGameObject(int id) {
		return mGameObjects.get(id);
	}

	public <T extends GameComponent> T findByIdAndChildClass(int id,
			Class<T> thisClass) {
		GameObject go = getGameObject(id);
		if (go != null) {
			return go.findChildByClass(thisClass);
		} else {
			return null;
		}
	}

	/**
	 * Reset the current object.
	 */
	public void reset() {
		super.reset();
		mGameObjects.clear();
		// Ids restart at 1 here and at construction, so ids repeat after a reset.
		mGameObjectIdGenerator = 1;
	}

	// Used to keep track of all the game objects by id
	protected Map<Integer, GameObject> mGameObjects = new HashMap<Integer, GameObject>();
	protected int mGameObjectIdGenerator;

}
