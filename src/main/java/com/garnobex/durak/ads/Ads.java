package com.garnobex.durak.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnobex.durak.Game;
import com.garnobex.durak.Graphics;
import com.garnobex.durak.Main;

import java.io.InputStream;

/**
 * Owns the banner area laid over the game view. It rotates bundled "more games" images in
 * leftAdBanner, hides the area while offline, and forwards interstitial requests to YandexAd.
 */
public class Ads {
    public YandexAd yandexAd; // рекламная сеть Яндекс

    public MyAds myAds; // собственная баннерная реклама

    // определяем, надо ли будет показать межстраничную рекламу после того, как юзер вернётся в приложение
    public boolean needShowInterstitialThisTime;

    /**
     * View changes are posted through this handler. They then run on the looper of the thread that
     * built Ads, not on the caller's thread.
     */
    public Handler handler;

    public float leftBannerTime;
    public int leftBannerImageIndex;

    public int graphicsHeight;

    // реклама включена
    public boolean adsEnabled;

    // расположение рекламы
    public int adsPosition;

    // площадка для рекламы, а также параметры этого блока
    public RelativeLayout adBox;
    public int bannerHeight;

    // основное окно с графикой и рекламой
    public RelativeLayout screen;

    public boolean isInternetConnected; // наличие интернета

    // поверхность размещения собственных баннеров
    public RelativeLayout leftAdBanner;
    public String leftBannerUrl = "";

    public Ads(Context context) {

        yandexAd = null;
        yandexAd = new YandexAd(context);

        handler = new Handler();

        adsEnabled = true;

        graphicsHeight = 0;

        myAds = null;

        leftBannerUrl = "";

        resetTimerOfMyBanners(context);

        isInternetConnected = isInternetConnectionEnabled(context);

        needShowInterstitialThisTime = false;
    }

    /**
     * Reports true whenever an active network is known. It does not check that the network
     * actually reaches the internet.
     */
    public static boolean isInternetConnectionEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    public void checkNetworkStatus(Context context) {

        /* Проверяем фактическое наличие сети */
        boolean newStatus = isInternetConnectionEnabled(context);

        // UI work is posted only when the status flips, so frequent polling costs nothing while
        // the status is unchanged.
        if (newStatus == isInternetConnected) {
            /* Если статус не изменился, то выходим */
            return;
        }

        /* Теперь статус изменился, выясним, что делать с этим */
        isInternetConnected = newStatus;
        setVisibilityOfAds(isInternetConnected);
    }

    public void check_need_reload_interstitialAd_after_close(Context context) {
        if (yandexAd==null) return;
        yandexAd.check_needReload(context);
    }

    public void destroyAds() {
    }

    /**
     * updateAds pushes the banner timer below zero, so the next tick shows a banner at once.
     */
    public void initAllAds(Context context, Game game) {
        if (!adsEnabled) {
            return;
        }

        if (adsEnabled) {
            yandexAd.initAds(context);
        }

        setBlackColorOfAdBox();

        // сбрасываем время показа баннеров, чтобы при следующем шаге сразу загрузился баннер
        updateAds();
    }

    public View initMainView(Context context, Graphics graphics, Game game, Main main) {
        //
        // Если реклама включена, то размещаем графику и площадку рекламы в общем окне,
        // иначе возвращаем саму графику
        //
        if (!adsEnabled) {
            return graphics;
        }

        // Получаем размеры баннера в зависимости от разрешения экрана
        bannerHeight = (50*game.dpi)/160;
        int bannerWidth = (320*game.dpi)/160;

        // Высота графики уменьшена на высоту баннера
        graphicsHeight = game.realScreenHeight - bannerHeight;

        // создаём основное окно
        screen = new RelativeLayout(context);
        screen.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        screen.setBackgroundColor(Color.rgb(255, 255, 255));

        // и вкладываем туда графику
        graphics.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        screen.addView(graphics);
        // запас площадки вокруг баннера
        int s = (Math.min(game.realScreenHeight, game.realScreenWidth) / 480) + 1;

        adBox = new RelativeLayout(context);
        adBox.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth + s * 2, bannerHeight + s));

        // The box stays transparent until setBlackColorOfAdBox runs after the ads are initialised.
        adBox.setBackgroundColor(0x00000000);
        adBox.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        screen.addView(adBox);
        // корректируем позицию площадки баннеров
        RelativeLayout.LayoutParams pos = (RelativeLayout.LayoutParams) adBox.getLayoutParams();
        if (adsPosition == 0) {
            pos.addRule(RelativeLayout.ALIGN_TOP); // выравнивание по верхнему краю
        } else {
            pos.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // выравнивание по нижнему краю
        }
        pos.addRule(RelativeLayout.CENTER_HORIZONTAL); // центрируем по горизонтали
        adBox.setLayoutParams(pos);

        // Блок рекламы с левой стороны
        leftAdBanner = new RelativeLayout(context);
        bannerWidth = (320*game.dpi)/160;
        leftAdBanner.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth, bannerHeight));

        leftAdBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored outside appMode 3. They are also ignored while the index is
                // still negative, which prepareMyAds can leave at -1 before the first banner
                // loads.
                if (game.appMode != 3) {
                    return;
                }
                if (leftBannerImageIndex < 0) {
                    return;
                }
                if (isInternetConnectionEnabled(context)) {
                    try {
                        // Any failure to start the activity is swallowed, for example when no app
                        // handles the URL.
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(leftBannerUrl));
                        context.startActivity(browserIntent);
                    } catch (Exception ex) {
                    }
                } else {
                    // если с интернетом проблема, то показываем сообщение об этом
                    showNetworkErrorDialog(game);
                }
            }
        });

        adBox.addView(leftAdBanner);
        // The box starts hidden when offline. checkNetworkStatus shows it once a network appears.
        adBox.setVisibility(isInternetConnected ? View.VISIBLE : View.GONE);

        return screen;
    }

    public void loadNextLeftBanner(final Context context) {
        // The index advances cyclically: with 5 banners, 4 becomes 0. The URL is set at once,
        // while the image is set later on the handler.
        leftBannerImageIndex = (leftBannerImageIndex + 1) % myAds.apps.getCountForBanners();

        leftBannerUrl = myAds.apps.getApp(leftBannerImageIndex).url;
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Drawable d;
                    if (leftBannerImageIndex < 0) {
                        return;
                    }
                    try {
                        // The path is "moregames/flat_" plus a density prefix plus the image name.
                        // prepareMyAds passes 1, so it is "moregames/flat_large_" plus the image
                        // name.
                        InputStream is = context.getAssets().open("moregames/flat_" + MyAds.DENSITY_PREFIX_FOR_IMAGES[myAds.flatBannersDensity] + myAds.apps.getApp(leftBannerImageIndex).image);
                        d = Drawable.createFromStream(is, "");
                        leftAdBanner.setBackgroundDrawable(d);
                        is.close();
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void next(Context context, Game game, float step) {
        if (!adsEnabled) {
            return;
        }
        // Таймер для работы блока рекламы
        leftBannerTime = leftBannerTime - step;
        if (leftBannerTime <= 0) {
            // Adding 900 instead of assigning it keeps any overshoot: -3 becomes 897, in the same
            // units as game.step. The network status is rechecked at the same rate.
            leftBannerTime = leftBannerTime + 900; // периодически меняем картинку рекламной кнопки
            loadNextLeftBanner(context);
            checkNetworkStatus(context);
        }
    }

    public void pauseAds() {
        if (!adsEnabled) {
            return;
        }
    }

    public void prepareMyAds(Context context, boolean isRuLanguage) {
        myAds = new MyAds(context, "durak", 0, 1, 9, 4, isRuLanguage);
        // The start is random in -1..count-2, so the first loadNextLeftBanner call picks any of
        // the count banners.
        leftBannerImageIndex = (int) (Math.random() * myAds.apps.getCountForBanners())-1;
    }

    /**
     * Zero makes the next call to next() reach <= 0 and load a banner immediately.
     */
    public void resetTimerOfMyBanners(Context context) {
        leftBannerTime = 0;
    }

    public void resumeAds(final Context context) {
        if (!adsEnabled) {
            return;
        }
        checkNetworkStatus(context);
    }

    public void setBlackColorOfAdBox() {
        if (!adsEnabled) {
            return;
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        adBox.setBackgroundColor(0xFF000000);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void setVisibilityOfAds(final boolean visible) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        adBox.setVisibility(visible ? View.VISIBLE : View.GONE);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void showNetworkErrorDialog(Game game) {
        // если с интернетом проблема,
        // то показываем сообщение о проблеме с интернетом

        if (game.gameMode != 200 && game.gameMode != -200) {
            // The current mode is saved so the error screen can return to it. Nothing changes
            // while gameMode is 200 or -200.
            game.savedGameMode = game.gameMode;
            game.switchGameMode(-200);
        }
    }

    public void tryToShowInterstitial(Game game) {
        // Forces a redraw on this tick whether or not an ad is shown.
        game.idle = false;
        boolean is_done = false;
        if (yandexAd!=null) {
            is_done = yandexAd.try_to_show_interstitial_ad(game.context);
        }
        // The flag is set only when a show actually started. Step.next then draws nothing until it
        // is cleared.
        if (is_done) {
            // пока идёт показ рекламы, экран остаётся чёрным
            game.keepBlackScreenWhileShowingInterstitialAds = true;
        }
    }

    public void updateAds() {
        // A negative value makes the next call to next() swap the banner right away.
        leftBannerTime = -1;
    }
}
