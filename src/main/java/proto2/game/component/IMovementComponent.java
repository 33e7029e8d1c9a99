/*
 * Exposes a moving component's location and the side it faces.
 */
package proto2.game.component;

import proto2.engine.Vector2f;

public interface IMovementComponent {

	public enum SIDE {
		LEFT,
		RIGHT
	}

	Vector2f getLocation();
	SIDE getSide();
}
