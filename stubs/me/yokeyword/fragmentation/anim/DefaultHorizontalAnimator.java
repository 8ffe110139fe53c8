/*
 * Stand-in for me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator: a FragmentAnimator
 * with horizontal slides, taken from the platform's own slide animations.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
