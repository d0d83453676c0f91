package com.obdaren.sharkboom.android.util;

// The outcome of a billing call: the billing response code (0 is OK) and what was done.
public class IabResult
{
  private final int response;
  private final String message;
  
  public IabResult(int response, String message)
  {
    this.response = response;
    this.message = message;
  }
  
  public boolean isSuccess()
  {
    return this.response == IabHelper.BILLING_RESPONSE_RESULT_OK;
  }
  
  @Override
  public String toString()
  {
    return this.message + " (response " + this.response + ")";
  }
}
