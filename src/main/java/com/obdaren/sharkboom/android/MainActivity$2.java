package com.obdaren.sharkboom.android;

import android.util.Log;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.IabResult;

class MainActivity$2
  implements IabHelper.OnIabSetupFinishedListener
{
  final MainActivity this$0;
  
  MainActivity$2(MainActivity this$0)
  {
    this.this$0 = this$0;
  }
  
  // Once billing is set up, the owned purchases are read and consumed.
  @Override
  public void onIabSetupFinished(IabResult result)
  {
    if (!result.isSuccess()) {
      Log.e(this.this$0.TAG, "Problem setting up in-app billing: " + result);
      return;
    }
    this.this$0.mBillingSetupDone = true;
    this.this$0.queryOwnedPurchases();
  }
}
