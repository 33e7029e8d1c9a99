/*
 * Each update checks number keys 1 to 5 for a fresh press and sends the parent a matching
 * selection event with no data: SELECT_HERO, SELECT_WATER, SELECT_EARTH, SELECT_AIR or
 * SELECT_FIRE. The parent must implement IEventReceiver for the cast to succeed, and events sent
 * to this component are ignored.
 */
package proto2.game.component;

import java.awt.event.KeyEvent;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.IEventReceiver;
import proto2.engine.system.InputSystem;

/**
 * Manage user intention for character switch 
 */
public class UserInputCharacterManagerComponent extends GameComponent {

	public UserInputCharacterManagerComponent(Engine engine)
	{
		super(engine);
	}
	
	/**
	 * Called each game loop to update the object
	 */
	@Override
	public void update(float elapsedTime)
	{

		InputSystem inputSystem = this.getEngine().getInputSystem();

		// The checks are independent ifs, so several number keys pressed in the same frame send
		// several selection events, in order from 1 to 5.
		if (inputSystem.wasKeyPressed(KeyEvent.VK_1)) {
			System.out.println("Hero");
			((IEventReceiver)this.getParent()).handleEvent(new Event("SELECT_HERO", null, 0));
		} 
		if (inputSystem.wasKeyPressed(KeyEvent.VK_2)) {
			System.out.println("Water");
			((IEventReceiver)this.getParent()).handleEvent(new Event("SELECT_WATER", null, 0));
		} 
		if (inputSystem.wasKeyPressed(KeyEvent.VK_3)) {
			System.out.println("Earth");
			((IEventReceiver)this.getParent()).handleEvent(new Event("SELECT_EARTH", null, 0));
		} 
		if (inputSystem.wasKeyPressed(KeyEvent.VK_4)) {
			System.out.println("Air");
			((IEventReceiver)this.getParent()).handleEvent(new Event("SELECT_AIR", null, 0));
		} 
		if (inputSystem.wasKeyPressed(KeyEvent.VK_5)) {
			System.out.println("Fire");
			((IEventReceiver)this.getParent()).handleEvent(new Event("SELECT_FIRE", null, 0));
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
