/*
 * Stand-in for the AnyLayer library's AnimHelper (per.goweii.anylayer.AnimHelper), which no
 * registry serves: slide animations of a layer's content in from / out to the top or bottom,
 * measured in the content's own height.
 */
package per.goweii.anylayer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

public class AnimHelper {

    public static void startTopInAnim(View target, long duration) {
        slide(target, duration, -1F, 0F);
    }

    public static void startTopOutAnim(View target, long duration) {
        slide(target, duration, 0F, -1F);
    }

    public static void startBottomInAnim(View target, long duration) {
        slide(target, duration, 1F, 0F);
    }

    public static void startBottomOutAnim(View target, long duration) {
        slide(target, duration, 0F, 1F);
    }

    /** Moves the view from/to the given multiples of its height; waits for layout if needed. */
    private static void slide(final View target, final long duration, final float from, final float to) {
        if (target.getHeight() > 0) {
            run(target, duration, from, to);
            return;
        }
        target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                target.getViewTreeObserver().removeOnPreDrawListener(this);
                run(target, duration, from, to);
                return true;
            }
        });
    }

    private static void run(View target, long duration, float from, float to) {
        int height = target.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, from * height, to * height);
        animator.setDuration(duration);
        animator.start();
    }
}
