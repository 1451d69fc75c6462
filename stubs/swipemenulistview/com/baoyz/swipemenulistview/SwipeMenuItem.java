// Stand-in for the swipe-menu library's com.baoyz.swipemenulistview.SwipeMenuItem (not served by
// any registry): one item of a row's swipe menu, a coloured or drawn area of a given width.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    private int backgroundResource;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        backgroundResource = resId;
    }

    public int getBackground() {
        return backgroundResource;
    }

    /**
     * In pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
