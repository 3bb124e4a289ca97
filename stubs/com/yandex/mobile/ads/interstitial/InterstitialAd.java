/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service no package registry here serves): just the
 * members the app's YandexAd calls, so that its interstitial states run. Not the real SDK.
 */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class InterstitialAd {
    /** The action of the stand-in's full-screen ad screen. */
    public static final String ACTION_SHOW = "com.yandex.mobile.ads.stub.SHOW_INTERSTITIAL";

    private InterstitialAdEventListener listener;

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the ad's own screen over the activity, which pauses it; the ad counts as closed when
     * the user is back in that activity.
     */
    public void show(final Activity activity) {
        activity.startActivity(new Intent(ACTION_SHOW));
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        if (listener != null) {
            listener.onAdShown();
        }
    }
}
