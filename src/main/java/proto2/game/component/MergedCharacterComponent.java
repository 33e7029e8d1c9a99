/*
 * Turns a "merge/unmerge" event received by its game object into an "unmerge" event stamped with
 * that object's id, and emits it through the engine's event system.
 */
package proto2.game.component;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.system.EventSystem;

/**
 * Component to handle merged character
 *
 */
public class MergedCharacterComponent extends GameComponent {

    public MergedCharacterComponent(Engine engine) {
        super(engine);
    }

    @Override
    public void handleEvent(Event e) {
        if(e.getName().equals("merge/unmerge")) {
            sendUnmergedEvent();
        }
    }

    /**
     * Method to send the unmerged event
     */
    private void sendUnmergedEvent() {
        EventSystem eventSystem = getEngine().getEventSystem();

        // The cast assumes the component's parent is a GameObject, and its id becomes the sender
        // of the emitted event.
        int myId = ((GameObject) getParent()).getId();
        Event event = new Event("unmerge", null, myId);

        eventSystem.emitEvent(event);
    }
}
