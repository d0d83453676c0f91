package com.obdaren.sharkboom.android;

class MainActivity$1
  implements Runnable
{
  final MainActivity activity;
  
  MainActivity$1(MainActivity activity)
  {
    this.activity = activity;
  }
  
  // Puts the logging handler in front of the one installed before.
  @Override
  public void run()
  {
    Thread.setDefaultUncaughtExceptionHandler(new MainActivity$1$1(this, Thread.getDefaultUncaughtExceptionHandler()));
  }
}
