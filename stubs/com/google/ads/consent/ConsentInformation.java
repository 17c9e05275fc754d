// Stand-in for the Consent SDK (consent service, not served here). With no consent server the
// user's location is unknown, and an update answers, on the main thread, with the status that the
// app stored so far (UNKNOWN until it stores one).
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(consentStatus));
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    /**
     * Kept in memory only in this stub, unlike the Consent SDK, which saves it in the app's shared
     * preferences.
     */
    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }
}
