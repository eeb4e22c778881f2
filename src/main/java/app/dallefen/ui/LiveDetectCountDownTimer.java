/*
 * Sixty-second countdown for the live detect screen, created and started by
 * LiveDetectStartClickListener when the fragment's timer is enabled. Each tick redraws the
 * fragment's progress bar and its two-digit seconds label. When time runs out, it swaps those
 * views for the restart button and closes the socket connection with a timeout reason.
 */
package app.dallefen.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.example.shuftipro.R;
import com.solvania.sdk.fragments.LiveDetectFragmentLatest;


/**
 * Timer for live detect fragment
 */
public final class LiveDetectCountDownTimer extends CountDownTimer {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;


    /**
     * @param fragment instance of LiveDetectFragmentLatest
     */
    public LiveDetectCountDownTimer(LiveDetectFragmentLatest fragment) {
        // The total is 60000 ms with a tick every 1000 ms.
        super(60000, 1000);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.getActivity() != null) {
            //update timer progress bar
            int currentSecond = (int) (millisUntilFinished / 1000);
            fragment.progressBar.setProgressWithAnimation(currentSecond, 60L);

            // Integer division truncates, so 15999 ms gives 15, which already turns the bar red,
            // while 16000 ms gives 16 and stays green.
            if (currentSecond <= 15) {
                fragment.progressBar.setProgressBarColor(fragment.getResources().getColor(R.color.color_timer_red));
            } else {
                fragment.progressBar.setProgressBarColor(fragment.getResources().getColor(R.color.color_success_green));
            }

            // Pads single digits, so 7 is shown as "07" while 10 is shown as "10".
            if (currentSecond <= 9) {
                fragment.timer.setText("0" + currentSecond);
            } else {
                fragment.timer.setText(Integer.toString(currentSecond));
            }
        }
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null) {
            // close the socket connection and update UI
            fragment.hideErrorLayout();
            fragment.timer.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.timerRestartButton.setVisibility(View.VISIBLE);

            LiveDetectFragmentLatest.closeSocketConnection("sp_sdk_timeout");

            fragment.connecting = Boolean.FALSE;
        }
    }
}
