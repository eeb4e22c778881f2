/*
 * Shows the final verification result: a heading, a message, an optional privacy link, an SVG icon
 * in a WebView and a button to finish. newInstance puts title, message and privacy into the
 * arguments. onCreate reads them and also makes the shared fragment container visible.
 * onCreateView logs the message, records "ResultScreen", and then picks the heading, text, colour
 * and icon by matching title against fixed strings, ignoring case. The button calls onComplete on
 * the activity given to setVerificationComplete.
 */
package com.solvania.sdk.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.Data;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.activities.ShuftiVerifyActivity;
import com.solvania.sdk.utils.Utils;

public class ResultFragment extends Fragment {

    public String title;
    public String message;
    public String privacy;
    public TextView mainTextView;
    public TextView secondaryTextView;
    public TextView linkTextView;
    public Button processedButton;
    public WebView webView;

    /**
     * The activity set here is the one the button calls. Before it is set, a tap does nothing.
     */
    public void setVerificationComplete(ShuftiVerifyActivity verificationComplete) {
        this.verificationActivity = verificationComplete;
    }

    public ShuftiVerifyActivity verificationActivity;

    /**
     * Declares a single onComplete callback. The button calls onComplete on the
     * ShuftiVerifyActivity field directly, not through this type.
     */
    public interface VerificationComplete{
        public void onComplete();
    }

    public ResultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Title.
     * @param message Message.
     * @param privacy Privacy flag.
     * @return A new instance of fragment ResultFragment.
     */
    public static ResultFragment newInstance(String title,String message,String privacy) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("privacy", privacy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The container is made visible only when arguments are present.
            SingeltonInterface.data.getRl_fragment_container().setVisibility(View.VISIBLE);
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            privacy = getArguments().getString("privacy");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        // The log entry is "Result:" followed by the message. When message is null, null is logged
        // instead.
        if (message != null){
            Utils.sendLog("SPMOB7","Result:"+message);
        }else {
            Utils.sendLog("SPMOB7",null);
        }

        Data data = SingeltonInterface.data;
        data.setCurrentScreen("ResultScreen");
        mainTextView = view.findViewById(R.id.main_tv);
        secondaryTextView = view.findViewById(R.id.secound_tv);
        linkTextView = view.findViewById(R.id.link_tv);
        processedButton = view.findViewById(R.id.processed_btn);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        webView = view.findViewById(R.id.webView);
        // The privacy value "0" hides the link, and any other value shows it. LinkMovementMethod,
        // set above, makes links in that text tappable.
        if (privacy.equalsIgnoreCase("0")){
            linkTextView.setVisibility(View.GONE);
        }
        else {
            linkTextView.setVisibility(View.VISIBLE);
        }

        processedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verificationActivity!=null)
                verificationActivity.onComplete();
            }
        });

        // Red colour, the raw title and the message are set first as defaults. Each branch below
        // overrides only what it needs, so an unknown title keeps all three.
        mainTextView.setText(title);
        secondaryTextView.setText(message);
        // Clears the WebView cache, including files on disk, before the icon is loaded.
        webView.clearCache(true);
        mainTextView.setTextColor(getResources().getColor(R.color.color_error_red));
        // For "Success" the heading becomes the Verified string, and the message is chosen from
        // data.getServices, ignoring case. For example, "Document" gives the document text, while
        // any value other than face or document gives the identity text.
        if (title.equalsIgnoreCase("Success")){
            mainTextView.setTextColor(getResources().getColor(R.color.color_success_green));
            mainTextView.setText(getString(R.string.Verified));
            if (data.getServices().equalsIgnoreCase("face")){
                secondaryTextView.setText(R.string.your_face_liveness_has_been_verified);
            }else if (data.getServices().equalsIgnoreCase("document")){
                secondaryTextView.setText(R.string.your_document_has_been_verified);
            }else {
                secondaryTextView.setText(getString(R.string.your_identity_has_been_verified));
            }

           webView.loadUrl("file:///android_asset/tick.svg");
        }else if (title.equalsIgnoreCase("Failure")){
            mainTextView.setText(getString(R.string.Verification_Unsuccessful));
            // For a failure, the decline reasons from the shared data replace the message that was
            // passed in.
            secondaryTextView.setText(data.getDecline_reasons());
            webView.loadUrl("file:///android_asset/cross.svg");
        }else if (title.equalsIgnoreCase("Verification Completed")){
            mainTextView.setTextColor(getResources().getColor(R.color.color_success_green));
            // For "Verification Completed" only the colour and icon change, and the icon variant
            // follows the dark-mode flag "1".
            if (data.getdarkMode().equals("1")){
                webView.loadUrl("file:///android_asset/like_dark.svg");
            }else {
                webView.loadUrl("file:///android_asset/like.svg");
            }
        }else if (title.equalsIgnoreCase("Invalid Request")){
            webView.loadUrl("file:///android_asset/warning.svg");
        }
        else if (title.equalsIgnoreCase("Request Unauthorized")){
            mainTextView.setText(R.string.unauthorized_request);
            webView.loadUrl("file:///android_asset/warning.svg");
        }
        else if (title.equalsIgnoreCase("Request Timeout")){
            webView.loadUrl("file:///android_asset/timeout.svg");
        }
        else {
            webView.loadUrl("file:///android_asset/cross.svg");
        }

        // In dark mode the WebView background is set to the dark_background colour. Otherwise it
        // keeps its default background.
        if (data.getdarkMode().equals("1")){
            int mColor= getContext().getResources().getColor(R.color.dark_background);
            webView.setBackgroundColor(mColor);
        }
        return view;
    }
}
