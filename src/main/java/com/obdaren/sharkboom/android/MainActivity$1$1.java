package com.obdaren.sharkboom.android;

import android.util.Log;

class MainActivity$1$1
  implements Thread.UncaughtExceptionHandler
{
  final MainActivity$1 outer;
  final Thread.UncaughtExceptionHandler handler;
  
  MainActivity$1$1(MainActivity$1 outer, Thread.UncaughtExceptionHandler handler)
  {
    this.outer = outer;
    this.handler = handler;
  }
  
  // Logs the uncaught error, then passes it on to the previously installed handler.
  @Override
  public void uncaughtException(Thread thread, Throwable ex)
  {
    Log.e(this.outer.activity.TAG, "thread(" + thread.getId() + ")[" + thread.getName() + "] uncaught error:" + ex.getMessage(), ex);
    // handler may be null when none was installed before; then the error is only logged and
    // nothing else handles it.
    if (this.handler != null) {
      this.handler.uncaughtException(thread, ex);
    }
  }
}
