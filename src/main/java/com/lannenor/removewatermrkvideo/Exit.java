/*
 * Exit-confirmation screen: "yes" finishes this activity and those below it in the task with the
 * same affinity, and "no" goes back. While the screen opens, a native ad loads into a container
 * that stays hidden until an ad arrives. initNativeAdvanceAds() wires the ad view's child views,
 * then starts the load, and the load callback fills those views through populateNativeAdView().
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.util.ArrayList;
import java.util.List;

public class Exit extends Activity {
    ImageView yes, no;
    TextView text;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    private AdLoader adLoader;
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_lannenor_dialog_exit);
        initNativeAdvanceAds();
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        Utl.SetUIRelative(this, no, 340, 140);
        Utl.SetUIRelative(this, yes, 340, 140);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the current
                // task that shares its affinity.
                finishAffinity();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


    }

    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        // Hidden up front so no empty ad space shows while loading or after a failed load.
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);

        // Registering each child view with the UnifiedNativeAdView lets the ads SDK tie clicks and
        // impressions on these views to the ad.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));

        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // Without an icon the view becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Called after the text and icon are filled, binding the ad to this view.
        adView.setNativeAd(nativeAd);


    }

    private void loadNativeAds() {

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_exit_id));

        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Shows the ad only once the loader reports it is no longer loading, then makes
                // the container visible before filling it.
                if (!adLoader.isLoading()) {
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(unifiedNativeAd, nativeAdView);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                adLoader.isLoading();
            }
        }).withNativeAdOptions(adOptions).build();

        // The request comes from ConsentSDK.getAdRequest; only one ad is requested per screen
        // open.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));

    }

}
