// Stand-in for the tour-guide library's tourguide.tourguide.ToolTip (not served by any registry):
// the text TourGuide shows beside its target.
package tourguide.tourguide;

import android.view.Gravity;

public class ToolTip {
    String description = "";
    /**
     * Gravity.TOP puts the text above the target, anything else below it.
     */
    int gravity = Gravity.BOTTOM;
    /**
     * Width of the text in pixels; 0 means as wide as the text needs.
     */
    int width;

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setWidth(int width) {
        this.width = width;
        return this;
    }
}
