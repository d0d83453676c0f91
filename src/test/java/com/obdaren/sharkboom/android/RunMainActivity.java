package com.obdaren.sharkboom.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.android.vending.billing.InAppBillingService;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start, run by `mvn -q test -Dtest=RunMainActivity` (its name keeps it out of `mvn test`): the host's
// part, as the Play Store answers the billing intent on a device, then MainActivity's own start-up.
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity
{
  static final Intent BILLING_INTENT = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
  
  static ActivityController<MainActivity> start(InAppBillingService service)
  {
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(BILLING_INTENT,
        new ComponentName("com.android.vending", InAppBillingService.class.getName()), service);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    // start-up is through when billing setup failed, or when the helper has nothing left to do
    idleUntil(() -> !MainActivity.isBillingSetupDone(activity) || !MainActivity.getHelper(activity).isAsyncProcessing());
    return controller;
  }
  
  // Runs what other threads post to the main looper until done, for 5 s at most.
  static void idleUntil(BooleanSupplier done)
  {
    long deadline = System.currentTimeMillis() + 5000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out waiting on the main looper");
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
  
  @Test
  public void run()
  {
    ShadowLog.stream = System.out;
    MainActivity activity = start(new InAppBillingService()).get();
    System.out.println("MainActivity started as " + activity.getPackageName()
        + "; billing set up: " + MainActivity.isBillingSetupDone(activity));
  }
}
