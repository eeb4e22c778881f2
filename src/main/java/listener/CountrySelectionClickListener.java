/*
 * Click listener that dispatches on an integer type. Only type 3 does anything, showing the target
 * fragment's country dialog; every other type ignores the click.
 */
package listener;

import android.view.View;

import com.solvania.sdk.fragments.SupportedTypesFragment;

/**
 * Shared click listener; type selects which action runs on target.
 * 3: the country row of the supported types screen opens its country sheet.
 */
public final class CountrySelectionClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public CountrySelectionClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The target is cast only inside this branch, so other types never touch it.
        if (type == 3) {
            // The cast is unchecked: a target that is not a SupportedTypesFragment throws.
            ((SupportedTypesFragment) target).countryDialog.show();
        }
    }
}
