/*
 * Uses the same scheme as TransformedEffectLayer but draws through BasicLayerRenderer with
 * VerticalFlipTexCoords. The cached model matrix is rebuilt lazily under the object lock and
 * multiplied with the caller's matrix at draw time. A -1 on both translation axes marks the
 * position as not yet set for setTranslationIfUnset.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

/**
 * 已变换图层，绘制时先按平移、旋转、缩放生成变换矩阵。
 */
public final class TransformedLayer {
    private final float[] combinedMatrix;
    private final float[] transformMatrix;
    private float pivotX;
    private float pivotY;
    private float rotation;
    private float rotationZ;

    private float scaleX;
    private float scaleY;
    private float translateX; 
    private float translateY;
    /**
     * True means the cached matrix is current. Every setter clears it to false
     * to force a rebuild.
     */
    private boolean matrixBuilt;// 是否已制作矩阵。
    private VerticalFlipTexCoords texCoords;

    public TransformedLayer() {
        this.texCoords = new VerticalFlipTexCoords();
        
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.rotationZ = 1.0f;
        this.scaleX =  0.0f;
        this.scaleY =  0.0f;
        this.translateX = -1.0f;
        this.translateY = -1.0f;
        this.combinedMatrix = new float[16];
        this.transformMatrix = new float[16];        
        this.matrixBuilt = false;
    }

    private float[] buildMatrix() {
        synchronized (this) {
            if (!matrixBuilt) {
                float[] matrix=transformMatrix;
                MatrixUtils.setIdentity(matrix);

                // As in TransformedEffectLayer, -1 is built as 0 and stored back, so
                // setTranslationIfUnset stops applying once a build has run with both axes unset.
                translateX =translateX != -1.0f ?  translateX : 0.0f;
                translateY = translateY != -1.0f ? translateY : 0.0f;
                //设置变换位置
                Matrix.translateM(matrix, 0,  translateX, translateY, 0.0f);
                if(rotation!=0){
                //绕z轴旋转一个角度；
                MatrixUtils.rotate(matrix, rotation, rotationZ);
                }
                // Scale starts at 0 on both axes; without an earlier setScale, those 0 defaults
                // are what get passed in.
                MatrixUtils.scale(matrix, scaleX, scaleY);
                this.matrixBuilt = true;
            }
            return transformMatrix;
        }
    }


    protected final void release() {
    	texCoords.flipVertically();
    }

   //设置旋转角度
    protected final void setRotation(float degrees) {
        synchronized (this) {
            // Normalizes the angle the same way as TransformedEffectLayer; e.g. 360 becomes 0 and
            // -30 becomes 330.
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

    protected final void setTranslationIfUnset(float x, float y) {
        synchronized (this) {
            // One axis already set blocks both axes from being written.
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

    /**
     * 把纹理textureId和矩阵传给渲染器进行绘制。
     * 
     * @param basicLayerRenderer
     * @param tMatrix
     * @param textureId
     */
	public final void draw(BasicLayerRenderer basicLayerRenderer,float[] tMatrix,int textureId){
		
		// A texture id of -1 is refused with an error log, and nothing is drawn.
		if(textureId == -1){
			LSOLog.e(" draw GPU is error texture id -1;");
			return;
		}
		// tMatrix is the left operand, in the place that pMatrix takes in TransformedEffectLayer;
		// combinedMatrix is overwritten on each call.
		MatrixUtils.multiply(this.combinedMatrix,tMatrix, buildMatrix());
		// The texture matrix passed is always the identity, so vertical flipping rests on
		// texCoords.
		basicLayerRenderer.draw(this.combinedMatrix,
				VerticalFlipTexCoords.getVertexBuffer(),
				VerticalFlipTexCoords.getVertexCount(), TextureUtils.identityMatrix,
				this.texCoords.texCoordBuffer, textureId);
	}
}
