/*
 * Lets the user cut a fixed-ratio part out of an image file and writes it back to that file.
 * onCreate decodes the image downsampled and upright, then adds a CropView to the layout. If
 * decoding fails, it instead shows an alert and disables Save. CropView keeps the frame in view
 * coordinates over the fitted bitmap. onClickSave maps the frame back to bitmap pixels, clamps and
 * crops it, then compresses the result over the original path.
 */
package com.BririVik.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image file named by the extra "image-path" to the aspect ratio of the extras "aspectX"
 * and "aspectY" (1:1 when missing). The user drags the frame and pinches to resize it; Save writes
 * the cropped part back over the same file (PNG for a .png name, JPEG otherwise) and returns
 * RESULT_OK with the extra "image-path" set to that path. The callers then decode that file again.
 */
public class CropImage extends Activity {

	/**
	 * Longest side the image is decoded to, which keeps large camera photos within memory.
	 */
	private static final int MAX_SIDE = 2048;

	/**
	 * Both input and output: the file is read in onCreate and overwritten in onClickSave.
	 */
	private String imagePath;
	/**
	 * The decoded, rotated image. Crop coordinates are in its pixels, so a downsampled photo is
	 * saved at the reduced size.
	 */
	private Bitmap bitmap;
	private CropView mCropView;
	private TextView mSaveTextView, mCancelTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		imagePath = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);

		DBTableLangTranslation dbTableLangTranslation = new DBTableLangTranslation(this);
		String languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
		mSaveTextView = (TextView) findViewById(R.id.tv_save_activity_crop_image);
		mCancelTextView = (TextView) findViewById(R.id.tv_cancel_activity_crop_image);
		mSaveTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Save"));
		mCancelTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar)));
		}

		// A null path skips decoding and ends in the same alert as an unreadable file.
		bitmap = imagePath == null ? null : decodeImage(imagePath);
		if (bitmap == null) {
			CommonUtils.dialogWithOk(this,
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			// onClickSave needs both mCropView and bitmap, which are null here; Cancel still
			// works.
			mSaveTextView.setEnabled(false);
		} else {
			// Ratio extras of zero or less fall back to 1, so the aspect division in CropView
			// never divides by zero.
			mCropView = new CropView(this, bitmap, aspectX > 0 ? aspectX : 1, aspectY > 0 ? aspectY : 1);
			((FrameLayout) findViewById(R.id.fl_image_activity_crop_image)).addView(mCropView);
		}

		mSaveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickSave();
				}
			}
		});

		mCancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
	}

	/**
	 * Decodes the file scaled down by a power of two to at most MAX_SIDE, and turned upright by
	 * its EXIF orientation.
	 */
	private Bitmap decodeImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 4000x3000 photo is 2000x1500 at sampleSize 2, which fits within 2048, so it
		// decodes at 2.
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		// Fresh options turn inJustDecodeBounds off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		// postRotate uses this value as degrees; a turn of 90 or 270 swaps the width and height.
		int rotation = CameraUtil.checkExIfInfo(path);
		if (decoded != null && rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			// createBitmap with the matrix returns a new rotated bitmap, and filter true smooths
			// the resampling.
			decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
		}
		return decoded;
	}

	private void onClickSave() {
		RectF crop = mCropView.getCropRectInBitmap();
		// Rounding can push the frame just past the bitmap, so the origin is clamped at 0 and the
		// size at what remains. Example: for a bitmap 1000 wide with left 600.4 and width 400.7,
		// left is 600 and width is min(400, 401) = 400.
		int left = Math.max(0, Math.round(crop.left));
		int top = Math.max(0, Math.round(crop.top));
		int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width()));
		int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height()));
		// Math.max(1, …) keeps createBitmap from being asked for a zero size.
		Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imagePath);
			// Quality 90 matters only for JPEG, since PNG is lossless. The file extension alone
			// picks the format.
			cropped.compress(imagePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("image-path", imagePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Shows the bitmap fitted to the view with a crop frame of a fixed aspect ratio over it. The
	 * frame is moved by dragging and resized by pinching; it never leaves the image.
	 */
	private static class CropView extends View {

		private final Bitmap bitmap;
		/**
		 * Frame width over height; for example, 16:9 gives about 1.78. Height is always derived as
		 * width / aspect.
		 */
		private final float aspect;
		/**
		 * Maps bitmap pixels to view pixels. It is set in onSizeChanged and inverted by
		 * getCropRectInBitmap.
		 */
		private final Matrix matrix = new Matrix();
		/**
		 * The bitmap's bounds in view coordinates; cropRect is moved to stay inside it.
		 */
		private final RectF imageRect = new RectF();
		private final RectF cropRect = new RectF();
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint shadePaint = new Paint();
		private final ScaleGestureDetector scaleDetector;
		private float lastX, lastY;

		CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
			super(context);
			this.bitmap = bitmap;
			this.aspect = (float) aspectX / aspectY;
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(3f);
			framePaint.setColor(Color.WHITE);
			// Semi-transparent black for the area outside the frame.
			shadePaint.setColor(0x99000000);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float width = cropRect.width() * detector.getScaleFactor();
					// Width is clamped between 48 view pixels and the largest frame of this ratio
					// that fits the image, and height follows from aspect, so the ratio holds.
					// Example: for an image shown at 1000x600 with aspect 1, the upper bound is
					// min(1000, 600) = 600.
					width = Math.max(48f, Math.min(width, Math.min(imageRect.width(), imageRect.height() * aspect)));
					float height = width / aspect;
					float centerX = cropRect.centerX(), centerY = cropRect.centerY();
					// Scaling keeps the frame's centre; keepInsideImage then shifts the frame back
					// if growing pushed an edge past the image.
					cropRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
					keepInsideImage();
					invalidate();
					return true;
				}
			});
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The smaller scale keeps the whole bitmap visible. Example: a 2000x1000 bitmap in a
			// 1000x1000 view gets scale 0.5 and is shown 1000x500, moved 250 down.
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
			imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(imageRect);
			// The frame starts as large as it fits, centred: 80% of the image's width or height.
			float width = Math.min(imageRect.width(), imageRect.height() * aspect) * 0.8f;
			float height = width / aspect;
			cropRect.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
					imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
		}

		private void keepInsideImage() {
			// Moves the frame back by its overshoot on each axis without resizing it.
			float dx = 0, dy = 0;
			if (cropRect.left < imageRect.left) dx = imageRect.left - cropRect.left;
			if (cropRect.right > imageRect.right) dx = imageRect.right - cropRect.right;
			if (cropRect.top < imageRect.top) dy = imageRect.top - cropRect.top;
			if (cropRect.bottom > imageRect.bottom) dy = imageRect.bottom - cropRect.bottom;
			cropRect.offset(dx, dy);
		}

		/**
		 * The frame in the bitmap's own pixels.
		 */
		RectF getCropRectInBitmap() {
			Matrix inverse = new Matrix();
			// Inverting the fit matrix turns view coordinates into bitmap pixels. In the example
			// above, view x 300 maps back to bitmap x 600.
			matrix.invert(inverse);
			RectF rect = new RectF(cropRect);
			inverse.mapRect(rect);
			return rect;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, matrix, null);
			// The EVEN_ODD fill paints the image area minus the frame, so only the outside is
			// shaded.
			Path shade = new Path();
			shade.setFillType(Path.FillType.EVEN_ODD);
			shade.addRect(imageRect, Path.Direction.CW);
			shade.addRect(cropRect, Path.Direction.CW);
			canvas.drawPath(shade, shadePaint);
			canvas.drawRect(cropRect, framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every event goes to the scale detector first so it can track pinches; the drag code
			// then checks whether a pinch is running.
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging needs one finger and no pinch in progress, so a pinch never also
					// moves the frame.
					if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
						cropRect.offset(event.getX() - lastX, event.getY() - lastY);
						keepInsideImage();
						invalidate();
					}
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// When a finger lifts, the last point switches to a finger that stays down.
					// This keeps the next move from jumping by the distance between the fingers;
					// lifting finger 0 switches to finger 1.
					int index = event.getActionIndex() == 0 ? 1 : 0;
					lastX = event.getX(index);
					lastY = event.getY(index);
					break;
			}
			// Returning true claims the whole gesture, so the view keeps receiving the move and up
			// events.
			return true;
		}
	}
}
