/*
 * RelativeLayout that replaces its normally measured size with one built from its first three
 * children once they have been measured.
 */
package in.co.selnevo.tuntuni.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class ChatLayout extends RelativeLayout {

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Multiplies dp by densityDpi/160 (DENSITY_DEFAULT); for example, 12.667 at 480 dpi gives
     * 38.001.
     */
    public static float dpToPx(float valueInDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children must be measured first because their measured sizes are read below; with fewer
        // than three children, the size set by super stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() < 3)
            return;

        int firstWidth = this.getChildAt(0).getMeasuredWidth();
        int secondWidth = this.getChildAt(1).getMeasuredWidth();
        // Example at 480 dpi: widths 100, 40 and 60 plus 38.001 give 238 after the int cast.
        // Neither value is clamped to the measure specs.
        int height = this.getChildAt(2).getMeasuredHeight();

        // Width spans the first three children plus a fixed padding; height follows the third child.
        setMeasuredDimension((int) (firstWidth + secondWidth + getChildAt(2).getMeasuredWidth() + dpToPx(12.667f,getContext())), height);
    }
}
