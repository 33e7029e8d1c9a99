package proto2.game.component;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proto2.engine.BoundingBox;
import proto2.engine.Contact;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.Filter;
import proto2.engine.GameComponent;
import proto2.engine.ICollidable;
import proto2.engine.IDrawable;
import proto2.engine.VariantMap;
import proto2.engine.Vector2f;
import proto2.engine.system.RenderSystem;

/**
 * Handle basic object physics in the game
 *
 */
public class PhysicsComponent extends GameComponent {
    
    /** In case we want to debug the bounding boxes */
    public static boolean mDebug = false;
    
    /**
     * Nested class holding the size of a boundary box.
     */
    public static class BoundaryBox {
        private float mWidth;
        private float mHeight;
        
        public BoundaryBox(float width, float height) {
            mWidth  = width;
            mHeight = height;
        }

        /**
         * Method to retrieve the width
         * @return the width
         */
        public float getWidth() {
            return mWidth;
        }

        /**
         * Method to retrieve the height
         * @return the height
         */
        public float getHeight() {
            return mHeight;
        }
    }

    /**
     * Boxes stay in insertion order and are cleared by reset.
     */
    private List<BoundingBox> mBoundingBoxes = new ArrayList<BoundingBox>();

    public PhysicsComponent(Engine engine) {
        super(engine);
    }

    /**
     * Method to get the location of the game object
     * @return the location
     */
    public Vector2f getLocation() {
        return getAttribute("location", Vector2f.class);
    }
    
    /**
     * Method to set the location of the object
     * @param location
     */
    public void setLocation(Vector2f location) {
        setAttribute("location", location);
    }
    
    /**
     * Method to add a new bounding box to this game component
     * @param boundingBox the box
     */
    public void addBoundingBox(BoundingBox boundingBox) {
        mBoundingBoxes.add(boundingBox);
    }
    
    /**
     * Method to retrieve the set of bounding boxes
     * @return the bounding boxes
     */
    public List<BoundingBox> getBoundingBoxes() {
        // Callers get a read-only view, so boxes can only be added through addBoundingBox.
        return Collections.unmodifiableList(mBoundingBoxes);
    }
    
    /**
     * Method to check whether the collision occur between two physics component, if so, <code>true</code> 
     * is returned and contacts receives the contact data
     * @param otherPhysicsComponent the other physics component
     * @param contacts the list receiving the contacts if any
     * @param filter the collision filter
     * @return <code>true</code> if collide, <code>false</code> otherwise.
     */
    public boolean collidesWith(PhysicsComponent otherPhysicsComponent, List<Contact> contacts, Filter filter) {
        boolean collided = false;
        
        Contact contact = new Contact();
        List<BoundingBox> boxes = getBoundingBoxes();
        List<BoundingBox> otherBoxes = otherPhysicsComponent.getBoundingBoxes();
        int size = boxes.size();
        int othersize = otherBoxes.size();
        
        // Either side having no boxes means no collision and nothing is added to contacts.
        if(size > 0 && othersize > 0) {
            for(int i=0; i<size; i++) {
                BoundingBox box = boxes.get(i);
                
                for(int o=0; o<othersize; o++) {
                    BoundingBox otherBox = otherBoxes.get(o);
                    // One contact is reported per colliding pair of boxes, so two boxes against
                    // three can add up to six contacts.
                    if(box.collideWith(otherBox, contact, filter)) {
                        collided = true;
                        contacts.add(contact);
                        // A fresh Contact is needed after each hit, because collideWith fills the
                        // one passed in and the stored one must not be overwritten.
                        contact = new Contact();
                    }
                }
            }
        }
        return collided;
    }

    /**
     * Method to check whether the collision occur between a physics component and a bounding box
     * @param otherBox the other bounding box
     * @param contacts the list receiving the contacts if any
     * @param filter the collision filter
     * @return <code>true</code> if collide, <code>false</code> otherwise.
     */
    public boolean collidesWith(BoundingBox otherBox, List<Contact> contacts, Filter filter) {
        boolean collided = false;
        
        Contact contact = new Contact();
        List<BoundingBox> boxes = getBoundingBoxes();
        int size = boxes.size();
        
        if(size > 0) {
            for(int i=0; i<size; i++) {
                BoundingBox box = boxes.get(i);
                
                // Same one-contact-per-hit rule as above, so each of this component's boxes adds
                // at most one contact.
                if(box.collideWith(otherBox, contact, filter)) {
                    collided = true;
                    contacts.add(contact);
                    contact = new Contact();
                }
            }
        }
        return collided;
    }

    @Override
    public void handleEvent(Event e) {
        if(e.getName().equals("ATTR_UPDATED")) {
            VariantMap values = e.getValues();
            // Assumes every ATTR_UPDATED event carries an "ATTR" string value; a missing one would
            // fail on equals.
            String attr = values.getValue("ATTR", String.class);
            // All boxes are re-centred on the object's location, so offsets between boxes are not
            // preserved; a null location leaves them where they were.
            if(attr.equals("location")) {
                Vector2f location = getLocation();
                if(location != null) {
                    List<BoundingBox> boxes = getBoundingBoxes();
                    int size = boxes.size();
                    if(size > 0) {
                        for(int i=0; i<size; i++) {
                            BoundingBox box = boxes.get(i);
                            if(location != null) {
                                box.setCenter(location);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void update(float elapsedTime) {
        if(mDebug) {
            List<BoundingBox> boxes = getBoundingBoxes();
            int size = boxes.size();
            // Boxes are drawn only while a location is set, though each is drawn at its own
            // displaced centre.
            if(size > 0) {
                Vector2f location = getLocation();                
                for(int i=0; i<size; i++) {
                    BoundingBox box = boxes.get(i);
                    if(location != null) {
                        display(box);
                    }
                }
            }
        }
    }
    
    /**
     * Method to display the bounding box 
     * @param box the box to display
     */
    private void display(final BoundingBox box) {
        RenderSystem renderSystem = getEngine().getRenderSystem();        
        
        IDrawable drawable = new IDrawable() {	
            @Override
            public void draw(Graphics2D g) {
                g.setColor(Color.GREEN);
                // Drawing is relative to the scheduled centre, so the rectangle is offset by half
                // its size to be centred on it.
                g.drawRect((int)-box.getWidth()/2, (int)-box.getHeight()/2, (int)box.getWidth(), (int)box.getHeight());
                
                g.setColor(Color.BLUE);
                int stringYOffset = 0;
                FontMetrics fontMetrics = g.getFontMetrics();
                String name = box.getName();
                if(name != null) {
                    Rectangle2D rect = fontMetrics.getStringBounds(name, g);  
                    g.drawString(name, (int)-rect.getWidth()/2, (int)rect.getHeight()/2);               
                    // The name's height pushes the category label down so the two strings do not
                    // overlap.
                    stringYOffset += rect.getHeight();                    
                }
                
                ICollidable.Category category = box.getCategory();
                Rectangle2D rect = fontMetrics.getStringBounds(category.toString(), g);
                g.drawString(category.toString(), (int)-rect.getWidth()/2, (int) (stringYOffset + rect.getHeight()/2));               
            }		
        };
        // A z order of 999 keeps debug boxes above normal sprites, and false means the position is
        // not camera relative.
        renderSystem.scheduleForDraw(drawable, box.getCenterAfterDisplacement(), 999, false);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing boxes on reset keeps a reused component from colliding with a previous object's
        // shapes.
        mBoundingBoxes.clear();
    }

}
