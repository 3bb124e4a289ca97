/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service no package registry here serves): just the
 * members the app's YandexAd calls, so that its interstitial states run. Not the real SDK.
 */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
