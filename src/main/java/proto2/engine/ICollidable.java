/*
 * Contract for collision tests, filtered by each shape's Category.
 */
package proto2.engine;

public interface ICollidable {
	public enum Category {
        SOLIDE, CHARACTER, WATER, POWER, KILL, IGNORE
	}

	boolean collideWith(ICollidable other, Contact contact, Filter filter);
}
