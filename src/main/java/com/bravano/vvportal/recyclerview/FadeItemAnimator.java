package com.bravano.vvportal.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Items fade in and out; moves and changes are not animated.
 */
public class FadeItemAnimator extends DefaultItemAnimator {

    public FadeItemAnimator() {
        // Changed items are rebound in place, not cross-faded.
        setSupportsChangeAnimations(false);
        // Moves jump with no animation.
        setMoveDuration(0);
    }
}
