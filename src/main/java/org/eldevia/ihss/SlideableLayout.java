package org.eldevia.ihss;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container whose width is the distance its children slide in and out.
 *
 * @see PaycheckStatusByMailFragment
 */
public class SlideableLayout extends FrameLayout {

    public SlideableLayout(Context context) {
        super(context);
    }

    public SlideableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
