/*
 * Tracks which game object plays each role (hero, water, earth, air, fire) and which one the user
 * controls, and moves a single UserInputCharacterComponent between them. SELECT_* events hand
 * control to a stored id when one is set. "merge" events from the event system replace two element
 * objects with one combined object, and "unmerge" splits a combined object back into new element
 * objects at the user character's location. After a merge, both element fields hold the combined
 * object's id, which is how unmerge knows which elements to recreate. Every control change
 * retargets the camera and notifies the parent with USER_CHARACTER.
 */
package proto2.game.component;

import java.util.Objects;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.GameObjectManager;
import proto2.engine.IEventReceiver;
import proto2.engine.VariantMap;
import proto2.engine.Vector2f;
import proto2.engine.system.EventSystem;

public class CharacterManagerComponent extends GameComponent {

	public static final String EVENT_SELECT_HERO = "SELECT_HERO";
	public static final String EVENT_SELECT_WATER = "SELECT_WATER";
	public static final String EVENT_SELECT_EARTH = "SELECT_EARTH";
	public static final String EVENT_SELECT_AIR = "SELECT_AIR";
	public static final String EVENT_SELECT_FIRE = "SELECT_FIRE";
	
	public static final String EVENT_USER_CHARACTER = "USER_CHARACTER";
	
	private enum TypeCharacter {
		HERO,
		WATER,
		EARTH,
		AIR,
		FIRE
	};
	
	/**
	 * Object ids per role; any may be null, and after a merge two of them share one id.
	 */
	private Integer mHero;
	private Integer mWater;
	private Integer mEarth;
	private Integer mAir;
	private Integer mFire;

	private Integer mUserCharacter;
	/**
	 * Set only by SELECT_* events, never by merge, so after an unmerge control returns to the
	 * recreated piece of the type last selected.
	 */
	private TypeCharacter mUserCharacterType;
	/**
	 * The one input component currently attached to the user character; a new instance replaces it
	 * on each change.
	 */
	private UserInputCharacterComponent mUserInputComponent;
	
	public CharacterManagerComponent(Engine engine) {
		super(engine);
	}

	@Override
	protected void registerToEvents() {
		// Subscribes to the two global events handled below; unregisterToEvents must name the same
		// events.
		EventSystem eventSystem = getEngine().getEventSystem();
		eventSystem.registerToEvent(this, "merge");
		eventSystem.registerToEvent(this, "unmerge");
	}
	
	@Override
	protected void unregisterToEvents() {
		EventSystem eventSystem = getEngine().getEventSystem();
		
		eventSystem.unregisterToEvent(this, "merge");
		eventSystem.unregisterToEvent(this, "unmerge");
	}
	
	public Integer getHero() {
		return mHero;
	}
	
	public void setHero(Integer hero) {
		mHero = hero;
	}
	
	public Integer getWater() {
		return mWater;
	}
	
	public void setWater(Integer water) {
		mWater = water;
	}
	
	public Integer getEarth() {
		return mEarth;
	}
	
	public void setEarth(Integer earth) {
		mEarth = earth;
	}
	
	public Integer getAir() {
		return mAir;
	}
	
	public void setAir(Integer air) {
		mAir = air;
	}
	
	public Integer getFire() {
		return mFire;
	}
	
	public void setFire(Integer fire) {
		mFire = fire;
	}
	
	public Integer getUserCharacter() {
		return mUserCharacter;
	}

	@Override
	public void handleEvent(Event e) {
		if(e.getName().equals(EVENT_SELECT_HERO)) {
			// Selecting a role whose id is null is ignored and leaves control where it was.
			if(mHero != null) {
				setUserCharacter(mHero);
				mUserCharacterType = TypeCharacter.HERO;
			}
		} else if(e.getName().equals(EVENT_SELECT_WATER)) {
			if(mWater != null) {
				setUserCharacter(mWater);
				mUserCharacterType = TypeCharacter.WATER;
			}
		} else if(e.getName().equals(EVENT_SELECT_EARTH)) {
			if(mEarth != null) {
				setUserCharacter(mEarth);
				mUserCharacterType = TypeCharacter.EARTH;
			}
		} else if(e.getName().equals(EVENT_SELECT_AIR)) {
			if(mAir != null) {
				setUserCharacter(mAir);
				mUserCharacterType = TypeCharacter.AIR;
			}
		} else if(e.getName().equals(EVENT_SELECT_FIRE)) {
			if(mFire != null) {
				setUserCharacter(mFire);
				mUserCharacterType = TypeCharacter.FIRE;
			}
		} else if(e.getName().equals("merge")) {
			VariantMap values = e.getValues();
			if(values != null) {
				Integer mergeable1 = values.getValue("mergeable1", Integer.class);
				Integer mergeable2 = values.getValue("mergeable2", Integer.class);
				
				// Example: fire 5 and earth 7 give a new "lava" object, say 9, and mFire and
				// mEarth both become 9; a pair the lookup does not know yields null and nothing
				// changes.
				GameObject mergedCharacter = mergedCharacter(mergeable1, mergeable2);
				if(mergedCharacter != null) {
					// Read before the sources are removed, so the combined object appears where
					// the user character was; it is null when no user character object is found.
					mergedCharacter.setAttribute("location", getUserCharacterLocation());
					// Control moves only from one of the pair; a character selected since keeps it.
					if(Objects.equals(mUserCharacter, mergeable1) || Objects.equals(mUserCharacter, mergeable2)) {
						setUserCharacter(mergedCharacter.getId());
					}
					// Both sources are removed only after the user input has left them.
					killGO(mergeable1);
					killGO(mergeable2);
				}
			}
		} else if(e.getName().equals("unmerge")) {
			// The checks are separate ifs because a combined id sits in two fields: unmerging lava
			// 9 matches both mEarth and mFire, so both pieces are recreated before 9 is removed.
			Integer goToUnmerge = e.getEmitter();
			
			GameObjectManager gom = getEngine().getGameObjectManager();
			if(Objects.equals(goToUnmerge, mAir)) {
				GameObject go = gom.addGameObject("air");
				go.setAttribute("location", getUserCharacterLocation());
				// Control moves to a recreated piece only when it matches the last selected type.
				if(mUserCharacterType == TypeCharacter.AIR) {
					setUserCharacter(go.getId());
				}
				
				mAir = go.getId();
			} 
			if(Objects.equals(goToUnmerge, mEarth)) {
				GameObject go = gom.addGameObject("earth");
				go.setAttribute("location", getUserCharacterLocation());
				if(mUserCharacterType == TypeCharacter.EARTH) {
					setUserCharacter(go.getId());
				}
				
				mEarth = go.getId();
			} 
			if(Objects.equals(goToUnmerge, mFire)) {
				GameObject go = gom.addGameObject("fire");
				go.setAttribute("location", getUserCharacterLocation());
				if(mUserCharacterType == TypeCharacter.FIRE) {
					setUserCharacter(go.getId());
				}
				
				mFire = go.getId();
			} 
			if(Objects.equals(goToUnmerge, mWater)) {
				GameObject go = gom.addGameObject("water");
				go.setAttribute("location", getUserCharacterLocation());
				if(mUserCharacterType == TypeCharacter.WATER) {
					setUserCharacter(go.getId());
				}
			
				mWater = go.getId();
			} 
			// The combined object is removed only after all its pieces exist and control has moved
			// off it.
			killGO(goToUnmerge);
		}
	}

	/**
	 * Returns a copy, so each object placed here gets its own vector instead of sharing the user
	 * character's instance.
	 */
	private Vector2f getUserCharacterLocation() {
		GameObject go = getEngine().getGameObjectManager().getGameObject(getUserCharacter());
		if(go == null) {
			return null;
		}
		
		Vector2f location = go.getAttribute("location", Vector2f.class);
		return new Vector2f(location);
	}
	
	private void killGO(Integer goId) {
		GameObjectManager gom = getEngine().getGameObjectManager();
		GameObject go = gom.getGameObject(goId);
		gom.removeGameObject(go);
	}

	/**
	 * Pairs are checked in a fixed order and the first match wins; air with water, or any pair
	 * involving the hero, returns null.
	 */
	private GameObject mergedCharacter(Integer mergeable1, Integer mergeable2) {
		GameObjectManager gom = getEngine().getGameObjectManager();
		GameObject go;
		
		if(typeCheck(mFire, mEarth, mergeable1, mergeable2)) {
			go = gom.addGameObject("lava");
			mFire = go.getId();
			mEarth = go.getId();
			return go;
		} 
		if(typeCheck(mFire, mAir, mergeable1, mergeable2)) {
			go = gom.addGameObject("lightning");
			mFire = go.getId();
			mAir = go.getId();
			return go;
		} 
		if(typeCheck(mFire, mWater, mergeable1, mergeable2)) {
			go = gom.addGameObject("steam");
			mFire = go.getId();
			mWater = go.getId();
			return go;
		} 
		if(typeCheck(mEarth, mAir, mergeable1, mergeable2)) {
			go = gom.addGameObject("storm");
			mEarth = go.getId();
			mAir = go.getId();
			return go;
		} 
		if(typeCheck(mEarth, mWater, mergeable1, mergeable2)) {
			go = gom.addGameObject("plant");
			mEarth = go.getId();
			mWater = go.getId();
			return go;
		} 
		
		return null;
	}

	/**
	 * Matches the pair in either order and compares the Integer ids by value.
	 */
	private boolean typeCheck(Integer id1, Integer id2, Integer mergeable1, Integer mergeable2) {
		if(id1 == null || id2 == null) {
			return false;
		}
		
		if((id1.equals(mergeable1) && id2.equals(mergeable2)) || (id1.equals(mergeable2) && id2.equals(mergeable1))) {
			return true;
		}
		
		return false;
	}

	/**
	 * The old input is detached before the new one is attached; if the same id is passed again,
	 * its component is replaced with a fresh one.
	 */
	public void setUserCharacter(Integer character) {
		if(mUserCharacter != null) {
			removeUserInputToCharacter(mUserCharacter);
		}
		
		addUserInputToCharacter(character);
	
		mUserCharacter = character;
	
		// Camera and listeners are updated only after the field changes, so both see the new user
		// character.
		getEngine().getCameraSystem().setGameObjectToFollow(getEngine().getGameObjectManager().getGameObject(character));
		
		VariantMap values = new VariantMap();
		values.put("userCharacter", character);
		((IEventReceiver)getParent()).handleEvent(new Event(EVENT_USER_CHARACTER, values, 0));
	}

	private void addUserInputToCharacter(Integer character) {
		GameObject characterGO = getEngine().getGameObjectManager().getGameObject(character);
		mUserInputComponent = new UserInputCharacterComponent(getEngine());
		characterGO.add(mUserInputComponent);
	}

	private void removeUserInputToCharacter(Integer character) {
		GameObject characterGO = getEngine().getGameObjectManager().getGameObject(character);
		// The component is kept, as one added this frame is not yet among the children.
		characterGO.remove(mUserInputComponent);
	}
}
