/*
 * Adds direct displacement along each axis to a movement component.
 */
package proto2.game.component;

public interface IManualMovementComponent extends IMovementComponent {

	void moveX(float distance);
	void moveY(float distance);
}
