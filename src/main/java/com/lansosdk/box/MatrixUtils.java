/*
 * Static helpers that pass a float matrix at offset 0, with their other arguments, to LayerShader
 * routines. Only setScale runs its call under a class-wide lock.
 */
package com.lansosdk.box;

/**
 * 矩阵的辅助类, 如矩阵的初始化，
 */
public final class MatrixUtils {

	private static final Object LOCK = new Object();

	public static void setIdentity(float[] m) {
		LayerShader.mtx10(m,0);
	}

	public static void translate(float[] m, float x,float y){
		LayerShader.mtx11(m,0,  x,y,0);
	}

	public static void multiply(float[] result, float[] lhs, float[] rhs) {
		LayerShader.mtx23(result,0,  lhs,0,  rhs,0);
	}

	public static void setScale(float[] m, float sx, float sy) {
		synchronized (LOCK) {
			LayerShader.mtx12(m,0, sx,0,0,sy);
		}
	}

	public static void setTranslate(float[] m, float dx, float dy) {
		LayerShader.mtx13(m,0,dx,dy,1);
	}
}
