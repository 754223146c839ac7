/*
 * Encodes video into a StreamMuxer through one MediaCodecVideoEncoder whose input surface the
 * caller draws into. getInputSurface starts encoding, which replaces any previous writer, and
 * hands back that writer's surface. drainEncoder forwards only when VideoGofThrottle allows it.
 * stopEncoding can flush the stream before releasing. The methods that create, drain or release
 * the writer are synchronized, so those steps never interleave.
 */
package com.qiniu.pili.droid.streaming.av.video;

import android.view.Surface;

import com.qiniu.pili.droid.streaming.av.muxer.StreamMuxer;

import java.io.IOException;

public class MuxerVideoEncoder extends VideoEncoderBase {

    private MediaCodecVideoEncoder frameWriter;

    @Override
    public synchronized void startEncoding(Object writerConfig) {
        if (writerConfig == null) {
            return;
        }
        // The config must be an EncoderConfig or this cast throws ClassCastException; only its
        // muxer is used.
        initWriter(((EncoderConfig) writerConfig).muxer);
        if (mStateListener != null) {
            mStateListener.onEncodingStarted();
        }
    }

    private void initWriter(StreamMuxer muxer) {
        // Releasing first means a repeated start does not leave the previous codec running.
        releaseWriter();
        try {
            frameWriter = new MediaCodecVideoEncoder(muxer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized void stopEncoding(boolean releaseEncoder) {
        // Only with releaseEncoder does the writer get end-of-stream and a final drain; otherwise
        // pending output is dropped on release.
        if (frameWriter != null && releaseEncoder) {
            frameWriter.signalEndOfStream();
            frameWriter.drainEncoder(true);
        }
        releaseWriter();
        if (mStateListener != null) {
            mStateListener.onEncodingStopped();
        }
    }

    private void releaseWriter() {
        if (frameWriter != null) {
            frameWriter.release();
            frameWriter = null;
        }
    }

    @Override
    public void run() {

    }

    @Override
    public synchronized void adjustBitrate(int bitrate) {
        if (frameWriter != null) {
            frameWriter.adjustBitrate(bitrate);
        }
    }

    @Override
    public synchronized void drainEncoder(boolean keyFrame) {
        if (frameWriter != null && !VideoGofThrottle.getInstance().shouldSkipFrame()) {
            frameWriter.drainEncoder(keyFrame);
        }
    }

    @Override
    public Surface getInputSurface(Object config) {
        startEncoding(config);
        // A null config leaves frameWriter as it was, so this returns the previous writer's
        // surface if there is one, else null.
        return frameWriter != null ? frameWriter.getInputSurface() : null;
    }
}
