package org.eldevia.ihss;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (the news carousel's ViewFlipper) run its own code, as on a device: Robolectric's
 * default shadow of it divides by the child count in showNext, so an empty flipper throws there.
 */
@Implements(ViewAnimator.class)
public class ShadowViewAnimatorAsOnDevice extends ShadowViewGroup {
}
