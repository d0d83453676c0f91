package com.obdaren.sharkboom.android;

class UncaughtErrorLoggerInstaller
  implements Runnable
{
  final MainActivity activity;
  
  UncaughtErrorLoggerInstaller(MainActivity activity)
  {
    this.activity = activity;
  }
  
  // Puts the logging handler in front of the one installed before.
  @Override
  public void run()
  {
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtErrorLogger(this, Thread.getDefaultUncaughtExceptionHandler()));
  }
}
