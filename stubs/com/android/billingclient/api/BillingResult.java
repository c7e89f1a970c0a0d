// Stand-in for Play Billing's BillingResult: the response code of a billing call (0 OK, 1 cancelled by the user).
package com.android.billingclient.api;

public final class BillingResult {
    public final int a;

    public BillingResult(int responseCode) {
        this.a = responseCode;
    }
}
