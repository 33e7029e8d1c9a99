/*
 * Each update polls the engine's input system and turns key state into named events sent to the
 * parent's handleEvent, so the parent must implement IEventReceiver or the cast fails. Arrow keys
 * and the letters Q, D, Z and S drive four directions, space sends POWER and R or Enter sends
 * merge/unmerge. Events sent to this component are ignored.
 */
package proto2.game.component;

import java.awt.event.KeyEvent;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.IEventReceiver;
import proto2.engine.VariantMap;
import proto2.engine.system.InputSystem;

/**
 * Manage player intention
 */

public class UserInputCharacterComponent extends GameComponent {
	
	public UserInputCharacterComponent(Engine engine)
	{
		super(engine);
	}
	
	/**
	 * Called each game loop to update the object
	 */
	@Override
	public void update(float elapsedTime)
	{
		// One map is built per frame and shared by all the movement events it sends, so a receiver
		// that changes it affects later events of the same frame; POWER and merge/unmerge carry
		// null instead.
		VariantMap values = new VariantMap();
		values.put("elapsedTime", elapsedTime);

		InputSystem inputSystem = this.getEngine().getInputSystem();
		// A held key sends the plain event on every frame it is down, while the Start and End
		// variants fire only on the press or release edge; for one direction the plain event goes
		// first, then End, then Start. Each check ORs an arrow code with a letter passed as a
		// char, whose value equals the matching VK constant.
		if (inputSystem.isKeyDown(KeyEvent.VK_LEFT) || inputSystem.isKeyDown('Q')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("left", values, 0));
		} 
		if (inputSystem.wasKeyReleased(KeyEvent.VK_LEFT) || inputSystem.wasKeyReleased('Q')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("leftEnd", values, 0));
		}
		if (inputSystem.wasKeyPressed(KeyEvent.VK_LEFT) || inputSystem.wasKeyPressed('Q')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("leftStart", values, 0));
		}
		if (inputSystem.isKeyDown(KeyEvent.VK_RIGHT) || inputSystem.isKeyDown('D')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("right", values, 0));
		}
		if (inputSystem.wasKeyReleased(KeyEvent.VK_RIGHT) || inputSystem.wasKeyReleased('D')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("rightEnd", values, 0));
		}
		if (inputSystem.wasKeyPressed(KeyEvent.VK_RIGHT) || inputSystem.wasKeyPressed('D')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("rightStart", values, 0));
		}
		if (inputSystem.isKeyDown(KeyEvent.VK_UP) || inputSystem.isKeyDown('Z')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("up", values, 0));
		}
		if (inputSystem.wasKeyReleased(KeyEvent.VK_UP) || inputSystem.wasKeyReleased('Z')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("upEnd", values, 0));
		}
		if (inputSystem.wasKeyPressed(KeyEvent.VK_UP) || inputSystem.wasKeyPressed('Z')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("upStart", values, 0));
		}
		if (inputSystem.isKeyDown(KeyEvent.VK_DOWN) || inputSystem.isKeyDown('S')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("down", values, 0));
		} 
		if (inputSystem.wasKeyReleased(KeyEvent.VK_DOWN) || inputSystem.wasKeyReleased('S')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("downEnd", values, 0));
		}
		if (inputSystem.wasKeyPressed(KeyEvent.VK_DOWN) || inputSystem.wasKeyPressed('S')) {
			((IEventReceiver)this.getParent()).handleEvent(new Event("downStart", values, 0));
		}
		// Only the space key triggers this, with no letter alternative and no elapsed time
		// attached.
		if (inputSystem.wasKeyPressed(KeyEvent.VK_SPACE)) {
			// Execute the power
			System.out.println("Power");
			((IEventReceiver)this.getParent()).handleEvent(new Event("POWER", null, 0));
		}
		if(inputSystem.wasKeyPressed(KeyEvent.VK_R) || inputSystem.wasKeyPressed(KeyEvent.VK_ENTER)) {
			System.out.println("Trying to merge/unmerge");
			((IEventReceiver)this.getParent()).handleEvent(new Event("merge/unmerge", null, 0));
		}
	}
	
	/**
	 * Handles events sent to this object
	 */
	@Override
	public void handleEvent(Event e)
	{
	}
}
