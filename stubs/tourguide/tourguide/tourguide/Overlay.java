// Stand-in for the tour-guide library's tourguide.tourguide.Overlay (not served by any registry):
// the shade TourGuide lays over the screen, with a hole over its target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;

public class Overlay {
    public enum Style {
        CIRCLE, RECTANGLE
    }

    int backgroundColor = Color.parseColor("#99000000");
    Style style = Style.CIRCLE;
    /**
     * Radius of a round hole in dp; 0 means half the target's larger side.
     */
    int holeRadius;
    View.OnClickListener onClickListener;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Overlay setHoleRadius(int holeRadius) {
        this.holeRadius = holeRadius;
        return this;
    }

    /**
     * Called on a tap on the overlay; without a listener a tap ends the tour step.
     */
    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
