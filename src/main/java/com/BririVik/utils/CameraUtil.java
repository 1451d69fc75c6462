package com.BririVik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fixes the orientation of camera pictures: reads the EXIF rotation and turns the pixels of the
 * file itself.
 */
public class CameraUtil {

	/**
	 * Rotation in degrees (90, 180 or 270) that the EXIF orientation of the image asks for; 0
	 * when none or when the file cannot be read.
	 */
	public static int checkExIfInfo(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Rotates the image file in place by the given degrees and saves it as JPEG (without the
	 * old EXIF orientation, so it is not turned twice).
	 */
	public static void rotateImage(String path, int degrees) {
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (rotated != source) {
				rotated.recycle();
			}
			source.recycle();
		}
	}
}
