/*
 * Whitelist of categories: exclude only undoes include, and isExcluded is true for any category
 * not included. An empty Filter passed to BoundingBox.collideWith therefore rejects every box.
 */
package proto2.engine;

import java.util.HashSet;
import java.util.Set;

/**
 * Used to manage Game Objects Collisions through Categories.
 */
public class Filter {

	public void include(ICollidable.Category category) {
		mIncluded.add(category);
	}

	public void exclude(ICollidable.Category category) {
		mIncluded.remove(category);
	}

	public boolean isIncluded(ICollidable.Category category) {
		return mIncluded.contains(category);
	}

	public boolean isExcluded(ICollidable.Category category) {
		return !mIncluded.contains(category);
	}

	private Set<ICollidable.Category> mIncluded = new HashSet<ICollidable.Category>();
}
