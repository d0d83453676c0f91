/*
 * Checks that starting MainActivity installs a default handler that logs each uncaught error under
 * the MainActivity tag and hands it on to the handler set before, or only logs when there was
 * none. Each test saves the process-wide default handler and restores it in finally, so the
 * installed logger does not outlive the test.
 */
package com.obdaren.sharkboom.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;
import com.android.vending.billing.InAppBillingService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UncaughtErrorLoggingTest
{
  private static void assertLogged(Thread thread, Throwable error)
  {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
    // A start with working setup and no purchases logs nothing under this tag, so the one entry
    // must be the error.
    assertEquals(1, logs.size());
    assertEquals(Log.ERROR, logs.get(0).type);
    assertEquals("thread(" + thread.getId() + ")[" + thread.getName() + "] uncaught error:" + error.getMessage(), logs.get(0).msg);
    assertSame(error, logs.get(0).throwable);
  }
  
  @Test
  public void errorOnAnyThreadIsLoggedAndHandedOn()
    throws Exception
  {
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    List<Throwable> handedOn = new ArrayList<>();
    // Set before start, so the installer wraps this lambda and the error is handed on to it.
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
    try {
      RunMainActivity.start(new InAppBillingService());
      RuntimeException error = new RuntimeException("boom");
      Thread worker = new Thread(() -> { throw error; }, "worker");
      worker.start();
      // join returns only after the worker's uncaught handler has run, so the log is already
      // there.
      worker.join();
      assertLogged(worker, error);
      assertEquals(List.of(error), handedOn);
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
  }
  
  @Test
  public void withNoHandlerBeforeTheErrorIsOnlyLogged()
  {
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(null);
    try {
      RunMainActivity.start(new InAppBillingService());
      RuntimeException error = new RuntimeException("no one else");
      // Calls the installed logger directly; its inner handler is null, so it only logs.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
      assertLogged(Thread.currentThread(), error);
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
  }
}
