/*
 * Implemented by GameObject, which forwards each event to receiving children.
 */
package proto2.engine;

public interface IEventReceiver {
	void handleEvent(Event e);
}
