package com.garnobex.durak.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

/**
 * Interstitial lifecycle on the Yandex Mobile Ads SDK, tracked by adStatus, with a minimum gap
 * between shows.
 */
public class YandexAd {
    public long interstitialNextTime;

    public Handler handler;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    // 0 - еще и не начинали
    // 1 - запущена инициализация рекламы, и вот-вот завершится ...
    // 2 - инициализация завершена
    // 3 - запущена очередная загрузка рекламы, и вот-вот завершится ...
    // 4 - загрузка завершена, можно показывать
    // 5 - показана, надо начинать грузить новую
    public int adStatus = 0;

    public Runnable displayAdRunnable;
    public Runnable loadAdRunnable;
    public Runnable initAdRunnable;

    public YandexAd(final Context context) {
        // Stays -1 until initialisation completes; it then becomes the current time plus 90 s.
        interstitialNextTime = -1;
        interstitialAd = null;
        adRequest = null;

        handler = new Handler();

        adStatus = 0;

        displayAdRunnable = new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    return;
                }
                try {
                    interstitialAd.show((Activity) context);
                } catch (Exception ex) {
                }
            }
        };

        loadAdRunnable = new Runnable() {
            @Override
            public void run() {
                // Returns early until initialisation has built adRequest.
                if (adRequest == null) {
                    return;
                }
                try {
                    loadAd_new(context);
                } catch (Exception ex) {
                }
            }
        };

        initAdRunnable = new Runnable() {
            @Override
            public void run() {
                // On completion it builds the request, sets the first show time, and starts the
                // first load, moving adStatus to 3.
                MobileAds.initialize(context, new InitializationListener() {
                    @Override
                    public void onInitializationCompleted() {
                        adStatus = 2;
                        // the Mobile Ads SDK has been initialized
                        adRequest = new AdRequest.Builder().build();

                        interstitialNextTime = System.currentTimeMillis() + 90000; // первый показ не раньше чем через 90 сек

                        // загружаем рекламу
                        adStatus = 3;
                        loadAd_new(context);
                    }
                });
            }
        };
    }

    /**
     * Reloads only after a dismissal (status 5). Ads calls this when the user returns to the app.
     */
    public void check_needReload(Context context) {
        if (adStatus != 5) {
            return;
        }
        adStatus = 3;
        loadAd_new(context);
    }

    public void initAds(Context context) {
        // Runs only from status 0, so repeated initAllAds calls never initialise twice.
        if (adStatus != 0) {
            return;
        }
        adStatus = 1;
        handler.post(initAdRunnable);
    }

    /**
     * A new loader is made per load. Success moves to 4; failure drops back to 2.
     */
    public final void loadAd_new(final Context context) {
        // Create an ad loader.
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd loadedInterstitialAd) {
                adStatus = 4;
                interstitialAd = loadedInterstitialAd;
                interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                    @Override
                    public void onAdShown() {
                        // Called when ad is shown.
                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {
                        // Called when an InterstitialAd failed to show.
                    }

                    @Override
                    public void onAdDismissed() {
                        // After dismissal the status stays 5 until check_needReload starts the
                        // next load.
                        adStatus = 5;
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                    }

                    @Override
                    public void onAdImpression(ImpressionData impressionData) {
                        // Called when an impression is recorded for an ad.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(final AdRequestError adRequestError) {
                // Status 2 lets the next try_to_show_interstitial_ad call retry the load.
                adStatus = 2;
                // Ad failed to load with AdRequestError.
            }
        });
        // Create an ad request to load an ad.
        String adUnitId = "YOUR_AD_UNIT_ID";
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }

    public boolean try_to_show_interstitial_ad(Context context) {
        //
        // Возвращает true - если было начато отображение межстраничной рекламы,
        // false - если показа не будет
        //
        if (!Ads.isInternetConnectionEnabled(context)) {
            return false;
        }

        // Statuses 1, 3 and 5 fall through and return false without any action.
        if (adStatus == 4) {
            // если всё уже загружено, то попробуем
            long systemTime = System.currentTimeMillis();
            // The first show comes at least 90 s after initialisation. Later shows are 90000-15000
            // = 75000 ms apart.
            if (systemTime < interstitialNextTime) {
                // а вот ещё не пришло время
                return false;
            }
            // пришло время сделать межтраничный показ
            interstitialNextTime = systemTime + (90 * 1000 - 15000); // следующий показ не раньше чем через 75 сек
            // The status goes back to 2 before showing, so a later call starts loading the next
            // ad.
            adStatus = 2;
            // и показываем !!!
            handler.post(displayAdRunnable);

            return true;
        } else if (adStatus == 2) {
            // Setting 3 before posting stops repeated calls from queueing duplicate loads. This
            // call still returns false; a later one shows the ad once it has loaded.
            adStatus = 3;
            handler.post(loadAdRunnable);
        }

        return false;
    }
}
