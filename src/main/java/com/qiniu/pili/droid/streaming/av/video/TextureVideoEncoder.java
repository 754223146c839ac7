/*
 * Turns camera textures or raw buffers into encoded video on a dedicated looper thread.
 * startEncoding and stopEncoding block on mSyncLock until that thread has finished setup or
 * teardown. frameAvailable and encodeBuffer only post messages, so GL rendering, I420 readback,
 * the preview callback and encoding all run on the thread holding the EGL context. Order:
 * startThread, then run publishes mHandler, then MSG_START builds the pipeline and sets
 * mIsEncoding, then frames flow, then MSG_STOP quits the looper and releases resources.
 */
package com.qiniu.pili.droid.streaming.av.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qiniu.pili.droid.streaming.PreviewAppearance;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.av.MediaFrameEncoder;
import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLFourCC;
import com.qiniu.pili.droid.streaming.av.gles.EglCore;
import com.qiniu.pili.droid.streaming.av.gles.EglWindowSurface;
import com.qiniu.pili.droid.streaming.av.gles.GlContextLock;
import com.qiniu.pili.droid.streaming.av.video.soft.SoftwareVideoEncoder;
import com.qiniu.pili.droid.streaming.cam.tex.TextureCopier;
import com.qiniu.pili.droid.streaming.cam.tex.TextureI420Reader;
import com.qiniu.pili.droid.streaming.cam.tex.TextureOverlay;
import com.qiniu.pili.droid.streaming.cam.tex.TextureRenderer;
import com.qiniu.pili.droid.streaming.common.FrameSize;
import com.qiniu.pili.droid.streaming.common.StreamingEnv;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TextureVideoEncoder extends VideoEncoderBase {
    /**
     * Message codes dispatched by EncoderHandler. For MSG_FRAME_AVAILABLE, arg1 carries the
     * texture id, arg2 the updated flag as 1 or 0, and obj the SurfaceTexture.
     */
    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_WRITE_FRAME = 3;

    private MediaFrameEncoder mFrameEncoder;
    private TextureRenderer mRenderer;
    private TextureCopier mTextureCopier;
    private TextureOverlay mOverlay;
    private TextureI420Reader mTextureI420Reader;

    /**
     * Written on the encoder thread in run and handleStop and read by caller threads, hence
     * volatile; null means no running thread.
     */
    private volatile EncoderHandler mHandler;
    private EglCore mEglCore;
    private EglWindowSurface mInputWindowSurface;
    private StreamingPreviewCallback mPreviewCallback;
    private EncoderConfig mEncoderConfig;
    /**
     * Preview copy buffer, reused across frames and reallocated only when a frame is larger.
     */
    private byte[] mPreviewFrame;

    /**
     * Holds the encoder weakly, so queued messages do not keep it alive; messages arriving after
     * it is collected are ignored.
     */
    public static class EncoderHandler extends Handler {
        private WeakReference<TextureVideoEncoder> mEncoder;

        public EncoderHandler(TextureVideoEncoder encoder) {
            mEncoder = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            TextureVideoEncoder encoder = mEncoder.get();
            if (encoder == null) {
                return;
            }

            switch (what) {
                case MSG_START:
                    encoder.handleStart((EncoderConfig) obj);
                    break;
                case MSG_STOP:
                    encoder.handleStop((boolean) obj);
                    break;
                case MSG_FRAME_AVAILABLE:
                    encoder.handleFrameAvailable(msg.arg1, (SurfaceTexture) obj, msg.arg2 == 1);
                    break;
                case MSG_WRITE_FRAME:
                    encoder.writeFrame((PLAVFrame) obj);
                    break;
                default:
                    // An unknown code throws on the encoder thread, which ends its loop.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    @Override
    public final synchronized void startEncoding(Object encoderConfig) {
         // Starting while already encoding, or with a null config, does nothing.
         if (mIsEncoding || encoderConfig == null) {
             return;
         }
        startThread("TextureEncoder");
        // Waits until run, on the new thread, has created mHandler and called notify.
        synchronized (mSyncLock) {
            while (mHandler == null) {
                try {
                    mSyncLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the message is queued, this waits until handleStart sets mIsEncoding; if sendMessage
        // fails, it returns without waiting.
        if (mHandler.sendMessage(mHandler.obtainMessage(MSG_START, encoderConfig))) {
            synchronized (mSyncLock) {
                while (!mIsEncoding) {
                    try {
                        mSyncLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void stopEncoding(boolean releaseEncoder) {
        if (!mIsEncoding) {
            return;
        }
        // The boolean is boxed into obj and unboxed in handleStop; the caller blocks until
        // handleStop clears mIsEncoding.
        if (mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP, releaseEncoder))) {
            synchronized (mSyncLock) {
                while (mIsEncoding) {
                    try {
                        mSyncLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void adjustBitrate(int bitrate) {
    }

    @Override
    public final boolean requestKeyFrame(boolean keyframe) {
        // Returns false before the first start, when there is no config to carry the request.
        if (mEncoderConfig != null) {
            mEncoderConfig.requestKeyFrame(keyframe);
            return true;
        }
        return false;
    }

    @Override
    public final void setPreviewCallback(StreamingPreviewCallback previewCallback) {
        // releaseResources clears this on every stop, so it must be set again after a restart.
        mPreviewCallback = previewCallback;
    }

    @Override
    public final synchronized void encodeBuffer(ByteBuffer data, int size, long pts) {
        // Buffers are copied into an encoder input frame on the caller thread and encoded later on
        // the encoder thread via MSG_WRITE_FRAME.
        if(!mIsEncoding || mHandler == null) {
            return;
        }

        if(mFrameEncoder == null) {
            return;
        }

        if(data == null) {
            return;
        }

        // The input frame is sized from the given size, and only that many bytes are copied.
        PLAVFrame frame = mFrameEncoder.getInputFrame(size);
        // A null frame means no input frame is available, and the data is dropped.
        if(frame != null) {
            frame.fillFrame(data, size, pts);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_WRITE_FRAME, frame));
        }
    }

    @Override
    @TargetApi(14)
    public final synchronized void frameAvailable(int textureId, SurfaceTexture surfaceTexture, boolean updated) {
        if(!mIsEncoding || mHandler == null) {
            return;
        }

        // Counts every frame offered while encoding, dropped ones included; handleStart resets it
        // to 0.
        mFrameCount++;

        // With alternate dropping, frames 1, 3, 5 pass and 2, 4, 6 are dropped and added to the
        // muxer stats, so 30 fps becomes 15 fps.
        if(StreamingEnv.shouldDropAlternateFrames() && (mFrameCount % 2 == 0)) {
            if(mEncoderConfig != null) {
                mEncoderConfig.muxer.getStats().droppedVideoFrameCount++;
                mEncoderConfig.muxer.getStats().droppedFrameCount++;
            }
            return;
        }

        // The SurfaceTexture timestamp becomes the frame's pts in handleFrameAvailable, and frames
        // reporting 0 are not posted.
        if(surfaceTexture.getTimestamp() == 0) {
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_AVAILABLE, textureId, updated ? 1 : 0, surfaceTexture));
    }

    @Override
    public final void run() {
        // prepare must run before the Handler is constructed so the handler binds to this thread's
        // looper; loop blocks until handleStop quits it.
        Looper.prepare();
        synchronized (mSyncLock) {
            mHandler = new EncoderHandler(this);
            mSyncLock.notify();
        }
        Looper.loop();
    }

    private void handleStart(EncoderConfig encoderConfig) {
        synchronized (mSyncLock) {
            // Setup runs while holding mSyncLock, so startEncoding only wakes after the pipeline
            // exists and mIsEncoding is true.
            mEncoderConfig = encoderConfig;
            setupEncoder(mEncoderConfig);
            if (mStateListener != null) {
                mStateListener.onEncodingStarted();
            }
            // Resetting the count restarts the drop parity, so the second frame after each start
            // is the first one dropped.
            mFrameCount = 0;
            mIsEncoding = true;
            mSyncLock.notify();
        }
    }

    private void setupEncoder(EncoderConfig config) {
        if(config.isSoftwareEncoder) {
            mFrameEncoder = new SoftwareVideoEncoder(config);
        } else {
            mFrameEncoder = new MediaCodecVideoEncoder(config);
        }

        try {
            int targetWidth = config.width;
            int targetHeight = config.height;

            // Width and height are swapped for portrait rotations, e.g. 1280x720 at 90 degrees
            // gives a 720x1280 target for the copier and renderer appearance.
            if (config.rotation == 90 || config.rotation == 270) {
                targetWidth = config.height;
                targetHeight = config.width;
            }

            // The context shares with config.sharedContext so camera texture ids are usable here;
            // a 2x2 window surface is made current just to give GL calls a context, and output is
            // read back rather than displayed.
            mEglCore = new EglCore(config.sharedContext, 0);
            mInputWindowSurface = new EglWindowSurface(mEglCore, 2, 2);
            mInputWindowSurface.makeCurrent();
            // The renderer, overlay and I420 reader use the muxer profile's frame size, while the
            // copier uses the rotated target size.
            FrameSize frameSize = config.muxer.getVideoProfile().getFrameSize();
            int inputWidth = frameSize.getWidth();
            int inputHeight = frameSize.getHeight();

            mTextureCopier = new TextureCopier();
            mTextureCopier.init(targetWidth, targetHeight);

            mRenderer = new TextureRenderer();
            mRenderer.init(inputWidth, inputHeight, true);
            PreviewAppearance appearance = config.previewAppearance;
            if(appearance != null) {
                mRenderer.setAppearance(targetWidth, targetHeight, appearance.x, appearance.y, appearance.w, appearance.h, appearance.scaleType);
            } else {
                // Without an appearance, the full region (0, 0, 1, 1) is used with FULL scaling.
                mRenderer.setAppearance(targetWidth, targetHeight, 0.0f, 0.0f, 1.0f, 1.0f, PreviewAppearance.ScaleType.FULL);
            }

            if (config.watermark != null) {
                mOverlay = new TextureOverlay();
                if (appearance != null) {
                    mOverlay.init(inputWidth, inputHeight, appearance.x, appearance.y, appearance.w, appearance.h, config.watermark);
                } else {
                    mOverlay.init(inputWidth, inputHeight, config.watermark);
                }
            }

            mTextureI420Reader = new TextureI420Reader();
            mTextureI420Reader.init(inputWidth, inputHeight);

        } catch (Exception e) {
            new StringBuilder("exception:").append(e.getMessage());
        }
    }

    private void handleStop(boolean release) {
        synchronized (mSyncLock) {
            // Clearing both fields makes later frameAvailable and encodeBuffer calls return early.
            // quit ends the loop after this message, discarding any messages still queued.
            mIsEncoding = false;
            mHandler = null;
            Looper.myLooper().quit();

            // With release set, the encoder gets end-of-stream and a final drain before it is
            // released.
            if (mFrameEncoder != null && release) {
                mFrameEncoder.signalEndOfStream();
                mFrameEncoder.drainEncoder(true);
            }

            releaseResources();

            if (mStateListener != null) {
                mStateListener.onEncodingStopped();
            }

            // Wakes stopEncoding, which is waiting for mIsEncoding to become false.
            mSyncLock.notify();
        }
    }

    private void releaseResources() {
        mPreviewCallback = null;
        if (mFrameEncoder != null) {
            mFrameEncoder.release();
            mFrameEncoder = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    @TargetApi(14)
    private void handleFrameAvailable(int textureId, SurfaceTexture st, boolean screenNow) {
        // Guards against frames handled before setup has produced these objects.
        if(mTextureI420Reader == null || mInputWindowSurface == null || mEncoderConfig == null) {
            new StringBuilder("ERROR. handleFrameAvailable mTextureI420Reader:").append(mTextureI420Reader)
                    .append(",mInputWindowSurface:").append(mInputWindowSurface).append(",mEncoderConfig:").append(mEncoderConfig);
            return;
        }

        // The input frame is sized by config.frameBufferSize; when none is available the texture
        // frame is dropped.
        PLAVFrame frame = mFrameEncoder.getInputFrame(mEncoderConfig.frameBufferSize);
        if(frame == null) {
            return;
        }

        int textureResult = textureId;
        boolean horizontalFlip = mEncoderConfig.horizontalFlip;

        // Texture work on the shared GL context is serialized through a common lock
        synchronized (GlContextLock.LOCK) {
            if (horizontalFlip) {
                textureResult = mTextureCopier.copyTexture(textureId);
            } else {
                textureResult = mRenderer.draw(0, textureResult);
            }
        }
        if (horizontalFlip) {
            textureResult = mRenderer.draw(0, textureResult);
        }

        // The watermark is drawn onto the rendered texture before readback, so it appears in both
        // preview and encoded output.
        if (mOverlay != null) {
            mOverlay.draw(textureResult);
        }

        ByteBuffer[] yuvFrame = mTextureI420Reader.readFrame(textureResult);
        if(yuvFrame != null) {
            frame.fillFrame(yuvFrame, st.getTimestamp());
        }
        // finishRead runs whether or not readFrame returned data.
        mTextureI420Reader.finishRead();

        // Grows only upward: a 460800-byte frame after a 115200-byte buffer allocates anew, while
        // smaller frames reuse the array.
        if(mPreviewFrame == null || mPreviewFrame.length < frame.mSize) {
            mPreviewFrame = new byte[frame.mSize];
        }

        ((Buffer) frame.mBuffer).rewind();

        // rewind resets the buffer position to 0, so the preview copy reads from the frame start.
        if (mPreviewCallback != null) {
            frame.mBuffer.get(mPreviewFrame, 0, frame.mSize);
            // The preview gets the renderer's size, rotation 0, I420 layout and the frame's pts in
            // microseconds.
            mPreviewCallback.onPreviewFrame(mPreviewFrame, mRenderer.getWidth(), mRenderer.getHeight(), 0, PLFourCC.FOURCC_I420, frame.mPresentationTimeUs);
        }

        // The third argument is true only for the software encoder.
        if(mEncoderConfig.isSoftwareEncoder) {
            mFrameEncoder.encodeFrame(frame, mEncoderConfig, true);
        } else {
            mFrameEncoder.encodeFrame(frame, mEncoderConfig, false);
        }
    }

    /**
     * Encodes frames queued by encodeBuffer; it reads mEncoderConfig, which handleStart set
     * earlier on this thread.
     */
    private void writeFrame(PLAVFrame frame) {
        if(mEncoderConfig.isSoftwareEncoder) {
            mFrameEncoder.encodeFrame(frame, mEncoderConfig, true);
        } else {
            mFrameEncoder.encodeFrame(frame, mEncoderConfig, false);
        }
    }
}
