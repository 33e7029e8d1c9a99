/*
 * Holds one character's optional tuning values, filled by PropertiesLoader from per-character keys
 * and read back by its getters, which use a global default whenever a field is still null.
 */
package proto2.game;

/**
 * Per-character tuning read from config.properties. Every value is boxed so null can mean "not
 * set" and fall back to the default.
 */
public class CharacterProperty {

    /**
     * Each field stays null until a matching "<character>.<property>" key is parsed; passing null
     * to a setter makes the field unset again.
     */
    private Float mGravity;
    private Float mWaterGravity;
    private Float mJumpVelocity;
    private Float mMovementVelocity;
    /**
     * PropertiesLoader.getWaterSlowDownCoefficient returns this value when it is set.
     */
    private Float mWaterMovementVelocity;

    public Float getGravity() {
        return mGravity;
    }

    public Float getWaterGravity() {
        return mWaterGravity;
    }

    public Float getJumpVelocity() {
        return mJumpVelocity;
    }

    public Float getMovementVelocity() {
        return mMovementVelocity;
    }

    public Float getWaterMovementVelocity() {
        return mWaterMovementVelocity;
    }

    public void setGravity(Float gravity) {
        mGravity = gravity;
    }

    public void setWaterGravity(Float waterGravity) {
        mWaterGravity = waterGravity;
    }

    public void setJumpVelocity(Float jumpVelocity) {
        mJumpVelocity = jumpVelocity;
    }

    public void setMovementVelocity(Float movementVelocity) {
        mMovementVelocity = movementVelocity;
    }

    public void setWaterMovementVelocity(Float waterMovementVelocity) {
        mWaterMovementVelocity = waterMovementVelocity;
    }
}
