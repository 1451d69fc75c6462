/*
 * An EditText whose constructor loads a font file from the app's assets, choosing the file from a
 * name attribute and from whether the inflated typeface is bold.
 */
package com.BririVik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.BririVik.R;

/**
 * 
 * This is class is for Custom EditText with a font loaded from assets
 * 
 */
@SuppressLint("AppCompatCustomView")
public class IBNEditText extends EditText {

    /**
     * Holds the last typeface loaded from assets; it is only set inside the constructor.
     */
    private Typeface fontType;

    /**
     * Constructor of IBNEditText
     */
    public IBNEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Asset fonts are skipped in the layout editor's preview.
        if (!isInEditMode()) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(
                    attrs, R.styleable.IBNTextView);
            // Reads the first attribute of the styleable; the layout must supply it, because the
            // text is used with no null check.
            final String ttfName = styledAttrs.getText(0).toString();

            Typeface tf = getTypeface();

            // A null typeface takes the same path as a non-bold one, so only a bold typeface adds
            // "_bold"; "century" gives "century_bold.ttf" or "century.ttf".
            if (tf != null) {
                if (tf.isBold()) {
                    fontType = Typeface.createFromAsset(context.getAssets(),
                            ttfName + "_bold.ttf");
                    setTypeface(fontType);
                } else {
                    fontType = Typeface.createFromAsset(context.getAssets(),
                            ttfName + ".ttf");
                    setTypeface(fontType);
                }

            } else {
                fontType = Typeface.createFromAsset(context.getAssets(),
                        ttfName + ".ttf");
                setTypeface(fontType);
            }
            // Recycling returns the TypedArray to the system pool, so it must not be read after
            // this line.
            styledAttrs.recycle();
        }

    }

}
