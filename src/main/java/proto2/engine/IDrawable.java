package proto2.engine;

import java.awt.Graphics2D;

/**
 * Gets a Graphics2D from java.awt to draw into, so rendering runs through AWT.
 */
public interface IDrawable {
	/**
	 * Used to draw every object implementing this interface.
	 * 
	 * @param g the Graphics used to render the object.
	 */
	void draw(Graphics2D g);
}
