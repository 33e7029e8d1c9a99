package proto2.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import proto2.engine.BaseObject;
import proto2.engine.BoundingBox;
import proto2.engine.Contact;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.Filter;
import proto2.engine.GameObject;
import proto2.engine.ICollidable;
import proto2.engine.IDrawable;
import proto2.engine.Vector2f;
import proto2.engine.system.RenderSystem;

/**
 * This component mainly defines a physical body that moves and collides with other bodies.
 * It can be moved using player/input/AI information.
 */
public class RigidBodyComponent extends PhysicsComponent {
	/** Debug this component displaying its parameter on the screen */
	public static boolean mDebug = false;
	/** Categories this body collides with */
	private Filter mFilter;
	/** where this player is heading (acceleration vector of the player) */
	private Vector2f mAcceleration;
	/** where this player is heading (velocity vector of the player) */
	private Vector2f mVelocity;
	/** How much you can jump */
	private Vector2f mJumpVelocity;
	/** Actual left/right movement velocity of a player */
	private float mMovementVelocity;
	/** Actual movement velocity of a player when in the water */
	private float mWaterMovementVelocity;
	/** Defines what the rigid body should do when it gets in water */
	private InWaterBehaviour mInWaterBehaviour;
	/** true if this RigidBody is currently in water */
	private boolean mIsInWater;
	/** true if this rigid body has personal gravity */
	private boolean mPersonalGravity;
	/** true if this rigid body has personal water gravity */
	private boolean mPersonalWaterGravity;
	/** true if this rigid body can't move */
	private boolean mLocationLocked;
	/** true if this rigid body cannot change location in Y */
	private boolean mLockYLocation;
	/** Default Force applied to all the rigid body of the world */
	private static Vector2f mDefaultGravity = new Vector2f(0, 98.1f);
	/** Default force applied to all the rigid body when in water */
	private static Vector2f mDefaultWaterGravity = new Vector2f(0, 17.43f);
	/** This force is applied to the object */
	private Vector2f mGravity;
	/** This force is applied to the object when in water*/
	private Vector2f mWaterGravity;
	/** true if the body stands on the floor, which allows jumping */
	private boolean mIsTouchingTheFloor;
	/** Was the move UP button pressed at last frame */
	private boolean mUpPrevious;
	/** Is the move UP button pressed at this frame */
	private boolean mUp;
	/** Was the move DOWN button pressed at last frame */
	private boolean mDownPrevious;
	/** Is the move DOWN button pressed at this frame */
	private boolean mDown;
	/** Was the move LEFT button pressed at last frame */
	private boolean mLeftPrevious;
	/** Is the move LEFT button pressed at this frame */
	private boolean mLeft;
	/** Was the move RIGHT button pressed at last frame */
	private boolean mRightPrevious;
	/** Is the move RIGHT button pressed at this frame */
	private boolean mRight;

	/** Event sent to this component parent when this body enters in water */
	public static final String EVENT_IN_WATER = "inWater";
	/** Event sent to this component parent when this body leaves the water */
	public static final String EVENT_OUT_WATER = "outWater";

	public enum InWaterBehaviour {
		/** Water is ignored */
		IGNORE,
		/** Rigid Body is stopped by the water */
		OBSTACLE,
		/** Rigid Body can swim inside water */
		SWIM,
		/** Rigid Body will swim down to the bottom */
		SINK
	}

	public enum InWaterAction {
		/** Water is ignored */
		IGNORE,
		/** Rigid Body is stopped by the water */
		OBSTACLE,
		/** Rigid Body can swim inside water */
		SWIM
	}

	public RigidBodyComponent(Engine engine)
	{
		super(engine);
		reset();
	}

	/**
	 * Reset the state of the object to a known state
	 */
	@Override
	public void reset()
	{
		super.reset();
		// Defaults: swim in water, jump -300 (upward, as gravity is +Y), walk 100, swim 30.
		mInWaterBehaviour = InWaterBehaviour.SWIM;
		mIsInWater = false;
		mPersonalGravity = false;
		mPersonalWaterGravity = false;
		mAcceleration = new Vector2f();
		mVelocity = new Vector2f();
		mIsTouchingTheFloor = false;
		mJumpVelocity = new Vector2f(0, -300);
		mMovementVelocity = 100;
		mWaterMovementVelocity = 30;
		mLocationLocked = false;
		mLockYLocation = false;
		mUp = false;
		mUpPrevious = false;
		mDown = false;
		mDownPrevious = false;
		mLeft = false;
		mLeftPrevious = false;
		mRight = false;
		mRightPrevious = false;

		// Only solids, characters and water produce contacts for this body.
		mFilter = new Filter();
		mFilter.include(ICollidable.Category.SOLIDE);
		mFilter.include(ICollidable.Category.CHARACTER);
		mFilter.include(ICollidable.Category.WATER);
	}

	/**
	 * True if you cannot move this object at all
	 */
	public boolean isLocationLocked() {
		return mLocationLocked;
	}

	/**
	 * Change the lock status for the rigid body
	 * @param lockLocation
	 */
	public void setLocationLocked(boolean lockLocation) {
		mLocationLocked = lockLocation;
	}

	/**
	 * True if this object cannot move along the Y axis
	 */
	public boolean isLockYLocation() {
		return mLockYLocation;
	}

	/**
	 * Change the lock status for the Y axis of the rigid body
	 * @param lockYLocation
	 */
	public void setLockYLocation(boolean lockYLocation) {
		mLockYLocation = lockYLocation;
	}

	public static Vector2f getDefaultGravity() {
		return mDefaultGravity;
	}

	public static void setDefaultGravity(Vector2f defaultGravity) {
		// Copies into the shared static vector, so every body without personal gravity sees the
		// change. The getter returns that same shared instance.
		mDefaultGravity.set(defaultGravity);
	}

	public static Vector2f getDefaultWaterGravity() {
		return mDefaultWaterGravity;
	}

	/**
	 * Change the default water gravity of the rigidbody
	 * @param defaultWaterGravity
	 */
	public static void setDefaultWaterGravity(Vector2f defaultWaterGravity) {
		mDefaultWaterGravity.set(defaultWaterGravity);
	}

	public Vector2f getGravity() {
		return mGravity;
	}

	/**
	 * Sets a new local gravity force to apply to this object
	 * @param gravity
	 */
	public void setGravity(Vector2f gravity) {
		this.mPersonalGravity = true;
		// Stores the caller's vector itself, so later changes to it affect this body.
		this.mGravity = gravity;
	}

	/** Disable personal gravity */
	public void disablePersonalGravity() {
		this.mPersonalGravity = false;
	}

	public Vector2f getWaterGravity() {
		return mWaterGravity;
	}

	/**
	 * Sets a new local gravity force to apply when swiming object
	 * @param waterGravity
	 */
	public void setWaterGravity(Vector2f waterGravity) {
		this.mPersonalWaterGravity = true;
		this.mWaterGravity = waterGravity;
	}

	/** Disable personal water gravity */
	public void disablePersonalWaterGravity() {
		this.mPersonalWaterGravity = false;
	}

	public Vector2f getJumpVelocity() {
		return mJumpVelocity;
	}

	public void setJumpVelocity(Vector2f jumpVelocity) {
		this.mJumpVelocity = jumpVelocity;
	}

	public float getMovementVelocity() {
		return mMovementVelocity;
	}

	public void setMovementVelocity(float movementVelocity) {
		this.mMovementVelocity = movementVelocity;
	}

	public float getWaterMovementVelocity() {
		return mWaterMovementVelocity;
	}

	/**
	 * Set velocity when in water
	 * @param waterMovementVelocity
	 */
	public void setWaterMovementVelocity(float waterMovementVelocity) {
		this.mWaterMovementVelocity = waterMovementVelocity;
	}

	public void setInWaterBehaviour(InWaterBehaviour behaviour) { mInWaterBehaviour = behaviour; }

	public boolean isInWater() { return mIsInWater; }

	private void updateIsInWaterStatus(boolean newStatus)
	{
		// Events fire only on a change of status, not on every update spent in water.
		if (mIsInWater != newStatus) {
			// status has changed...
			if (newStatus) {
				((GameObject) getParent()).handleEvent(new Event(EVENT_IN_WATER, null, 0));
			} else {
				((GameObject) getParent()).handleEvent(new Event(EVENT_OUT_WATER, null, 0));
			}

			mIsInWater = newStatus;
		}
	}

	/**
	 * Makes you jump
	 */
	public void jump()
	{
		// Adds to the current velocity rather than replacing it. With the default -300 and Y
		// velocity 0 on the floor, the body leaves at -300.
		if ((mLocationLocked == false) && !mLockYLocation && mIsTouchingTheFloor && !mIsInWater) {
			mVelocity.addLocal(mJumpVelocity);
		}
	}

	/**
	 * Move players up (only if you are swimming)
	 */
	public void up()
	{
		// SINK bodies can be pushed down but never swim up.
		if (!mLocationLocked && !mLockYLocation && mIsInWater && (mInWaterBehaviour != InWaterBehaviour.SINK)) {
			mUp = true;
			mVelocity.setY(-mWaterMovementVelocity);
		}
	}

	/**
	 * Move players down (work only if you are swimming)
	 */
	public void down()
	{
		if (!mLocationLocked && !mLockYLocation && mIsInWater) {
			mDown = true;
			mVelocity.setY(mWaterMovementVelocity);
		}
	}

	/**
	 * Move player to the left
	 */
	public void left()
	{
		if (mLocationLocked == false) {
			mLeft = true;

			if (mIsInWater) {
				mVelocity.setX(-mWaterMovementVelocity);
			} else {
				mVelocity.setX(-mMovementVelocity);
			}
		}
	}

	/**
	 * Makes you go right
	 */
	public void right()
	{
		if (mLocationLocked == false) {
			mRight = true;

			if (mIsInWater) {
				mVelocity.setX(mWaterMovementVelocity);
			} else {
				mVelocity.setX(mMovementVelocity);
			}
		}
	}

	/**
	 * Check another PhysicsComponent against us, adding every contact found.
	 * @param p
	 */
	private boolean internalCollidesWith(PhysicsComponent p, List<Contact> contacts)
	{
		boolean collided = false;

		// a same contact is reused if no collision occurs
		Contact contact = new Contact();

		List<BoundingBox> boxes = this.getBoundingBoxes();
		List<BoundingBox> othersBoxes = p.getBoundingBoxes();

		int size = boxes.size();
		int othersSize = othersBoxes.size();
		if ((size > 0) && (othersSize > 0)) {
			for (int i = 0; i < size; i++) {
				BoundingBox box = boxes.get(i);
				for (int o = 0; o < othersSize; o++) {
					BoundingBox otherBox = othersBoxes.get(o);
					// Character boxes never push each other, whatever the filter says.
					if ((box.getCategory() == ICollidable.Category.CHARACTER) && (otherBox.getCategory() == ICollidable.Category.CHARACTER)) {
						// characters do not collide with each other
					} else if (box.collideWith(otherBox, contact, mFilter)) {
						collided = true;
						// The list keeps this instance, so a fresh Contact is made after each hit;
						// reusing it would overwrite contacts already recorded by later box pairs.
						contacts.add(contact);

						// re-use next contact
						contact = new Contact();
					}
				}
			}
		}

		return collided;
	}

	/** Update the logic of this component */
	@Override
	public void update(float elapsedTime)
	{
		super.update(elapsedTime);

		// check we have needed parent attribute...
		Vector2f location = getAttribute("location", Vector2f.class);
		// With no location attribute the body starts at the origin. The result is written back as
		// the attribute at the end of update.
		if (location == null) {
			location = new Vector2f();
		}

		updateMovements();

		if (!mLocationLocked) {
			//if we are swimming then gravity is reduced a lot
			if (isInWater()) {
				if (mPersonalWaterGravity) {
					// mWaterGravity and mGravity are only read once their setters have run, since
					// those setters are the only place the personal flags become true.
					mAcceleration.addLocal(mWaterGravity);
				} else {
					mAcceleration.addLocal(mDefaultWaterGravity);
				}
			} else {
				if (mPersonalGravity) {
					mAcceleration.addLocal(mGravity);
				} else {
					mAcceleration.addLocal(mDefaultGravity);
				}
			}

			// Apply gravity
			mVelocity.addLocal(mAcceleration.mul(elapsedTime));

			// update object position
			location.addLocal(mVelocity.mul(elapsedTime));
		}

		// we always reset acceleration for next frame
		mAcceleration.setX(0);
		mAcceleration.setY(0);

		// check if we collide with anything...
		List<BaseObject> gos = getEngine().getGameObjectManager().getBaseObjects();
		boolean inTheWater = false;
		boolean touchFloor = false;

		Iterator<BaseObject> iter = gos.iterator();
		while (iter.hasNext()) {
			//let's find the Physics Component of this go
			BaseObject go = iter.next();

			// 'this' exclusion.
			if (go.equals(getParent())) {
				continue;
			}

			// Every object in the manager must be a GameObject, or this cast throws. Only the
			// first PhysicsComponent found is tested.
			PhysicsComponent pc = ((GameObject)go).findChildByInheritingClass(PhysicsComponent.class);
			if (pc != null) {
				// if we have one, lets check if we collide with it or not...
				List<Contact> contacts = new ArrayList<Contact>();

				if (internalCollidesWith(pc, contacts)) {
					Iterator<Contact> cIter = contacts.iterator();
					while (cIter.hasNext()) {
						Contact contact = cIter.next();
						// If we are touching water then we put the rigid body in the water status
						if (contact.getCategory() == ICollidable.Category.WATER) {
							switch(mInWaterBehaviour) {
								case OBSTACLE:
									// Goes through - becomes a solid obstacle
									break;
								case IGNORE:
								case SINK:
								case SWIM:
									// Flag the water to true an ignore everything else
									inTheWater = true;
									// The continue skips the push-out below, so water only sets
									// the in-water flag. Only OBSTACLE falls through and is pushed
									// out like a solid.
									continue;
								default:
									break;
							}
						}

						// If some interpenetration exists, push the RigidBody from the Contact
						if (contact.getInterpenetration() != 0) {
							// We push the body by that much
							Vector2f displacement = contact.getNormal().mul(contact.getInterpenetration());

							// The push is skipped when locked, but the Y velocity below is still
							// cleared.
							if (mLocationLocked == false) {
								location.setX(location.getX() + displacement.getX());

								if (mLockYLocation == false) {
									location.setY(location.getY() + displacement.getY());
								}
							}

							Vector2f normal = contact.getNormal();

							// If the normal is pointing horizontally don't mess with the Y velocity because we hit a wall; but if the normal has a Y component
							// it means we are either jumping on something (means the Y velocity should be annulled so that the player stops jumping) or hitting the
							// floor with our head so we need to stop going up
							if (normal.getY() != 0) {
								mVelocity.setY(0);
							}

							// If we are on the floor (and not going up after a jump for example) we can re-jump
							if ((normal.getX() == 0) && (normal.getY() == -1)) {
								touchFloor = true;
							}
						}
					}
				}
			}
		}

		// Recomputed from scratch every update, so jump() only sees contacts found in the last
		// update.
		mIsTouchingTheFloor = touchFloor;

		updateIsInWaterStatus(inTheWater);

		// re-assign our update parent Location to its location parent attribute
		setAttribute("location", location);

		if (mDebug) display();
	}

	private void updateMovements()
	{
		// check if we stop moving or stop changing direction
		if ((mUpPrevious && !mUp) || (mDownPrevious && !mDown)) {
			mVelocity.setY(0);
		}
		if ((mLeftPrevious && !mLeft) || (mRightPrevious && !mRight)) {
			mVelocity.setX(0);
		}

		// Flags are cleared here, so left()/right()/up()/down() must be called again before every
		// update while a key is held.
		mUpPrevious = mUp;
		mUp = false;
		mDownPrevious = mDown;
		mDown = false;
		mLeftPrevious = mLeft;
		mLeft = false;
		mRightPrevious = mRight;
		mRight = false;
	}

	public void display()
	{
		final StringBuffer buff = new StringBuffer("");

		buff.append(mVelocity.toString());
		if (mIsTouchingTheFloor) {
			buff.append(", f");
		}
		if (mIsInWater) {
			buff.append(", w");
		}

		RenderSystem renderSystem = this.getEngine().getRenderSystem();
		IDrawable drawable = new IDrawable() {
			@Override
			public void draw(Graphics2D g)
			{
				g.setColor(Color.BLACK);
				g.drawString(buff.toString(), 30, 0);
			}
		};
		renderSystem.scheduleForDraw(drawable, this.getLocation(), 999, false);
	}

	/**
	 * Handles events sent to this object
	 */
	@Override
	public void handleEvent(Event e)
	{
		super.handleEvent(e);

		// Only vertical velocity is cleared on respawn. Horizontal motion is dropped by
		// updateMovements once input stops.
		if (e.getName().equals("respawned")) {
			// Take away velocity
			mVelocity.setY(0);
		}
	}
}
