/*
 * Animator listener tied to one LiveDetectFragmentLatest. When the animation it is attached to
 * ends, it starts a second animation that brings the fragment's error layout to full opacity.
 */
package app.dallefen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

public final class FadeInAnimatorListener extends AnimatorListenerAdapter {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     */
    public FadeInAnimatorListener(LiveDetectFragmentLatest fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Uses the view's own property animator, which is separate from the animation that just
        // ended.
        fragment.errorLayout.animate().alpha(1f);//fade in animation
    }
}
