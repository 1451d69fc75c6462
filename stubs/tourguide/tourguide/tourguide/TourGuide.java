// Stand-in for the tour-guide library's tourguide.tourguide.TourGuide (not served by any
// registry): playOn lays the Overlay over the activity with a hole over the target view and shows
// the ToolTip text above or below the target; cleanUp removes both.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds a tour step lazily: playOn posts to the target so that show runs after layout and finds
 * the target's rectangle relative to the decor, widened by the padding. It then adds one
 * full-screen layer to the decor, holding a ShadeView that paints the overlay colour and clears a
 * circle or rectangle over that hole, plus an optional tooltip placed above or below the hole and
 * clamped horizontally. A tap on the layer goes to the overlay's listener, or else calls cleanUp,
 * which removes the layer and sets a flag so that a still-pending show does nothing.
 */
public class TourGuide {
    public enum Technique {
        CLICK
    }

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private FrameLayout shownLayer;
    private boolean cleanedUp;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * CLICK, the only technique: a tap on the overlay moves the tour on.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    /**
     * The pointer argument is ignored and no pointer is drawn, unlike the library, which shows its
     * animated pointer over the target when one is set.
     */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /**
     * Shows the tour step once the target has been laid out. The four values widen the hole
     * around the target, in pixels.
     */
    public TourGuide playOn(final View target, final int padLeft, final int padTop, final int padRight, final int padBottom) {
        target.post(new Runnable() {
            @Override
            public void run() {
                show(target, padLeft, padTop, padRight, padBottom);
            }
        });
        return this;
    }

    public void cleanUp() {
        cleanedUp = true;
        if (shownLayer != null && shownLayer.getParent() != null) {
            ((ViewGroup) shownLayer.getParent()).removeView(shownLayer);
        }
        shownLayer = null;
    }

    private void show(View target, int padLeft, int padTop, int padRight, int padBottom) {
        if (cleanedUp || shownLayer != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorAt = new int[2];
        int[] targetAt = new int[2];
        decor.getLocationInWindow(decorAt);
        target.getLocationInWindow(targetAt);
        RectF hole = new RectF(targetAt[0] - decorAt[0] - padLeft, targetAt[1] - decorAt[1] - padTop,
                targetAt[0] - decorAt[0] + target.getWidth() + padRight,
                targetAt[1] - decorAt[1] + target.getHeight() + padBottom);

        final Overlay shade = overlay != null ? overlay : new Overlay();
        FrameLayout layer = new FrameLayout(activity);
        layer.addView(new ShadeView(activity, shade, hole), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setClickable(true);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shade.onClickListener != null) {
                    shade.onClickListener.onClick(v);
                } else {
                    cleanUp();
                }
            }
        });

        if (toolTip != null) {
            float density = activity.getResources().getDisplayMetrics().density;
            int margin = Math.round(8 * density);
            TextView text = new TextView(activity);
            text.setText(toolTip.description);
            text.setTextColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * density);
            text.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(4 * density);
            text.setBackground(background);

            int available = decor.getWidth() > 0 ? decor.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
            int width = toolTip.width > 0 ? Math.min(toolTip.width, available) : ViewGroup.LayoutParams.WRAP_CONTENT;
            text.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int textWidth = text.getMeasuredWidth();
            int textHeight = text.getMeasuredHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, Math.min(available - textWidth, Math.round(hole.centerX() - textWidth / 2f)));
            params.topMargin = toolTip.gravity == Gravity.TOP
                    ? Math.max(0, Math.round(hole.top) - margin - textHeight)
                    : Math.round(hole.bottom) + margin;
            layer.addView(text, params);
        }

        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shownLayer = layer;
    }

    /**
     * The overlay colour over the whole screen except a round or rectangular hole.
     */
    private static final class ShadeView extends View {
        private final Overlay overlay;
        private final RectF hole;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShadeView(Context context, Overlay overlay, RectF hole) {
            super(context);
            this.overlay = overlay;
            this.hole = hole;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlay.backgroundColor);
            if (overlay.style == Overlay.Style.RECTANGLE) {
                canvas.drawRect(hole, clear);
            } else {
                float radius = overlay.holeRadius > 0
                        ? overlay.holeRadius * getResources().getDisplayMetrics().density
                        : Math.max(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clear);
            }
        }
    }
}
