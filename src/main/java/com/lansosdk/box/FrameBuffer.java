/*
 * Wraps one off-screen GL framebuffer whose color target is an RGBA texture of the given size,
 * plus a renderbuffer with storage of the same size. Drawing after bindAndClear goes into the
 * texture that getTextureId returns. The two constructors differ only in the active texture unit
 * when the texture is created, unit 0 or unit 2. All methods need a current GL context on the
 * calling thread. release deletes the three objects and nulls the arrays.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

/**
 * Internal Class. Manages render buffers and texture ids for off-screen rendering.
 */
public final class FrameBuffer {

    /**
     * Each array holds a single GL name and is set to null after release.
     */
    private int[] framebufferIds;
    private int[] textureIds;
    private int[] renderbufferIds;
    private int width;
    private int height;
    /**
     * bindAndClear reads only clearAlpha, which starts at 0 (transparent) until resetClearColor
     * sets it to 1.
     */
    private float clearRed = 0;
    private float clearGreen = 0;
    private float clearBlue = 0;
    private float clearAlpha = 0;

    /**
     * Creates a FrameBuffer using the texture unit GLES20.GL_TEXTURE0.
     * @param w Width of framebuffer
     * @param h Height of framebuffer
     */
    protected FrameBuffer(int w, int h) {
        width = w;
        height = h;
        // On a freshly constructed object these arrays are still null, so the three delete
        // branches are skipped.
        if (framebufferIds != null) {
            GlUtils.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds = null;
        }
        if (textureIds != null) {
            GlUtils.deleteTextures(1, textureIds);
            textureIds = null;
        }
        if (renderbufferIds != null) {
            GlUtils.glDeleteRenderbuffers(1, renderbufferIds, 0);
            renderbufferIds = null;
        }
        framebufferIds = new int[1];
        textureIds = new int[1];
        renderbufferIds = new int[1];
        GlUtils.genFramebuffers(framebufferIds, 0);
        GlUtils.genRenderbuffers(renderbufferIds);
        GlUtils.activeTexture(GLES20.GL_TEXTURE0);
        GlUtils.genTextures(1, textureIds, 0);
        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Passing null data allocates the texture storage without uploading any pixels.
        GlUtils.texImage2D(GLES20.GL_RGBA,
                    width,
                    height,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    null);
        // Edges are clamped so sampling at the border does not wrap, and linear filtering smooths
        // scaling.
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GlUtils.bindRenderbuffer(renderbufferIds[0]);
        GlUtils.renderbufferStorage(width, height);
        GlUtils.framebufferRenderbuffer(renderbufferIds[0]);
        GlUtils.bindFramebuffer(framebufferIds[0]);
        GlUtils.framebufferTexture2D(textureIds[0]);

        // An incomplete status is only logged; construction still finishes and the object stays
        // usable by callers.
        int status = GlUtils.checkFramebufferStatus();
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
           LSOLog.e(": Failed to set up render buffer with status "+status);
        }
        // Resets both bindings to 0 so later drawing and texture calls do not go into this buffer
        // by accident.
        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtils.bindFramebuffer(0);
    }

    /**
     * Creates a FrameBuffer using the texture unit GLES20.GL_TEXTURE2.
     * @param w Width of destination framebuffer
     * @param h Height of destination framebuffer
     */
    protected FrameBuffer(int w, int h, byte b) {
        width = w;
        height = h;
        if (framebufferIds != null) {
            GlUtils.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds = null;
        }
        if (textureIds != null) {
            GlUtils.deleteTextures(1, textureIds);
            textureIds = null;
        }
        if (renderbufferIds != null) {
            GlUtils.glDeleteRenderbuffers(1, renderbufferIds, 0);
            renderbufferIds = null;
        }
        framebufferIds = new int[1];
        textureIds = new int[1];
        renderbufferIds = new int[1];
        GlUtils.genFramebuffers(framebufferIds, 0);
        GlUtils.genRenderbuffers(renderbufferIds);
        // The same steps as the two-argument constructor, except that texture unit 2 is active
        // while the texture is created.
        GlUtils.activeTexture(GLES20.GL_TEXTURE2);
        GlUtils.genTextures(1, textureIds, 0);
        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GlUtils.texImage2D(GLES20.GL_RGBA,
                    width,
                    height,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    null);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtils.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GlUtils.bindRenderbuffer(renderbufferIds[0]);
        GlUtils.renderbufferStorage(width, height);
        GlUtils.framebufferRenderbuffer(renderbufferIds[0]);
        GlUtils.bindFramebuffer(framebufferIds[0]);
        GlUtils.framebufferTexture2D(textureIds[0]);

        int status = GlUtils.checkFramebufferStatus();
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            LSOLog.e(": Failed to set up render buffer with status "+status);
        }
        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtils.bindFramebuffer(0);
    }

    /**
     * Sets alpha to 1 so later clears produce opaque black instead of transparent black.
     */
    public void resetClearColor() {
        clearRed = 0;
        clearGreen = 0;
        clearBlue = 0;
        clearAlpha = 1;
    }

    /**
     * Binds this buffer, sets the viewport to its size and clears color and depth before the
     * caller draws into it.
     */
    protected void bindAndClear() {
       GlUtils.bindFramebuffer(framebufferIds[0]);
       GlContext.setViewport(width, height);
       GlUtils.clearColor(0f,0f,0f,clearAlpha);
       GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Throws NullPointerException after release, because textureIds is null by then.
     */
    protected int getTextureId() {
        return textureIds[0];
    }

    /**
     * A second call finds null arrays and does nothing.
     */
    protected void release() {
        if (framebufferIds != null) {
        	 GlUtils.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds = null;
        }
        if (renderbufferIds != null) {
        	 GlUtils.glDeleteRenderbuffers(1, renderbufferIds, 0);
            renderbufferIds = null;
        }
        if (textureIds != null) {
            GlUtils.deleteTextures(1, textureIds);
            textureIds = null;
        }
    }
}
