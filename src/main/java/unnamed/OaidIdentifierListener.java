/*
 * Keeps no state and passes the supplier on as given, so any null check belongs to
 * OaidHelper.onIdsAvailable.
 */
package unnamed;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obvonia.sdk.code.OaidHelper;

/**
 * Hands the MSA SDK's result (null when it has none) to OaidHelper.
 */
public final class OaidIdentifierListener implements IIdentifierListener {
    @Override
    public void onSupport(IdSupplier supplier) {
        OaidHelper.onIdsAvailable(supplier);
    }
}
