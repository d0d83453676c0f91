/*
 * Chains an uncaught-exception handler: every uncaught throwable is written to the Android error
 * log under the installer's activity tag, then handed to the wrapped handler.
 */
package com.obdaren.sharkboom.android;

import android.util.Log;

class UncaughtErrorLogger
  implements Thread.UncaughtExceptionHandler
{
  final UncaughtErrorLoggerInstaller installer;
  /**
   * Handler to delegate to; when null, the error is only logged.
   */
  final Thread.UncaughtExceptionHandler handler;
  
  UncaughtErrorLogger(UncaughtErrorLoggerInstaller installer, Thread.UncaughtExceptionHandler handler)
  {
    this.installer = installer;
    this.handler = handler;
  }
  
  // Logs the uncaught error, then passes it on to the previously installed handler.
  @Override
  public void uncaughtException(Thread thread, Throwable ex)
  {
    Log.e(this.installer.activity.TAG, "thread(" + thread.getId() + ")[" + thread.getName() + "] uncaught error:" + ex.getMessage(), ex);
    if (this.handler != null) {
      this.handler.uncaughtException(thread, ex);
    }
  }
}
