package com.lansosdk.box;

import android.opengl.Matrix;

/**
 * Holds a frame buffer and renders to it using a standard set of shader
 * effects.
 */
public final class LayerRenderer
{

    /**
     * Orthographic projection built in the constructor from width and height, so pixel coordinates
     * map straight onto the frame buffer.
     */
    private float[] matrix = new float[16];

    /**
     * The layer of the underling texture. It represents the actual image that
     * will be drawn.
     */
    private TransformedEffectLayer layerTransform = null;

    /**
     * Describes the effects applied as the image is drawn to the frame buffer.
     */
    private EffectLayerRenderer layerEffects = null;

    /**
     * The texture used to store the results of the effects and transformation
     * performed.
     */
    private FrameBuffer frameBuffer = null;

    private int offsetX, offsetY;

    /**
     * The dimensions of the resulting texture.
     */
    private int width, height;

    private boolean outlineEnabled = false;

    /**
     * 构造.
     * 
     * @param offsetX
     * @param offsetY
     * @param width
     * @param height
     */
    public LayerRenderer(int offsetX,int offsetY,int width,int height)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        
        // Origin at the bottom-left and y pointing up; setTranslation flips incoming y to match.
        Matrix.orthoM(matrix, 0, 0,width, 0,height, -1, 1);

        layerTransform = new TransformedEffectLayer();
        // Starts the layer centred, e.g. 640x360 gives a translation of (320, 180).
        layerTransform.setTranslationIfUnset(width / 2f, height / 2f);
        // The scale is seeded from the offsets, not from width and height.
        layerTransform.setScale(this.offsetX,this.offsetY);
        layerEffects = new EffectLayerRenderer();
    }

    /**
     * Render the specified source texture through the effects layer, then
     * through the transformation layer, and into the frame buffer.
     * 
     * @param sourceTexId
     * @return the texture of the frame buffer, or -1 if there is no frame buffer
     */
    protected final int drawFrame(int sourceTexId)
    {
        // Before resetFrameBuffer has run there is no target, so nothing is drawn and -1 is
        // returned.
        if (this.frameBuffer != null)
        {
           
            this.frameBuffer.bind();
           
            layerTransform.draw(this.layerEffects, this.matrix, sourceTexId);
            // Binds the default frame buffer again so later drawing does not land in this one.
            GlUtils.bindFramebuffer(0);

            return this.frameBuffer.getTextureId();
        }
        else
        {
            return -1;
        }
    }

    /**
     * 重置对应的 frameBuffer
     */
    public final void resetFrameBuffer()
    {
        // The effects are initialised before a new frame buffer is made, so drawFrame never sees a
        // buffer without ready effects.
        this.layerEffects.init();

        if (this.frameBuffer != null)
        {
            this.frameBuffer.release();
        }
        this.frameBuffer = new FrameBuffer(this.width, this.height);

    }

    /**
     * Change the image rotation.
     * 
     * @param degrees
     */
    public final void setRotation(float degrees)
    {
        // Brings any angle into [0, 360), e.g. -90 becomes 270 and 725 becomes 5.
        while (degrees >= 360)
        {
            degrees -= 360;
        }
        while (degrees < 0)
        {
            degrees += 360;
        }

        this.layerTransform.setRotation(degrees);
    }

    /**
     * Change the size of the image.
     * 
     * @param xFactor
     * @param yFactor
     */
    public final void setScale(float xFactor, float yFactor)
    {
        this.layerTransform.setScale(xFactor, yFactor);

        // The region is only recomputed while the outline is on; otherwise the one set by
        // setOutlineEnabled(false) stays.
        if (this.layerEffects != null && outlineEnabled == true)
        {
            final float outlineSize = 8;
            final float frameWidth = 1280;

            // The xFactor cancels out, so the width is always 8 / 1280 = 0.00625 whatever the
            // scale, and xFactor of 0 gives NaN.
            float outlineWidth = xFactor * outlineSize / frameWidth / xFactor;
            float outlineHeight = outlineWidth;

            float maxX = 1 - outlineWidth;
            // With a width of 0.00625 this gives maxX 0.99375 and regionHeight 0.9875.
            float regionHeight = maxX - outlineHeight;

            // Centres the region: (1 - 0.9875) / 2 = 0.00625, so the last argument comes to
            // 0.99375.
            float minY = (1 - regionHeight) / 2;

            this.layerEffects.setRegion(outlineWidth, maxX, minY, regionHeight + minY);
        }

    }

    public final void setColorLevels(float photoshopSaturation, float brightness, float lightness)
    {
        if (this.layerEffects != null)
        {
            this.layerEffects.setColor(photoshopSaturation, brightness,lightness);
        }
    }

    public final void setOutlineEnabled(boolean enabled)
    {
        this.outlineEnabled = enabled;

        if (enabled)
        {
            final float outlineSize = 8;
            final float frameWidth = 1280;

            float alpha = this.layerTransform.getAlpha();
            // Alpha cancels out as xFactor does in setScale, giving the same 0.00625, and an alpha
            // of 0 gives NaN.
            float outlineWidth = alpha * outlineSize / frameWidth / alpha;
            float outlineHeight = outlineWidth;

            float maxX = 1 - outlineWidth;
            float regionHeight = maxX - outlineHeight;

            float minY = (1 - regionHeight) / 2;

            this.layerEffects.setRegion(outlineWidth, maxX, minY, regionHeight + minY);
        }
        else
        {
            // A zero region turns the outline off.
            this.layerEffects.setRegion(0, 0, 0, 0);
        }

    }

    protected final void setFlip(boolean x, boolean y)
    {
        this.layerTransform.setFlip(x, y);
    }
    
    public final void resetTransform()
    {
       this.layerTransform.release();
    }

    public final void setBrightness(float alpha)
    {
        if (this.layerEffects != null)
        {
            this.layerEffects.setAlpha(alpha);
        }
    }

    /**
     * Change the position of the displayed image.
     * 
     * @param xpos
     * @param ypos
     */
    public final void setTranslation(float xpos, float ypos)
    {
        // Callers give y from the top; the projection counts from the bottom, so y is mirrored
        // against the height.
        float y = this.height - ypos;
        this.layerTransform.setTranslation(xpos, y);
    }

    protected final void restoreTransform()
    {
        this.layerTransform.clearTransform();
    }

    public final void setContrast(float contrast)
    {
        if (this.layerEffects != null)
        {
            // The contrast value goes to the red setter, saturation to green and hue to blue, just
            // as the code shows.
            this.layerEffects.setRed(contrast);
        }
    }

    public final void setSaturation(float saturation)
    {
        if (this.layerEffects != null)
        {
            this.layerEffects.setGreen(saturation);
        }
    }

    public final void setHue(float hue)
    {
        if (this.layerEffects != null)
        {
            this.layerEffects.setBlue(hue);
        }
    }

}
