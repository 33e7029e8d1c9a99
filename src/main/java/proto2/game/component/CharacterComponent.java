/*
 * Moves a character from input events and sends it back to its respawn point when it touches a
 * KILL-category collider, or when it enters water while its water action is DIE. handleEvent looks
 * up the sibling RigidBodyComponent on each call and passes direction events to it. update checks
 * this character's physics component against every game object's physics component each frame,
 * filtered to KILL. Dying copies the "respawn" attribute into "location" and then notifies the
 * parent object with a "respawned" event.
 */
package proto2.game.component;

import java.util.ArrayList;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.Filter;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.ICollidable;
import proto2.engine.Vector2f;

public class CharacterComponent extends GameComponent {

	public static final String EVENT_RESPAWNED = "respawned";
	
	public enum OnWaterAction {
		DIE,
		DIVE,
		SINK,
		MOISE
	}
	
	public enum InWaterAction {
		DIE,
		NOTHING
	}
	
	private InWaterAction mInWaterAction;
	private Filter mKillFilter = new Filter();
		
	public CharacterComponent(Engine engine) {
		super(engine);
		reset();
	}
	
	@Override
	protected void initAttributes() {
		super.initAttributes();
		setAttribute("respawn", new Vector2f());
	}
	
	@Override
	public void reset() {
		super.reset();
		mInWaterAction = InWaterAction.NOTHING;
		// The filter limits the per-frame collision checks in update to colliders in the KILL
		// category.
		mKillFilter.include(ICollidable.Category.KILL);
	}
	
	public void setInWaterAction(InWaterAction action) {
		mInWaterAction = action;
	}
	
	public InWaterAction getInWaterAction() {
		return mInWaterAction;
	}
	
	@Override
	public void handleEvent(Event e) {
		RigidBodyComponent rigidBodyComponent = ((GameObject)getParent()).findChildByClass(RigidBodyComponent.class);
		if(e.getName().equals("left")) {
			rigidBodyComponent.left();
		} else if(e.getName().equals("right")) {
			rigidBodyComponent.right();
		} else if(e.getName().equals("up")) {
			// "up" both starts a jump and applies upward movement in the same call.
			rigidBodyComponent.jump();
			rigidBodyComponent.up();
		} else if(e.getName().equals("down")) {
			rigidBodyComponent.down();
		}  else if(e.getName().equals("inWater")) {
			if(mInWaterAction == InWaterAction.DIE) {
				die();
			}
		} else if(e.getName().equals("outWater")) {
		}
	}
	
	@Override
	public void update(float elapsedTime) {
		PhysicsComponent myPC = ((GameObject)getParent()).findChildByInheritingClass(PhysicsComponent.class);
		if(myPC != null) {
			// The scan covers every object the manager holds, including this character's own
			// object.
			for(BaseObject bo : getEngine().getGameObjectManager().getBaseObjects()) {
				GameObject go = (GameObject)bo;
				PhysicsComponent otherPC = go.findChildByInheritingClass(PhysicsComponent.class);
				// die() runs once for each matching object, so touching two kill objects in one
				// frame respawns twice, with the same final location.
				if(otherPC != null && myPC.collidesWith(otherPC, new ArrayList<>(), mKillFilter)) {
					die();
				}
			}
		}
	}
	
	private void die() {
		respawn();
	}
	
	private void respawn() {
		Vector2f location = getAttribute("location", Vector2f.class);
		Vector2f respawn = getAttribute("respawn", Vector2f.class);
		// "location" is overwritten in place with the respawn vector, and the result is stored
		// back under the same key.
		location.set(respawn);
		setAttribute("location", location);
		
		((GameObject)getParent()).handleEvent(new Event(EVENT_RESPAWNED, null, 0));
	}
}
