package com.solvania.sdk.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.listeners.ConsentListner;

/**
 * Consent screen: Continue stays disabled until the agreement is ticked. Continue and Cancel are
 * only forwarded to consentListener and are never handled here.
 */
public class ConsentFragment extends Fragment implements View.OnClickListener {

    public Button continueButton;
    public ImageView checkIcon;
    public TextView linkTextView;
    public ConstraintLayout agreeLayout;
    public Button cancelButton;
    public ConsentListner consentListener;

    public boolean checked = false;

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // The icon, the surrounding row and the agreement text all flip the same `checked` flag,
        // so a tap on any of them toggles one shared state.
        if(v == checkIcon || v == agreeLayout || v== linkTextView){
           if(checked){
               checkIcon.setImageResource(R.drawable.radio_icon_uncheck);
               checkIcon.setImageTintList(getContext().getResources().getColorStateList(R.color.image_background));
               continueButton.setBackgroundResource(R.drawable.account_type_border_grey);
               // Continue is disabled in every unchecked state, so continueResponse can only fire
               // after the user has ticked the agreement.
               continueButton.setEnabled(false);
               checked = false;
           }else {
               checkIcon.setImageResource(R.drawable.tick);
               checkIcon.setImageTintList(getContext().getResources().getColorStateList(R.color.white_color));
               checkIcon.setDrawingCacheBackgroundColor(getContext().getColor(R.color.dark_button_color));
               continueButton.setBackgroundResource(R.drawable.blue_round_button);
               continueButton.setEnabled(true);
               checked = true;
           }
        }else if(v== continueButton){
            // consentListener is assigned only through setConsentListener. It must be set before
            // the user can tap Continue or Cancel.
            consentListener.continueResponse();
        }else if(v==cancelButton){
            consentListener.cancelResponse();
        }
    }

    public ConsentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ConsentFragment.
     */
    public static ConsentFragment newInstance(String param1, String param2) {
        ConsentFragment fragment = new ConsentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_consent, container, false);
        // Records this screen's name in the shared singleton data before the views are bound.
        SingeltonInterface.data.setCurrentScreen("ConsentScreen");
        continueButton = view.findViewById(R.id.con_btn);
        cancelButton=view.findViewById(R.id.cancel_btn);
        checkIcon = view.findViewById(R.id.check);

        // Clickable span over characters 52-66 of the agreement text
        SpannableString spannableString = new SpannableString(getString(R.string.agree));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The text view's own click, which would toggle consent, is dropped for a link tap
                widget.cancelPendingInputEvents();
                // Open the privacy policy URL in an external viewer
                Uri uri = Uri.parse("https://company.example/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true); // Enable underline for the link
            }
        };
        // The span covers characters 52 to 65, with the end index exclusive. R.string.agree must
        // be at least 66 characters long or setSpan throws. Rewording the string means moving
        // these offsets.
        spannableString.setSpan(clickableSpan, 52, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        linkTextView = view.findViewById(R.id.link_tv);
        linkTextView.setText(spannableString);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance()); // Enable clickable links
        linkTextView.setHighlightColor(Color.TRANSPARENT); // Prevent the default highlighting of the clicked span

        checkIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Adding a click listener to the text view as well means taps on the agreement text
        // outside the link still toggle consent.
        linkTextView.setOnClickListener(this);
        agreeLayout= view.findViewById(R.id.agree_layout);
        agreeLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    public void setConsentListener(ConsentListner listener){
        consentListener=listener;
    }
}
