/*
 * Stand-in for the app store's billing service, which can't be had here: every item reads as not
 * bought, and a purchase only tells the user that nothing was bought.
 */
package billing;

import android.app.Activity;
import android.app.AlertDialog;

public class BillingStandIn {

    /** Whether the store lists the item as owned: never, here. */
    public boolean isPurchased(String productId) {
        return false;
    }

    /** Starts the store's purchase flow; here the store answers that nothing was bought. */
    public void purchase(Activity activity, String productId) {
        new AlertDialog.Builder(activity)
                .setTitle("Store")
                .setMessage("The store is not available: " + productId + " was not bought.")
                .setPositiveButton("Ok", null)
                .show();
    }
}
