// Stand-in for the floating-menu library's com.floatingmenulib.FloatingActionMenu (not served by
// any registry): a round menu button in the bottom right corner; a click on it opens the menu,
// showing the FloatingActionButtons the layout puts inside it, stacked above it with their labels.
package com.floatingmenulib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu extends ViewGroup {
    private static final int MENU_BUTTON_DP = 56;
    private static final int ITEM_BUTTON_DP = 48;
    private static final int SPACING_DP = 12;

    private final ImageButton menuButton;
    private final float density;
    private int colorNormal = Color.parseColor("#DA4336");
    private int colorPressed = Color.parseColor("#E75043");
    private boolean opened;
    private boolean closedOnTouchOutside;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        menuButton = new ImageButton(context);
        menuButton.setImageDrawable(new PlusDrawable());
        menuButton.setScaleType(ImageView.ScaleType.CENTER);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpened(!opened);
            }
        });
        updateMenuButtonBackground();
        addView(menuButton);
    }

    /**
     * Gives each button from the layout a label and starts closed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (FloatingActionButton button : getButtons()) {
            if (button.getLabelView() == null) {
                TextView label = new TextView(getContext());
                label.setTextColor(Color.WHITE);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int padH = dp(8);
                int padV = dp(4);
                label.setPadding(padH, padV, padH, padV);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#CC333333"));
                background.setCornerRadius(dp(3));
                label.setBackground(background);
                final FloatingActionButton target = button;
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.performClick();
                    }
                });
                addView(label);
                button.setLabelView(label);
            }
            button.setCollapsed(!opened);
        }
    }

    public ImageView getMenuIconView() {
        return menuButton;
    }

    public void close(boolean animate) {
        setOpened(false);
    }

    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    public void setMenuButtonColorNormal(int color) {
        colorNormal = color;
        updateMenuButtonBackground();
    }

    public void setMenuButtonColorPressed(int color) {
        colorPressed = color;
        updateMenuButtonBackground();
    }

    private void setOpened(boolean open) {
        opened = open;
        for (FloatingActionButton button : getButtons()) {
            button.setCollapsed(!open);
        }
        menuButton.setRotation(open ? 45f : 0f);
        requestLayout();
    }

    /**
     * A touch that no button takes closes an open menu when setClosedOnTouchOutside(true).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opened && closedOnTouchOutside) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                close(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private List<FloatingActionButton> getButtons() {
        List<FloatingActionButton> buttons = new ArrayList<FloatingActionButton>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FloatingActionButton) {
                buttons.add((FloatingActionButton) getChildAt(i));
            }
        }
        return buttons;
    }

    private void updateMenuButtonBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        states.addState(new int[]{}, circle(colorNormal));
        menuButton.setBackground(states);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int menuSize = dp(MENU_BUTTON_DP);
        int itemSize = dp(ITEM_BUTTON_DP);
        int spacing = dp(SPACING_DP);
        menuButton.measure(MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY));
        int width = menuSize;
        int height = menuSize;
        for (FloatingActionButton button : getButtons()) {
            button.measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
            int rowWidth = menuSize / 2 + itemSize / 2;
            TextView label = button.getLabelView();
            if (label != null) {
                label.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowWidth += spacing + label.getMeasuredWidth();
            }
            if (button.getVisibility() != GONE) {
                width = Math.max(width, rowWidth);
                height += spacing + itemSize;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The menu button sits in the bottom right corner; the shown buttons are stacked above it,
     * the last one of the layout nearest to it, each with its label on its left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spacing = dp(SPACING_DP);
        int centerX = (r - l) - getPaddingRight() - menuButton.getMeasuredWidth() / 2;
        int bottom = (b - t) - getPaddingBottom();
        menuButton.layout(centerX - menuButton.getMeasuredWidth() / 2, bottom - menuButton.getMeasuredHeight(),
                centerX + menuButton.getMeasuredWidth() / 2, bottom);
        bottom -= menuButton.getMeasuredHeight();
        List<FloatingActionButton> buttons = getButtons();
        for (int i = buttons.size() - 1; i >= 0; i--) {
            FloatingActionButton button = buttons.get(i);
            if (button.getVisibility() == GONE) {
                continue;
            }
            bottom -= spacing;
            int size = button.getMeasuredHeight();
            int left = centerX - button.getMeasuredWidth() / 2;
            button.layout(left, bottom - size, left + button.getMeasuredWidth(), bottom);
            TextView label = button.getLabelView();
            if (label != null && label.getVisibility() != GONE) {
                int labelTop = bottom - size / 2 - label.getMeasuredHeight() / 2;
                int labelRight = left - spacing;
                label.layout(labelRight - label.getMeasuredWidth(), labelTop, labelRight,
                        labelTop + label.getMeasuredHeight());
            }
            bottom -= size;
        }
    }

    /**
     * The white plus sign of the menu button.
     */
    private final class PlusDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlusDrawable() {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(dp(2));
        }

        @Override
        public int getIntrinsicWidth() {
            return dp(16);
        }

        @Override
        public int getIntrinsicHeight() {
            return dp(16);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.drawLine(bounds.left, bounds.exactCenterY(), bounds.right, bounds.exactCenterY(), paint);
            canvas.drawLine(bounds.exactCenterX(), bounds.top, bounds.exactCenterX(), bounds.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
