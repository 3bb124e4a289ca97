/*
 * Advances the app by one tick: resets the click zones, moves the wrapping time counter and sets
 * the idle (no-redraw) flag. It then hands the tick to the game, menu or loading step, chosen by
 * appMode and gameMode.
 */
package com.garnobex.durak;

import android.content.Context;

import java.util.TimerTask;

public class Step {
	public GameStep gameStep;
	public MenuStep menuStep;
	public LoadingStep loadingStep;

    public Step() {
        gameStep = new GameStep();
        menuStep = new MenuStep();
        loadingStep = new LoadingStep();
    }


	public void next(Main main, TimerTask timerTask, Context context, Game game, Control control, Loader loader) {
        game.clickZone.reset(control);
        
        game.time+=game.step;
        // Keeps time within [0, 65536): 65535.5 plus a step of 1.0 becomes 0.5.
        if (game.time>=65536.0f) game.time-=65536.0f;
        
        game.idle1 = game.idle;
        // ставим паузу на перерисовку
        game.idle = true;

        if (game.redrawScreenTimer > 0) {
            game.redrawScreenTimer = game.redrawScreenTimer - game.step;
            game.idle = false;
        }

        if (game.keepBlackScreenWhileShowingInterstitialAds) {
            // если идёт показ межстраничной рекламы, то ничего не рисуем
            game.idle = false;
            // Returning here skips every step below, so no game, menu, loading or ad step advances
            // while the interstitial is shown.
            return;
        }
        
    	if (game.appMode == 3) {
    		// Values strictly between -100 and 100 are play; values such as 200 or -200 are menus.
    		if (game.gameMode<100 && game.gameMode>-100) { // Игровой режим
    			gameStep.next(context, game, loader, control);
    		} else { // Всё остальное относится к меню
    			menuStep.next(main, context, game, loader, control);
    		}
            game.ads.next(context, game, game.step);
    	} else if (game.appMode == 1 || game.appMode == -1 || game.appMode == 2 || game.appMode == -2) { // режимы загрузки
    		loadingStep.next(context, game, loader, control);
    	}
	}
}
