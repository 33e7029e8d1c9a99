/*
 * Tracks a pit's fill state as an attribute and advances it as power events arrive. Water fills an
 * empty pit, air or lava turns water into ice or rock, fire melts ice or drains water, and earth
 * breaks rock back to water. Turning solid locks each other object whose rigid body overlaps the
 * pit's boxes, and returning to water unlocks them. An event that does not fit the current state
 * leaves it unchanged.
 */
package proto2.game.component;

import java.util.ArrayList;

import proto2.engine.BaseObject;
import proto2.engine.Contact;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;

/**
 * Component to manage the pit in the game
 *
 */
public class PitComponent extends GameComponent {

    // Attributes
    public static final String ATTR_STATUS = "pitStatus";
    
    // Type
    public enum PitStatus {
        EMPTY,  // initial state (empty)
        WATER,  // filled with water
        ICE,    // water turned to ice
        ROCK    // water turned to rock
    }
    
    /**
     * Constructor
     * @param engine the engine
     */
    public PitComponent(Engine engine) {
        super(engine);
    }
    
    @Override
    protected void initAttributes() {
        // Every pit starts EMPTY, the only state that water power can change.
        setAttribute(ATTR_STATUS, PitStatus.EMPTY);
    }

    @Override
    public void handleEvent(Event e) {
        PitStatus pitStatus = getAttribute(ATTR_STATUS, PitStatus.class);
        
        if(e.getName().equals(PowerComponent.EVENT_WATER_POWER)) {
            if(pitStatus == PitStatus.EMPTY) {
                setAttribute(ATTR_STATUS, PitStatus.WATER);
            }
        }
        else if(e.getName().equals(PowerComponent.EVENT_FIRE_POWER)) {
            // Fire drains water back to EMPTY but only melts ice to WATER; rock ignores fire and
            // only returns to water through earth.
            if(pitStatus == PitStatus.WATER) {
                setAttribute(ATTR_STATUS, PitStatus.EMPTY);
            } else if(pitStatus == PitStatus.ICE) {
                setAttribute(ATTR_STATUS, PitStatus.WATER);
                unlockCharactersInside();
            }
        }
        else if(e.getName().equals(PowerComponent.EVENT_AIR_POWER)) {
            if(pitStatus == PitStatus.WATER) {
                setAttribute(ATTR_STATUS, PitStatus.ICE);
                // Locking happens right after the change, so only objects overlapping the pit at
                // this moment are frozen.
                lockCharactersInside();
            }
        }
        else if(e.getName().equals(PowerComponent.EVENT_LAVA_POWER)) {
            if(pitStatus == PitStatus.WATER) {
                setAttribute(ATTR_STATUS, PitStatus.ROCK);
                lockCharactersInside();
            }
        }
        else if(e.getName().equals(PowerComponent.EVENT_EARTH_POWER)) {
            if(pitStatus == PitStatus.ROCK) {
                setAttribute(ATTR_STATUS, PitStatus.WATER);
                unlockCharactersInside();
            }
        }
    }
    
    /**
     * Method to lock characters inside
     */
    private void lockCharactersInside() {
        internalLockUnlockCharacters(true);
    }

    /**
     * Method to unlock characters inside
     */
    private void unlockCharactersInside() {
        internalLockUnlockCharacters(false);
    }
    
    /**
     * Method to handle lock/unlock of characters inside
     * @param lock <code>true</code> to lock, <code>false</code> to unlock
     */
    private void internalLockUnlockCharacters(boolean lock) {
        // The pit's own boxes come from any PhysicsComponent subclass on its parent; without one,
        // nothing is locked or unlocked.
        PhysicsComponent myPC = ((GameObject)getParent()).findChildByInheritingClass(PhysicsComponent.class);
        
        if(myPC != null) {
            for(BaseObject bo : getEngine().getGameObjectManager().getBaseObjects()) {
                GameObject go = (GameObject)bo;
                
                // Skips the pit's own object so it never locks itself.
                if(go.equals(getParent())) {
                    continue;
                }
                
                // Only objects with a RigidBodyComponent can be locked; the overlap test gets a
                // throwaway contact list and a null filter because only its true/false result is
                // used.
                RigidBodyComponent otherPC = go.findChildByInheritingClass(RigidBodyComponent.class);
                if(otherPC != null) {
                    if(myPC.collidesWith(otherPC, new ArrayList<Contact>(), null)) {
                        otherPC.setLocationLocked(lock);
                    }
                }
            }
        }
    }

}
