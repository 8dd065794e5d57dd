/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever served.
 */
package com.google.android.gms.ads;

/**
 * Ad events. A failed load is told to both forms of onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    /**
     * Reports, on the main thread, that no ad came.
     */
    static void failLater(final AdListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            });
        }
    }
}
