/*
 * Draws a plant as a green 10 by 10 outline centered on the origin, labelled at (10, -10).
 */
package proto2.game;

import java.awt.Color;
import java.awt.Graphics2D;

import proto2.engine.IDrawable;

/**
 * Implementation of the IDrawable for a plant
 */
class PlantDrawable implements IDrawable {

    final MyObjectFactory factory;

    PlantDrawable (MyObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public void draw(Graphics2D g) {
        g.setColor(Color.GREEN);
        g.drawRect(-5, -5, 10, 10);
        g.drawString("I'm a plant", 10, -10);
    }
}
