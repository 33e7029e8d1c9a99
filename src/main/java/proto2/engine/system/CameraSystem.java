/*
 * Moves a view rectangle toward a followed game object's "location" attribute on each update, at a
 * capped speed, until the object sits at the view's center. The view's size is the configured
 * width and height divided by the scale, so a scale above 1 shows a smaller world region. reset
 * zeroes the size, so setup must run before following works. RenderSystem reads the location, the
 * scale and the scaled size to transform and clip its drawing.
 */
package proto2.engine.system;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.GameObject;
import proto2.engine.Vector2f;

public class CameraSystem extends BaseObject {
	
	/**
	 * Camera speed in world units per second; reset restores mVelocity to this value.
	 */
	public static final float DEFAULT_VELOCITY = 400f;
	
	private GameObject mGoToFollow;
	private Vector2f mScale = new Vector2f();
	
	float mWidth;
	float mHeight;
	
	/**
	 * Top-left corner of the view in world coordinates; getCameraLocation returns this same
	 * object, so holders of it see later moves.
	 */
	Vector2f mPosition = new Vector2f();
	private float mVelocity;

	public CameraSystem(Engine engine) {
		super(engine);
		reset();
	}
	
	public void setup(float width, float height){
		mWidth = width;
		mHeight = height;
	}
	
	/**
	 * Set a game object to follow. The object must have a location attribute
	 */
	public void setGameObjectToFollow(GameObject go){
		mGoToFollow = go;
	}
	
	/**
	 * The given vector is stored, not copied, so a later reset writes 1 into the caller's vector.
	 */
	public void setScale(Vector2f scale) {
		mScale = scale;
	}
	
	public Vector2f getCameraLocation(){
		return mPosition;
	}
	
	public Vector2f getCameraCenter(){
		float x = mPosition.getX() + getWidthScaled() / 2f;
		float y = mPosition.getY() + getHeightScaled() / 2f;
		return new Vector2f(x, y);
	}
	
	@Override
	public void update(float elapsedTime) {
		if(mGoToFollow != null){
			// An object without a location attribute yields null, and the camera then stays where
			// it is.
			Vector2f location = mGoToFollow.getAttribute("location", Vector2f.class);
			Vector2f cameraCenter = getCameraCenter();
			if(location != null){
				if(location.getX() < cameraCenter.getX()){
					// The target is the left edge that would center the object; e.g. width 800,
					// scale 1, object at x=300 gives -100, and moveLeft never passes it.
					moveLeft(elapsedTime, location.getX() - getWidthScaled()/2f);
				}else if(location.getX() > cameraCenter.getX()){					
					moveRight(elapsedTime, location.getX() - getWidthScaled()/2f);
				}
				
				if(location.getY() < cameraCenter.getY()){
					moveUp(elapsedTime, location.getY() - getHeightScaled()/2f);
				}else if(location.getY() > cameraCenter.getY()){					
					moveDown(elapsedTime, location.getY() - getHeightScaled()/2f);
				}
			}
		}
	}
	
	/**
	 * Steps by velocity times elapsed seconds, clamped at the target; e.g. x=0 and 0.016 s at 400
	 * gives -6.4, but a target of -3 stops it at -3.
	 */
	private void moveLeft(float elapsedTime, float minimalPosition){
		float x = mPosition.getX();
		x -= mVelocity * elapsedTime;
		if(x < minimalPosition){
			mPosition.setX(minimalPosition);
		}else{
			mPosition.setX(x);
		}
	}
	
	private void moveRight(float elapsedTime, float maximalPosition){
		float x = mPosition.getX();
		x += mVelocity * elapsedTime;
		if(x > maximalPosition){
			mPosition.setX(maximalPosition);
		}else{
			mPosition.setX(x);
		}
	}
	
	private void moveUp(float elapsedTime, float minimalPosition){
		float y = mPosition.getY();
		y -= mVelocity * elapsedTime;
		if(y < minimalPosition){
			mPosition.setY(minimalPosition);
		}else{
			mPosition.setY(y);
		}
	}
	
	private void moveDown(float elapsedTime, float maximalPosition){
		float y = mPosition.getY();
		y += mVelocity * elapsedTime;
		if(y > maximalPosition){
			mPosition.setY(maximalPosition);
		}else{
			mPosition.setY(y);
		}
	}

	public Vector2f getScale() {
		return mScale;
	}

	public float getWidth() {
		return mWidth;
	}
	
	public float getWidthScaled(){
		// A scale of 2 halves the visible width, e.g. 800 becomes 400.
		return mWidth / getScale().getX();
	}

	public float getHeight() {
		return mHeight;
	}
	
	public float getHeightScaled(){
		return mHeight / getScale().getY();
	}

	@Override
	public void reset() {
		mGoToFollow = null;
		// The scale vector is mutated in place rather than replaced.
		mScale.setX(1f);
		mScale.setY(1f);
		mPosition.setX(0f);
		mPosition.setY(0f);
		mWidth = 0f;
		mHeight = 0f;
		mVelocity = DEFAULT_VELOCITY;
	}

}
