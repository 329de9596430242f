/*
 * Reacts to in-app billing callbacks for the application held in the inherited mApplication, which
 * is cast to AmesVVApplication wherever it is used. A report that billing is supported triggers a
 * database restore, and a successful restore marks the billing database as initialized and reloads
 * the owned items. Each purchased item is recorded as owned, and the open menu's list is redrawn
 * when it is a NavigationMenu2. Responses to purchase requests are received but lead to no action
 * for any code.
 */
package com.privevo.worldwideenglishpro.billing;

import android.os.Handler;

import com.privevo.worldwideenglishpro.application.AmesVVApplication;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.Consts;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;
import com.privevo.worldwideenglishpro.service.BillingService;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;

public class AmesVVApplicationPurchaseObserver extends ApplicationPurchaseObserver{
    public AmesVVApplicationPurchaseObserver(AmesVVApplication application, Handler handler) {
        super(application, handler);
    }

    @Override
    public void onBillingSupported(boolean supported) {
        // When billing is unsupported nothing is restored, so owned items stay as they were.
        if (supported) {
            ((AmesVVApplication)mApplication).restoreDatabase();
        }
    }
    
    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
            String itemId, int quantity, long purchaseTime,
            String developerPayload) {

        // update purchase state and with item for displaying in menu
        if (purchaseState == Consts.PurchaseState.PURCHASED) {
            // add to owned items.
            try {
                // update permanently
                NavigationMenuUtils.addOwnedItem(itemId);
                
                // if the menu is menu2, just refresh its items
                if (((AmesVVApplication)mApplication).getMenu() instanceof NavigationMenu2) {
                    ((ViewAdapter)((AmesVVApplication)mApplication).getMenu().getListAdapter()).notifyDataSetChanged();
                }
                
            }
            catch (Exception e) {
                // Any failure while recording the item or refreshing the menu is printed and
                // swallowed, so this callback never throws back into the billing code.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPurchaseResponse( BillingService.RequestPurchase request, 
            Consts.ResponseCode responseCode ) {
        // Every branch is empty, so the response code has no effect here; purchases are only acted
        // on through onPurchaseStateChange.
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            // expected response after sending request for purchase
        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            // user canceled
        } else if (responseCode == Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE) {
            // billing service error
        } else if (responseCode == Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE) {
            // billing service error
        } else if (responseCode == Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE) {
            // user error
        } else if (responseCode == Consts.ResponseCode.RESULT_DEVELOPER_ERROR) {
            // problem with development
        } else {
            // error: unknown user error
        }
    }

    @Override
    public void onRestoreTransactionsResponse(
            BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode) {
        // Only RESULT_OK writes the IN_APP_BILLING_DB_INITIALIZED flag and reloads owned items; on
        // any other code both stay unchanged.
        if (responseCode == Consts.ResponseCode.RESULT_OK) { 
            // set db to initialized state
            ApplicationData.setAppDataBoolean(Constant.IN_APP_BILLING_DB_INITIALIZED, true);
            ((AmesVVApplication)mApplication).initializeOwnedItems();
        }
    }
}
