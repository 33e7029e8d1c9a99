/*
 * Draws a pit as a fixed 70 by 30 dark-gray outline centered on the origin. A label beside it
 * depends on a PitStatus read from the object's status attribute.
 */
package proto2.game;

import java.awt.Color;
import java.awt.Graphics2D;

import proto2.engine.GameObject;
import proto2.engine.IDrawable;
import proto2.game.component.PitComponent;

/**
 * Implementation of the IDrawable for a pit
 */
class PitDrawable implements IDrawable {

    final GameObject go;
    final MyObjectFactory factory;

    PitDrawable (MyObjectFactory factory, GameObject go) {
        this.factory = factory;
        this.go = go;
    }

    @Override
    public void draw(Graphics2D g) {
        // The status is read on every draw, so the label follows the current attribute value.
        PitComponent.PitStatus status =
            go.getAttribute("status", PitComponent.PitStatus.class);

        /* Draw the pit */
        g.setColor(Color.DARK_GRAY);
        // Labels start at (70, -30), up and to the right of the outline's top-right corner at (35,
        // -15).
        g.drawRect(-35, -15, 70, 30);

        /* Draw the pit status */
        switch (status) {
            case EMPTY:
                g.drawString("I'm an empty pit", 70, -30);
                break;
            case ICE:
                g.drawString("I'm a icy pit", 70, -30);
                break;
            case ROCK:
                g.drawString("I'm a rocky pit", 70, -30);
                break;
            case WATER:
                g.drawString("I'm a pit full of water", 70, -30);
                break;
        }
    }
}
