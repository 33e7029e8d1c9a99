/*
 * Named factory of game objects and components; GameObjectManager gets objects from it and hands
 * removed ones back.
 */
package proto2.engine;

public abstract class IObjectFactory extends BaseObject {
	public IObjectFactory(Engine engine) {
		super(engine);
	}

	public abstract GameObject getGameObject(String name);

	public abstract void recycleGameObject(GameObject go);

	public abstract GameComponent getGameComponent(String name);

	public abstract void recycleGameComponent(GameComponent gc);
}
