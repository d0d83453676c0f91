package com.obdaren.sharkboom.android;

class MainActivity$1
  implements Runnable
{
  final MainActivity this$0;
  
  MainActivity$1(MainActivity this$0)
  {
    this.this$0 = this$0;
  }
  
  // Puts the logging handler in front of the one installed before.
  @Override
  public void run()
  {
    Thread.setDefaultUncaughtExceptionHandler(new MainActivity$1$1(this, Thread.getDefaultUncaughtExceptionHandler()));
  }
}
