/*
 * Builds a searchable list of countries from which the user picks the issuing country of a
 * document. onCreate reads the listener, supported type, image type and state from the arguments
 * bundle and records a screen name on the shared data object. onCreateView then sets the prompt,
 * calls addCountries to fill the RecyclerView, and ties the search field to the adapter's filter.
 * The device's own country is listed first, followed by the other entries of the JSON asset. The
 * arguments come only from newInstance, so without it the fields stay null or 0 and only the plain
 * screen name is recorded.
 */
package com.solvania.sdk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.adapter.CountriesAdapter;
import com.solvania.sdk.listeners.TutorialStateFragment;
import com.solvania.sdk.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountrySelectionFragment extends Fragment {
    public TutorialStateFragment listener;

    public String supportedType;

    public String imageType;

    public int state;

    public CountriesAdapter countriesAdapter;

    public EditText searchBar;

    public CountrySelectionFragment() {
        // Required empty public constructor
    }

    public static CountrySelectionFragment newInstance(TutorialStateFragment listener, int state,
                                                     String supportedType, String imageType) {
        CountrySelectionFragment fragment = new CountrySelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("country_listener", listener);
        args.putString("supported_type", supportedType);
        args.putString("image_type", imageType);
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills two parallel lists, where countries[i] is shown for countryCodes[i], so every add goes
     * to both lists at the same index. For example, if the network ISO is "de", the list begins
     * with the name Utils.getName gives for "de", and the JSON entry whose iso_code is "DE" is
     * left out of the loop.
     */
    public void addCountries(View view) {
        RecyclerView rv = view.findViewById(R.id.country_list);

        ArrayList<String> countries = new ArrayList<>();
        ArrayList<String> countryCodes = new ArrayList<>();

        String json = Utils.loadJSONFromAsset(getContext());
        try {
            JSONArray countriesList = new JSONArray(json);
            // getNetworkCountryIso reports the country of the registered mobile network and
            // returns an empty string when there is none, such as with no SIM or in airplane mode.
            TelephonyManager telephonyManager = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = telephonyManager.getNetworkCountryIso();

            if (countryCode == null || countryCode.isEmpty()) {
                // When there is no network country, the country of the configured locale is used
                // instead. It is normally upper case, which is why the comparison below ignores
                // case.
                countryCode = getContext().getResources().getConfiguration().locale.getCountry();
            }

            countries.add(Utils.getName(getContext(), countryCode));
            countryCodes.add(countryCode);

            // Each JSON object must have both "name" and "iso_code". If either is missing,
            // getString throws, and the whole build drops to the catch block.
            for (int j = 0; j < countriesList.length(); j++) {
                JSONObject object = countriesList.getJSONObject(j);
                String countryName = object.getString("name"),
                        code = object.getString("iso_code");

                // Skips the JSON entry for the device country so it is not listed twice. The match
                // is by iso_code, whatever the device language.
                if (!code.equalsIgnoreCase(countryCode)) {
                    countries.add(countryName);
                    countryCodes.add(code);
                }
            }

            // The adapter is stored in a field so that the search watcher can reach it. It also
            // receives the listener, state and types, and passes them on when a row is chosen.
            countriesAdapter = new CountriesAdapter(getContext(), countries,
                    countryCodes, listener, imageType, state, supportedType);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setHasFixedSize(true);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(countriesAdapter);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listener = getArguments().getParcelable("country_listener");
            supportedType = getArguments().getString("supported_type");
            imageType = getArguments().getString("image_type");
            state = getArguments().getInt("state");
            // The screen name is the Utils.getType result for state followed by
            // "CountrySelectionScreen".
            SingeltonInterface.data.setCurrentScreen(Utils.getType(state) + "CountrySelectionScreen");
        } else
            SingeltonInterface.data.setCurrentScreen("CountrySelectionScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_selection, container, false);

        TextView selectionText = view.findViewById(R.id.selection_text);
        // The prompt inserts the formatted supportedType, for example "Choose your <formatted
        // type> issuing country/region".
        selectionText.setText("Choose your " + Utils.formatSupportedType(getContext(),
                supportedType) + " issuing country/region");
        searchBar = view.findViewById(R.id.search_bar);

        // This runs before the watcher is added, so countriesAdapter already exists when the first
        // edit arrives.
        addCountries(view);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again using the whole current text, not only the changed
                // characters.
                countriesAdapter.getFilter().filter(s.toString());
            }
        });

        return view;
    }
}
