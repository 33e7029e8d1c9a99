/*
 * Wall-clock stopwatch in milliseconds: each update measures the time since the previous update or
 * reset and adds it to a running total.
 */
package proto2.engine;

public class Timer {
	public static long ONE_SECOND = 1000;
	public static long ONE_MILLISECOND = 1;

	public Timer() {
		reset();
	}

	public void update() {
		final long newSystemTime = System.currentTimeMillis();
		mElapsedTime = newSystemTime - mSystemLastUpdateTime;
		mTimerInternalTime += mElapsedTime;
		mSystemLastUpdateTime = newSystemTime;
	}

	public void reset() {
		mSystemLastUpdateTime = System.currentTimeMillis();
		mTimerInternalTime = 0;
		mElapsedTime = 0;
	}

	public long getElapsedTime() {
		return mElapsedTime;
	}

	public float getElapsedTimeInSeconds() {
		// Example: an update 16 ms after the previous one gives 16 / 1000 = 0.016 seconds.
		return getElapsedTime() / (float) ONE_SECOND;
	}

	public long getTime() {
		return mTimerInternalTime;
	}

	public static long getSystemTime() {
		return System.currentTimeMillis();
	}

	private long mSystemLastUpdateTime;
	private long mTimerInternalTime;
	private long mElapsedTime;
}
