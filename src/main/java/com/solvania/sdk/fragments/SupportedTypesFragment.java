/*
 * Shows the document types the user can pick for one verification step, with an optional country
 * picker, and passes the choice to a TutorialStateFragment. newInstance packs the step number,
 * image type and request JSON into arguments, and onCreate reads them and records the current
 * screen in the shared Data singleton. onCreateView builds the country bottom sheet, resolves the
 * supported types from the request's step object or from built-in defaults, stores them in Data
 * and fills the list. setContext and setTutorialState must be called before the view is created,
 * because onCreateView uses context and may call captureVideo. A tapped type arrives in
 * selectedType and a picked country in countryName, and both feed countryCode into captureVideo.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuftipro.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvania.sdk.Singelton.Data;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.activities.ShuftiVerifyActivity;
import com.solvania.sdk.adapter.CountriesAdapter;
import com.solvania.sdk.adapter.SupportedTypesAdapter;
import com.solvania.sdk.listeners.CountryNameListner;
import com.solvania.sdk.listeners.SupportedTypesListner;
import com.solvania.sdk.listeners.TutorialStateFragment;
import com.solvania.sdk.utils.CountryFlags;
import com.solvania.sdk.utils.Utils;

import app.ui.click.DialogActionClickListener;
import listener.CountrySelectionClickListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportedTypesFragment extends Fragment implements SupportedTypesListner, CountryNameListner {
    /**
     * Step number from the arguments: 1 document, 2 address, 3 consent, 4 second document; it
     * picks the JSON key, the default list and the Data setter in onCreateView, and any other
     * value leaves supportedTypes unchanged.
     */
    public int state;
    public String objectJson,imageType;
    public ConstraintLayout countrySelection;
    public ImageView dropCountryIcon,crossButton;
    /**
     * Default type lists, used when the step object has no "supported_types" entry, or when that
     * entry is unreadable or empty.
     */
    public final String documentSupportedTypes[]={"id_card","credit_or_debit_card","passport","driving_license"};
    public final String addressSupportedTypes[]={"id_card","passport","driving_license","bank_statement","utility_bill","rent_agreement"};
    public final String consentSupportedTypes[]={"printed","handwritten"};
    public TutorialStateFragment tutorialState;
    public Context context;
    public TextView selectedCountry,insHeading,heading,subHeading;
    public JSONArray supportedTypes;
    public RelativeLayout countryLayout;
    public EditText searchBar;
    public BottomSheetDialog countryDialog;
    public CountriesAdapter countriesAdapter;
    /**
     * ISO country code passed to captureVideo; it comes from Data, from the network or locale,
     * from the "AF" fallback, or from a later countryName call.
     */
    public String countryCode;
    public SupportedTypesFragment() {
        // Required empty public constructor
    }



    /**
     * The JSON goes through String.valueOf, so a null response is stored as the text "null". new
     * JSONObject rejects that text in onCreateView, the JSONException is logged, and
     * supportedTypes keeps its previous value.
     */
    public static SupportedTypesFragment newInstance(int state,JSONObject jsonResponse,String imageType) {
        SupportedTypesFragment fragment = new SupportedTypesFragment();
        Bundle args = new Bundle();
        args.putInt("state",state);
        args.putString("image_type",imageType);
        args.putString("object", String.valueOf(jsonResponse));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt("state");
            objectJson = getArguments().getString("object");
            imageType = getArguments().getString("image_type");

            // The screen name joins the prefix that Utils.getType returns for the step with a
            // fixed suffix; with no arguments, only the suffix is recorded.
            SingeltonInterface.data.setCurrentScreen(Utils.getType(state)+"SupportedTypesScreen");

        }
        else {
            SingeltonInterface.data.setCurrentScreen("SupportedTypesScreen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_supported_types, container, false);

        Data data=SingeltonInterface.data;
            countryLayout = view.findViewById(R.id.country_layout);
            selectedCountry = view.findViewById(R.id.selected_country);
            dropCountryIcon = view.findViewById(R.id.drop_country);
            insHeading = view.findViewById(R.id.ins_heading);
            heading = view.findViewById(R.id.heading);
            subHeading = view.findViewById(R.id.tv);

            countrySelection = view.findViewById(R.id.country_selection);

            // The sheet is built on the activity instance, not on this fragment's context. Its
            // content is inflated here, before searchBar, crossButton and addCountries look up
            // views inside it.
            countryDialog = new BottomSheetDialog(ShuftiVerifyActivity.getInstance(), R.style.BottomSheetDialogTheme);
            countryDialog.setContentView(R.layout.fragment_bottom_sheet_dialog_country);
            searchBar = countryDialog.findViewById(R.id.search_bar_sheet);
            crossButton = countryDialog.findViewById(R.id.cross_btn);

            // Outside demo mode the country row is shown and the country list is loaded. In demo
            // mode only the instruction heading is hidden, and countryCode stays null unless
            // countryName sets it.
            if (!SingeltonInterface.data.getDemo_app())
            {
                countryLayout.setVisibility(View.VISIBLE);
                addCountries();

                // A country already held in Data locks the choice: the row is disabled, the arrow
                // is hidden, and the code comes from Data.
                if (data.getCountry() != null) {
                    countrySelection.setEnabled(false);
                    dropCountryIcon.setVisibility(View.GONE);

                    System.out.println();
                    selectedCountry.setText(CountryFlags.getCountryFlagByCountryCode(data.getCountryCode()) + "  " + data.getCountry());
                    countryCode=data.getCountryCode();
                }
                else {
                    // Otherwise the code comes from the network operator's country, which
                    // TelephonyManager reports in lowercase, for example "pk", and the row stays
                    // clickable.
                    TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    countryCode = telMgr.getNetworkCountryIso();
                    // Falls back to the device locale when the network gives no country
                    if (countryCode == null || countryCode.isEmpty()) {
                        countryCode = context.getResources().getConfiguration().locale.getCountry();
                    }
                    Locale currentLocale = new Locale("", countryCode);

                    countrySelection.setClickable(true);
                    dropCountryIcon.setVisibility(View.VISIBLE);


                    System.out.println();

                    // When neither source gives a country, the row shows "AF", which is passed on
                    // to captureVideo.
                    if (countryCode.isEmpty()) {
                        countryCode = "AF";

                        selectedCountry.setText(CountryFlags.getCountryFlagByCountryCode("AF") + "  " + Utils.getName(context,"AF"));
                    } else
                        selectedCountry.setText(CountryFlags.getCountryFlagByCountryCode(countryCode) + "  " + Utils.getName(context,countryCode));
                }
            }
            else {
                insHeading.setVisibility(View.INVISIBLE);
            }



        // Each edit runs the full search text through the adapter's filter; countriesAdapter
        // exists only when addCountries has run outside demo mode and the country asset has
        // parsed.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countriesAdapter.getFilter().filter(s.toString());

            }
        });
        crossButton.setOnClickListener(new DialogActionClickListener(this,6));



        countrySelection.setOnClickListener(new CountrySelectionClickListener(this,3));


         // Each case reads its step key, such as "document", as a string and parses it again, so
         // the value may be a nested object. For example, state 1 with
         // {"document":{"supported_types":["passport"]}} lists only passport, and {"document":{}}
         // lists the four document defaults.
         try {

        final JSONObject object = new JSONObject(objectJson);
             switch (state){
                 case 1:
                 {
                     heading.setText(getString(R.string.document_verifications));

                     if (!SingeltonInterface.data.getDemo_app()){
                         countryLayout.setVisibility(View.VISIBLE);
                     }
                     // A missing "document" key throws JSONException before supportedTypes is
                     // reassigned, so the switch below stores whatever value it held before.
                     final JSONObject docObject = new JSONObject(object.getString("document"));
                     supportedTypes = new JSONArray();
                     if (!docObject.has("supported_types")) {
                         supportedTypes = new JSONArray(documentSupportedTypes);
                     }
                     else{
                         try {
                             supportedTypes = docObject.getJSONArray("supported_types");
                         }
                         catch (Exception e){
                             // an unreadable list falls back to the defaults below
                         }
                         // An empty array, or a failed getJSONArray that leaves the empty array
                         // assigned just before, both fall back to the defaults.
                         if (supportedTypes.length()==0){
                             supportedTypes = new JSONArray(documentSupportedTypes);
                         }
                     }
                 }
                 break;
                 case 2:
                 {
                     heading.setText(getString(R.string.address_verifications));

                     if (!SingeltonInterface.data.getDemo_app()){
                         countryLayout.setVisibility(View.VISIBLE);
                     }
                     // Address uses the six address defaults under the same rules as the document
                     // step.
                     final JSONObject addObject = new JSONObject(object.getString("address"));
                     supportedTypes = new JSONArray();
                     if (!addObject.has("supported_types")) {
                         supportedTypes = new JSONArray(addressSupportedTypes);

                     }
                     else {
                         try {
                             supportedTypes = addObject.getJSONArray("supported_types");
                         }
                         catch (Exception e){

                         }
                         if (supportedTypes.length()==0) {

                         supportedTypes = new JSONArray(addressSupportedTypes);
                         }
                     }
                 }
                 break;
                 case 3:
                 {
                     // Consent changes the subheading and always hides the country row, even
                     // outside demo mode, so its countryCode is never set from this screen's
                     // picker.
                     subHeading.setText(getString(R.string.consent_select_doc_type));
                     heading.setText(getString(R.string.consent_verifications));

                     countryLayout.setVisibility(View.GONE);
                     final JSONObject consentObject = new JSONObject(object.getString("consent"));
                     supportedTypes = new JSONArray();
                     if (!consentObject.has("supported_types")) {
                         supportedTypes = new JSONArray(consentSupportedTypes);


                     }
                     else {
                         try {
                             supportedTypes = consentObject.getJSONArray("supported_types");
                         }
                         catch (Exception e){

                         }
                         if (supportedTypes.length()==0) {
                             supportedTypes = new JSONArray(consentSupportedTypes);
                         }
                     }
                 }
                 break;
                 case 4:
                 {
                     heading.setText(getString(R.string.document_two_verifications));

                     if (!SingeltonInterface.data.getDemo_app()){
                         countryLayout.setVisibility(View.VISIBLE);
                     }
                     // The second document reads "document_two" but shares the four document
                     // defaults with step 1.
                     final JSONObject secondDocObject = new JSONObject(object.getString("document_two"));
                     supportedTypes = new JSONArray();
                     if (!secondDocObject.has("supported_types")) {
                         supportedTypes = new JSONArray(documentSupportedTypes);
                     }

                     else {
                         try {
                             supportedTypes = secondDocObject.getJSONArray("supported_types");
                         }
                         catch (Exception e){

                         }
                         if (supportedTypes.length()==0){
                             supportedTypes = new JSONArray(documentSupportedTypes);
                         }
                     }
                 }
                 break;


        }

         }
        catch (JSONException jsonException){

            jsonException.printStackTrace();
        }

         // The resolved list is stored in Data under the current step, including a null left by a
         // parse failure on the first creation.
         switch (state){

            case 1:
            {
                SingeltonInterface.data.setDocSupTypes(supportedTypes);
                break;
            }
            case 2:
            {
                SingeltonInterface.data.setAddressSupTypes(supportedTypes);
                break;

            }
            case 3:
            {
                SingeltonInterface.data.setConsentSupTypes(supportedTypes);
                break;

            }
            case 4:
            {
                SingeltonInterface.data.setDocTwoSupTypes(supportedTypes);
                break;

            }
        }

        ListView list = view.findViewById(R.id.list);

         ArrayList<String> types = new ArrayList<>();
         if (supportedTypes!=null) {
             if (supportedTypes.length()>0) {


                 // Any entry that getString rejects is logged and skipped, so the shown list can
                 // be shorter than the array.
                 for (int i = 0; i< supportedTypes.length(); i++){
                     try {
                         types.add(supportedTypes.getString(i));
                     }catch (JSONException e) {
                         e.printStackTrace();
                     }

                 }

             // The adapter receives this fragment as its SupportedTypesListner, so a tapped row
             // calls selectedType.
             list.setAdapter(new SupportedTypesAdapter(context,types, this));
         }

             else {
                 // An empty list skips the choice and starts capture with type "document" and an
                 // empty country code, whatever the step is.
                 tutorialState.captureVideo(state, "document", imageType, "");
             }

         }



        return view;
    }


    @Override
    public void selectedType(String selectedType) {
        // Uses the countryCode current at tap time, which countryName may have replaced after
        // onCreateView set it.
        tutorialState.captureVideo(state,selectedType,imageType,countryCode);
    }

    public void setTutorialState(TutorialStateFragment tutorialState){
        this.tutorialState=tutorialState;
    }
    public void setContext(Context context){
        this.context=context;
    }

    /**
     * Reads the asset's JSON array of objects with "name" and "iso_code" into two parallel lists,
     * so index i in both refers to one country. A missing key in any entry aborts the whole load,
     * and the adapter is then not created.
     */
    public void addCountries() {
        RecyclerView recyclerView = countryDialog.findViewById(R.id.country_list);


        final ArrayList<String> listCountries = new ArrayList<>();
        final ArrayList<String> listISOCodes = new ArrayList<>();

        String json = Utils.loadJSONFromAsset(getContext());
        try {

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                String country = object.getString("name");
                String code = object.getString("iso_code");

                listCountries.add(country);
                listISOCodes.add(code);



            }
            // The adapter gets this fragment as its CountryNameListner, so a picked row calls
            // countryName, along with the step and the tag "supported_type".
            countriesAdapter = new CountriesAdapter(getContext(), listCountries, listISOCodes,this,state,"supported_type");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(countriesAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void countryName(String countryCode) {
        // Closes the sheet first, then stores the code and shows its flag and name in the same
        // format that onCreateView uses.
        countryDialog.cancel();
        this.countryCode = countryCode;
        Locale loc = new Locale("", countryCode);
        selectedCountry.setText(CountryFlags.getCountryFlagByCountryCode(countryCode) + "  " + Utils.getName(context,countryCode));
    }
}
