/*
 * Turns a finished query of owned purchases into consume tasks, one per purchase; a failed query
 * is only logged.
 */
package com.obdaren.sharkboom.android;

import android.util.Log;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.IabResult;
import com.obdaren.sharkboom.android.util.Purchase;
import java.util.List;

class OwnedPurchasesListener
  implements IabHelper.QueryInventoryFinishedListener
{
  final MainActivity activity;
  
  OwnedPurchasesListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  // Hands each owned purchase to the UI thread to be consumed.
  @Override
  public void onQueryInventoryFinished(IabResult result, List<Purchase> purchases)
  {
    if (!result.isSuccess()) {
      Log.e(this.activity.TAG, "Failed to query owned purchases: " + result);
      return;
    }
    for (Purchase purchase : purchases) {
      // This runs on the main thread, so runOnUiThread runs each task at once: the first starts a
      // consume and makes the helper busy, the rest skip, and the re-query after that consume
      // picks them up. An empty list ends the chain.
      this.activity.runOnUiThread(new ConsumePurchaseTask(this, purchase));
    }
  }
}
