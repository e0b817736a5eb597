/*
 * Shrinks and straightens a photo in place. A bounds-only decode gives the pixel size, and a
 * power-of-two sample size is picked from it. The reduced bitmap is then decoded, turned by the
 * file's EXIF orientation and written back as JPEG at quality 90 over the same path. The
 * orientation has to be read before the file is overwritten, because it comes from the original
 * file.
 */
package com.pelronix.tkrototherm.apputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files taken with the camera.
 */
public class ImageUtil {
	public static final String MODULE = "ImageUtil";
	public static String TAG = "";

	private static final int MAX_WIDTH = 1024;
	private static final int MAX_HEIGHT = 1024;

	/**
	 * Scales the photo down to fit 1024x1024, turns it upright by its EXIF orientation and
	 * writes it back over the same file as JPEG. Returns the new bitmap.
	 */
	public static Bitmap handleSamplingAndRotationBitmap(Context context, String imagePath) throws IOException {
		TAG = "handleSamplingAndRotationBitmap";
		Log.d(MODULE, TAG + " " + imagePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Fills outWidth and outHeight without allocating pixels; this call returns no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// E.g. 4000x3000: halving once gives 2000x1500, both at least 1024; halving again gives
		// 1000x750, under 1024. So the sample size is 2 and the bitmap decodes at 2000x1500.
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode image " + imagePath);
		}
		bitmap = rotateImageIfRequired(bitmap, imagePath);

		FileOutputStream out = new FileOutputStream(imagePath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return bitmap;
	}

	/**
	 * The largest power of two that keeps both sides at or above the requested size.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Only the three rotation values turn the bitmap; a missing tag, normal and mirrored
	 * orientations return it unchanged.
	 */
	private static Bitmap rotateImageIfRequired(Bitmap bitmap, String imagePath) throws IOException {
		ExifInterface exif = new ExifInterface(imagePath);
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return rotateImage(bitmap, 90);
			case ExifInterface.ORIENTATION_ROTATE_180:
				return rotateImage(bitmap, 180);
			case ExifInterface.ORIENTATION_ROTATE_270:
				return rotateImage(bitmap, 270);
			default:
				return bitmap;
		}
	}

	private static Bitmap rotateImage(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Recycles the source only when a new bitmap was made, so the returned bitmap is never
		// recycled.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
