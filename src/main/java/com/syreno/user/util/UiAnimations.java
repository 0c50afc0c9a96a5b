package com.syreno.user.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syreno.user.R;

/**
 * View animations loaded from res/anim. Views must not be null.
 */
public final class UiAnimations {
    private static final long INTRO_STAGGER_MS = 80L;

    private UiAnimations() {
    }

    /**
     * Each view slides in 80 ms after the one before it, in argument order.
     */
    public static void playIntro(View... views) {
        for (int i = 0; i < views.length; i++) {
            Animation animation = AnimationUtils.loadAnimation(views[i].getContext(), R.anim.slide_fade_up);
            animation.setStartOffset(INTRO_STAGGER_MS * i);
            views[i].startAnimation(animation);
        }
    }

    public static void slideFadeIn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_fade_up));
    }

    public static void pulse(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.pulse_glow));
    }
}
