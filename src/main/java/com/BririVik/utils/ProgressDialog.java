package com.BririVik.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.BririVik.R;

/**
 * This is custom class to display Progress dialog message with App logo
 */
public class ProgressDialog extends Dialog {

	/**
	 * This constructor for ProgressDialog with context passed as parameter
	 */
	public ProgressDialog(Context context) {
		super(context);

	}

	/**
	 * This constructor for ProgressDialog with context and theme as parameters
	 */
	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * This method creates and shows progress dialog with app logo
	 * 
	 * @param context
	 *            (Context of Activity/Application)
	 * @param message
	 *            (Message of Progress Dialog, not shown)
	 * @param indeterminate
	 * @param cancelable
	 *            (To cancel the dialog)
	 * @param cancelListener
	 *            (CancelListener for dialog)
	 * @return the dialog that was created
	 */
	public static ProgressDialog show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		// The Progressdialog style supplies the window theme for this dialog.
		ProgressDialog dialog = new ProgressDialog(context,
				R.style.Progressdialog);
		// An empty title means no title text is shown.
		dialog.setTitle("");
		// The content view must be set before the findViewById lookups below, or they return null.
		// The logo name is built from the stored theme id (id 2 gives "icon_drawer_icon_theme_2")
		// and is looked up in the com.IBNISLAMIC package. getIdentifier returns 0 when that name
		// is not found.
		dialog.setContentView(R.layout.progressdialog);

		// get progress ring image view
		ImageView ivProgressRing = ((ImageView) dialog
				.findViewById(R.id.ivProgressRing));

		// load the animation
		Animation animation_rotate = AnimationUtils.loadAnimation(context,
				R.anim.progress_rotate);

		// keep the final state of the animation
		animation_rotate.setFillAfter(true);

		// show animation
		ivProgressRing.startAnimation(animation_rotate);

		// get theme id from preferences
		int themeId = Preferences.getPreference_int(context,
				context.getString(R.string.pref_key_theme_id));

		// get progress logo image view
		ImageView ivProgressLogo = ((ImageView) dialog
				.findViewById(R.id.ivProgressLogo));

		// set logo image resource to image view
		ivProgressLogo.setImageResource(context.getResources().getIdentifier(
				"@drawable/icon_drawer_icon_theme_" + themeId, null,
				"com.IBNISLAMIC"));

		// When cancelable is false, back-press and outside touches do not dismiss the dialog.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Gravity and dim are set on the window attributes but only applied by setAttributes()
		// below.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Zero means the content behind the dialog is not darkened.
		lp.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// BadTokenException occurs when the context's window is gone, for example because the
		// Activity is finishing. In that case the dialog is returned without being shown.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		// The caller owns the dialog and must dismiss it.
		return dialog;
	}

}
