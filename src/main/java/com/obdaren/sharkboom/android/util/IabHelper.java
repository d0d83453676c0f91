/*
 * Each async call sets a busy flag before its worker thread starts, and endAsync clears it on the
 * main thread before the listener runs. A call made while busy, before setup or after dispose
 * throws IllegalStateException. Setup reports either from onServiceConnected or at once when the
 * bind fails. dispose unbinds and makes endAsync drop any result still in flight.
 */
package com.obdaren.sharkboom.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import com.android.vending.billing.IInAppBillingService;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

// Talks to the Play Store's in-app billing service (API 3): setup, reading the owned purchases and
// consuming them. Calls to the service run on a worker thread; results come on the main thread.
public class IabHelper
{
  public interface OnIabSetupFinishedListener
  {
    void onIabSetupFinished(IabResult result);
  }
  
  public interface QueryInventoryFinishedListener
  {
    void onQueryInventoryFinished(IabResult result, List<Purchase> purchases);
  }
  
  public interface OnConsumeFinishedListener
  {
    void onConsumeFinished(Purchase purchase, IabResult result);
  }
  
  static final int BILLING_RESPONSE_RESULT_OK = 0;
  static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
  static final int BILLING_RESPONSE_RESULT_ERROR = 6;
  static final int API_VERSION = 3;
  static final String ITEM_TYPE_INAPP = "inapp";
  static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
  static final String BILLING_SERVICE_PACKAGE = "com.android.vending";
  
  private final Context context;
  /**
   * Results are posted to the main looper whatever thread the worker ran on.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private IInAppBillingService service;
  private ServiceConnection serviceConnection;
  /**
   * True only when isBillingSupported answered 0; otherwise every async call throws.
   */
  private boolean setupDone;
  private boolean disposed;
  /**
   * Set in startAsync on the calling thread and cleared in endAsync's posted runnable.
   */
  private boolean asyncInProgress;
  
  public IabHelper(Context context)
  {
    this.context = context.getApplicationContext();
  }
  
  public void startSetup(final OnIabSetupFinishedListener listener)
  {
    ServiceConnection connection = new ServiceConnection()
    {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder)
      {
        service = IInAppBillingService.Stub.asInterface(binder);
        int response;
        try {
          response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
        } catch (RemoteException e) {
          // A failed remote call counts as response 6, so setup is reported as unsuccessful.
          response = BILLING_RESPONSE_RESULT_ERROR;
        }
        // Any other code, e.g. 3 for billing unavailable, leaves setupDone false while the
        // listener still gets the result.
        setupDone = response == BILLING_RESPONSE_RESULT_OK;
        listener.onIabSetupFinished(new IabResult(response, "In-app billing setup"));
      }
      
      @Override
      public void onServiceDisconnected(ComponentName name)
      {
        service = null;
      }
    };
    Intent intent = new Intent(BILLING_SERVICE_ACTION).setPackage(BILLING_SERVICE_PACKAGE);
    // bindService returning false means nothing answers the intent; the listener is then called
    // synchronously inside startSetup with response 3, and no connection is kept, so dispose has
    // nothing to unbind.
    if (this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      this.serviceConnection = connection;
    } else {
      listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
    }
  }
  
  public boolean isSetupDone()
  {
    return this.setupDone;
  }
  
  public boolean isDisposed()
  {
    return this.disposed;
  }
  
  public boolean isAsyncProcessing()
  {
    return this.asyncInProgress;
  }
  
  public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
  {
    // Runs first, on the caller's thread, so a refused call throws before any thread starts.
    startAsync();
    // The service is read once here and the worker uses this copy.
    final IInAppBillingService billing = this.service;
    new Thread(() -> {
      List<Purchase> purchases = new ArrayList<>();
      int response;
      try {
        // A null continuation token asks only for the first page of owned purchases.
        Bundle owned = billing.getPurchases(API_VERSION, this.context.getPackageName(), ITEM_TYPE_INAPP, null);
        response = owned.getInt("RESPONSE_CODE");
        // On a non-zero code the list stays empty and the code goes on in the result.
        if (response == BILLING_RESPONSE_RESULT_OK) {
          for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            purchases.add(new Purchase(json));
          }
        }
      } catch (RemoteException | JSONException e) {
        // A purchase JSON without productId or purchaseToken makes the whole query report 6, so
        // OwnedPurchasesListener consumes none.
        response = BILLING_RESPONSE_RESULT_ERROR;
      }
      IabResult result = new IabResult(response, "Query of owned purchases");
      // The listener runs on the main thread through endAsync, not on this worker.
      endAsync(() -> listener.onQueryInventoryFinished(result, purchases));
    }).start();
  }
  
  public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
  {
    startAsync();
    final IInAppBillingService billing = this.service;
    new Thread(() -> {
      int response;
      try {
        // Consumes by token; the SKU only goes into the result message.
        response = billing.consumePurchase(API_VERSION, this.context.getPackageName(), purchase.getToken());
      } catch (RemoteException e) {
        response = BILLING_RESPONSE_RESULT_ERROR;
      }
      IabResult result = new IabResult(response, "Consume of " + purchase.getSku());
      endAsync(() -> listener.onConsumeFinished(purchase, result));
    }).start();
  }
  
  // One call to the service at a time, and only while set up and not disposed.
  private void startAsync()
  {
    // E.g. a query followed at once by a consume: the second call sees asyncInProgress true and
    // throws.
    if (this.disposed || !this.setupDone || this.asyncInProgress) {
      throw new IllegalStateException("IabHelper is disposed, not set up or busy");
    }
    this.asyncInProgress = true;
  }
  
  // On the main thread: frees the helper, then reports, unless it was disposed meanwhile.
  private void endAsync(Runnable report)
  {
    this.mainHandler.post(() -> {
      // Cleared before report.run and even after dispose, so a listener may start the next call,
      // as ConsumeFinishedListener does with its re-query, and isAsyncProcessing turns false after
      // dispose.
      this.asyncInProgress = false;
      if (!this.disposed) {
        report.run();
      }
    });
  }
  
  public void dispose()
  {
    // Set first, so a later result is dropped by endAsync and ConsumePurchaseTask refuses to
    // consume.
    this.disposed = true;
    // Null when the bind failed or setup never ran; it is cleared after unbinding, so a second
    // dispose unbinds nothing.
    if (this.serviceConnection != null) {
      this.context.unbindService(this.serviceConnection);
      this.serviceConnection = null;
    }
  }
}
