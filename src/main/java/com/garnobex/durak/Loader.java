/*
 * Reads and writes the player's settings and 36 score slots in the private "options" preferences,
 * decodes card and interface bitmaps from assets at a size derived from game.zoom, and deals a new
 * hand. The constructor builds BitmapFactory.Options sets with fixed inDensity values, and
 * initBitmapResizing must run before each decode batch so that their inTargetDensity matches the
 * current zoom; the load methods call it themselves. loadGlobalGraphics chooses an asset folder
 * and options, loads the cards and shared images, then calls loadColoredImages for the images that
 * depend on the background, and clearGlobalGraphics recycles what both loaded. loadLevel fills
 * game.startCards, reshuffles until the deal passes its checks, adjusts the deck by difficulty
 * through moveCardToPosition, deals six cards to each side and resets the round state on the
 * shared Game.
 */
package com.garnobex.durak;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Random;

/**
 * Most methods return nothing and write their results into the public fields of the shared Game
 * and Graphics objects passed to the constructor.
 */
public class Loader {

    public Game game;

    public Graphics graphics;

    /**
     * Only stores the two shared objects and prepares the option sets; no bitmap is decoded until
     * a load method runs.
     */
    public Loader(Graphics graphics, Game game) {

        this.graphics = graphics;

        this.game = game;


        // Every set named 4444 below takes this config, so those sets decode as ARGB_8888 as well;
        // apart from palette4444original, they differ from their 8888 counterparts only by
        // dithering.
        Bitmap.Config bmConfig = Bitmap.Config.ARGB_8888;


        palette565 = new BitmapFactory.Options();

        palette565.inPreferredConfig = Bitmap.Config.RGB_565;

        palette565.inDither = true;

        // BitmapFactory scales a decode by inTargetDensity / inDensity, and initBitmapResizing
        // sets the target to 240 * zoom / 6, so the cards_x6 assets come out at their stored size
        // when zoom is 6.
        palette565.inDensity = 240;


        palette4444 = new BitmapFactory.Options();

        palette4444.inPreferredConfig = bmConfig;

        palette4444.inDither = true;

        palette4444.inDensity = 240;


        palette8888 = new BitmapFactory.Options();

        palette8888.inPreferredConfig = Bitmap.Config.ARGB_8888;

        palette8888.inDensity = 240;


        // initBitmapResizing never sets a target density for this set.
        palette8888original = new BitmapFactory.Options();

        palette8888original.inPreferredConfig = Bitmap.Config.ARGB_8888;

        palette8888original.inDensity = 240;


        palette4444original = new BitmapFactory.Options();

        palette4444original.inPreferredConfig = bmConfig;

        palette4444original.inDither = true;

        palette4444original.inDensity = 240;

        // The target equals inDensity, so the ratio is 1 and images decode at their stored pixel
        // size at any zoom; initBitmapResizing does not change this set, and the background is
        // loaded with it.
        palette4444original.inTargetDensity = 240;


        palette8888extra = new BitmapFactory.Options();

        palette8888extra.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // The base density is 360 and the zoom divisor is 9, so the cards_x9 assets are unscaled
        // at zoom 9; at zoom 7 the target is 360 * 7 / 9 = 280, giving 7/9 of the stored size.
        palette8888extra.inDensity = 360;


        palette4444extra = new BitmapFactory.Options();

        palette4444extra.inPreferredConfig = bmConfig;

        palette4444extra.inDither = true;

        palette4444extra.inDensity = 360;


        // Ограничение увеличения для палитры 4444
        palette4444limitZoom = new BitmapFactory.Options();

        palette4444limitZoom.inPreferredConfig = bmConfig;

        palette4444limitZoom.inDither = true;

        palette4444limitZoom.inDensity = 240;


        // Set to -1 here and again by clearGlobalGraphics; no other method shown changes it.
        this.cachedBackgroundIndex = -1;
    }



    /**
     * Each missing key falls back to its default. The byte fields are read as ints and cast, so a
     * stored value outside -128..127 would wrap.
     */
    public void loadGameOptions(Context context) {

        SharedPreferences options = context.getSharedPreferences("options", Context.MODE_PRIVATE);

        game.language    = options.getInt("language", -1);              // "language" - parameter name, -1 - default value
        game.isRated     = options.getBoolean("isRated", false);
        game.backCardColor   = (byte)options.getInt("backColor", 0);
        game.fastAnimation    = options.getBoolean("isFast", true);
        game.difficulty   = (byte)options.getInt("difficulty", 0);
        game.use52cards  = options.getBoolean("52cards", false);
        game.gameType     = options.getInt("gameType", 1);
        game.backgroundColor= (byte)options.getInt("skyColor", 0);          // 0 - green, 1 - blue, 2 - red


        // A missing "version" key reads as 0, so a first run and a store written before version 2
        // both get stamped with 2; no other key is changed by this step.
        int version = options.getInt("version", 0);
        if (version < 2) {

            // Сохраняем текущую версию настроек
            SharedPreferences.Editor editor = options.edit();
            editor.putInt("version", 2); // value to store
            editor.commit();
        }
    }



    /**
     * Writes the same keys that loadGameOptions reads. The byte fields widen to int when stored
     * and are cast back on load, so every byte value round-trips unchanged.
     */
    public void saveGameOptions(Context context) {

        SharedPreferences options = context.getSharedPreferences("options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = options.edit();
        editor.putInt("language",   game.language); // value to store
        editor.putBoolean("isRated", game.isRated);
        editor.putInt("backColor",   game.backCardColor);
        editor.putBoolean("isFast", game.fastAnimation);
        editor.putInt("difficulty", game.difficulty);
        editor.putBoolean("52cards", game.use52cards);
        editor.putInt("gameType", game.gameType);
        editor.putInt("skyColor", game.backgroundColor);    // 0 - green, 1 - blue, 2 - red
        // Commit to storage
        editor.commit();
    }



    /**
     * The scores use the keys "_0" to "_35" in the same "options" store as the settings, and a
     * missing slot reads as 0. game.score needs at least 36 entries.
     */
    public void loadGameScore(Context context) {

        SharedPreferences options = context.getSharedPreferences("options", Context.MODE_PRIVATE);

        for (int i = 0; i < 36; i++)
            game.score[i] = options.getInt("_" + i, 0);
    }



    /**
     * Mirrors loadGameScore and writes all 36 slots in one commit.
     */
    public void saveGameScore(Context context) {

        SharedPreferences options = context.getSharedPreferences("options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = options.edit();
        for (int i = 0; i < 36; i++)
            editor.putInt("_" + i, game.score[i]);
        // Commit to storage
        editor.commit();
    }



    /**
     * Target densities are refreshed first because palette8888 scales by zoom; at zoom 3 the
     * target is 240 * 3 / 6 = 120, so the resource decodes at half size.
     */
    public void loadBasicGraphics(Context context) {

        // Для Bitmap-графики
        initBitmapResizing(game.zoom);

        graphics.garnobex = BitmapFactory.decodeResource(context.getResources(), R.drawable.garnobex, palette8888);
    }



    /**
     * Recycles the bitmap but leaves the field pointing at it, so it must not be drawn again until
     * it is reloaded.
     */
    public void clearBasicGraphics() {

        if (graphics.garnobex != null)      graphics.garnobex.recycle();
    }



    /**
     * Only recomputes the target densities for the current zoom; no image is decoded here.
     */
    public void loadSecondBasicGraphics(Context context) {

        // Для Bitmap-графики
        initBitmapResizing(game.zoom);
    }



    public void clearSecondBasicGraphics() {
    }





    /**
     * The unnumbered estimate above computes zoom * 18012 * zoom / 36 * 52 * 4 in int arithmetic;
     * at zoom 6 that gives 6 * 18012 * 6 = 648432, / 36 = 18012, * 52 * 4 = 3746496. 32-bit card
     * decoding is chosen only when this is below half of game.heapSize. Every image is decoded
     * with the densities computed for the current zoom.
     */
    public void loadGlobalGraphics(Context context) {

        // The suit letter for index card / 13, following the suit order 0 hearts, 1 diamonds, 2
        // clubs, 3 spades used in loadLevel.
        char[] cardColors = {'h', 'd', 'c', 's'};
        // Indexed by card % 13, from the two at 0 up to the ace at 12, the same rank order that
        // loadLevel and game.isTrump work with.
        String[] cardValues = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "j", "q", "k", "a"};


        // 52 карты, 4 байта на точку
        long game_memory_requirements = game.zoom * 18012 * game.zoom / 36 * 52 * 4;

        // если память heap в два раза больше, чем требуется для игры в режиме 32 бит, применяем этот режим
        if (game_memory_requirements < game.heapSize / 2)
            game.palette32bit = true;
        else
            game.palette32bit = false;


        // Для Bitmap-графики
        initBitmapResizing(game.zoom);


        // устанавливаем палитру для загрузки
        BitmapFactory.Options p;
        // From zoom 7 up, the larger cards_x9 assets and the 360-based "extra" sets are used, so
        // these images are scaled down from the x9 files rather than up from the x6 files.
        boolean useExtraPalette = game.zoom >= 7;

        // Only the card faces and card backs depend on palette32bit.
        if (useExtraPalette)
            p = (game.palette32bit) ? palette8888extra : palette4444extra;
        else
            p = (game.palette32bit) ? palette8888    : palette4444;


        // The ghost image and all the smaller images use a 4444 set whatever palette32bit is.
        BitmapFactory.Options ghost_palette = useExtraPalette ? palette4444extra : palette4444;

        // для изображений меньшего размера
        BitmapFactory.Options smaller_palette = useExtraPalette ? palette4444extra : palette4444;


        String cards_folder;

        if (useExtraPalette) {
            cards_folder = "cards_x9/";
        } else {
            cards_folder = "cards_x6/";
        }


        // Загрузка карт
        InputStream myInputStream;

        // Each card index becomes a suit letter plus a rank; card 22 gives 22 / 13 = 1 for 'd' and
        // 22 % 13 = 9 for "j", so the file is "dj.png" in the chosen folder.
        for (int card = 0; card < graphics.cards.length; card++) {
            // Each card has its own try, so a file that fails to open or decode leaves only that
            // entry unset and the loop goes on.
            try {
                myInputStream = context.getAssets().open(cards_folder + cardColors[card/13] + cardValues[card%13] + ".png");
                graphics.cards[card] = BitmapFactory.decodeStream(myInputStream, null, p);
                myInputStream.close();
            } catch (Exception e) {
            }
        }

        // The backs are named "b0.png", "b1.png" and so on, one for each slot in
        // graphics.backCards.
        for (int card = 0; card < graphics.backCards.length; card++) {
            try {
                myInputStream = context.getAssets().open(cards_folder + "b" + card + ".png");
                graphics.backCards[card] = BitmapFactory.decodeStream(myInputStream, null, p);
                myInputStream.close();
            } catch (Exception e) {
            }
        }


        // All the remaining images share a single try, so an exception at any step skips every
        // load after it, while the fields not yet reached keep their earlier values.
        try {

            myInputStream = context.getAssets().open(cards_folder + "height.png");
            graphics.heightCards     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "colors.png");
            graphics.colors      = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();


            // images separated from cards

            myInputStream = context.getAssets().open(cards_folder + "ghost.png");
            graphics.ghost       = BitmapFactory.decodeStream(myInputStream, null, ghost_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "red.png");
            graphics.redCard     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "round_port.png");
            graphics.roundPort   = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "round_land.png");
            graphics.roundLand  = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "alphabet.png");
            graphics.alphabet    = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "alphabet_white.png");
            graphics.alphabetWhite = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "title.png");
            graphics.title     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "select.png");
            graphics.select    = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();


            myInputStream = context.getAssets().open(cards_folder + "legend.png");
            graphics.legend    = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();


            myInputStream = context.getAssets().open(cards_folder + "numbers_yellow.png");
            graphics.numbersYellow = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "numbers_grey.png");
            graphics.numbersGrey = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();


            myInputStream = context.getAssets().open(cards_folder + "circle.png");
            graphics.circle     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "transfer.png");
            graphics.transfer  = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "cup.png");
            graphics.iconWin     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "fool.png");
            graphics.iconLost     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "question.png");
            graphics.iconDH     = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();


            myInputStream = context.getAssets().open(cards_folder + "gold.png");
            graphics.goldCup   = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "silver.png");
            graphics.silverCup = BitmapFactory.decodeStream(myInputStream, null, smaller_palette);
            myInputStream.close();

        } catch (Exception e) {
        }



        // Runs outside the try above, so the background and the buttons still load when one of the
        // shared images fails.
        loadColoredImages(context, game.backgroundColor);
    }


    /**
     * Recycles every bitmap that loadGlobalGraphics and loadColoredImages set, skipping nulls. The
     * fields keep their references, so a load must follow before anything is drawn.
     */
    public void clearGlobalGraphics() {

        if (game.ads != null)   game.ads.myAds.clearAppImages();


        // Null entries, left by cards that failed to load, are skipped.
        for (Bitmap bitmap : graphics.cards)
            if (bitmap != null)
                bitmap.recycle();


        for (Bitmap bitmap : graphics.backCards)
            if (bitmap != null)
                bitmap.recycle();


        if (graphics.ghost != null)              graphics.ghost.recycle();

        if (graphics.redCard != null)            graphics.redCard.recycle();

        if (graphics.nextButton != null)         graphics.nextButton.recycle();

        if (graphics.upButton != null)           graphics.upButton.recycle();

        if (graphics.downButton != null)         graphics.downButton.recycle();

        if (graphics.pauseButton != null)        graphics.pauseButton.recycle();

        if (graphics.colors != null)             graphics.colors.recycle();

        if (graphics.heightCards != null)        graphics.heightCards.recycle();

        if (graphics.background != null)         graphics.background.recycle();

        if (graphics.roundPort != null)          graphics.roundPort.recycle();

        if (graphics.roundLand != null)         graphics.roundLand.recycle();

        if (graphics.alphabet != null)           graphics.alphabet.recycle();

        if (graphics.alphabetWhite != null)      graphics.alphabetWhite.recycle();

        if (graphics.title != null)              graphics.title.recycle();

        if (graphics.buttonBig != null)          graphics.buttonBig.recycle();

        if (graphics.buttonMed != null)          graphics.buttonMed.recycle();

        if (graphics.buttonSmall != null)        graphics.buttonSmall.recycle();


        if (graphics.buttonDark != null)         graphics.buttonDark.recycle();

        if (graphics.buttonYes != null)          graphics.buttonYes.recycle();

        if (graphics.buttonNo != null)           graphics.buttonNo.recycle();

        if (graphics.buttonSelect != null)       graphics.buttonSelect.recycle();

        if (graphics.select != null)             graphics.select.recycle();

        if (graphics.legend != null)             graphics.legend.recycle();


        if (graphics.numbersGrey != null)        graphics.numbersGrey.recycle();

        if (graphics.numbersYellow != null)      graphics.numbersYellow.recycle();


        if (graphics.tab != null)    graphics.tab.recycle();

        if (graphics.circle != null)      graphics.circle.recycle();

        if (graphics.transfer != null)   graphics.transfer.recycle();


        if (graphics.iconDH != null)       graphics.iconDH.recycle();

        if (graphics.iconLost != null)     graphics.iconLost.recycle();

        if (graphics.iconWin != null)      graphics.iconWin.recycle();


        if (graphics.goldCup != null)    graphics.goldCup.recycle();

        if (graphics.silverCup != null)  graphics.silverCup.recycle();


        // Returns the field to the value the constructor gives it.
        cachedBackgroundIndex = -1;
    }



    public void clearLocalGraphics() {
    }



    // Код ниже изменяет масштаб для Bitmap-изображений.

    public BitmapFactory.Options palette565,
                                 palette4444,
                                 palette8888,
                                 palette8888original,
                                 palette4444original;


    /**
     * These are used only for zoom 7 and above, together with the cards_x9 folder.
     */
    public BitmapFactory.Options palette8888extra,
                                 palette4444extra;

    /**
     * Its target is computed with the zoom capped at 6, so images decoded with it are never
     * enlarged past their stored size.
     */
    public BitmapFactory.Options palette4444limitZoom;

    /**
     * Sets each target density from the fixed base density and gameZoom. This has to run before
     * any decode whose size should follow the current zoom.
     */
    public void initBitmapResizing(int gameZoom) {

        // A zero zoom returns at once and leaves every target density as it was.
        if (gameZoom == 0)  return;


        // With base 240 and zoom 4 the target is 240 * 4 / 6 = 160, so images decode at two thirds
        // of their stored size; integer division rounds down.
        palette565.inTargetDensity = palette565.inDensity * gameZoom / 6;


        palette4444.inTargetDensity     = palette4444.inDensity * gameZoom / 6;


        palette8888.inTargetDensity		= palette8888.inDensity * gameZoom / 6;


        // The divisor 9 matches the cards_x9 assets: zoom 9 keeps the stored size and zoom 8 gives
        // 360 * 8 / 9 = 320.
        palette8888extra.inTargetDensity		= palette8888extra.inDensity * gameZoom / 9;

        palette4444extra.inTargetDensity		= palette4444extra.inDensity * gameZoom / 9;


        // Для палитры 4444 ограничение Увеличения
        if (gameZoom > 6)
            gameZoom = 6;

        // With zoom capped at 6, a zoom of 8 gives 240 * 6 / 6 = 240, the unscaled size, while
        // zoom 3 still gives 120.
        palette4444limitZoom.inTargetDensity     = palette4444.inDensity * gameZoom / 6;
    }




    /**
     * A public field that this class only ever resets to -1.
     */
    public int cachedBackgroundIndex;


    /**
     * backgroundIndex must be from 0 to 4 because it indexes this array and backgroundNames2; a
     * value outside that range throws inside the loading try, and no image is loaded.
     */
    public static final String[] backgroundNames =  {"green", "blue", "red", "violet", "grey"};


    // в разных фонах не совпадают оттенки кнопок
    public static final String[] backgroundNames2 = {"",      "_cold",    "",  "_cold", ""};


    // reference to background color, colored buttons are loaded here as well
    public void loadColoredImages(Context context, byte backgroundIndex) {


        // Called from loadGlobalGraphics and, with a new index, when only the background-dependent
        // images need to change; the folder and option set follow the same zoom 7 threshold.
        boolean zoom7plus = (game.zoom >= 7);

        BitmapFactory.Options p = zoom7plus ? palette4444extra : palette4444;


        String cards_folder;


        if (zoom7plus)
            cards_folder = "cards_x9/";
        else
            cards_folder = "cards_x6/";


        // The old bitmaps are recycled before the replacements are decoded, so the old and new
        // sets are never in memory together.
        try {

            if (graphics.background != null)
                graphics.background.recycle();

            if (graphics.tab != null)
                graphics.tab.recycle();


            if (graphics.nextButton != null)
                graphics.nextButton.recycle();

            if (graphics.upButton != null)
                graphics.upButton.recycle();

            if (graphics.downButton != null)
                graphics.downButton.recycle();


            if (graphics.pauseButton != null)
                graphics.pauseButton.recycle();


            if (graphics.buttonDark != null)
                graphics.buttonDark.recycle();

            if (graphics.buttonBig != null)
                graphics.buttonBig.recycle();

            if (graphics.buttonYes != null)
                graphics.buttonYes.recycle();

            if (graphics.buttonNo != null)
                graphics.buttonNo.recycle();

            if (graphics.buttonSelect != null)
                graphics.buttonSelect.recycle();

        } catch (Exception e) {
        }


        // One try covers every load, so a failure stops all the loads after it, and any field not
        // reached still refers to a bitmap recycled above.
        try {

            // Загрузка оформления задника
            InputStream myInputStream;

            // The smaller screen side picks the file, so 720 x 1280 has a minimum of 720 and loads
            // "large_green.jpg" for index 0, while 480 x 800 loads "small_green.jpg".
            if (Math.min(game.screenWidth, game.screenHeight) > 480)
                myInputStream = context.getAssets().open("large_" + backgroundNames[backgroundIndex] + ".jpg");
            else
                myInputStream = context.getAssets().open("small_" + backgroundNames[backgroundIndex] + ".jpg");

            // The background is decoded with palette4444original, which never scales, so its size
            // depends only on which file was picked.
            graphics.background = BitmapFactory.decodeStream(myInputStream, null, palette4444original);
            myInputStream.close();


            // The tab and the four control buttons take the full background name, such as
            // "tab_violet.png".
            myInputStream = context.getAssets().open(cards_folder + "tab_" + backgroundNames[backgroundIndex] + ".png");
            graphics.tab = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();


            // Загрузка оформления кнопки
            myInputStream = context.getAssets().open(cards_folder + "next_button_" + backgroundNames[backgroundIndex] + ".png");
            graphics.nextButton = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

            // Загрузка оформления кнопки
            myInputStream = context.getAssets().open(cards_folder + "up_button_" + backgroundNames[backgroundIndex] + ".png");
            graphics.upButton = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

            // Загрузка оформления кнопки
            myInputStream = context.getAssets().open(cards_folder + "down_button_" + backgroundNames[backgroundIndex] + ".png");
            graphics.downButton = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();


            // Загрузка оформления кнопки
            myInputStream = context.getAssets().open(cards_folder + "pause_button_" + backgroundNames[backgroundIndex] + ".png");
            graphics.pauseButton = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();


            // Загрузка оформления кнопки
            myInputStream = context.getAssets().open(cards_folder + "button_dark" + backgroundNames2[backgroundIndex] + ".png");
            // The name uses backgroundNames2, so index 3 opens "button_dark_cold.png" and index 2
            // opens "button_dark.png".
            graphics.buttonDark = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

            // Загрузка оформления кнопки
            myInputStream = context.getAssets().open(cards_folder + "button_big" + backgroundNames2[backgroundIndex] + ".png");
            graphics.buttonBig = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "button_yes" + backgroundNames2[backgroundIndex] + ".png");
            graphics.buttonYes = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "button_no" + backgroundNames2[backgroundIndex] + ".png");
            graphics.buttonNo = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

            myInputStream = context.getAssets().open(cards_folder + "button_select" + backgroundNames2[backgroundIndex] + ".png");
            graphics.buttonSelect = BitmapFactory.decodeStream(myInputStream, null, p);
            myInputStream.close();

        } catch (Exception e) {
        }
    }


    public void clearOtherGraphics() {
    }



    /**
     * Deals a new game: the deck is built, reshuffled on up to 11 attempts until the deal passes
     * its checks, adjusted by difficulty, and then six cards are dealt to each side from the end
     * of game.startCards.
     */
    public void loadLevel(Context context) {

        byte difficulty  = game.difficulty;


        // Задание последовательности карт, в соответствующей масти
        if (game.use52cards)  {

            // With 52 cards each position holds its own index, so card / 13 is the suit and card %
            // 13 the rank from the two to the ace.
            for (byte i = 0; i < 52; i++)
                game.startCards[i] = i;
        } else {

            // Maps 0 to 35 onto ranks 6 to ace in every suit; i = 10 gives 10 / 9 * 13 + 10 % 9 +
            // 4 = 13 + 1 + 4 = 18, the seven of diamonds, and i = 0 gives 4, the six of hearts.
            for (byte i = 0; i < 36; i++)
                game.startCards[i] = (byte)(i/9 * 13 + i%9 + 4);
        }


        // порядок мастей
        //  0  1  2  3
        // Черв Буби Крести Пика


        int cardsCount = game.use52cards ? 52 : 36;

        // устанавливаем последовательность карт случайным образом
        Random r = new Random();

        // The count is set before moveCardToPosition runs, so its search covers the whole deck,
        // including the twelve top cards that are dealt afterwards.
        game.startCardsCount = cardsCount;


        // 1 - ходит игрок, 2 - ходит компьютер
        // Если первый ход игры не задан
        if (game.whoFirstMove == 0)  {

            // The flip that follows is unconditional, so a stored value alternates from one deal
            // to the next, and a random pick stays random once flipped.
            game.whoFirstMove = r.nextBoolean() ? 1 : 2;
        }


        // смена первого хода
        game.whoFirstMove = ((game.whoFirstMove == 2) ? 1 : 2);


        int attempt = 0;  // счетчик попыток


        // Allows at most 11 deals, from attempt 10 down to 0. Each retry reshuffles the previous
        // order instead of starting a fresh one.
        for (attempt = 10; attempt >= 0; attempt--)  {

            // The first pass makes 4443 to 5466 swaps and each retry makes 2533 to 3556. Draws
            // where both positions are the same still count toward swapCount.
            int swapCount = (attempt == 10) ? 4443 : 2533;

            // заданное колл-во переместов
            swapCount += (r.nextInt(1024));


            // Each swap draws two random positions from the whole deck; later attempts shuffle the
            // order left by the attempt before them.
            for (int j = 0; j < swapCount; j++)  {

                int first = r.nextInt(cardsCount);
                int second = r.nextInt(cardsCount);

                if (first == second)
                    continue;

                // меняем карты местами
                byte card = game.startCards[first];
                game.startCards[first] = game.startCards[second];
                game.startCards[second] = card;
            }


            // The trump suit comes from index 0, the bottom card, which is drawn last because
            // dealing takes cards from the end of the array.
            game.trumpCardColor = (byte)(game.startCards[0] / 13);

            // сила сдачи: сумма значений карт, козыри дают +13

            int myH = 0;

            // The player's hand will be the last six positions. Each card adds its rank index,
            // plus 13 when it is a trump, so an ace of trumps adds 12 + 13 = 25.
            for (int i = 0; i < 6; i++)  {

                myH += (game.startCards[cardsCount - 1 - i] % 13) + ((game.isTrump(game.startCards[cardsCount - 1 - i]) ? 13 : 0));
            }


            int enemyH = 0;


            for (int i = 0; i < 6; i++)  {

                // The computer's hand is the six positions just below the player's.
                enemyH += (game.startCards[cardsCount - 1 - i - 6] % 13) + (( game.isTrump(game.startCards[cardsCount - 1 - i - 6]) ? 13 : 0));
            }


            // At difficulty 0 the player gets the stronger hand and at difficulty 2 the weaker
            // one; difficulty 1 and equal strengths leave the hands where they are.
            if (((myH < enemyH && difficulty == 0)
                ||
                (myH > enemyH && difficulty == 2))) {


                // Обмен сдачами игроков
                for (int i = cardsCount - 1; i > cardsCount - 1 - 6; i--)  {

                    // Swaps positions 35..30 with 29..24 in a 36-card deck, exchanging the two
                    // hands while the rest of the deck stays in place.
                    byte card = game.startCards[i];
                    game.startCards[i] = game.startCards[i - 6];
                    game.startCards[i - 6] = card;
                }
            }


            // младшие козыри игрока и компьютера
            byte myWeakestTrump = -1;
            // Within one suit a lower card number is a lower rank, so the minimum is the weakest
            // trump, and -1 means the hand holds none. When both hands have one, any attempt
            // before the last is retried unless the side in whoFirstMove holds the lower trump;
            // when either hand has none, that check is skipped.
            for (int i = 0; i < 6; i++)  {
                byte card = game.startCards[cardsCount - 1 - i];

                if (!game.isTrump(card))   continue;

                if (myWeakestTrump == -1 || card < myWeakestTrump)
                    myWeakestTrump = card;
            }

            byte enemyWeakestTrump = -1;
            for (int i = 0; i < 6; i++)  {
                byte card = game.startCards[cardsCount - 1 - i - 6];

                if (!game.isTrump(card))   continue;

                if (enemyWeakestTrump == -1 || card < enemyWeakestTrump)
                    enemyWeakestTrump = card;
            }



            // последняя попытка
            if (attempt == 0)  {

                // очередность ходов выбирается в зависимости
                // от наличия и ценности козырей, на последней итерации

                if (myWeakestTrump == -1 || enemyWeakestTrump == -1) {
                    // On the last attempt the alternated first move is dropped. With a trump
                    // missing from a hand the first move is random, otherwise it goes to the
                    // holder of the lower trump, and the loop ends without the suit check.
                    game.whoFirstMove = (r.nextBoolean()) ? 1 : 2;
                    break;
                }

                // иначе первым ходит тот, у кого младший козырь
                game.whoFirstMove = (enemyWeakestTrump < myWeakestTrump)
                        ? 2 : 1;
                break;
            }



            // повторяем, если первый ход не у владельца младшего козыря
            if (myWeakestTrump != -1 && enemyWeakestTrump != -1
                &&  (game.whoFirstMove == 1) ^ (myWeakestTrump < enemyWeakestTrump))
                continue; // идем на следующий ход



            // повторяем, если у кого-то четыре карты одной масти или больше


            int[] myCardSuit = new int[4];
            int[] enemyCardSuit = new int[4];


            for (int i = 0; i < 4; i++)  {

                myCardSuit[i] = 0;
                enemyCardSuit[i] = 0;
            }



            // Counts how many cards of each suit are in each hand, using card / 13 as the suit.
            for (int i = 0; i < 6; i++)
                myCardSuit[game.startCards[cardsCount - 1 - i]/13]++;


            for (int i = 0; i < 6; i++)
                enemyCardSuit[game.startCards[cardsCount - 1 - i - 6]/13]++;



            // имеется изначально хотя бы четыре карты одной масти
            boolean hasFourSixCardsTrick = false;

            for (int i = 0; i < 4; i ++)  {

                // A hand with four or more cards of one suit sends the loop to its next attempt;
                // only a deal where neither hand has one ends the loop early.
                if (myCardSuit[i] >= 4 || enemyCardSuit[i] >= 4)  {

                    hasFourSixCardsTrick = true;
                    break;
                }
            }



            // Leaving here keeps whoFirstMove as the flipped value, which the trump check above
            // has already matched to the lower trump when both hands hold one.
            if (!hasFourSixCardsTrick) break;   // выходим из цикла
        }




        // Both flags start true, and moveCardToPosition sets the first to false when it moves a
        // card to position 1 and the second when it moves one to position 2.
        game.cheatFirstExecuted = true;
        game.cheatSecondExecuted = true;



        // первая карта козырной масти
        byte trumpStartCount = (byte)(game.trumpCardColor * 13);




        // ставим сильный козырь на позицию 1 колоды
        if (difficulty == 1)  {

            // At difficulty 1 the king, queen or ten of trumps (ranks 11, 10 and 8) is put at
            // position 1, next to the trump card at the bottom, or failing those the jack; a -1
            // never matches a card, so that slot is unused.
            if (!moveCardToPosition((byte)(trumpStartCount + 11),
                    (byte)(trumpStartCount + 10),
                    (byte)(trumpStartCount + 8), 1))
                moveCardToPosition((byte)(trumpStartCount + 9),
                                   (byte)-1,
                                   (byte)-1, 1);
        } else
        if ((difficulty == 2) && !moveCardToPosition((byte)(trumpStartCount + 12),
                                                      (byte)(trumpStartCount + 11),
                                                      (byte)(trumpStartCount + 10), 1)) {

            // At difficulty 2 the ace, king or queen of trumps is tried first, then the jack.
            moveCardToPosition((byte)(trumpStartCount + 9),
                               (byte)-1,
                               (byte)-1, 1);
        }



        // раздача игроку
        for (byte card = 0; card < 6; card++) {

            // The player takes the six cards from the end of the deck, last card first, and the
            // deck count then drops by six.
            game.playerCards[card] = game.startCards[game.startCardsCount - card - 1];
        }

        game.playerCardsCount = 6;
        game.startCardsCount -= 6;


        // раздача компьютеру
        for (byte i = 0; i < 6; i++) {

            // The computer takes the next six from the new end, the positions the hand-strength
            // check treated as its hand.
            game.enemyCards[i] = game.startCards[game.startCardsCount - i - 1];
        }


        game.enemyCardsCount = 6;
        game.startCardsCount -= 6;


        game.trashCardsCount = 0;



        game.roundCardsCount = 0;
        game.cardInHand = -1;   // позиция карты, которую перемещаем
        game.roundCardsInHand = false;   // находятся ли карта стола на руках

        game.computerStepIsWaiting = false;

        // The number of ranks per suit: 13 for the 52-card deck and 9 for ranks 6 to ace.
        game.cardValues = game.use52cards ? 13 : 9;
        game.distributionMode = 0;


        game.needGetStartCardsToPlayer = false;
        game.needGetStartCardsToEnemy  = false;

        game.firstPlayerStepExecuted = false;


        // The animation is reset before the layout is recalculated and before any delay is taken
        // from it.
        game.animation.reset();


        game.isPlayerStep = (game.whoFirstMove == 1);


        game.recalcGeometry();



        if (!game.isPlayerStep) {

            // через заданное время компьютер сходит
            int delay = game.animation.getTime(game, true) * 3 + 2;

            // When the computer moves first, its move is scheduled at three times the animation
            // time plus 2, so the deal can play out first.
            game.startComputerStepDelay(delay);
        }


        game.animation.startGame(game);


        game.showOverflowCardsHint = false;
    }


    // ищем одну из заданных карт выше позиции i и ставим её на позицию i
    public final boolean moveCardToPosition(byte passedCard1, byte passedCard2, byte passedCard3, int i) {

        // Scans from the top of the deck down to position i + 1 and stops at the first card
        // matching any of the three, so a queen above a king wins over the king whatever the
        // argument order. A card already at position i, or below it, is never found, and in that
        // case nothing moves and false is returned.
        for (int j = game.startCardsCount - 1; j > i; j--) {

            if (game.startCards[j] == passedCard1 ||
                game.startCards[j] == passedCard2 ||
                game.startCards[j] == passedCard3)    {


                // Clears the flag for the position that received a card; positions other than 1
                // and 2 change no flag.
                if (i == 1) {
                    game.cheatFirstExecuted = false;

                } else
                if (i == 2) {
                    game.cheatSecondExecuted = false;
                }


                // меняем карты местами
                byte card = game.startCards[j];
                game.startCards[j] = game.startCards[i];
                game.startCards[i] = card;


                // True tells the caller a card was placed, so it skips its fallback choice.
                return true;
            }
        }

        return false;
    }
}
