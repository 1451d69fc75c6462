/*
 * A ListView that exposes its vertical scroll offset through a public method and otherwise behaves
 * like a plain ListView.
 */
package com.BririVik.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollDetectingListView extends ListView {
    /**
     * Stored by each of the three constructors.
     */
    Context context;

    public ScrollDetectingListView(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollDetectingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScrollDetectingListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * Makes the protected computeVerticalScrollOffset callable from outside the view.
     */
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }



    /**
     * Only delegates to the superclass, so over-scroll handling is unchanged.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


}
