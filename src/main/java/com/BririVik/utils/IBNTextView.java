/*
 * A TextView whose constructor sets a typeface from a fixed set of asset fonts, chosen by a name
 * attribute in the layout. It uses droidsans.ttf when the attribute is missing, and it keeps the
 * default typeface when the name matches none of the known fonts.
 */
package com.BririVik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.BririVik.R;

/**
 * 
 * This is class is for Custom Non Editable TextView
 * 
 */
@SuppressLint("AppCompatCustomView")
public class IBNTextView extends TextView {

    /**
     * Set only in the constructor, to the last font loaded from assets.
     */
    private Typeface fontType;

    /**
     * Constructor of IBNTextView
     */
    public IBNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Reuses the same styleable as the other custom views, so the font name is read from
            // index 0.
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,R.styleable.IBNTextView);

            // Stays null when the attribute is missing or has no text, and that case takes the
            // fallback branch below.
            String ttfName = null;
            if (styledAttrs.hasValue(0)) {
                if (styledAttrs.getText(0) != null) {
                    ttfName = styledAttrs.getText(0).toString();
                }
            }
            if (ttfName != null) {
                // compareTo returning 0 is a case-sensitive exact match, so "Century" matches
                // nothing; the names are distinct, so at most one branch runs.
                if (ttfName.compareTo("century") == 0) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "century.ttf");
                    setTypeface(fontType);
                }
                if (ttfName.compareTo("century_bold") == 0) {
                    fontType = Typeface
                            .createFromAsset(context.getAssets(), "century_bold.ttf");
                    setTypeface(fontType);
                }
                if (ttfName.compareTo("segoesc") == 0) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "segoesc.ttf");
                    setTypeface(fontType);
                }
                if (ttfName.compareTo("times_new_roman") == 0) {
                    fontType = Typeface
                            .createFromAsset(context.getAssets(), "times_new_roman.ttf");
                    setTypeface(fontType);
                }
                if (ttfName.compareTo("times_new_roman_bold") == 0) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "times_new_roman_bold.ttf");
                    setTypeface(fontType);
                }
                if (ttfName.compareTo("droidsans") == 0) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "droidsans.ttf");
                    setTypeface(fontType);
                }
                if (ttfName.compareTo("droidsans_bold") == 0) {
                    fontType = Typeface
                            .createFromAsset(context.getAssets(), "droidsans_bold.ttf");
                    setTypeface(fontType);
                }
                // A name outside this list, such as "arial", loads no font and leaves the inflated
                // default typeface, unlike a missing attribute.
                if (ttfName.compareTo("arial_bold") == 0) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "arial_bold.ttf");
                    setTypeface(fontType);
                }

            } else {
                // A missing font name falls back to the regular droidsans font.
                fontType = Typeface.createFromAsset(context.getAssets(), "droidsans.ttf");
                setTypeface(fontType);
            }
            // Frees the TypedArray once the font name has been read; it must not be used
            // afterwards.
            styledAttrs.recycle();
        }

    }

}
