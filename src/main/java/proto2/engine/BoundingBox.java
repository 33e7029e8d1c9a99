package proto2.engine;

/**
 * An AABBox defined by its center point. For the sake of clarity,
 * intersection tests are done with the 4 sides of the AABBox and not
 * only with the 2 axis.
 * When the AABBox is moved only the center is modified and not the 4
 * points of the AABBox.
 */
public class BoundingBox implements ICollidable {

	/**
	 * Not used by the collision code, which reads ICollidable.Category instead.
	 */
	public enum ContentType {
        SOLIDE, CHARACTER, WATER
	}

	public BoundingBox() {
		mCenterDisplacement = new Vector2f();
		mHeight = 0;
        mWidth = 0;
		mCategory = Category.SOLIDE;
	}

    public BoundingBox(float width, float height) {
        mCenterDisplacement = new Vector2f();
        mHeight = height;
        mWidth = width;
		mCategory = Category.SOLIDE;
	}

    public BoundingBox(float width, float height, Category type) {
        mCenterDisplacement = new Vector2f();
        mHeight = height;
        mWidth = width;
        mCategory = type;
	}

	/**
	 * The displacement vector is stored by reference, so later changes to it move the box.
	 */
	public BoundingBox(Vector2f centerDisplacement, float width, float height) {
		mCenterDisplacement = centerDisplacement;
		mHeight = height;
        mWidth = width;
		mCategory = Category.SOLIDE;
    }

	/**
	 * The name of the bounding box, null by default.
	 */
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/**
	 * @return the center of the bounding box. This does not take the
	 *         displacement into account.
	 */
	public Vector2f getCenter() {
		return mCenter;
	}

	public float getHeight() {
        return mHeight;
	}
	public float getWidth() {
        return mWidth;
	}
	public Vector2f getCenterAfterDisplacement() {
		// Returns a new vector, leaving the center unchanged.
		return mCenter.add( mCenterDisplacement );
	}
	public Category getCategory() {
		return mCategory;
	}

	/**
	 * Set the the bounding box center.
	 */
	public void setCenter(Vector2f center) {
		// Stored by reference; a shared vector lets the box follow its owner's position without
		// further calls.
		mCenter = center;
	}

	/**
	 * The displacement offsets the bounding box from its center.
	 */
	public Vector2f getCenterDisplacement() {
		return mCenterDisplacement;
	}

	public void setHeight(float v) {
		mHeight = v;
	}

	/**
	 * Set the width of the bounding box.
	 */
	public void setWidth(float v) {
        mWidth = v;
	}

	/**
	 * Set the category of the bounding box.
	 */
	public void setCategory(Category category) {
		mCategory = category;
	}

	/**
	 * The displacement offsets the bounding box from its center.
	 */
	public void setCenterDisplacement(Vector2f centerDisplacement) {
		mCenterDisplacement = centerDisplacement;
	}

	/**
	 * Only boxes collide with boxes; any other ICollidable returns false. The filter is tested
	 * against the other box's category, and a null filter accepts all.
	 */
	@Override
	public boolean collideWith(ICollidable other, Contact contact, Filter filter) {
		if (other instanceof BoundingBox) {
			BoundingBox otherBb = (BoundingBox) other;
			if ((filter != null) && (filter.isExcluded(otherBb.getCategory()))) {
				return false;
			}

			Vector2f center = getCenterAfterDisplacement();
			Vector2f otherCenter = otherBb.getCenterAfterDisplacement();
			float left = center.getX() - ( mWidth / 2 );
            float leftOther = otherCenter.getX() - ( otherBb.getWidth() / 2 );
            float right = center.getX() + ( mWidth / 2 );
            float rightOther = otherCenter.getX() + ( otherBb.getWidth() / 2 );
			float top = center.getY() - ( mHeight / 2 );
			float topOther = otherCenter.getY() - ( otherBb.getHeight() / 2 );
			float bottom = center.getY() + ( mHeight / 2 );
			float bottomOther = otherCenter.getY() + ( otherBb.getHeight() / 2 );

			// Check if the two bounding boxes touches each other
			if (( right <= leftOther )  ||
                ( left >= rightOther )  ||
				( top >= bottomOther )  ||
				( bottom <= topOther ) ) {
				return false;
			}

			// This situation needs to know the contact details
			if (contact == null) {
				return true;
			}

			// The smallest penetration vector helps us to manage the contact
			// projection precisely
			float interpenetration = 0;
			Vector2f normal = new Vector2f();

			// Compare the interpenetrations for the classic case
            if ( right >= leftOther ) {
                interpenetration = right - leftOther;
				normal.setX(-1);
				normal.setY(0);
			}

			// Compare the interpenetrations and keep the smallest
            if ( ( left <= rightOther ) &&
                ( ( rightOther - left ) < interpenetration ) )
            {
                interpenetration = rightOther - left;
				normal.setX(1);
				normal.setY(0);
			}

			// Compare the interpenetrations and keep the smallest
			if ((top <= bottomOther)
					&& ((bottomOther - top) < interpenetration)) {
				// The y axis grows downward here: top is center minus half the height.
				interpenetration = bottomOther - top;
				normal.setX(0);
				normal.setY(1);
			}

			// Compare the interpenetrations and keep the smallest
			if ((bottom >= topOther)
					&& ((bottom - topOther) < interpenetration)) {
				interpenetration = bottom - topOther;
				normal.setX(0);
				normal.setY(-1);
			}

			contact.setInterpenetration(interpenetration);
			// A new vector is assigned to the contact, replacing its previous normal instead of
			// writing into it.
			contact.setNormal(normal);
			contact.setCategory(otherBb.getCategory());

			return true;
		
		} else {
			return false;
		}
	}

	private String mName;
	private Vector2f mCenter = new Vector2f();
	private Vector2f mCenterDisplacement;
	private float mHeight;
    private float mWidth;
	private Category mCategory;

}
