/*
 * Runs MainActivity against an in-process InAppBillingService and checks the consume chain through
 * the purchases it still owns and through the activity's log. Results come back from worker
 * threads through the main handler, so each test drives the main looper with
 * RunMainActivity.idleUntil. The consume helper builds a Purchase from JSON and runs
 * ConsumePurchaseTask directly.
 */
package com.obdaren.sharkboom.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import com.android.vending.billing.InAppBillingService;
import com.obdaren.sharkboom.android.util.IabHelper;
import com.obdaren.sharkboom.android.util.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsumePurchasesTest
{
  /**
   * One service per test, handed to the activity by RunMainActivity.start, so owned() sees what
   * the activity consumed.
   */
  private final InAppBillingService service = new InAppBillingService();
  
  private int owned()
  {
    // The service lists every owned purchase whatever the arguments, so this is the count still
    // unconsumed.
    return this.service.getPurchases(3, "any", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
  }
  
  private static boolean logged(int type, String text)
  {
    return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.type == type && log.msg.contains(text));
  }
  
  private static void consume(MainActivity activity, String sku, String token)
    throws Exception
  {
    Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}");
    // The new OwnedPurchasesListener only supplies the activity; the task's own checks still
    // decide whether anything is consumed.
    new ConsumePurchaseTask(new OwnedPurchasesListener(activity), purchase).run();
  }
  
  @Test
  public void everyOwnedPurchaseIsConsumedInTurn()
  {
    this.service.addPurchase("gems_100", "token-1");
    this.service.addPurchase("coins_50", "token-2");
    // The first query posts two tasks: gems_100 is consumed, coins_50 skips because the helper is
    // busy, and the re-query after that success consumes coins_50. The last query returns an empty
    // list, and only then does start's wait see the helper idle.
    RunMainActivity.start(this.service);
    assertEquals(0, owned());
    assertTrue(logged(Log.DEBUG, "Consume of gems_100 succeeded"));
    assertTrue(logged(Log.DEBUG, "Consume of coins_50 succeeded"));
  }
  
  @Test
  public void consumeOfATokenNotOwnedReachesTheListenerAsAFailure()
    throws Exception
  {
    MainActivity activity = RunMainActivity.start(this.service).get();
    // Nothing is owned, so the service answers 8, which reaches ConsumeFinishedListener as a
    // failure and triggers no re-query.
    consume(activity, "gems_100", "not-owned");
    RunMainActivity.idleUntil(() -> !MainActivity.getHelper(activity).isAsyncProcessing());
    assertTrue(logged(Log.DEBUG, "Consume of gems_100 failed: Consume of gems_100 (response 8)"));
  }
  
  @Test
  public void nothingIsConsumedWhileTheHelperIsBusyOrOnceTheActivityIsDestroyed()
    throws Exception
  {
    ActivityController<MainActivity> controller = RunMainActivity.start(this.service);
    MainActivity activity = controller.get();
    IabHelper helper = MainActivity.getHelper(activity);
    this.service.addPurchase("gems_100", "token-1");
    
    // The query makes the helper busy, so the consume task that follows skips and token-1 stays
    // owned.
    helper.queryInventoryAsync((result, purchases) -> {});
    consume(activity, "gems_100", "token-1");
    RunMainActivity.idleUntil(() -> !helper.isAsyncProcessing());
    assertEquals(1, owned());
    
    // destroy disposes the helper, so the task then skips on isDisposed; idleUntil(() -> true)
    // runs the looper once before the count.
    controller.pause().stop().destroy();
    assertTrue(helper.isDisposed());
    consume(activity, "gems_100", "token-1");
    RunMainActivity.idleUntil(() -> true);
    assertEquals(1, owned());
  }
  
  @Test
  public void failedBindIsLoggedAndNothingIsQueried()
  {
    // With the billing action unbindable, bindService returns false and setup fails at once with
    // response 3.
    shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(RunMainActivity.BILLING_INTENT.getAction());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    RunMainActivity.idleUntil(() -> true);
    assertTrue(logged(Log.ERROR, "Problem setting up in-app billing: Billing service unavailable (response 3)"));
    assertFalse(MainActivity.isBillingSetupDone(activity));
    assertFalse(MainActivity.getHelper(activity).isAsyncProcessing());
  }
}
