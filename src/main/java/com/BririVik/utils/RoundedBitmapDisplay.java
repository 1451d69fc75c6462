package com.BririVik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.widget.ImageView;

import com.BririVik.R;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 
 * This is class for Bitmap Displayer
 * 
 */
public class RoundedBitmapDisplay implements BitmapDisplayer {
	private static final float MARGIN = 0;
	private ImageView.ScaleType scaleType;
	private int roundPixels;
	private Context context;
	private int borderWidth;
	private int theme;
	private int borderColor;
	/**
	 * The constructor overwrites this default. A null profileType makes the equals() calls in
	 * display() throw.
	 */
	private Character profileType = '#';
	private boolean isBorderShow = false;

	/**
	 * Contrructor for RoundedBitmapDisplay
	 * 
	 * @param context
	 * @param profileType
	 * @param roundPixels
	 * @param isBorderShow
	 * @param scale
	 */
	public RoundedBitmapDisplay(Context context, Character profileType,
			int roundPixels, boolean isBorderShow, ImageView.ScaleType scale) {

		// profile type decides the corner radius
		this.profileType = profileType;
		this.roundPixels = roundPixels;
		this.scaleType = scale;
		this.context = context;
		this.isBorderShow = isBorderShow;

		// get theme from preferences
		theme = Preferences.getPreference_int(context,
				context.getString(R.string.pref_key_theme_color));

		// set white border color
		borderColor = context.getResources().getColor(R.color.white);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nostra13.universalimageloader.core.display.BitmapDisplayer#display
	 * (android.graphics.Bitmap,
	 * com.nostra13.universalimageloader.core.imageaware.ImageAware,
	 * com.nostra13.universalimageloader.core.assist.LoadedFrom)
	 */
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {

		// get original image bitmap height and width
		float rectWidth = 0, rectHeight = 0;
		// The image is scaled to cover the target, keeping its aspect ratio. For example, a
		// 200x100 bitmap in a 100x100 view gives scaleX 0.5, scaleY 1 and scale 1, so it is drawn
		// 200x100 at left -50, and the overflow falls outside the canvas.
		rectWidth = bitmap.getWidth();
		rectHeight = bitmap.getHeight();

		float scaleX = 0, scaleY = 0, scale = 0;

		// get scale x ,y
		scaleX = imageAware.getWidth() / rectWidth;
		// An int divided by a float gives float division, so fractional scales are kept.
		scaleY = imageAware.getHeight() / rectHeight;

		// get scale
		scale = Math.max(scaleX, scaleY);

		// calculated destination scale width and scale height
		float dstWidth = scale * rectWidth;
		float dstHeight = scale * rectHeight;

		// A negative offset centers the overflow so that both sides are cropped equally.
		float dstLeft = (imageAware.getWidth() - dstWidth) / 2;
		float dstTop = (imageAware.getHeight() - dstHeight) / 2;

		/*
		 * Used to define the rectangular area into which a bitmap should be
		 * draw after applying any scaling, rotation, and so on
		 */
		RectF destRect = new RectF(dstLeft, dstTop, dstLeft + dstWidth,
				dstTop + dstHeight);
		// Any exception is printed, and the view then keeps whatever image it had before.
		try {
			if (bitmap != null) {

				// mutable bitmap of the target view's size
				Bitmap imageScaleBitmap;

				// getConfig() can return null for some bitmap formats, so ARGB_8888 is used as the
				// fallback.
				if (bitmap.getConfig() != null) {
					// create a bitmap with width,height with bitmap's
					// configuration and assigned to ImageScaleBitmap
					imageScaleBitmap = Bitmap.createBitmap(
							imageAware.getWidth(), imageAware.getHeight(),
							bitmap.getConfig());
				} else {
					/*
					 * create a bitmap with width,height with bitmap's
					 * ARGB configuration and assigned to
					 * ImageScaleBitmap
					 */
					imageScaleBitmap = Bitmap.createBitmap(
							imageAware.getWidth(), imageAware.getHeight(),
							Bitmap.Config.ARGB_8888);
				}

				// Anything drawn outside the target-sized bitmap is clipped here, which is what
				// crops the image.
				Canvas canvasStart = new Canvas(imageScaleBitmap);

				/*
				 * This method draws the specified bitmap and define the
				 * rectangular area into which a bitmap should be draw
				 */
				canvasStart.drawBitmap(bitmap, null, destRect, null);

				// create a new mutable bitmap with ARGB_8888
				Bitmap compImaegBitmap = Bitmap.createBitmap(
						imageScaleBitmap.getWidth(),
						imageScaleBitmap.getHeight(), Bitmap.Config.ARGB_8888);

				// The grey rounded shape is drawn first, then the image is drawn with SRC_IN,
				// which keeps only the pixels inside that shape. The grey itself never shows; only
				// its alpha counts.
				Canvas canvasEnd = new Canvas(compImaegBitmap);

				// create a new paint object
				Paint paint = new Paint();

				// create a rect with source width and height
				Rect rect = new Rect(0, 0, imageScaleBitmap.getWidth(),
						imageScaleBitmap.getHeight());

				// create a new rect with drawing area
				RectF rectF = new RectF(rect);

				// anti aliasing is set to get smooth edges of bitmap
				paint.setAntiAlias(true);

				// enable bitmap filtering when scaling
				paint.setFilterBitmap(true);

				// dithering affects how colors that are higher precision than
				// the device are down-sampled
				paint.setDither(true);

				// clear the bitmap to transparent
				canvasEnd.drawARGB(0, 0, 0, 0);

				// opaque grey used for the rounded mask
				paint.setColor(0xff424242);

				// get screen's density
				float density = context.getResources().getDisplayMetrics().density;

				// profile and group images get a radius as large as the image,
				// others a fixed corner radius
				float roundPx = 12;
				// For 'P' and 'G', the radius exceeds half the width. The rounded rect's radii are
				// then shrunk to fit, giving a circle for a square target. All other types use 12
				// px, which is not scaled by density.
				if (profileType.equals('P') || profileType.equals('G')) {

					roundPx = imageScaleBitmap.getWidth() * density;
				}

				// create a new paint object with white color
				Paint mBorderPaint = new Paint();
				mBorderPaint.setAntiAlias(true);
				mBorderPaint.setColor(borderColor);

				// if border paint is set -> calculate stroke width
				if (isBorderShow) {

					// The border is stroked onto the scaled image before masking, so the mask
					// trims its outer half. When isBorderShow is false no border is drawn.
					mBorderPaint.setStrokeWidth(3 * density);
				}

				// set style of border
				mBorderPaint.setStyle(Paint.Style.STROKE);

				// draw a border around the new bitmap
				if (isBorderShow) {
					canvasStart.drawRoundRect(rectF, roundPx, roundPx,
							mBorderPaint);
				}

				// check SDK version -> support removeBackGround method
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

					// setBackground() requires API 16, and older versions use the deprecated call.
					// The view's background is removed so it does not show around the rounded
					// corners.
					imageAware.getWrappedView().setBackground(null);
				} else {
					imageAware.getWrappedView().setBackgroundDrawable(null);
				}

				/*
				 * this method draws a round rectangle with paint object with
				 * round radius
				 */
				canvasEnd.drawRoundRect(rectF, roundPx, roundPx, paint);

				/*
				 * uses SRC-IN transfer-mode with bitmap -> combines the two
				 * bitmap into a new bitmap
				 */
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));

				// draw bitmap to canvas with paint
				canvasEnd.drawBitmap(imageScaleBitmap, rect, rect, paint);

				// set rounded bitmap to wrappedView
				imageAware.setImageBitmap(compImaegBitmap);
			}
		} catch (Exception e) {
			// Failures are only logged and the exception is not rethrown.
			e.printStackTrace();
		}
	}

}
