/*
 * A GL filter that shows a rectangle of its input texture stretched over the whole output. It
 * passes normalized start and end coordinates as shader uniforms. The crop can be given in 0..1
 * units with setNormalizedCrop or in pixels with setCropRegion. Pixel crops are turned into
 * normalized values once the output size is known, at the first onOutputSizeChanged. It also sets
 * texelWidthOffset or texelHeightOffset along one axis, scaled by offsetScale.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongFilter.LanSongFilter;

/**
 * Custom filter to crop input video.
 *
 */
public final class CropFilter extends LanSongFilter {

    /**
     * These uniform locations stay 0 until onInit looks them up.
     */
    private int startXLocation;
    private int endXLocation;
    private int startYLocation;
    private int endYLocation;
    /**
     * The default range of 0 to 1 on both axes samples the whole input.
     */
    private float startX = 0;
    private float startY = 0;
    private float endX = 1.0f;
    private float endY = 1.0f;

    private int outputWidth;
    private int outputHeight;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    private float offsetScale = 1.0f;
    private boolean vertical=false;
    
    private boolean sizeSet=false;

    /**
     * isVertical chooses whether updateTexelOffsets fills the height offset or the width offset.
     */
    public CropFilter(boolean isVertical) {
        this();
        vertical=isVertical;
    }
    
    
    private CropFilter() {
        // The fragment shader leaves out precision and inputImageTexture, which FilterRenderer
        // adds; it samples the region from startX,startY to endX,endY over the whole output.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                "varying vec2 textureCoordinate;\n \nuniform float startX;\nuniform float endX;\nuniform float startY;\nuniform float endY;\n \nvoid main()\n{\n    vec2 coord = vec2(startX + textureCoordinate.x * (endX - startX), startY + textureCoordinate.y * (endY - startY));\n    gl_FragColor = texture2D(inputImageTexture, coord);\n}");
        offsetScale = 1;
    }

    public void setNormalizedCrop(float x, float y, float width, float height) {
        // Rejects a negative origin or a non-positive size; there is no upper bound, so an end can
        // exceed 1.0. For example, x 0.25 with width 0.5 gives startX 0.25 and endX 0.75.
        if (!(x >= 0 && y >= 0 && width > 0 && height > 0)) {
            return;
        }
        startX = x;
        startY = y;
        endX = startX + width;
        endY = startY + height;
        setFloat(startXLocation, startX);
        setFloat(endXLocation, endX);
        setFloat(startYLocation, startY);
        setFloat(endYLocation, endY);
    }

    public void setCropRegion(int x, int y, int width, int height) {
        if (x < 0 || y < 0 || width <= 0 || height <= 0) {
            return;
        }
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;

        // Before the output size is known, the pixel region is only stored. For an output of
        // 1280x720, a crop of (320,180,640,360) gives a start of 0.25,0.25 and an end of
        // 0.75,0.75.
        if (outputWidth > 0 && outputHeight > 0) {
            startX = (float) cropX / outputWidth;
            startY = (float) cropY / outputHeight;
            endX = (float) (cropX + cropWidth) / outputWidth;
            endY = (float) (cropY + cropHeight) / outputHeight;

            setFloat(startXLocation, startX);
            setFloat(endXLocation, endX);
            setFloat(startYLocation, startY);
            setFloat(endYLocation, endY);
        }
    }

    @Override
    public void onInit(int program) {
        super.onInit(program);
        startXLocation = GlUtils.glGetUniformLocation(getProgram(), "startX");
        endXLocation = GlUtils.glGetUniformLocation(getProgram(), "endX");
        startYLocation = GlUtils.glGetUniformLocation(getProgram(), "startY");
        endYLocation = GlUtils.glGetUniformLocation(getProgram(), "endY");
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        
        // sizeSet makes only the first call record the size and push uniforms; later size changes
        // keep the earlier outputWidth, outputHeight and crop values.
        if(!sizeSet) {
        	sizeSet=true;
        	updateTexelOffsets();
        	
        	// Set default parameters on first output
            outputWidth = width;
            outputHeight = height;
            
            // cropWidth and cropHeight default to 0, so without setCropRegion the normalized
            // values already set are kept.
            if (cropX >= 0 && cropY >= 0 && cropWidth > 0 && cropHeight > 0 &&
                    outputWidth > 0 && outputHeight > 0) {
                startX = (float) cropX / outputWidth;
                startY = (float) cropY / outputHeight;
                endX = (float) (cropX + cropWidth) / outputWidth;
                endY = (float) (cropY + cropHeight) / outputHeight;
            }
            
            setFloat(startXLocation, startX);
            setFloat(endXLocation, endX);
            setFloat(startYLocation, startY);
            setFloat(endYLocation, endY);
        }
    }

    /**
     * Retrieves the output height of the current input media.
     * @return Returns the output height of the current media.
     */
    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Retrieves the output width of the current input media.
     * @return Returns the output width of the current media.
     */
    public int getOutputWidth() {
        return outputWidth;
    }
    /**
     * Parameter that allows users to modify the texel offset. Default value is 1.0.
     * @param value Value to multiply with 1.0 / output size to calculate the texel offset
     */
    public void setOffsetScale(float value) {
        offsetScale = value;
        // The offset is applied at the next draw through TexelOffsetRunnable, which calls
        // updateTexelOffsets.
        runOnDraw(new TexelOffsetRunnable(this));
    }
    
    /**
     * Each offset is offsetScale divided by the output size along one axis. A width of 720 and a
     * scale of 1 give 1/720 horizontally and 0 vertically.
     */
    void updateTexelOffsets() {
        int texelWidthOffset = GlUtils.glGetUniformLocation(getProgram(), "texelWidthOffset");
        int texelHeightOffset = GlUtils.glGetUniformLocation(getProgram(), "texelHeightOffset");
        if (!vertical) {
            setFloat(texelWidthOffset,(offsetScale / (float) mOutputWidth));
            setFloat(texelHeightOffset,(0f));
        } else {
            setFloat(texelWidthOffset,(0f));
            setFloat(texelHeightOffset,(offsetScale / (float) mOutputHeight));
        }
    }
    
}
