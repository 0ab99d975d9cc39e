/*
 * Describes an image file for the layer pipeline: the constructor checks that the file exists,
 * works out its displayed size and rejects a zero size, and decodeBitmap loads the pixels on
 * demand. For jpg and jpeg paths the size and rotation come from EXIF. Other files are measured by
 * LayerShader. The decoded Bitmap is cached under the instance lock until recycle() frees it,
 * after which the next decodeBitmap decodes the file again.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class BitmapAsset extends LSOAsset {

	private Bitmap bitmap;
	private int width;
	private int height;
	private int exifWidth;
	private int exifHeight;
	/**
	 * Clockwise degrees from the EXIF orientation tag; it stays 0 unless the tag says 90, 180 or
	 * 270, and decodeBitmap rotates the pixels by it.
	 */
	private int rotation = 0;
	public String path;

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	@Override
	public final boolean isBitmapAsset() {
		return true;
	}

	public BitmapAsset(String path) throws Exception
	{
		super();

		if (!FileUtils2.fileExists(path)) {
			LSOLog.e("LSOBitmapAsset ERROR. File not exist. file videoPath is :" + path);
			throw new Exception("LSOBitmapAsset ERROR. File not exist. file videoPath is :" + path);
		}
		this.path = path;

		String ext = "";
		if (null != path) {
			int index = path.lastIndexOf('.');
			if (index >= 0) {
				ext = path.substring(index + 1);
			}
		}
		// The comparison ignores case, so jpg, JPG, jpeg and JPEG all read EXIF; a path without a
		// dot leaves ext empty and goes to LayerShader.
		if ("jpg".equalsIgnoreCase(ext) || "JPEG".equalsIgnoreCase(ext)) {
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(path);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If EXIF could not be opened, both EXIF sizes stay 0 and the zero check below throws.
			if (exif != null) {
				exifWidth = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				exifHeight = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					break;
				}
			}

			// The reported size is the displayed one: EXIF 4000x3000 with rotation 90 gives width
			// 3000 and height 4000.
			if (rotation == 90 || rotation == 270) {
				width = exifHeight;
				height = exifWidth;
			} else {
				width = exifWidth;
				height = exifHeight;
			}
		} else {
			width = LayerShader.getImageWidth(path);
			height = LayerShader.getImageHeight(path);
		}
		if (width == 0 || height == 0) {
			LSOLog.e("LSOBitmapAsset ERROR.width or height is zero");
			throw new Exception("LSOBitmapAsset ERROR.width or height is zero");
		}
	}

	@Override
	public final void release() {
		super.release();
	}

	public final Bitmap decodeBitmap() {
		synchronized (this) {
			if ((bitmap == null) || bitmap.isRecycled()) {
				if (path != null) {

					bitmap = BitmapFactory.decodeFile(path);
					if (rotation != 0) {
						Matrix matrix = new Matrix();
						matrix.postRotate(rotation);
						Bitmap bitmapRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);
						bitmap.recycle();
						bitmap = bitmapRotated;
					}
				}
			}
			return bitmap;
		}
	}

	public final void recycle() {
		synchronized (this) {
			if ((bitmap != null) && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
}
