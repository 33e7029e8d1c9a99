package proto2.game;

/**
 * Per-character tuning read from config.properties. Gravity values are boxed so null can mean "not
 * set" and fall back to the global default; the three velocities are primitives and read 0 when
 * their key is absent.
 */
public class CharacterProperty {

    /**
     * Null until a "<name>.Gravity" key is loaded.
     */
    private Float mGravity;
    private Float mWaterGravity;
    private float mJumpVelocity;
    private float mMovementVelocity;
    private float mWaterMovementVelocity;

    public Float getGravity() {
        return mGravity;
    }

    public Float getWaterGravity() {
        return mWaterGravity;
    }

    public float getJumpVelocity() {
        return mJumpVelocity;
    }

    public float getMovementVelocity() {
        return mMovementVelocity;
    }

    public float getWaterMovementVelocity() {
        return mWaterMovementVelocity;
    }

    public void setGravity(Float gravity) {
        mGravity = gravity;
    }

    public void setWaterGravity(Float waterGravity) {
        mWaterGravity = waterGravity;
    }

    public void setJumpVelocity(float jumpVelocity) {
        mJumpVelocity = jumpVelocity;
    }

    public void setMovementVelocity(float movementVelocity) {
        mMovementVelocity = movementVelocity;
    }

    public void setWaterMovementVelocity(float waterMovementVelocity) {
        mWaterMovementVelocity = waterMovementVelocity;
    }
}
