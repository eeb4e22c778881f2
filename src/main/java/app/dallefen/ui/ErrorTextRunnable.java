package app.dallefen.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.shuftipro.R;
import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

/**
 * Runnable for  live detect fragment
 */
public final class ErrorTextRunnable implements Runnable {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * the text to be displayed in the error layout
     */
    public final String text;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     * @param text     the text to be set in the error layout
     */
    public ErrorTextRunnable(LiveDetectFragmentLatest fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        // update the error text if the fragment is attached to an activity and no image has been captured
        if (fragment.getActivity() != null && !fragment.imageCaptured) {
            // The activity check keeps getString and getContext from running on a detached
            // fragment, where they can throw or return null.
            fragment.errorLayout.setVisibility(View.VISIBLE);

            // The fade-in restarts on every call, even when the message has not changed.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.fade_in);

            fragment.errorLayout.startAnimation(fadeInAnimation);

            // verificationType 0 selects face messages; every other value uses document messages.
            // A null text throws NullPointerException at the switch. Unlisted codes leave the
            // previous text in place while the layout is still shown and animated.
            if (fragment.verificationType == 0) {
                //Face live detect error types
                switch (text) {
                    case "blurred_face":
                        fragment.error_text.setText(fragment.getString(R.string.blurred_face));
                        break;

                    case "face_forward":
                        fragment.error_text.setText(fragment.getString(R.string.face_forward));
                        break;

                    case "face_not_in_oval":
                        fragment.error_text.setText(fragment.getString(R.string.face_not_in_oval));
                        break;

                    case "face_too_far":
                        fragment.error_text.setText(fragment.getString(R.string.face_too_far));
                        break;
                }
            } else {
                // Document live detect error types
                switch (text) {
                    case "back":
                        fragment.error_text.setText(fragment.getString(R.string.provide_back));
                        break;

                    case "blurred_document":
                        fragment.error_text.setText(fragment.getString(R.string.blurred_document));
                        break;

                    case "document_too_far":
                        fragment.error_text.setText(fragment.getString(R.string.document_too_far));
                        break;

                    case "front":
                        fragment.error_text.setText(fragment.getString(R.string.provide_front));
                        break;

                    case "missing_corners":
                        fragment.error_text.setText(fragment.getString(R.string.missing_corners));
                        break;
                }
            }
        }
    }
}
