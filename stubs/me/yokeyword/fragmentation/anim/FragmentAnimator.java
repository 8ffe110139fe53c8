/*
 * Stand-in for me.yokeyword.fragmentation.anim.FragmentAnimator: the four view animations
 * (enter, exit, pop enter, pop exit) a fragment stack may use. The stand-in stack runs its
 * transactions without transition animations, so this only carries the choice made in
 * onCreateFragmentAnimator.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
