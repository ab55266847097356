// Stand-in for Google Play Billing 4.0.0 (served, but it needs the Play billing service of a device).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
