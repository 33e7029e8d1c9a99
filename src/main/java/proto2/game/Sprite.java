/*
 * Wraps an AWT image as an IDrawable that paints itself centred on the graphics origin.
 */
package proto2.game;

import java.awt.Graphics2D;
import java.awt.Image;

import proto2.engine.IDrawable;

public class Sprite implements IDrawable {

    private Image mImage;

    public Sprite(Image image) {
        mImage = image;
    }

    public int getWidth() {
        return mImage.getWidth(null);
    }

    public int getHeight() {
        return mImage.getHeight(null);
    }

    /**
     * For example, a 64x32 image has its top-left corner at (-32, -16).
     */
    @Override
    public void draw(Graphics2D g) {
        // drawn centered on the current origin
        g.drawImage(mImage, -mImage.getWidth(null) / 2, -mImage.getHeight(null) / 2, null);
    }
}
