/*
 * Drives one AdMob interstitial through a state machine kept in adStatus. initAds starts SDK setup
 * once, and its completion callback sets the first show time two minutes ahead and posts a load.
 * try_to_show_interstitial_ad shows the loaded ad once that time has passed, or posts a new load
 * after a failure. All work is posted to one Handler, and the runnables share interstitialAd and
 * adStatus with the ad callbacks.
 */
package com.garnobex.durak.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobAd {

    /**
     * Earliest wall-clock time, in milliseconds, at which try_to_show_interstitial_ad may show an
     * ad.
     */
    public long interstitialNextTime;
    /**
     * Null while no ad is ready, which is the only case in which loadAdRunnable starts a load.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = null;

    public Handler handler = new Handler();
	// 0 = not initialized, 1 = initializing, 2 = needs loading, 3 = loading, 4 = loaded
	public int adStatus = 0;

    public AdmobAd(Context context) {
        displayAdRunnable = new Runnable() {
            @Override
            public void run() {
                // A dismiss or failure callback may have cleared the ad between posting and
                // running.
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show((Activity) context);
                    } catch ( Exception e) { }
                }
            }
        };
        loadAdRunnable = new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    com.google.android.gms.ads.interstitial.InterstitialAd.load(context,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                            adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                            interstitialAd = ad;
                            adStatus = 4;

                            // After a dismiss the next ad loads at once, while a show failure
                            // drops to state 2 so the next show attempt starts the reload.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                    adStatus = 3;
                                    handler.post(loadAdRunnable);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAd = null;
                                    adStatus = 2;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            interstitialAd = null;
                            adStatus = 2;
                        }
                    });
                }
            }
        };
        initAdRunnable = new Runnable() { @Override public void run() {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    adStatus = 2;
                    // For example, if setup completes at time t, no ad can be shown before t +
                    // 120000 ms, even if one has loaded.
                    interstitialNextTime = System.currentTimeMillis() + 120000;
                    adStatus = 3;
                    handler.post(loadAdRunnable);
                }
            });
        }};
    }

    public Runnable displayAdRunnable;
    public Runnable loadAdRunnable;
    public Runnable initAdRunnable;

    public void initAds (Context context) {
        // Only a call made in state 0 proceeds, so repeated calls never initialize twice.
        if (0 != adStatus)
            return;
        adStatus = 1;
        handler.post (initAdRunnable);
    }

    public boolean try_to_show_interstitial_ad(Context context) {
        if (!Ads.isInternetConnectionEnabled(context))
	        return false;
        long ts = 0;
        if ( adStatus==4 ) {
            // ts is the instant read here, so a show at 200000 ms sets the next allowed show at
            // 290000 ms.
            if ( (ts = System.currentTimeMillis()) >= interstitialNextTime ) {
                interstitialNextTime = ts + 90000;  // next try after 1.5 min
                // Leaving state 4 stops a second call from posting another show of the same ad.
                adStatus = 2;
                handler.post (displayAdRunnable);
                return true;
            }
        }
        else if (adStatus==2) {
            // State 2 means there is no ad and no load running, so this starts a load but still
            // returns false.
            adStatus = 3;
            handler.post (loadAdRunnable);
        }
        return false;
    }
}
