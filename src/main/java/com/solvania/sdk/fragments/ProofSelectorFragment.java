/*
 * Offers up to three ways to supply a proof: capture, record and upload. The chosen one is
 * reported to a TutorialStateFragment through captureVideo, along with state, type and an action
 * name. state, type and mode come from the arguments bundle, but the listener is given separately
 * through setTutorialState and must be set before a tap. The three layouts are static, so the
 * static disable and enable methods can reach them without an instance. Each tap disables all
 * three, and enableClickListeners makes them tappable again.
 */
package com.solvania.sdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.listeners.TutorialStateFragment;
import com.solvania.sdk.utils.Utils;

public class ProofSelectorFragment extends Fragment {
    public TutorialStateFragment listener;

    public int state;

    public String type;

    public String mode;

    /**
     * These static fields are overwritten by each onCreateView, so they always refer to the views
     * of the latest instance that was created.
     */
    public static RelativeLayout captureLayout;

    public static RelativeLayout recordLayout;

    public static RelativeLayout uploadLayout;

    public ProofSelectorFragment() {
        // Required empty public constructor
    }

    public static ProofSelectorFragment newInstance(int state, String type, String modes) {
        ProofSelectorFragment fragment = new ProofSelectorFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("type", type);
        args.putString("mode", modes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt("state");
            type = getArguments().getString("type");
            mode = getArguments().getString("mode");
            SingeltonInterface.data.setCurrentScreen(Utils.getType(state) + "ProofSelectorScreen");
        } else
            SingeltonInterface.data.setCurrentScreen("ProofSelectorScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proof_select, container, false);
        captureLayout = view.findViewById(R.id.captureImage);
        uploadLayout = view.findViewById(R.id.uploadImage);
        recordLayout = view.findViewById(R.id.record_video);

        // "image_only" hides record, and "video_only" hides capture. Upload stays visible in both
        // cases. Any other mode value leaves the visibility the layout defines.
        if (mode.equalsIgnoreCase("image_only")) {
            recordLayout.setVisibility(View.GONE);
            captureLayout.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.VISIBLE);
        } else if (mode.equalsIgnoreCase("video_only")) {
            recordLayout.setVisibility(View.VISIBLE);
            captureLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
        }

        // Each of the three handlers first disables every option and only then notifies the
        // listener. The action strings are "capture", "record" and "upload", and the last argument
        // is always empty.
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClickListeners();
                listener.captureVideo(state, type, "capture", "");
            }
        });

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClickListeners();
                listener.captureVideo(state, type, "record", "");
            }
        });

        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClickListeners();
                listener.captureVideo(state, type, "upload", "");
            }
        });

        return view;
    }

    /**
     * A disabled view does not run its click listener, so a second tap cannot start another flow
     * while one is in progress.
     */
    public static void disableClickListeners() {
        captureLayout.setEnabled(false);
        recordLayout.setEnabled(false);
        uploadLayout.setEnabled(false);
    }

    public static void enableClickListeners() {
        captureLayout.setEnabled(true);
        recordLayout.setEnabled(true);
        uploadLayout.setEnabled(true);
    }

    /**
     * The listener is kept only in this field and not in the arguments bundle.
     */
    public void setTutorialState(TutorialStateFragment tutorialState){
        this.listener=tutorialState;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
