/*
 * Starts the activity: installs the uncaught-error logger, then binds the billing helper, whose
 * setup listener starts the read-and-consume chain. The static accessors let the listener and task
 * classes read the helper, the setup and foreground flags and the consume listener.
 */
package com.obdaren.sharkboom.android;

import android.app.Activity;
import android.os.Bundle;
import com.obdaren.sharkboom.android.util.IabHelper;

public class MainActivity
  extends Activity
{
  final String TAG = "MainActivity";
  IabHelper mHelper;
  boolean mBillingSetupDone;
  boolean mInForeground;
  final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new ConsumeFinishedListener(this);
  
  static boolean isBillingSetupDone(MainActivity activity)
  {
    return activity.mBillingSetupDone;
  }
  
  static boolean isInForeground(MainActivity activity)
  {
    return activity.mInForeground;
  }
  
  static IabHelper getHelper(MainActivity activity)
  {
    return activity.mHelper;
  }
  
  static IabHelper.OnConsumeFinishedListener getConsumeFinishedListener(MainActivity activity)
  {
    return activity.mConsumeFinishedListener;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    runOnUiThread(new UncaughtErrorLoggerInstaller(this));
    this.mHelper = new IabHelper(this);
    this.mHelper.startSetup(new BillingSetupListener(this));
  }
  
  // Reads the owned purchases; OwnedPurchasesListener hands each on to be consumed.
  void queryOwnedPurchases()
  {
    // Called on the main thread from the setup and consume listeners; after a consume this works
    // because endAsync clears the busy flag before reporting, else startAsync would throw.
    this.mHelper.queryInventoryAsync(new OwnedPurchasesListener(this));
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.mInForeground = true;
  }
  
  @Override
  protected void onPause()
  {
    this.mInForeground = false;
    super.onPause();
  }
  
  @Override
  protected void onDestroy()
  {
    // After dispose, results still in flight are dropped by IabHelper.endAsync and
    // ConsumePurchaseTask skips its consume.
    this.mHelper.dispose();
    super.onDestroy();
  }
}
