/*
 * Shows a frames-per-second counter at the top right of the camera view, averaging frame counts
 * over windows just over one second long.
 */
package proto2.game.component;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import proto2.engine.Engine;
import proto2.engine.IDrawable;

public class FPSRenderComponent extends RenderComponent {

	private static final String FPS = "FPS";
	
	boolean display = true;
	float totalTime = 0.0f;
	float frame = 0.0f;
	private int framerate = 0;

	private IDrawable drawable = new IDrawable() {
		@Override
		public void draw(Graphics2D g) {
			if(display) {
				String fps = framerate + " " + FPS;
				float cameraWidth = getEngine().getCameraSystem().getWidth();
				FontMetrics fontMetrics = g.getFontMetrics();
				Rectangle2D rect = fontMetrics.getStringBounds(fps, g);
				
				g.setColor(Color.BLACK);
				// Subtracting the string's width from the camera width right-aligns the text, and
				// the baseline sits 10 pixels plus the descent from the top.
				g.drawString(fps, (int)(cameraWidth - rect.getMaxX()), (int)(rect.getMaxY() + 10));
			}
		}};
		
	public FPSRenderComponent(Engine engine) {
		super(engine);
		reset();
	}
	
	public boolean isDisplayed() { return display; }
	public void setDisplay(boolean display) { this.display = display; }
	
	@Override
	public void reset() {
		super.reset();
		setCameraRelative(true);
		setDrawable(drawable);
	}
	
	@Override
	public void update(float elapsedTime) {
		super.update(elapsedTime);
		
		totalTime += elapsedTime;
		frame++;
		
		// Example: 61 frames over 1.01 s gives 60; the shown rate stays 0 until the first window
		// closes.
		if(totalTime > 1.0f) {
			framerate = (int) (frame / totalTime);
			totalTime = 0;
			frame = 0;
		}
	}
}
