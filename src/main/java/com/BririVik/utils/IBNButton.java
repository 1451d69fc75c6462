package com.BririVik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.BririVik.R;

/**
 * 
 * This is class is for Custom Button with a font loaded from assets
 * 
 */
@SuppressLint("AppCompatCustomView") public class IBNButton extends Button {

	/**
	 * Constructor of IBNButton
	 */
	public IBNButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor skips asset loading, because custom fonts cannot be read there.
		if (!isInEditMode()) {
			final TypedArray styledAttrs = context.obtainStyledAttributes(
					attrs, R.styleable.IBNTextView);
			// The font attribute must be set. If it is missing, getText(0) returns null and
			// toString() throws.
			final String ttfName = styledAttrs.getText(0).toString();

			Typeface font;

			Typeface tf = this.getTypeface();

			// A bold typeface loads "<name>_bold.ttf" (for example "century" gives
			// "century_bold.ttf"). A null or non-bold typeface loads "<name>.ttf".
			if (tf != null && tf.isBold()) {
				font = Typeface.createFromAsset(context.getAssets(),
						ttfName + "_bold.ttf");
				setTypeface(font);
			} else {

				font = Typeface.createFromAsset(context.getAssets(), ttfName
						+ ".ttf");
				setTypeface(font);
			}

			styledAttrs.recycle();
		}

	}

}
