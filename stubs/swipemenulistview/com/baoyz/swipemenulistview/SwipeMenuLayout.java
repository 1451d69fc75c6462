// Part of the stand-in for the swipe-menu library (com.baoyz.swipemenulistview, not served by any
// registry): a list row holding the adapter's view and, to its right, the row's menu, which
// slides in as the row is swiped to the left.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Lays the adapter's row view out at full width and the menu items side by side just past its
 * right edge. Both are then shifted left by the offset, which setOffset clamps between zero and
 * the sum of the item widths recorded by bind.
 */
class SwipeMenuLayout extends ViewGroup {
    private final LinearLayout menuView;
    private View content;
    private int menuWidth;
    private int offset;

    SwipeMenuLayout(Context context) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuView);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    View getContent() {
        return content;
    }

    void bind(View newContent, SwipeMenu menu) {
        if (newContent != content) {
            if (content != null) {
                removeView(content);
            }
            if (newContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) newContent.getParent()).removeView(newContent);
            }
            content = newContent;
            addView(content, 0);
        }
        menuView.removeAllViews();
        menuWidth = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            // Each item becomes a bare View with only its background, so tapping it does nothing
            // here, unlike the library, whose menu item views report clicks to the list.
            View itemView = new View(getContext());
            if (item.getBackground() != 0) {
                itemView.setBackgroundResource(item.getBackground());
            }
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        requestLayout();
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getOffset() {
        return offset;
    }

    /**
     * How far the row is slid to the left, 0 (closed) to the menu width (open).
     */
    void setOffset(int offset) {
        this.offset = Math.max(0, Math.min(menuWidth, offset));
        if (content != null) {
            content.setTranslationX(-this.offset);
        }
        menuView.setTranslationX(-this.offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            LayoutParams params = content.getLayoutParams();
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    params != null ? params.height : LayoutParams.WRAP_CONTENT);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = content.getMeasuredHeight();
        }
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        menuView.layout(width, 0, width + menuWidth, height);
    }
}
