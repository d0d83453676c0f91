/*
 * Receives the billing helper's setup result: on success it marks billing as set up and starts the
 * query of owned purchases; on failure it only logs.
 */
package com.obdaren.sharkboom.android;

import android.util.Log;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.IabResult;

class BillingSetupListener
  implements IabHelper.OnIabSetupFinishedListener
{
  final MainActivity activity;
  
  BillingSetupListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  // Once billing is set up, the owned purchases are read and consumed.
  @Override
  public void onIabSetupFinished(IabResult result)
  {
    if (!result.isSuccess()) {
      Log.e(this.activity.TAG, "Problem setting up in-app billing: " + result);
      return;
    }
    // Set before the query, since ConsumePurchaseTask checks this flag before each consume.
    this.activity.mBillingSetupDone = true;
    this.activity.queryOwnedPurchases();
  }
}
