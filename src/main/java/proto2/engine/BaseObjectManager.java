/*
 * Holds child objects and defers structural changes: add and remove only queue an object, and the
 * next update commits additions, then removals, then updates each child in list order. Committing
 * sets the child's parent to this manager, or to null on removal. Searches see committed children
 * only. Reset cascades to committed and queued children before emptying all three lists.
 */
package proto2.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Base Object Manager is a Base Object that can contain other Base Objects.
 * Additions and removals are applied on the next update.
 */
public class BaseObjectManager extends BaseObject {

	public BaseObjectManager(Engine engine) {
		super(engine);
	}

	@Override
	public void update(float elapsedTime) {
		// Apply the pending changes then update the children
		commitPendingChanges();

		// A child's update that calls add or remove on this manager only fills the pending lists,
		// so this loop runs over a list that stays the same size.
		int size = mBaseObjects.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				BaseObject baseObject = mBaseObjects.get(i);
				baseObject.update(elapsedTime);
			}
		}
	}

	/**
	 * An object both added and removed before one update is added and then removed in the same
	 * commit, so it ends with no parent.
	 */
	private void commitPendingChanges() {
		// Process pending addition first
		int additionSize = mPendingAdditionBaseObjects.size();
		if (additionSize > 0) {
			for (int i = 0; i < additionSize; i++) {
				BaseObject bo = mPendingAdditionBaseObjects.get(i);
				mBaseObjects.add(bo);
				bo.setParent(this);
			}
			mPendingAdditionBaseObjects.clear();
		}
		// Process pending removal
		int removalSize = mPendingRemovalBaseObjects.size();
		if (removalSize != 0) {
			for (int i = 0; i < removalSize; i++) {
				BaseObject bo = mPendingRemovalBaseObjects.get(i);
				// ArrayList.remove drops only the first equal element and does nothing if the
				// object was never added.
				mBaseObjects.remove(bo);
				bo.setParent(null);
			}
			mPendingRemovalBaseObjects.clear();
		}
	}

	/**
	 * The runtime class must match exactly, so asking for a superclass finds nothing. It returns
	 * the first match in list order, or null.
	 */
	public <T extends BaseObject> T findChildByClass(Class<T> equalsThisClass) {
		for (BaseObject bo : mBaseObjects) {
			if (bo.getClass() == equalsThisClass) {
				return (T) bo;
			}
		}
		return null;
	}

	public <T extends BaseObject> T findChildByInheritingClass(
			Class<T> thisClass) {
		for (BaseObject bo : mBaseObjects) {
			if (thisClass.isAssignableFrom(bo.getClass())) {
				return (T) bo;
			}
		}
		return null;
	}

	public <T extends BaseObject> List<BaseObject> findObjectsByChildClass(
			Class<T> thisClass) {
		List<BaseObject> result = new ArrayList<BaseObject>();
		for (BaseObject bo : getBaseObjects()) {
			findObjectsByChildClass(bo, thisClass, result);
		}
		return result;
	}

	/**
	 * Returns true only when baseObject's class is exactly thisClass. The walk goes down through
	 * nested managers, and a manager whose direct child returns true is added to result once.
	 * Example: a GameObject holding a component of class X is collected, but the manager that
	 * starts the search is not.
	 */
	private static boolean findObjectsByChildClass(BaseObject baseObject,
			Class<?> thisClass, List<BaseObject> result) {
		if (baseObject.getClass().equals(thisClass)) {
			return true;
		}
		if (baseObject instanceof BaseObjectManager) {
			BaseObjectManager gom = (BaseObjectManager) baseObject;
			for (BaseObject bo : gom.getBaseObjects()) {
				if (findObjectsByChildClass(bo, thisClass, result) && !result.contains(gom)) {
					result.add(gom);
				}
			}
		}
		return false;
	}

	public List<BaseObject> getBaseObjects() {
		return Collections.unmodifiableList(mBaseObjects);
	}

	public void add(BaseObject object) {
		mPendingAdditionBaseObjects.add(object);
	}

	public void remove(BaseObject object) {
		mPendingRemovalBaseObjects.add(object);
	}

	/**
	 * Reset the current object and all its children.
	 */
	public void reset() {
		int size = mBaseObjects.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				BaseObject baseObject = mBaseObjects.get(i);
				baseObject.reset();
			}
			mBaseObjects.clear();
		}

		int pendingAdditionSize = mPendingAdditionBaseObjects.size();
		if (pendingAdditionSize > 0) {
			for (int i = 0; i < pendingAdditionSize; i++) {
				BaseObject baseObject = mPendingAdditionBaseObjects.get(i);
				baseObject.reset();
			}
			mPendingAdditionBaseObjects.clear();
		}

		int pendingRemovalSize = mPendingRemovalBaseObjects.size();
		if (pendingRemovalSize > 0) {
			for (int i = 0; i < pendingRemovalSize; i++) {
				BaseObject baseObject = mPendingRemovalBaseObjects.get(i);
				baseObject.reset();
			}
			mPendingRemovalBaseObjects.clear();
		}

		super.reset();
	}

	private List<BaseObject> mBaseObjects = new ArrayList<BaseObject>();
	private List<BaseObject> mPendingAdditionBaseObjects = new ArrayList<BaseObject>();
	private List<BaseObject> mPendingRemovalBaseObjects = new ArrayList<BaseObject>();
}
