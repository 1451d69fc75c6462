/*
 * Custom view that draws a one-dp blue line from the bottom centre of one view to the vertical
 * middle of another. Only the end point is moved left, by an offset chosen from screen size in the
 * constructor.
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

public class DrawViewUserLevel1 extends View {
    Paint paint = new Paint();
    View startView;
    View endView;
    float changes;

    public DrawViewUserLevel1(Context context, View start, View end) {
        super(context);
        paint.setColor(Color.parseColor("#2A81C3"));
        paint.setAntiAlias(true);
        int dp = 1;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        paint.setStrokeWidth(fpixels);
        this.startView = start;
        this.endView = end;

        // The offset is the _8sdp dimension on large screens, _15sdp otherwise, returned in pixels
        // by getDimension.
        if (isTablet(context))
            changes = getResources().getDimension(R.dimen._8sdp);
        else
            changes = getResources().getDimension(R.dimen._15sdp);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        float startX = startView.getX() + startView.getWidth() / 2 ;
        // The start sits on the start view's bottom edge, not its centre: at y=20 with height 40
        // it is y=60.
        float startY = startView.getY() + startView.getHeight();

        // Example: with changes 30, an end view at x=200 with width 80 ends at x = 200 + 40 - 30 =
        // 210.
        float endX = endView.getX() + endView.getWidth() / 2  - changes;
        float endY = endView.getY() + (endView.getHeight() / 2);

        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    public static boolean isTablet(Context context) {
        // LARGE and XLARGE are the only screen sizes at or above LARGE after masking, so both
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
