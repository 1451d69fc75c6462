/*
 * Custom view that draws a one-dp blue line from a point just above the centre of one view to the
 * centre of another. The upward shift is smaller than in the other line views and is chosen by
 * screen size.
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

import com.BririVik.R;

public class DrawViewRadarLine extends View {
    Paint paint = new Paint();
    View startView;
    View endView;
    float changes;

    public DrawViewRadarLine(Context context, View start, View end) {
        super(context);
        paint.setColor(Color.parseColor("#2A81C3"));

        paint.setAntiAlias(true);
        int dp = 1;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        paint.setStrokeWidth(fpixels);
        this.startView = start;
        this.endView = end;
        // Raise the start by the _2sdp dimension on large screens and _4sdp otherwise, read as
        // pixels.
        if (isTablet(context))
            changes = getResources().getDimension(R.dimen._2sdp);
        else
            changes = getResources().getDimension(R.dimen._4sdp);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        float startX = startView.getX() + startView.getWidth() / 2;
        // Only the start y is offset: a start view at y=50 with height 40 and changes 8 begins at
        // y = 50 + 20 - 8 = 62.
        float startY = startView.getY() + startView.getHeight() / 2 - changes;

        float endX = endView.getX() + endView.getWidth() / 2 ;
        // The end point is the plain centre of the end view, in its parent's coordinates, so this
        // view's origin must match that parent's for the line to meet it.
        float endY = endView.getY() + (endView.getHeight() / 2);

        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout, so LARGE and XLARGE screens return true and smaller
        // or undefined sizes return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
