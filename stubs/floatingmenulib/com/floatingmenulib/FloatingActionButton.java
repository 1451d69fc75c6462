// Stand-in for the floating-menu library's com.floatingmenulib.FloatingActionButton (not served by
// any registry): a round image button with a label text, shown by its FloatingActionMenu while the
// menu is open.
package com.floatingmenulib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class FloatingActionButton extends ImageButton {
    private String labelText;
    /**
     * The label view the menu made for this button, or null outside a menu.
     */
    private TextView labelView;
    /**
     * The visibility the app asked for; the menu hides the button while it is closed.
     */
    private int wantedVisibility;
    private boolean collapsed;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wantedVisibility = getVisibility();
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        setBackground(circle);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setLabelText(String text) {
        labelText = text;
        if (labelView != null) {
            labelView.setText(text);
            applyVisibility();
        }
    }

    public String getLabelText() {
        return labelText;
    }

    @Override
    public void setVisibility(int visibility) {
        wantedVisibility = visibility;
        applyVisibility();
    }

    void setLabelView(TextView labelView) {
        this.labelView = labelView;
        labelView.setText(labelText);
        applyVisibility();
    }

    TextView getLabelView() {
        return labelView;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        applyVisibility();
    }

    private void applyVisibility() {
        int shown = collapsed ? GONE : wantedVisibility;
        super.setVisibility(shown);
        if (labelView != null) {
            boolean hasText = labelText != null && labelText.length() > 0;
            labelView.setVisibility(shown == VISIBLE && hasText ? VISIBLE : GONE);
        }
    }
}
