/*
 * Custom view that draws one straight blue line, one dp thick, from the centre of one view to the
 * centre of another. It also offers a check for large screens.
 */
package com.BririVik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class DrawView extends View {
    Paint paint = new Paint();
    View startView;
    View endView;

    public DrawView(Context context, View start, View end) {
        super(context);
        paint.setColor(Color.parseColor("#2A81C3"));
        paint.setAntiAlias(true);
        int dp = 1;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts 1dp to pixels for the stroke; at a density of 2.0 this gives a 2-pixel line.
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        paint.setStrokeWidth(fpixels);
        this.startView = start;
        this.endView = end;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        // getX and getY are in the parent's coordinates, but the line is drawn on this view's own
        // canvas, so it meets the two views only when this view's origin matches their parent's.
        // width / 2 is integer division, so a width of 101 gives 50.
        float startX = startView.getX() + startView.getWidth() / 2;
        float startY = startView.getY() + startView.getHeight() / 2;

        float endX = endView.getX() + (endView.getWidth() / 2);
        float endY = endView.getY() + (endView.getHeight() / 2);

        canvas.drawLine(startX, startY, endX, endY, paint);
    }


    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; LARGE and XLARGE are the only sizes at or above
        // LARGE, so both return true, and an undefined size (0) returns false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
