/*
 * Backs a plain ListView of document type strings. Each row shows a formatted label with an icon
 * chosen from that label, and a tap reports the raw type string to the listener. Every position is
 * its own view type, so a row view is built once, with its label, icon and click handler, and is
 * handed back unchanged whenever the list offers it again.
 */
package com.solvania.sdk.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.shuftipro.R;
import com.solvania.sdk.listeners.SupportedTypesListner;
import com.solvania.sdk.utils.Utils;

import java.util.ArrayList;

public class SupportedTypesAdapter implements ListAdapter {

    public final ArrayList<String> types;
    public final Context context;
    public final SupportedTypesListner listener;


    public SupportedTypesAdapter(Context context, ArrayList<String> types, SupportedTypesListner supportedTypesListner) {
        this.types = types;
        this.context = context;
        this.listener = supportedTypesListner;

    }

    /**
     * One row per type string; with no types the list shows no rows.
     */
    public int getCount() {
        // Number of times getView method call depends upon the size of
        // the list
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the type string; callers receive types through the
        // listener instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A view is built and filled only when convertView is null; a non-null convertView is returned
     * as it is.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        //inflate the layout
        View listItem = convertView;
        final String type = types.get(position);
        if (listItem == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied.
            listItem = inflater.inflate(R.layout.supported_type_item, null);

            // Captures this position's raw type, not its formatted label, and is attached only
            // once, when the view is first built.
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.selectedType(type);
                }
            });

            TextView listItemText = listItem.findViewById(R.id.title);
            ImageView listItemImage = listItem.findViewById(R.id.list_image);

            String value = Utils.formatSupportedType(context, type);

            // Icons are chosen by comparing the formatted label case-insensitively, so if
            // formatSupportedType changes its output for a type, that type's icon changes too. Any
            // label not listed gets the default icon, and "Cpr Smart Card Reader Copy" reuses the
            // ID card icon.
            if (value.equalsIgnoreCase("Passport")){
                listItemImage.setImageResource(R.drawable.passport_type);
            }else if (value.equalsIgnoreCase("Id Card")){
                listItemImage.setImageResource(R.drawable.id_card_type);
            }else if (value.equalsIgnoreCase("Driving License")){
                listItemImage.setImageResource(R.drawable.driving_license_type);
            }else if (value.equalsIgnoreCase("Credit or Debit Card")){
                listItemImage.setImageResource(R.drawable.credit_card_type);
            }else if (value.equalsIgnoreCase("Utility Bill")){
                listItemImage.setImageResource(R.drawable.utility_bill_type);
            }else if (value.equalsIgnoreCase("Bank Statement")){
                listItemImage.setImageResource(R.drawable.bank_statement_type);
            }else if (value.equalsIgnoreCase("Rent Agreement")){
                listItemImage.setImageResource(R.drawable.rent_aggrigation_type);
            }else if (value.equalsIgnoreCase("Employer Letter")){
                listItemImage.setImageResource(R.drawable.employer_later_type);
            }else if (value.equalsIgnoreCase("Insurance Agreement")){
                listItemImage.setImageResource(R.drawable.insurance_aggrement_type);
            }else if (value.equalsIgnoreCase("Tax Bill")){
                listItemImage.setImageResource(R.drawable.tax_bill_type);
            }else if (value.equalsIgnoreCase("Lease Agreement")){
                listItemImage.setImageResource(R.drawable.lease_agreement);
            }else if (value.equalsIgnoreCase("Envelope")){
                listItemImage.setImageResource(R.drawable.envelope);
            }else if (value.equalsIgnoreCase("Cpr Smart Card Reader Copy")){
                listItemImage.setImageResource(R.drawable.id_card_type);
            }else if (value.equalsIgnoreCase("Permanent Residence Permit")){
                listItemImage.setImageResource(R.drawable.permanent_residence_permit);
            }else if (value.equalsIgnoreCase("Printed Note")){
                listItemImage.setImageResource(R.drawable.printed_type);
            }else if (value.equalsIgnoreCase("Handwritten Note")){
                listItemImage.setImageResource(R.drawable.handwrittern_type);
            }else {
                listItemImage.setImageResource(R.drawable.default_type);
            }
            //set the item name to the TextView
            listItemText.setText(value);
        }

        return listItem;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false even though isEnabled returns true for every row, so the list checks
        // isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    /**
     * Each position is its own view type, and ListView only offers a recycled view of the same
     * type. A convertView therefore always belongs to the position that built it, which is what
     * getView relies on.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of types so that every value getItemViewType returns is in range.
        return types.size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
