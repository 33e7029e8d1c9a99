/*
 * Character physics with an empty event handler and update, so unlike its parent its bounding
 * boxes are not re-centred when the location changes.
 */
package proto2.game.component;

import proto2.engine.Engine;
import proto2.engine.Event;

/**
 * Specialized physics component for character
 *
 */
public class PhysicsCharacterComponent extends PhysicsComponent {
    public PhysicsCharacterComponent(Engine engine) {
        super(engine);
    }

    @Override
    public void handleEvent(Event e) {}

    @Override
    public void update(float elapsedTime) {}
}
