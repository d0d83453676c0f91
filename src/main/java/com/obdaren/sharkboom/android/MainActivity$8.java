package com.obdaren.sharkboom.android;

import android.util.Log;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.IabResult;
import com.obdaren.sharkboom.android.util.Purchase;
import java.util.List;

class MainActivity$8
  implements IabHelper.QueryInventoryFinishedListener
{
  final MainActivity this$0;
  
  MainActivity$8(MainActivity this$0)
  {
    this.this$0 = this$0;
  }
  
  // Hands each owned purchase to the UI thread to be consumed.
  @Override
  public void onQueryInventoryFinished(IabResult result, List<Purchase> purchases)
  {
    if (!result.isSuccess()) {
      Log.e(this.this$0.TAG, "Failed to query owned purchases: " + result);
      return;
    }
    for (Purchase purchase : purchases) {
      this.this$0.runOnUiThread(new MainActivity$8$1(this, purchase));
    }
  }
}
