/*
 * Reads the cross-promoted apps from the XML asset moregames/index.txt into an Apps list, dropping
 * the entry whose id equals thisAppId. For Russian, names are mapped through a character table,
 * and each name is split into two display lines. The appIndex1..6 fields pick which apps fill up
 * to six slots, cycling modulo the count of named apps. loadAppImages recycles the previous slot
 * bitmaps and decodes the new ones. The constructor must parse the index first; then
 * generateFirstAppIndex or calcNextPageAppIndex sets the slots before images are loaded.
 */
package com.garnobex.durak.ads;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnobex.durak.Game;
import com.garnobex.durak.Loader;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyAds {

    /**
     * Decoded images for the slots, each taken from the app at the matching appIndex field.
     */
    public Bitmap appBitmap1;
    public Bitmap appBitmap2;
    public Bitmap appBitmap3;
    public Bitmap appBitmap4;
    public Bitmap appBitmap5;
    public Bitmap appBitmap6;

    /**
     * Indexes into apps for the six slots: slot 1 is set directly, and each later slot is the next
     * index after the slot before it.
     */
    public int appIndex1;
    public int appIndex2;
    public int appIndex3;
    public int appIndex4;
    public int appIndex5;
    public int appIndex6;

    /**
     * Number of slots in use: slots 1 and 2 are always filled, and slots 3 to 6 only when this is
     * at least 3, 4 or 5, or exactly 6.
     */
    public int viewBannersCount;

    /**
     * Character limit for one line of a split name.
     */
    public int maxDigitsAtLine;

    public int moreGamesDensity;
    public int flatBannersDensity;

    /**
     * Indexed by moreGamesDensity or flatBannersDensity, so those must be 0 or 1; 0 gives the
     * "med_" file prefix.
     */
    public static final String[] DENSITY_PREFIX_FOR_IMAGES = {"med_", "large_"};

    /**
     * Entries with this id are left out of the list by addApp.
     */
    public String thisAppId;

    public Apps apps;

    public boolean adsReadyForShow;

    /**
     * Slots start at indexes 0 to 5. apps is null if the index asset could not be opened or
     * parsed.
     */
    public MyAds(Context context, String appId, int moreGamesDensity, int flatBannersDensity, int maxDigitsAtLine, int viewBannersCount, boolean isRussianLanguage) {
        this.viewBannersCount = viewBannersCount;
        this.maxDigitsAtLine = maxDigitsAtLine;
        this.moreGamesDensity = moreGamesDensity;
        this.flatBannersDensity = flatBannersDensity;

        thisAppId = appId;

        adsReadyForShow = false;
        appIndex1 = 0;
        appIndex2 = 1;
        appIndex3 = 2;
        appIndex4 = 3;
        appIndex5 = 4;
        appIndex6 = 5;

        apps = getIndexFileFromAssets(context, isRussianLanguage);
    }

    public class Apps {

        public ArrayList apps;
        public int moreGamesCount;

        public Apps() {
            apps = new ArrayList();
            moreGamesCount = 0;
        }

        /**
         * An app with an empty name still joins the list and the banner rotation, but it is not
         * counted for the more-games pages.
         */
        public void addApp(App app) {
            if (app.id.equals(thisAppId)) {
                return;
            }
            if (!app.name.equals("")) {
                moreGamesCount++;
            }
            app.splitNameByTwoLines();
            apps.add(app);
        }

        public App getApp(int index) {
            return (App) apps.get(index);
        }

        // количество баннеров ротации - листаются внутри одной рекламной кнопки
        public int getCountForBanners() {
            return apps.size();
        }

        // количество приложений с названием, кроме своего собственного
        public int getCountForMoreGames() {
            return moreGamesCount;
        }
    }

    public class App {

        public String id; // идентификатор приложения
        public String name; // имя приложения
        public String url; // ссылка на приложение
        public String image; // путь к файлу изображения
        public String name1, name2;

        public App() {
            id = "";
            name = "";
            url = "";
            image = "";
            name1 = "";
            name2 = "";
        }

        /**
         * Example with a limit of 9: "Durak Online Free" (17 chars, 3 words) fails both pair
         * checks (5+6=11 and 6+4=10), so it gives "Durak" / "Online". Words after the third are
         * always dropped.
         */
        public void splitNameByTwoLines() {
            if (name.length() <= maxDigitsAtLine) {
                name1 = name;
                name2 = "";
                return;
            }
            String words[] = name.split(" ");
            if (words.length == 1) {
                name1 = name;
                name2 = "";
                return;
            }
            if (words.length == 2) {
                name1 = words[0];
                name2 = words[1];
                return;
            }
            // This is reached only when split yields no words, for example a name made only of
            // spaces. name1 and name2 then keep their current values.
            if (words.length < 3) {
                return;
            }
            // имя состоит минимум из 3-х слов
            if (words[0].length() + words[1].length() < maxDigitsAtLine) {
                name1 = words[0] + " " + words[1];
                name2 = words[2];
                return;
            }
            if (words[1].length() + words[2].length() < maxDigitsAtLine) {
                name1 = words[0];
                name2 = words[1] + " " + words[2];
                return;
            }
            name1 = words[0];
            name2 = words[1];
            return;
        }
    }

    /**
     * Builds an App at each opening app tag and adds it at the matching closing tag. It returns
     * null, not a partial list, when the asset cannot be opened or parsing fails.
     */
    public final Apps getIndexFileFromAssets(Context context, boolean isRussianLanguage) {
        Apps apps = new Apps();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            AssetManager man = context.getAssets();
            final InputStream is = man.open("moregames/index.txt");
            xpp.setInput(is, "UTF-8");

            int eventType = xpp.getEventType();
            App app = null;
            try {
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;

                        case XmlPullParser.START_TAG:
                            if (xpp.getName().equals("app")) {
                                app = new App();
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    String attributeName = xpp.getAttributeName(i);
                                    String attributeValue = xpp.getAttributeValue(i);

                                    if (attributeName.equals("id")) {
                                        app.id = attributeValue;
                                    }

                                    // The name attribute is used only for non-Russian and ru only
                                    // for Russian, so an entry without the needed attribute keeps
                                    // an empty name and is not counted for more games.
                                    if (attributeName.equals("name") && !isRussianLanguage) {
                                        app.name = attributeValue;
                                    }

                                    if (attributeName.equals("ru") && isRussianLanguage) {
                                        app.name = convertEnToRuChars(attributeValue);
                                    }

                                    if (attributeName.equals("image")) {
                                        app.image = attributeValue;
                                    }

                                    if (attributeName.equals("url")) {
                                        app.url = attributeValue;
                                    }
                                }
                            }
                            break;

                        case XmlPullParser.TEXT:
                            break;

                        case XmlPullParser.END_TAG:
                            if (xpp.getName().equals("app")) {
                                apps.addApp(app);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }
                is.close();
            } catch (Exception ex) {
                is.close();
                return null;
            }
        } catch (Exception ex) {
            return null;
        }

        return apps;
    }

    // таблица замены латинских символов (начиная с '0') на русские
    public static char RU_CHARS[] = {
            0X0451, 0X044C, 0X0032, 0X0033, 0X0447, 0X0035, 0X0036, 0X0439,
            0X0038, 0X044F, 0X0020, 0X0020, 0X0020, 0X0020, 0X0020, 0X0020,
            0X0020, 0X0410, 0X0411, 0X0426, 0X0414, 0X0415, 0X0424, 0X0413,
            0X0425, 0X0418, 0X0416, 0X041A, 0X041B, 0X041C, 0X041D, 0X041E,
            0X041F, 0X0429, 0X0420, 0X0421, 0X0422, 0X0423, 0X0412, 0X0428,
            0X042E, 0X042B, 0X0417, 0X0020, 0X0020, 0X0020, 0X0020, 0X0020, 0X0020,
            0X0430, 0X0431, 0X0446, 0X0434, 0X0435, 0X0444, 0X0433, 0X0445,
            0X0438, 0X0436, 0X043A, 0X043B, 0X043C, 0X043D, 0X043E, 0X043F,
            0X0449, 0X0440, 0X0441, 0X0442, 0X0443, 0X0432, 0X0448, 0X044E,
            0X044B, 0X0437};

    /**
     * Each char from '0' (0x30) to 'z' (0x7A) is replaced by the table entry at offset n - 0x30,
     * so 'z' maps to index 74, the last of the 75 entries. All other chars are copied unchanged.
     */
    public static String convertEnToRuChars(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            int n = str.charAt(i);

            if (n >= 0X30 && n <= 0X7A) {
                n = RU_CHARS[(n - 0X30)];
            }

            sb.append((char) n);
        }
        return sb.toString();
    }

    /**
     * Example with 5 named apps: 4 wraps to 0. A count of zero makes the % throw
     * ArithmeticException.
     */
    public final int getNextAppIndex(int index) {
        index = (index + 1) % apps.getCountForMoreGames();
        return index;
    }

    /**
     * Example with 4 slots, 5 named apps and index 3: slots 2, 3 and 4 become 4, 0 and 1. Slots 5
     * and 6 keep their old values.
     */
    public final void calcNextAppIndex(int index) {
        appIndex2 = getNextAppIndex(index);
        if (viewBannersCount >= 3) {
            appIndex3 = getNextAppIndex(appIndex2);
        }

        if (viewBannersCount >= 4) {
            appIndex4 = getNextAppIndex(appIndex3);
        }

        if (viewBannersCount >= 5) {
            appIndex5 = getNextAppIndex(appIndex4);
        }

        if (viewBannersCount == 6) {
            appIndex6 = getNextAppIndex(appIndex5);
        }
    }

    /**
     * Example with 5 named apps: page 4 starts at (4+1) % 5 = 0.
     */
    public void calcNextPageAppIndex(Context context, int pageNumber) {
        appIndex1 = (pageNumber + 1) % apps.getCountForMoreGames();

        calcNextAppIndex(appIndex1);
    }

    /**
     * Recycles every non-null slot bitmap so its pixel memory is released before the replacements
     * are decoded.
     */
    public void clearAppImages() {
        // освобождаем все картинки
        if (appBitmap1 != null) {
            appBitmap1.recycle();
        }

        if (appBitmap2 != null) {
            appBitmap2.recycle();
        }

        if (appBitmap3 != null) {
            appBitmap3.recycle();
        }

        if (appBitmap4 != null) {
            appBitmap4.recycle();
        }

        if (appBitmap5 != null) {
            appBitmap5.recycle();
        }

        if (appBitmap6 != null) {
            appBitmap6.recycle();
        }
    }

    /**
     * Picks a random starting slot in [0, named count - 1], then chains the other slots from it.
     */
    public void generateFirstAppIndex(Context context) {
        appIndex1 = (int) (Math.random() * apps.getCountForMoreGames());

        calcNextAppIndex(appIndex1);
    }

    /**
     * The old images are released before the null check, so with no app list every slot is cleared
     * and nothing is loaded. Each slot loads in its own try, so a missing or bad file does not
     * stop the other slots.
     */
    public final void loadAppImages(Context context, Loader loader, Game game) {
        clearAppImages();
        loader.initBitmapResizing(game.zoom);

        if (apps == null) {
            return;
        }

        try {
            AssetManager man = context.getAssets();
            // With moreGamesDensity 0, the path is "moregames/med_" plus the app's image name,
            // decoded with the loader's palette4444 options.
            InputStream is = man.open("moregames/" + DENSITY_PREFIX_FOR_IMAGES[moreGamesDensity] + apps.getApp(appIndex1).image);
            appBitmap1 = BitmapFactory.decodeStream(is, null, loader.palette4444);
            is.close();
        } catch (Exception ex) {
        }

        try {
            AssetManager man = context.getAssets();
            InputStream is = man.open("moregames/" + DENSITY_PREFIX_FOR_IMAGES[moreGamesDensity] + apps.getApp(appIndex2).image);
            appBitmap2 = BitmapFactory.decodeStream(is, null, loader.palette4444);
            is.close();
        } catch (Exception ex) {
        }

        if (viewBannersCount >= 3) {
            try {
                AssetManager man = context.getAssets();
                InputStream is = man.open("moregames/" + DENSITY_PREFIX_FOR_IMAGES[moreGamesDensity] + apps.getApp(appIndex3).image);
                appBitmap3 = BitmapFactory.decodeStream(is, null, loader.palette4444);
                is.close();
            } catch (Exception ex) {
            }
        }

        if (viewBannersCount >= 4) {
            try {
                AssetManager man = context.getAssets();
                InputStream is = man.open("moregames/" + DENSITY_PREFIX_FOR_IMAGES[moreGamesDensity] + apps.getApp(appIndex4).image);
                appBitmap4 = BitmapFactory.decodeStream(is, null, loader.palette4444);
                is.close();
            } catch (Exception ex) {
            }
        }

        if (viewBannersCount >= 5) {
            try {
                AssetManager man = context.getAssets();
                InputStream is = man.open("moregames/" + DENSITY_PREFIX_FOR_IMAGES[moreGamesDensity] + apps.getApp(appIndex5).image);
                appBitmap5 = BitmapFactory.decodeStream(is, null, loader.palette4444);
                is.close();
            } catch (Exception ex) {
            }
        }

        if (viewBannersCount == 6) {
            try {
                AssetManager man = context.getAssets();
                InputStream is = man.open("moregames/" + DENSITY_PREFIX_FOR_IMAGES[moreGamesDensity] + apps.getApp(appIndex6).image);
                appBitmap6 = BitmapFactory.decodeStream(is, null, loader.palette4444);
                is.close();
            } catch (Exception ex) {
            }
        }
    }

    public void loadAppsImages(Context context, Loader loader, Game game) {
        loadAppImages(context, loader, game);
    }
}
