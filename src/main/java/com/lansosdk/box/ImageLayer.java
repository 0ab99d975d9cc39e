/*
 * Draws one layer of an animated template, showing either a still image or a video over time.
 * shouldUpdate maps the current time to a keyframe index and keeps the resulting keyframe state;
 * onUpdate then applies that state's position, scale, rotation, opacity and visibility and builds
 * the layer texture. An image is decoded and uploaded once, while a video frame is read into a YUV
 * buffer and drawn by a FrameRotator each update. Either way a LayerTransform fits the picture
 * into a texture of the aligned canvas size, and setTranslation, translate and getCenter convert
 * between drawing and texture coordinates for it. onReset frees the GL resources when the layer
 * becomes hidden, and they are rebuilt on the next visible update.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lansosdk.aex.asset.AeLayerAsset;
import com.lansosdk.aex.model.keyframe.KeyframeState;

public final class ImageLayer extends BaseLayer {

    /**
     * Layer size from the asset, used to scale keyframe positions and as the size before a
     * transform exists.
     */
    private int canvasWidth;
    private int canvasHeight;
    private boolean initialized;
    private final Object lock = new Object();
    private int textureId = -1;
    private volatile boolean frameReady = false;
    private LayerTransform transformer = null;
    private boolean wasDrawn = false;
    /**
     * Time of the last full evaluation, so a repeated call at the same time after a seek can reuse
     * frameData.
     */
    private long lastGlobalTime = -1;
    private int textureHandle = -1;
    private int bitmapWidth, bitmapHeight;
    private KeyframeState frameData;
    private AeLayerAsset source;
    /**
     * Turns the raw video frame upright; created on the first video update and freed by onReset.
     */
    private FrameRotator rotator = null;
    private String sourcePath;
    /**
     * YUV 4:2:0 buffer of width*height*3/2 bytes, cleared before first use and reused for every
     * frame.
     */
    private byte[] rotatedBuffer = null;

    public ImageLayer(AeLayerAsset src) {
        super(1);

        canvasWidth = src.width;
        canvasHeight = src.height;
        sourcePath = src.path;
        // Passes the asset's size and duration to the base layer, with no source texture yet.
        super.initLayer(null, src.width, src.height, src.durationUs);

        setStartTimeUs(src.startTimeUs);
        source = src;
    }

    @Override
    protected final int onPrepare() {

        super.onPrepare();
        synchronized (lock) {
            frameReady = true;
            lock.notify();
        }
        return 0;
    }

    @Override
    public final void setRotation(float angle) {
        if (transformer != null) {
            transformer.setRotation(angle);
        }
    }

    @Override
    public final void setTranslation(float x, float y) {
        if (transformer != null) {
            // Converts draw coordinates to texture coordinates: with a 720-wide texture drawn 360
            // wide, x = 100 becomes 200.
            x = x * textureWidth / drawWidth;
            y = y * textureHeight / drawHeight;
            transformer.setTranslation(x, y);
        }
    }

    @Override
    public final LSOPoint getCenter() {

        if (transformer != null) {
            // The inverse of setTranslation's scaling, so a center set through setTranslation
            // reads back in draw coordinates.
            float x = (transformer.centerX * drawWidth / textureWidth);
            float y = (transformer.centerY * drawHeight / textureHeight);
            return new LSOPoint(x, y);

        } else {
            // Before the first visible update there is no transform, so the canvas center is
            // given.
            return new LSOPoint(canvasWidth / 2f, canvasHeight / 2f);
        }
    }

    @Override
    public final void translate(float x, float y) {
        if (transformer != null) {
            // Moves the center by the offset, converted to texture coordinates as in setTranslation.
            transformer.setTranslation(transformer.centerX + x * textureWidth / drawWidth,
                    transformer.centerY + y * textureHeight / drawHeight);
        }
    }

    @Override
    protected final void onReset() {
        super.onReset();

        // Frees only GL-side objects; the transform and YUV buffer survive so a layer shown again
        // reuses them.
        if (rotator != null) {
            rotator.release();
            rotator = null;
        }

        if (textureHandle != -1) {
            TextureUtils.deleteTexture(textureHandle);
            textureHandle = -1;
        }
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    protected final void onUpdate() {

        if (frameData == null) {
            return;
        }

        // Keyframe positions are fractions of the canvas: 0.5 on a 1280-wide canvas puts the layer
        // at 640.
        setPosition(frameData.positionX * canvasWidth, frameData.positionY * canvasHeight);
        setLayerScale(frameData.scaleX, frameData.scaleY);
        setLayerRotation(frameData.rotation);
        setOpacity(frameData.opacity);
        setVisible(frameData.visible);

        // Tells shouldUpdate there are resources to free if a later keyframe hides the layer.
        initialized = true;

        if (source.image != null) {

            // Decoded and uploaded once. onReset deletes the texture, so it is loaded again after
            // the layer has been hidden. A file that cannot be decoded draws nothing this update.
            if (textureHandle == -1) {
                Bitmap bitmap = BitmapFactory.decodeFile(source.getImagePath());
                if (bitmap == null) {
                    return;
                }
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                textureHandle = TextureUtils.loadTexture(bitmap, textureHandle, true);
            }

            if (transformer == null) {
                // The output texture uses aligned canvas sizes, while the input keeps the bitmap's
                // own size.
                int w = MathUtils.alignSize(canvasWidth);
                int h = MathUtils.alignSize(canvasHeight);

                transformer = new LayerTransform(bitmapWidth, bitmapHeight, w, h);
                transformer.setScaleType(source.layerInfo.scaleType);
            }

            textureId = transformer.renderToTexture(textureHandle);

        } else if (source.video != null) {

            if (rotator == null) {
                int width = source.getVideoWidth();
                int height = source.getVideoHeight();
                // The video size and rotation come from the asset; the rotator's output size is
                // used for the transform below.
                rotator = new FrameRotator(width, height, source.getVideoRotation());

                if (rotatedBuffer == null) {
                    // Allocated only once, even when onReset has dropped the rotator.
                    rotatedBuffer = MathUtils.allocateBuffer(width * height * 3 / 2);
                    MathUtils.clearYuvBuffer(rotatedBuffer, width, height);
                }
            }

            // The asset is read in its own time, starting at 0 from its start time.
            long localTime = currentTimeUs - source.startTimeUs;
            source.readVideoFrame(rotatedBuffer, localTime);
            // Passes the remaining turn to a full circle: a video tagged 90 degrees is drawn with
            // 270.
            rotator.update(rotatedBuffer, 360 - source.getVideoRotation(), true);
            rotator.draw();

            textureId = rotator.getTextureId();

            if (transformer == null) {
                int w = MathUtils.alignSize(canvasWidth);
                int h = MathUtils.alignSize(canvasHeight);

                // Built from the rotator's size, so the rotated picture, not the stored frame, is
                // what gets fitted.
                transformer = new LayerTransform(rotator.getWidth(), rotator.getHeight(), w, h);
                transformer.setScaleType(source.layerInfo.scaleType);
            }
            textureId = transformer.renderToTexture(textureId);
        }
        // Reached for an asset with neither image nor video too, and the texture id then stays as
        // it was.
        setTextureId(textureId);

        super.onUpdate();

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        onReset();
        if (transformer != null) {
            transformer.release();
            transformer = null;
        }
    }

    @Override
    public final float getWidth() {
        // Size after the transform's scaling, falling back to the canvas size.
        return transformer != null ? transformer.scaledWidth : canvasWidth;
    }

    @Override
    public final float getHeight() {
        return transformer != null ? transformer.scaledHeight : canvasHeight;
    }

    @Override
    public final float getRotation() {
        return transformer != null ? transformer.rotation : 0;
    }


    @Override
    protected final boolean shouldUpdate() {
        // Stays false, unless the branch below sets it, when the asset is disabled, the time is
        // before its start, or it has neither image nor video.
        boolean ready = false;

        // 已绘制且时间没变时, 直接用上次的帧数据
        if (wasDrawn == false || lastGlobalTime != currentTimeUs) {
            // A new time starts a fresh evaluation.
            wasDrawn = false;
            lastGlobalTime = currentTimeUs;

            boolean sourceEnabled = source != null && source.isEnabled();

            if (sourceEnabled && currentTimeUs >= source.startTimeUs) {
                // Maps the layer's own time to a keyframe index. 1,000,000 us into a 4,000,000 us
                // asset with 100 frames gives index 25.
                int position = (int) ((float) (currentTimeUs - source.startTimeUs) / source.durationUs * source.frameCount);
                // A missing keyframe for that index skips the layer.
                frameData = source.getKeyframe(position);

                if (frameData == null) {
                    return false;
                }
                if (source.image != null || source.video != null) {

                    if (frameData.visible) {
                        return true;
                    } else {
                        // A hidden keyframe frees the textures once; initialized stops repeated
                        // resets while it stays hidden.
                        if (initialized) {
                            onReset();
                            initialized = false;
                        }
                        return false;
                    }
                }
            }
        } else {
            // Same time after a seek: no new lookup, the stored keyframe decides.
            ready = frameData != null;
        }
        return ready;
    }

    @Override
    protected final void onSeek() {
        super.onSeek();
        // Lets the next shouldUpdate at an unchanged time reuse the stored keyframe.
        wasDrawn = true;
    }

    public final AeLayerAsset getSource() {
        return source;
    }


    protected final void clearFrame() {
        // Also drops the YUV buffer and transform, so the next visible update rebuilds everything
        // from the asset.
        onReset();

        if (rotatedBuffer != null) {
            rotatedBuffer = null;
        }

        if (transformer != null) {
            transformer.release();
            transformer = null;
        }

    }
}
