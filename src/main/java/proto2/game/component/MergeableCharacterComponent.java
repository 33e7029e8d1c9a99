/*
 * Handles a "merge/unmerge" event by finding the first game object, in manager order, whose
 * mergeable type differs from this one and that lies within 20 units. It then emits a global
 * "merge" event naming both object ids, with this object as emitter. A null type disables merging
 * from this object entirely.
 */
package proto2.game.component;

import java.util.List;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.GameObjectManager;
import proto2.engine.VariantMap;
import proto2.engine.Vector2f;
import proto2.engine.system.EventSystem;

public class MergeableCharacterComponent extends GameComponent {

	public enum MergeableType {
		FIRE,
		EARTH,
		WATER,
		AIR
	}
	
	private MergeableType mType;
	
	public MergeableCharacterComponent(Engine engine) {
		super(engine);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		mType = null;
	}
	
	public void setType(MergeableType type) {
		mType = type;
	}
	
	public MergeableType getType() {
		return mType;
	}
	
	@Override
	public void handleEvent(Event e) {
		if(e.getName().equals("merge/unmerge")) {
			merge();
		}
	}

	private void merge() {
		if(mType == null) { return; }
		
		Vector2f location = getAttribute("location", Vector2f.class);
		GameObjectManager gom = getEngine().getGameObjectManager();
		List<BaseObject> baseobjects = gom.getBaseObjects();
		for(BaseObject bo : baseobjects) {
			GameObject go = (GameObject) bo;
			// This object itself is scanned too, but its type equals its own, so canMerge rejects
			// it.
			MergeableCharacterComponent otherMCC = go.findChildByClass(MergeableCharacterComponent.class);
			if(otherMCC != null) {
				Vector2f otherLocation = go.getAttribute("location", Vector2f.class);
				
				// The distance must be strictly below 20; an object with a null type counts as
				// different and can be chosen.
				if(location.distance(otherLocation) < 20) {
					MergeableType otherType = otherMCC.getType();
					if(canMerge(otherType)) {
						// Returning stops the scan, so only one merge event is sent per request.
						sendMergeEvent(go.getId());
						return;
					}
				}
			}
		}
	}

	private boolean canMerge(MergeableType otherType) {
		if(getType() != otherType) {
			return true;
		}
		
		return false;
	}

	private void sendMergeEvent(int otherGOID) {
		EventSystem eventSystem = getEngine().getEventSystem();
		
		int myId = ((GameObject)getParent()).getId();
		
		VariantMap values = new VariantMap();
		values.put("mergeable1", myId);
		values.put("mergeable2", otherGOID);
		// The emitter is this object's id, and the pair travels in the values as mergeable1 (self)
		// and mergeable2 (other).
		Event event = new Event("merge", values, myId);
		eventSystem.emitEvent(event );
	}
}
