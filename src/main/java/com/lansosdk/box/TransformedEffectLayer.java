/*
 * Positions one texture for EffectLayerRenderer. Translation, rotation and scale are set under the
 * object lock and turned lazily into a cached model matrix. draw multiplies that matrix with the
 * caller's projection before passing the static vertex buffer and this layer's texture coordinates
 * to the renderer. Every setter marks the cache as out of date, so the next draw rebuilds it. A
 * translation of -1 on both axes means not set yet, which lets setTranslationIfUnset give a
 * default position without overriding one that was set on purpose.
 */
package com.lansosdk.box;

public final class TransformedEffectLayer {
    private final float[] combinedMatrix;
    private float maxScale; // 最大缩放比例
    private final float[] transformMatrix;

    
    private float pivotX; //位置X 
    private float pivotY;
    private float rotation;// 旋转

    private float scaleX;  // 缩放系数 
    private float scaleY;

    private float translateX;
    private float translateY;
    private float rotationZ;
    private boolean matrixBuilt;// 是否已制作矩阵。
    private FlexibleTexCoords texCoords;

    public TransformedEffectLayer() {
        this.texCoords = new FlexibleTexCoords();
        
        
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        // Scale starts at 0 on both axes and is passed to MatrixUtils.scale unchanged unless
        // setScale runs first.
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;
        this.translateX = -1.0f;
        this.rotationZ = 1.0f;
        this.translateY = -1.0f;
        this.combinedMatrix = new float[16];
        this.maxScale = 8.0f;
        this.transformMatrix = new float[16];
        this.matrixBuilt = false;
    }

    private float[] buildMatrix() {
        synchronized (this) {
            // A false matrixBuilt flag means the matrix must be rebuilt. It is set to
            // true once the build is done.
            if (!this.matrixBuilt) {

                float[] matrix= this.transformMatrix;

                MatrixUtils.setIdentity(matrix);

                // A translation of exactly -1 on an axis is built as 0 and written back. After a
                // build with both axes unset, setTranslationIfUnset has no effect.
                this.translateX =translateX != -1.0f ?  translateX : 0.0f;
                this.translateY = translateY != -1.0f ? translateY : 0.0f; 
                // 平移
                MatrixUtils.translate(matrix, translateX, translateY);

                // A rotation of 0 skips the rotate call; the angle is in degrees and setRotation
                // has already brought it into the range 0 to 360.
                if(this.rotation!=0){
                // 旋转
                MatrixUtils.rotate(matrix, this.rotation, this.rotationZ);
                }
                // 缩放
                MatrixUtils.scale(matrix, this.scaleX, this.scaleY);
                this.matrixBuilt = true;
            }
            return this.transformMatrix;
        }
    }

    
    protected final float getAlpha() {
        return this.scaleX;
    }

    protected final void setRotation(float degrees) {
        synchronized (this) {
            // Normalizes into the range 0 to 360, with 360 itself excluded; e.g. 725 becomes 5 and
            // -90 becomes 270.
            while (degrees >= 360.0f) {
                degrees -= 360.0f;
            }
            while (degrees < 0.0f) {
                degrees += 360.0f;
            }
            this.rotation = degrees;
            this.pivotX = 0.0f;
            this.pivotY = 0.0f;
            this.rotationZ = 1.0f;
            this.matrixBuilt = false;
        }
    }

    protected final void setScale(float x, float y) {
        synchronized (this) {
        	
            this.scaleX = x;
            this.scaleY = y;
            this.matrixBuilt = false;
        }
    }

    public final void draw(
            EffectLayerRenderer effectLayerRenderer,float[] pMatrix, int textureId
            ) {
        // A texture id of -1 is taken as no texture: the draw is skipped with an error log.
        if (textureId == -1) {
            LSOLog.e(" draw GPU is error texture id -1;");
            return;
        }
        // combinedMatrix receives the product of pMatrix and the built matrix; the same array is
        // reused and overwritten on every draw.
        MatrixUtils.multiply(this.combinedMatrix,
                pMatrix,
                buildMatrix());
        // The texture matrix is always the identity, so flips are applied through texCoords rather
        // than through a texture matrix.
        effectLayerRenderer.draw(this.combinedMatrix,
                FlexibleTexCoords.getVertexBuffer(),
                FlexibleTexCoords.getVertexCount(), TextureUtils.identityMatrix,
                this.texCoords.texCoordBuffer, textureId);
    }

    protected final void setTranslationIfUnset(float x, float y) {
        synchronized (this) {
            // The position is written only when both axes still hold -1, so one axis set earlier
            // blocks both.
            if ((this.translateX == -1.0f) && (this.translateY == -1.0f)) {
                this.translateX = x;
                this.translateY = y;
                this.matrixBuilt = false;
            }
        }
    }

    protected final void setTranslation(float x, float y) {
        synchronized (this) {
            this.translateX = x;
            this.translateY = y;
            this.matrixBuilt = false;
        }
    }

    protected final void setFlip(boolean bMirror, boolean bReverse) {
    	this.texCoords.setFlip(bMirror, bReverse);
    }

    protected final void release() {
    	this.texCoords.flipVertically();
    }

    protected final void clearTransform() {
    	this.texCoords.resetTexCoords();
    }
}
