/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever served.
 */
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in never sends it anywhere.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
}
