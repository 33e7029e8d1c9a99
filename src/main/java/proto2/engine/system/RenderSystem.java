/*
 * Collects draw requests keyed by z order during a frame. Its update clears the back buffer to
 * white, applies the camera's scale and translation, and clips to the view. It then draws a grid,
 * draws the requests in ascending z order and shows the buffer. The queue is emptied after each
 * frame, so drawables must be scheduled again every frame.
 */
package proto2.engine.system;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import proto2.engine.BaseObject;
import proto2.engine.Engine;
import proto2.engine.IDrawable;
import proto2.engine.Vector2f;

public class RenderSystem extends BaseObject{
	
	private BufferStrategy mStrategy;
	/**
	 * A TreeMap iterates keys in ascending order, so lower zOrder values are drawn first and
	 * covered by higher ones; within one order, requests draw in scheduling order.
	 */
	private Map<Integer, List<DrawInstruction>> mDrawQueue = new TreeMap<Integer, List<DrawInstruction>>();
	
	private int mWidth;
	private int mHeight;
	
	public RenderSystem(BufferStrategy strategy, Engine engine) {
		super(engine);
		mStrategy = strategy;
		reset();
	}
	
	@Override
	public void reset() {
		mDrawQueue.clear();
		mWidth = 0;
		mHeight = 0;
	}

	/**
	 * Sets up the size of the screen
	 */
	public void setup(int width, int height){
		mWidth = width;
		mHeight = height;
	}
	
	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public void update(float elapsedTime) {
		
		Graphics2D g2D = (Graphics2D) mStrategy.getDrawGraphics();
		
		// Clears the draw buffer
		g2D.setColor(Color.white);
		// Clears only mWidth by mHeight pixels, which stay zero until setup is called.
		g2D.fillRect(0, 0, mWidth, mHeight);
		drawQueue(g2D);
		
		g2D.dispose();
		mStrategy.show();
	}
	
	/**
	 * Draws the draw queue
	 */
	private void drawQueue(Graphics2D g2d){
		Vector2f scale = getEngine().getCameraSystem().getScale();
		// Scaling before translating makes the translation count in world units; e.g. at scale 2
		// with the camera at (100,50), world point (100,50) lands at screen (0,0).
		g2d.scale(scale.getX(), scale.getY());
		
		CameraSystem cameraSystem = getEngine().getCameraSystem();
		final Vector2f cameraLocation = cameraSystem.getCameraLocation();		
		g2d.translate(-cameraLocation.getX(), -cameraLocation.getY());
		// The +1 covers the fraction lost by the int casts, so the last partial column and row are
		// not clipped away.
		g2d.clipRect((int) cameraLocation.getX(), (int) cameraLocation.getY(), (int) cameraSystem.getWidthScaled() + 1, (int) cameraSystem.getHeightScaled() + 1);
		
		debugBackGround(g2d);

		//Iterates and draws the whole draw queue
		Collection<List<DrawInstruction>> listsOfdrawInstructions = mDrawQueue.values();
		for (List<DrawInstruction> drawInstructions : listsOfdrawInstructions) {
			for (DrawInstruction instruction : drawInstructions) {
				IDrawable d = instruction.getDrawable();
				
				Vector2f position = instruction.getPosition();				
				// Each instruction's translation is undone afterwards, so offsets never accumulate
				// across drawables.
				AffineTransform transform = g2d.getTransform();
				if(instruction.isCameraRelative()){
					// Adding the camera location cancels the earlier negative translation, so the
					// drawable stays at its position within the view as the camera moves.
					g2d.translate(cameraLocation.getX() + position.getX(), cameraLocation.getY() + position.getY());
					d.draw(g2d);
				}else{
					g2d.translate(position.getX(), position.getY());
					d.draw(g2d);
				}
				g2d.setTransform(transform);
			}
		}
		
		//Cleans the queue
		mDrawQueue.clear();
	}
	
	/**
	 * Draws a debug grid background
	 */
	private void debugBackGround(Graphics2D g2d) {
		
		g2d.setColor(Color.gray);
		Vector2f cameraLocation = getEngine().getCameraSystem().getCameraLocation();
		float cameraWidth = getEngine().getCameraSystem().getWidthScaled();
		float cameraHeight = getEngine().getCameraSystem().getHeightScaled();

		int each = 50;
		// Aligns the first grid line to a multiple of 50; e.g. camera x 130 gives 100, and view
		// width 800 gives an end of 950.
		int startColumn = (int) (cameraLocation.getX() - cameraLocation.getX() % each);
		int endColumn = (int) (startColumn + (cameraWidth + each));
		for (int c = startColumn; c <= endColumn; c += each) {
			// Line length uses the unscaled screen height, which covers the view whenever the
			// scale is 1 or more.
			g2d.drawLine(c, (int) cameraLocation.getY(), c, (int) cameraLocation.getY() + mHeight);
		}

		int startRow = (int) (cameraLocation.getY() - cameraLocation.getY() % each);
		int endRow = (int) (startRow + (cameraHeight + each));
		for (int r = startRow; r <= endRow; r += each) {
			g2d.drawLine((int) cameraLocation.getX(), r, (int) cameraLocation.getX() + mWidth, r);
		}

	}
	
	/**
	 * Schedules an IDrawable object in order to be drawn
	 */
	public void scheduleForDraw(IDrawable drawable, Vector2f position, int zOrder, boolean cameraRelative){
		// Lists are created on the first request for a z order and live until the queue is
		// cleared.
		List<DrawInstruction> drawInstructionsList = mDrawQueue.get(zOrder);
		if(drawInstructionsList == null){
			drawInstructionsList = new ArrayList<DrawInstruction>();
			mDrawQueue.put(zOrder, drawInstructionsList);
		}
		// The position vector is stored by reference, so changes to it before the next update move
		// the drawable.
		drawInstructionsList.add(new DrawInstruction(drawable, position, cameraRelative));
	}

	/**
	 * Models a draw request
	 */
	private class DrawInstruction{
		private IDrawable mDrawable;
		private Vector2f mPosition;
		private boolean mCameraRelative;

		public DrawInstruction(IDrawable drawable, Vector2f position, boolean cameraRelative){
			mDrawable = drawable;
			mPosition = position;
			mCameraRelative = cameraRelative;
		}
		
		public IDrawable getDrawable() {
			return mDrawable;
		}

		public Vector2f getPosition() {
			return mPosition;
		}
		
		public boolean isCameraRelative(){
			return mCameraRelative;
		}

	}

}
