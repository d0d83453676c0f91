package com.obdaren.sharkboom.android.util;

import org.json.JSONException;
import org.json.JSONObject;

// One owned purchase, read from the purchase JSON that the billing service lists.
public class Purchase
{
  private final String sku;
  private final String token;
  
  public Purchase(String json)
    throws JSONException
  {
    JSONObject purchase = new JSONObject(json);
    this.sku = purchase.getString("productId");
    this.token = purchase.getString("purchaseToken");
  }
  
  public String getSku()
  {
    return this.sku;
  }
  
  public String getToken()
  {
    return this.token;
  }
}
