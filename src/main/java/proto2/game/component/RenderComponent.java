package proto2.game.component;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.IDrawable;
import proto2.engine.Vector2f;
import proto2.engine.system.RenderSystem;

/**
 * Game component to manage the object rendering
 *
 */
public class RenderComponent extends GameComponent {
    
    private IDrawable mDrawable;
    /**
     * Lower values are not shown to mean anything beyond what RenderSystem does with them; debug
     * overlays use 999.
     */
    private int mZOrder = 0;
    private boolean mCameraRelative;

    public RenderComponent(Engine engine) {
        super(engine);
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        mZOrder = 0;
        mDrawable = null;
        mCameraRelative = false;
    }

    @Override
    public void handleEvent(Event e) {
        
    }

    /**
     * Method to retrieve the z order of the component
     * @return the z order
     */
    public int getZOrder() {
        return mZOrder;
    }

    /**
     * Method to set the z order of the component
     * @param zOrder the z order
     */
    public void setZOrder(int zOrder) {
        this.mZOrder = zOrder;
    }
    
    /**
     * Method to set the drawable to use
     * @param drawable the drawble
     */
    public void setDrawable(IDrawable drawable) {
        this.mDrawable = drawable;
    }
    
    /**
     * Method to set whether the component is camera relative
     * @param isCameraRelative <code>true</code> if it is camera relative, <code>false</code> otherwise
     */
    public void setCameraRelative(boolean isCameraRelative) {
        mCameraRelative = isCameraRelative;
    }
    
    /**
     * Method to check whether the rendering is camera relative.
     * @return <code>true</code> if rendering is camera relative, <code>false</code> otherwise.
     */
    public boolean isCameraRelative() {        
        return mCameraRelative;
    }

    @Override
    public void update(float elapsedTime) {
        RenderSystem renderSystem = getEngine().getRenderSystem();
        Vector2f location = getAttribute("location", Vector2f.class);
        // Nothing is drawn until both a drawable and a location are set; the drawable is scheduled
        // again every frame.
        if(mDrawable != null && location != null) {
            renderSystem.scheduleForDraw(mDrawable, location, mZOrder, mCameraRelative);
        }
    }

}
