package proto2.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import proto2.engine.BaseObject;
import proto2.engine.BoundingBox;
import proto2.engine.Contact;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.IDrawable;
import proto2.engine.VariantMap;
import proto2.engine.Vector2f;
import proto2.engine.system.RenderSystem;

/**
 * Component to manage power between characters/stuff
 *
 */
public class PowerComponent extends GameComponent {

    // Event
    public static final String EVENT_POWER = "POWER";
    public static final String EVENT_WATER_POWER = "WATER_POWER";
    public static final String EVENT_EARTH_POWER = "EARTH_POWER";
    public static final String EVENT_AIR_POWER = "AIR_POWER";
    public static final String EVENT_FIRE_POWER = "FIRE_POWER";
    public static final String EVENT_LAVA_POWER = "LAVA_POWER";
    public static final String EVENT_LIGHTNING_POWER = "LIGHTNING_POWER";
    public static final String EVENT_STEAM_POWER = "STEAM_POWER";
    public static final String EVENT_STORM_POWER = "STORM_POWER";
    public static final String EVENT_PLANT_POWER = "PLANT_POWER";
    
    // Kind of power the entity can apply
    public enum PowerType {
        NO_POWER,
        WATER,
        EARTH,
        AIR,
        FIRE,
        LAVA,
        LIGHTNING,
        STEAM,
        STORM,
        PLANT
    }

    /** In case we want to debug the bounding boxes */
    public static boolean mDebug = false;
    /**
     * Default 100 by 100 box used until setPowerBoundingBox replaces it; it has no centre until a
     * location arrives.
     */
    private BoundingBox mPowerBoundingBox = new BoundingBox(100, 100); // arbitrary bounding box
    private PowerType mPowerType;
    
    public PowerComponent(Engine engine) {
        super(engine);
        // Called here so the power type starts as NO_POWER rather than null; otherwise the switch
        // in getNamePowerEvent would throw.
        reset();
    }
    
    @Override
    public void reset() {
        super.reset();
        mPowerType = PowerType.NO_POWER;
    }

    /**
     * Method to get the location of the game object
     * @return the location
     */
    private Vector2f getLocation() {
        return getAttribute("location", Vector2f.class);
    }


    /**
     * Method to set the entity power type
     * @param powerType the power type
     */
    public void setPowerType(PowerType powerType) {
        mPowerType = powerType;
    }
    
    /**
     * Method to get the entity power type
     * @return the power type
     */
    public PowerType getPowerType() {
        return mPowerType;
    }
    
    /**
     * Method to get the power event name given the current power type
     * @return the name of the power event
     */
    private String getNamePowerEvent() {
        String s = null;
        // NO_POWER has no case and yields null, which handleEvent treats as "emit nothing".
        switch(mPowerType) {
            case AIR: s = EVENT_AIR_POWER; break;
            case EARTH: s = EVENT_EARTH_POWER; break;
            case FIRE: s = EVENT_FIRE_POWER; break;
            case LAVA: s = EVENT_LAVA_POWER; break;
            case LIGHTNING: s = EVENT_LIGHTNING_POWER; break;
            case PLANT: s = EVENT_PLANT_POWER; break;
            case STEAM: s = EVENT_STEAM_POWER; break;
            case STORM: s = EVENT_STORM_POWER; break;
            case WATER: s = EVENT_WATER_POWER; break;
        }        
        return s;
    }
    
    /**
     * Method to create the power event given the power type
     * @return the power event
     */
    private Event createPowerEvent() {
        return new Event(getNamePowerEvent(), null, ((GameObject)getParent()).getId());
    }
    
    /**
     * Method to set the power bounding box of the component
     * @param boundingBox the bounding box
     */
    public void setPowerBoundingBox(BoundingBox boundingBox) {
        Vector2f location = getLocation();
        if(location != null) {
            // The new box is centred on the current location at once, so it does not wait for the
            // next location update.
            boundingBox.setCenter(location);
        }        
        mPowerBoundingBox = boundingBox;
    }


    /**
     * Method to retrieve the power bounding box
     * @return the bounding box
     */
    public BoundingBox getPowerBoundingBox() {
        return mPowerBoundingBox;
    }
    
    @Override
    public void handleEvent(Event e) {
        if(e.getName().equals(EVENT_POWER)) {
            String eventToEmitName = getNamePowerEvent();
            Vector2f location = getLocation();
            // No power is applied without a location or a power type, because the box would not be
            // positioned.
            if(location != null && eventToEmitName != null) {
                // One event instance is shared by every object hit, and it carries this object's
                // id as the source.
                Event event = createPowerEvent();
                for(BaseObject bo : getEngine().getGameObjectManager().getBaseObjects()) {
                    GameObject go = (GameObject)bo;
                    
                    // The emitter is skipped so it never applies its own power to itself.
                    if(go.equals(getParent())) {
                        continue;
                    }
                    
                    PhysicsComponent otherPC = go.findChildByInheritingClass(PhysicsComponent.class);
                    if(otherPC != null) {
                        if(otherPC.collidesWith(mPowerBoundingBox, new ArrayList<Contact>(), null)) {
                            // The event goes straight to each overlapping object instead of
                            // through the event system.
                            go.handleEvent(event);
                        }
                    }
                }                
            }
        } else if(e.getName().equals("ATTR_UPDATED")) {
            VariantMap values = e.getValues();
            String attr = values.getValue("ATTR", String.class);
            if(attr.equals("location")) {
                Vector2f location = getLocation();
                if(location != null) {
                    mPowerBoundingBox.setCenter(location);                        
                }
            }
        }
    }

    @Override
    public void update(float elapsedTime) {
        if(mDebug) {
            display();
        }
    }
    
    private void display() {
        RenderSystem renderSystem = getEngine().getRenderSystem();        
        
        IDrawable drawable = new IDrawable() {	
            @Override
            public void draw(Graphics2D g) {
                g.setColor(Color.RED);
                // The rectangle is drawn centred on the box centre, with the label at its top-left
                // corner.
                g.drawRect((int)-mPowerBoundingBox.getWidth()/2, (int)-mPowerBoundingBox.getHeight()/2, (int)mPowerBoundingBox.getWidth(), (int)mPowerBoundingBox.getHeight());
                
                g.drawString("Power interaction", (int)-mPowerBoundingBox.getWidth()/2, (int)-mPowerBoundingBox.getHeight()/2);
            }		
        };
        renderSystem.scheduleForDraw(drawable, mPowerBoundingBox.getCenterAfterDisplacement(), 999, false);
    }
}
