// Stand-in for the Play Store's billing service, which is not rebuilt here. It answers unpaid: it owns
// no purchase until a test's own call to addPurchase gives it one.
package com.android.vending.billing;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class InAppBillingService
  extends IInAppBillingService.Stub
{
  private static final int RESULT_OK = 0;
  private static final int RESULT_BILLING_UNAVAILABLE = 3;
  private static final int RESULT_ITEM_NOT_OWNED = 8;
  
  // token -> sku
  private final Map<String, String> owned = new LinkedHashMap<>();
  
  public synchronized void addPurchase(String sku, String token)
  {
    this.owned.put(token, sku);
  }
  
  @Override
  public int isBillingSupported(int apiVersion, String packageName, String type)
  {
    return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
  }
  
  /**
   * Unlike the Play Store service, this stub ignores type and continuationToken and returns all
   * owned purchases in one bundle, without signatures or a continuation token.
   */
  @Override
  public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
  {
    ArrayList<String> data = new ArrayList<>();
    for (Map.Entry<String, String> purchase : this.owned.entrySet()) {
      data.add(new JSONObject(Map.of("productId", purchase.getValue(), "purchaseToken", purchase.getKey(), "packageName", packageName)).toString());
    }
    Bundle bundle = new Bundle();
    bundle.putInt("RESPONSE_CODE", RESULT_OK);
    bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
    return bundle;
  }
  
  @Override
  public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
  {
    return this.owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
  }
}
