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
 * This is custom class to display Progress dialog message with white layout
 */
public class ProgressDialogWhite extends Dialog {

	/**
	 * This constructor for ProgressDialogWhite with context passed as parameter
	 */
	public ProgressDialogWhite(Context context) {
		super(context);
	}

	/**
	 * This constructor for ProgressDialogWhite with context and theme as parameters
	 */
	public ProgressDialogWhite(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * This method creates and shows progress dialog with white layout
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
	public static ProgressDialogWhite show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// This uses the same Progressdialog style as ProgressDialog but shows no theme logo.
		ProgressDialogWhite dialog = new ProgressDialogWhite(context, R.style.Progressdialog);
		dialog.setTitle("");
		// The content view must be set before findViewById, or the ring lookup returns null.
		dialog.setContentView(R.layout.progressdialog_white);

		// get progress ring image view
		ImageView ivProgressRing = ((ImageView) dialog.findViewById(R.id.ivProgressRing));

		// load the animation
		Animation animation_rotate = AnimationUtils.loadAnimation(context,
				R.anim.progress_rotate);

		// keep the final state of the animation
		animation_rotate.setFillAfter(true);

		// show animation
		ivProgressRing.startAnimation(animation_rotate);

		// When cancelable is false, the back key cannot dismiss the dialog.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// These window attribute changes take effect only through setAttributes() below.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Zero dim leaves the screen behind the dialog undarkened.
		lp.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// If the context's window is no longer valid, show() throws BadTokenException. The
		// exception is caught, and the unshown dialog is still returned.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		// The caller must dismiss the returned dialog.
		return dialog;
	}

}
