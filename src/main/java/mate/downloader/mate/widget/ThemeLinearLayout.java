package mate.downloader.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a theme chooser page, scaled as the page moves to or from the middle.
 */
public class ThemeLinearLayout extends LinearLayout {
    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
