/*
 * Shows a searchable list of country rows, each a flag string followed by a formatted name, and
 * reports the key of the tapped row. Names and keys are parallel lists matched by index. The
 * adapter binds from the displayed pair, which starts as the full lists and is replaced as a pair
 * whenever the filter publishes. A tap goes to the country listener when one was given; otherwise
 * it goes to the tutorial fragment together with the capture settings the adapter holds.
 */
package com.solvania.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuftipro.R;
import com.solvania.sdk.listeners.CountryNameListner;
import com.solvania.sdk.listeners.TutorialStateFragment;
import com.solvania.sdk.utils.CountryFlags;
import com.solvania.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.ViewHolder> implements Filterable {

    public final Context context;
    public final ArrayList<String> allNames;
    public final ArrayList<String> allKeys;
    /**
     * At first these are the same list objects as allNames and allKeys; filtering replaces them
     * with new lists and never changes the full lists.
     */
    public  ArrayList<String> displayedNames;
    public  ArrayList<String> displayedKeys;
    public final String supportedType;
    public final int tutorialType;
    /**
     * Stays null when the tutorial constructor is used, and the click handler relies on that to
     * choose the tutorial path.
     */
    public CountryNameListner countryListener;
    public TutorialStateFragment tutorialFragment;
    /**
     * Set only by the tutorial constructor; it stays null with the listener constructor.
     */
    public String captureSource;

    public CountriesAdapter(Context context, ArrayList<String> allNames, ArrayList<String> allKeys, CountryNameListner countryNameListner, int tutorialType, String supportedType) {
        this.allNames = allNames;
        this.displayedNames = allNames;
        this.allKeys = allKeys;
        this.displayedKeys = allKeys;
        this.context = context;
        this.countryListener = countryNameListner;
        this.tutorialType = tutorialType;
        this.supportedType = supportedType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView countryNameView;
        public final RelativeLayout itemLayout;


        public ViewHolder(View view) {
            super(view);

            countryNameView = view.findViewById(R.id.country_name);
            itemLayout = view.findViewById(R.id.item);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.country_item, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        final String name = displayedNames.get(position);
        final String key = displayedKeys.get(position);
        // The listener is set again on every bind, so a recycled holder reports the key of the row
        // it now shows, not the row it was created for.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(countryListener != null){
                    countryListener.countryName(key);
                }else {
                    // Reached only when no country listener was given, so tutorialFragment must
                    // have come from the second constructor.
                    tutorialFragment.captureVideo(tutorialType , supportedType, captureSource, key );
                }
            }
        });
        String value = Utils.formatSupportedType(context, name);
        // The key doubles as the country code used for the flag, and five spaces separate the flag
        // from the formatted name.
        String nameAndFlag = CountryFlags.getCountryFlagByCountryCode(key)+"     "+value;
        viewHolder.countryNameView.setText(nameAndFlag);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the displayed names, so after filtering only the matches are shown; displayedKeys
        // always has the same size.
        return displayedNames.size();
    }

    /**
     * For the tutorial flow: countryListener stays null, so taps go to captureVideo with these
     * capture settings.
     */
    public CountriesAdapter(Context context, ArrayList<String> allNames, ArrayList<String> allKeys, TutorialStateFragment tutorialFragment, String captureSource, int tutorialType, String supportedType) {
        this.allNames = allNames;
        this.displayedNames = allNames;
        this.allKeys = allKeys;
        this.displayedKeys = allKeys;
        this.context = context;
        this.tutorialFragment = tutorialFragment;
        this.tutorialType = tutorialType;
        this.captureSource = captureSource;
        this.supportedType = supportedType;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring search. An empty query matches every
                // name because contains("") is true, which restores the full list. For example,
                // "ger" keeps Germany and Niger along with their keys.
                String query = charSequence.toString().toLowerCase();
                FilterResults results = new FilterResults();
                List<String> temporaryList = allNames;
                ArrayList<String> filteredObjects = new ArrayList<>(temporaryList.size());
                // FilterResults carries one value, so each pass hands on its names and its
                // matching keys together in it, and a later pass cannot swap the keys.
                ArrayList<String> filteredKeys = new ArrayList<>(temporaryList.size());
                // Walks allNames by index, so allKeys must hold at least as many entries.
                for (int i = 0, l = temporaryList.size(); i < l; i++) {
                    String str = temporaryList.get(i);
                    String key = allKeys.get(i);
                    if (str.toLowerCase().contains(query)) {
                        filteredObjects.add(str);
                        filteredKeys.add(key);
                    }

                }

                results.values = new ArrayList[]{filteredObjects, filteredKeys};
                results.count = filteredObjects.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; both displayed lists are swapped before
                // notifyDataSetChanged, so a bind never pairs a new name with an old key.
                ArrayList<String>[] namesAndKeys = (ArrayList<String>[]) filterResults.values;
                displayedNames = namesAndKeys[0];
                displayedKeys = namesAndKeys[1];
                notifyDataSetChanged();
            }
        };
    }
}
