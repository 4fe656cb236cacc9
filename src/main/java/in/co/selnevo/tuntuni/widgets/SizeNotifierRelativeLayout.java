/*
 * After each layout pass, passes a listener the part of the usable root height that lies outside
 * the window's visible display frame, reported as a keyboard height. With no listener set, only
 * the normal RelativeLayout layout runs.
 */
package in.co.selnevo.tuntuni.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import in.co.selnevo.tuntuni.AndroidUtilities;

public class SizeNotifierRelativeLayout extends RelativeLayout {
    public interface OnKeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    /**
     * Reused on every pass; getWindowVisibleDisplayFrame fills it in place.
     */
    private Rect visibleFrame = new Rect();

    public OnKeyboardHeightListener keyboardListener;


    public SizeNotifierRelativeLayout(Context context) {
        super(context);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(keyboardListener != null){
            View rootView = getRootView();
            // Usable height is the root view's height minus AndroidUtilities.statusBarHeight and
            // getBottomInset(rootView).
            int usableViewHeight = rootView.getHeight() - AndroidUtilities.statusBarHeight - AndroidUtilities.getBottomInset(rootView);
            this.getWindowVisibleDisplayFrame(visibleFrame);

            // Example: usable 1940 and a frame spanning 60 to 1140 give 1940 - 1080 = 860; a frame
            // as tall as the usable height gives 0. The value is sent on every layout, changed or
            // not.
            int keyboardHeight = usableViewHeight - (visibleFrame.bottom - visibleFrame.top);
            keyboardListener.onKeyboardHeightChanged(keyboardHeight);
        }
    }
}
