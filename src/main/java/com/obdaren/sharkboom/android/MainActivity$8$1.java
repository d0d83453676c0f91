package com.obdaren.sharkboom.android;

import com.obdaren.sharkboom.android.util.Purchase;

class MainActivity$8$1
  implements Runnable
{
  final MainActivity$8 outer;
  final Purchase consumingPurchase;
  
  MainActivity$8$1(MainActivity$8 outer, Purchase consumingPurchase)
  {
    this.outer = outer;
    this.consumingPurchase = consumingPurchase;
  }
  
  // Consumes the purchase only when the billing helper is set up, not disposed and idle.
  @Override
  public void run()
  {
    // The null check must stay first, because && short-circuits and every later call on the helper
    // depends on it. Both boolean accessors must also return true.
    if ((MainActivity.getHelper(this.outer.activity) != null) && (!MainActivity.getHelper(this.outer.activity).isDisposed()) && (MainActivity.getHelper(this.outer.activity).isSetupDone()) && (this.consumingPurchase != null)
        && (MainActivity.isBillingSetupDone(this.outer.activity)) && (MainActivity.isInForeground(this.outer.activity)) && (!MainActivity.getHelper(this.outer.activity).isAsyncProcessing())) {
      try
      {
        // Any exception is swallowed without logging, so a failed consume just leaves the purchase
        // unconsumed.
        MainActivity.getHelper(this.outer.activity).consumeAsync(this.consumingPurchase, MainActivity.getConsumeFinishedListener(this.outer.activity));
      }
      catch (IllegalStateException localIllegalStateException) {}catch (Exception localException) {}
    }
  }
}
