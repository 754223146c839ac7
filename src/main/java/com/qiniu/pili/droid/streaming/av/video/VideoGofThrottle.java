/*
 * Process-wide rate limiter for draining encoded video. When enabled, shouldSkipFrame lets one
 * call through per window of 80% of the configured GOF duration and skips the rest. While disabled
 * it never skips.
 */
package com.qiniu.pili.droid.streaming.av.video;

public final class VideoGofThrottle {
	private boolean mEnabled = false;
	private int mGofDurationMs;
	private long mLastGofTimeMs;

	private static class SingletonHolder {
		private static final VideoGofThrottle instance = new VideoGofThrottle();
	}

	/**
	 * Get singleton instance.
	 */
	public static VideoGofThrottle getInstance() {
		return SingletonHolder.instance;
	}

	public final void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/**
	 * Returns true while less than the throttled GOF duration has passed since the last accepted frame.
	 */
	public final boolean shouldSkipFrame() {
		boolean skip = false;
		if (mEnabled) {
			int gapMs = (int) (System.currentTimeMillis() - mLastGofTimeMs);
			// Example: with a GOF of 2000 ms the window is 1600 ms; the first call passes because
			// the last time is 0, and later calls within 1600 ms are skipped.
			if (mLastGofTimeMs == 0 || gapMs >= mGofDurationMs) {
				skip = false;
				mLastGofTimeMs = System.currentTimeMillis();
			} else {
				skip = true;
			}
		}
		return skip;
	}

	public final void setGofDurationMs(int gofInMs) {
		mLastGofTimeMs = 0;
		// Resets the window so the next check passes, and keeps 80% of the given duration, e.g.
		// 1000 becomes 800.
		mGofDurationMs = (int) (gofInMs * 0.8f);
		new StringBuilder("mVideoGofInMs:").append(mGofDurationMs);
	}
}
