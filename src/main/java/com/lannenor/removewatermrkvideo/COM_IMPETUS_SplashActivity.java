/*
 * Shows a splash screen with a five-frame animation, settles ad consent, then moves to the main
 * screen through an interstitial ad. Consent is asked through ConsentSDK only when no earlier
 * answer is stored, the network is up and the user is located in the EEA; the answer is recorded
 * in the "consentpreff" preferences. Each branch then calls loadInterstitial, whose listener opens
 * the main screen once the ad closes or fails to load. The Handler animating the frames is cleared
 * in onDestroy.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class COM_IMPETUS_SplashActivity extends Activity {
    public static boolean isFromPlayStore;
    private ConsentSDK consentSDK;
    ImageView proimg;
    InterstitialAd interstitialAd;
    Handler handler;
    int[] imageArray = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_lannenor_activity_splash);
        proimg = findViewById(R.id.txtlogo);
        Utl.SetUILinearVivo(this, findViewById(R.id.logo), 460, 460);
        Utl.SetUILinear(this, findViewById(R.id.logo2), 710, 110);
        // Multiplying before dividing keeps the integer maths from collapsing to zero, since 334 /
        // 1080 alone is 0: a 720 by 1280 px screen gives 334 * 720 / 1080 = 222 wide and 50 * 1280
        // / 1920 = 33 high.
        int widthy = (334 * getResources().getDisplayMetrics().widthPixels / 1080);
        int heighty = (50 * getResources().getDisplayMetrics().heightPixels / 1920);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthy, heighty);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        proimg.setLayoutParams(params);
        handler = new Handler();
        // Cycles the five frames once a second, wrapping index 4 back to 0. The callback is
        // removed when the screen is destroyed.
        handler.postDelayed(new Runnable() {

            int frameIndex = 0;

            @Override
            public void run() {
                proimg.setImageResource(imageArray[frameIndex]);
                ++frameIndex;
                if (frameIndex > imageArray.length - 1) {
                    frameIndex = 0;
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        onSuccess();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, which stops the frame loop that
        // otherwise reposts itself each second.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onSuccess() {
        isFromPlayStore = isStoreVersion(this);
        isFromPlayStore = true;
        initConsentSDK(this);
        // The stored flag is written only inside the consent callback, so offline or non-EEA
        // launches skip the dialog without recording anything and run this check again next
        // launch.
        if (!isConsentDone()) {
            if (isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {


                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        loadInterstitial();
                    }
                });
            } else {
                loadInterstitial();
            }
        } else {
            loadInterstitial();
        }

    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_splash_fullscreen_id));
        // The listener is set before loadAd so a load failure reaches it; a loaded ad is shown at
        // once, and closing it or failing to load both open the main screen and finish this one,
        // so back does not return here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(), COM_IMPETUS_MainActivity.class);
                startActivity(intent);
                COM_IMPETUS_SplashActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intent intent = new Intent(getApplicationContext(), COM_IMPETUS_MainActivity.class);
                startActivity(intent);
                COM_IMPETUS_SplashActivity.this.finish();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

        });
        // When false, the main screen opens with no ad request, and the listener above never
        // fires.
        if (isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        } else {
            startActivity(new Intent(getApplicationContext(), COM_IMPETUS_MainActivity.class));
            finish();
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initConsentSDK(Context context) {
        // The builder takes a log tag plus the privacy policy link and publisher id from
        // resources; onSuccess runs checkConsent on the instance it builds.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }

    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Reads the flag setPref writes, defaulting to false when the key is absent, so a first launch
     * counts as not done.
     */
    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }

    /**
     * True only for a non-empty installer name found in the two-entry list; a null or empty
     * installer, any other installer, or any exception from the package manager yields false.
     */
    public static boolean isStoreVersion(Context context) {
        final List validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        try {
            final String installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());
            return !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (final Exception e) {
            return false;
        }
    }
}
