package com.obdaren.sharkboom.android;

import android.util.Log;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.IabResult;
import com.obdaren.sharkboom.android.util.Purchase;

class ConsumeFinishedListener
  implements IabHelper.OnConsumeFinishedListener
{
  final MainActivity activity;
  
  ConsumeFinishedListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  // After a success the owned purchases are read again, so that the next one is consumed in turn.
  @Override
  public void onConsumeFinished(Purchase purchase, IabResult result)
  {
    Log.d(this.activity.TAG, "Consume of " + purchase.getSku() + (result.isSuccess() ? " succeeded" : " failed: " + result));
    if (result.isSuccess()) {
      this.activity.queryOwnedPurchases();
    }
  }
}
