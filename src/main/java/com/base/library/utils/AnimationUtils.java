/*
 * Plays 300 ms translate animations measured in the view's own height. slideToUp moves the view
 * from one height below into place. slideToDown moves it from place to one height below and holds
 * it there. slideToDown guards its callback with a one-element flag array shared by the animation
 * listener and a delayed main-thread runnable, so whichever fires first reports the end and the
 * other does nothing.
 */
package com.base.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in from below and out to below.
 */
public class AnimationUtils {

    private static final long DURATION = 300;

    public interface AnimationListener {
        void onFinish();
    }

    public static void slideToUp(View view) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(DURATION);
        view.startAnimation(slide);
    }

    /**
     * Calls listener.onFinish() exactly once when the slide ends. A view that is not on screen
     * never runs its animation, so a main-thread timer also ends it after the same duration.
     */
    public static void slideToDown(View view, final AnimationListener listener) {
        // A null or detached view cannot animate, so the listener is told at once; listener itself
        // must be non-null.
        if (view == null || !view.isAttachedToWindow()) {
            listener.onFinish();
            return;
        }
        final boolean[] finished = {false};
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (!finished[0]) {
                    finished[0] = true;
                    listener.onFinish();
                }
            }
        };
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(DURATION);
        // setFillAfter keeps the view drawn at the lower offset after the slide ends.
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(slide);
        // The 100 ms margin normally lets onAnimationEnd win; at 400 ms the timer fires anyway
        // and, through the flag, does nothing if the end already came.
        new Handler(Looper.getMainLooper()).postDelayed(finish, DURATION + 100);
    }
}
