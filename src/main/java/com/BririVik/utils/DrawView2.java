/*
 * Custom view that draws a one-dp blue line from the true centre of one view to the centre of
 * another. Only the end point is shifted left, by an offset picked by screen size when the view is
 * built.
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

public class DrawView2 extends View {
    Paint paint = new Paint();
    View startView;
    View endView;
    float changes;

    public DrawView2(Context context, View start, View end, float xChanges) {
        super(context);
        paint.setColor(Color.parseColor("#2A81C3"));
        paint.setAntiAlias(true);
        int dp = 1;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        paint.setStrokeWidth(fpixels);
        this.startView = start;
        this.endView = end;
        // The offset is the _8sdp dimension on large screens and _15sdp otherwise, in pixels.
        if (isTablet(context))
            changes = getResources().getDimension(R.dimen._8sdp);
        else
            changes = getResources().getDimension(R.dimen._15sdp);

    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        // The start point has no offset; getWidth() / 2 is integer division, so an odd width loses
        // half a pixel.
        float startX = startView.getX() + startView.getWidth() / 2;
        float startY = startView.getY() + startView.getHeight() / 2;

        // Example: with changes 30, an end view at x=200 with width 80 ends at x = 200 + 40 - 30 =
        // 210.
        float endX = endView.getX() + endView.getWidth() / 2 - changes;
        float endY = endView.getY() + (endView.getHeight() / 2);

        canvas.drawLine(startX, startY, endX, endY, paint);

    }


    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout, so both LARGE and XLARGE sizes count as tablets and
        // smaller or undefined sizes do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
