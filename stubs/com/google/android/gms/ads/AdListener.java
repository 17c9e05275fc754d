// Stand-in for the Google Mobile Ads listener (ad service, not served here).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
