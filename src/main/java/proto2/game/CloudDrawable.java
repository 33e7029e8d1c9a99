/*
 * Draws a cloud game object centered on the origin. Size, charge and rain state come from
 * attributes of the object passed in at construction. A charged cloud is filled and any other
 * cloud is outlined, and a status label is written up and to the right.
 */
package proto2.game;

import java.awt.Color;
import java.awt.Graphics2D;

import proto2.engine.GameObject;
import proto2.engine.IDrawable;
import proto2.game.component.CloudComponent;

/**
 * Implementation of the IDrawable for a cloud
 */
class CloudDrawable implements IDrawable {

    final GameObject go;
    final MyObjectFactory factory;

    CloudDrawable (MyObjectFactory factory, GameObject go) {
        this.factory = factory;
        this.go = go;
    }

    @Override
    public void draw(Graphics2D g) {
        int width = go.getAttribute("width", Integer.class).intValue();
        int height = go.getAttribute("height", Integer.class).intValue();
        CloudComponent.CloudSize size = go.getAttribute("size", CloudComponent.CloudSize.class);
        CloudComponent.CloudCharged charged = go.getAttribute("charged", CloudComponent.CloudCharged.class);
        CloudComponent.CloudRainning rainning = go.getAttribute("raining", CloudComponent.CloudRainning.class);

        // A BIG cloud is drawn at twice its attribute size. For example, 60 by 30 becomes 120 by
        // 60, with the top-left corner at (-60, -30), and the label moves out to (120, -60) as
        // well.
        if (size == CloudComponent.CloudSize.BIG) {
            width *= 2;
            height *= 2;
        }

        /* Draw the cloud */
        g.setColor(Color.CYAN);
        // Only a WATER charge fills the rectangle. Any other value, including a missing attribute,
        // gives just the cyan outline.
        if (charged == CloudComponent.CloudCharged.WATER)
            g.fillRect(
                -width/2,
                -height/2,
                width,
                height
            );
        else
            g.drawRect(
                -width/2,
                -height/2,
                width,
                height
            );

        /* Draw the cloud status */
        if (rainning == CloudComponent.CloudRainning.RAINNING)
            g.drawString("I'm a rainy cloud", width, -height);
        else
            g.drawString("I'm a cloud", width, -height);
    }
}
