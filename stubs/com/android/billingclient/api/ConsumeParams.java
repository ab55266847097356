// Stand-in for Google Play Billing 4.0.0 (served, but it needs the Play billing service of a device).
package com.android.billingclient.api;

public final class ConsumeParams {
    private String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static final class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * This accepts an unset token, which the library's build rejects.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}
