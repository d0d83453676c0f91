package com.obdaren.sharkboom.android;

import android.util.Log;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.IabResult;
import com.obdaren.sharkboom.android.util.Purchase;

class MainActivity$3
  implements IabHelper.OnConsumeFinishedListener
{
  final MainActivity this$0;
  
  MainActivity$3(MainActivity this$0)
  {
    this.this$0 = this$0;
  }
  
  // After a success the owned purchases are read again, so that the next one is consumed in turn.
  @Override
  public void onConsumeFinished(Purchase purchase, IabResult result)
  {
    Log.d(this.this$0.TAG, "Consume of " + purchase.getSku() + (result.isSuccess() ? " succeeded" : " failed: " + result));
    if (result.isSuccess()) {
      this.this$0.queryOwnedPurchases();
    }
  }
}
