/*
 * Runnable that asks the activity's billing helper, reached through the owned-purchases listener's
 * activity, to consume one purchase asynchronously, with the activity's consume-finished listener
 * receiving the result. Any exception thrown by starting the consume is caught and dropped.
 */
package com.obdaren.sharkboom.android;

import com.obdaren.sharkboom.android.util.Purchase;

class ConsumePurchaseTask
  implements Runnable
{
  final OwnedPurchasesListener queryListener;
  final Purchase consumingPurchase;
  
  ConsumePurchaseTask(OwnedPurchasesListener queryListener, Purchase consumingPurchase)
  {
    this.queryListener = queryListener;
    this.consumingPurchase = consumingPurchase;
  }
  
  // Consumes the purchase only when the billing helper is set up, not disposed and idle.
  @Override
  public void run()
  {
    // A null purchase, unfinished billing setup or an activity out of the foreground also skips
    // the consume; the helper is fetched again for each check.
    if ((MainActivity.getHelper(this.queryListener.activity) != null) && (!MainActivity.getHelper(this.queryListener.activity).isDisposed()) && (MainActivity.getHelper(this.queryListener.activity).isSetupDone()) && (this.consumingPurchase != null)
        && (MainActivity.isBillingSetupDone(this.queryListener.activity)) && (MainActivity.isInForeground(this.queryListener.activity)) && (!MainActivity.getHelper(this.queryListener.activity).isAsyncProcessing())) {
      try
      {
        MainActivity.getHelper(this.queryListener.activity).consumeAsync(this.consumingPurchase, MainActivity.getConsumeFinishedListener(this.queryListener.activity));
      }
      catch (Exception ignored) {}
    }
  }
}
