/*
 * Converts dp to px and reads system insets for layout code. Every value comes from the system
 * Resources, so it follows the device display rather than any theme or activity.
 */
package in.co.selnevo.tuntuni;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Display helpers shared by the chat rows and the root layout.
 */
public class AndroidUtilities {
    /**
     * Height of the status bar in px, read from the platform's status_bar_height dimension.
     */
    public static int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

    /**
     * Pixels for that many dp at the display's density, rounded up: 16 dp at density 3 is 48.
     */
    public static int dp(float value) {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /**
     * Bottom system-window inset of the view's root window insets, 0 when it has none.
     */
    public static int getBottomInset(View view) {
        // Root window insets exist only from API 23 on, so older devices always report no bottom
        // inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        WindowInsets insets = view.getRootWindowInsets();
        // The root insets are null while the view is not attached to a window, which also gives 0.
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }
}
