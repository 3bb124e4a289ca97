/*
 * Advances the loading screens by one tick per call, driven by game.appMode. Modes -1 and -2 reset
 * progress and load base sprites, then become 1 and 2. Mode 1 adds game.step to progress, loads
 * global graphics once past the load threshold, and at the end enters mode 3 and starts GDPR and
 * ads. Mode 2 loads global graphics on one call and enters mode 3 on the next.
 */
package com.garnobex.durak;

import android.content.Context;

public class LoadingStep {
	
	
	public void next(Context context, Game game, Loader loader, Control control) {
		
		// Clearing idle is one of the conditions Main's timer checks before requesting a redraw.
		game.idle = false;
		
		
		if (game.appMode == 2 || game.appMode == -2) {
			
			if (game.appMode == -2) {
				
				// Загружаю дополнительные базовые спрайты
				game.appMode = 2;
				game.globalResourcesLoaded = false;
				loader.loadSecondBasicGraphics(context);
				game.loadingProgress = 0;
				
			} else {
				
				if (!game.globalResourcesLoaded) {
					
					loader.loadGlobalGraphics(context);
					game.globalResourcesLoaded = true;
					
				} else {
					
					loader.clearSecondBasicGraphics();
					game.appMode = 3;
					// Negating the absolute value passes a negative game mode whatever the current
					// sign.
					game.switchGameMode(- Math.abs(game.gameMode));
					
				}
				
			}				
			
			
		} else if (game.appMode == 1 || game.appMode == -1) {
			
			if (game.appMode == -1) {
				
				game.appMode = 1;
				game.loadingProgress = 0;
				game.globalResourcesLoaded = false;
				loader.loadBasicGraphics(context);
				
			}
			
			// This is checked separately rather than as an else, so the tick that leaves -1 also
			// advances progress.
			if (game.appMode == 1) {
				
				game.loadingProgress += game.step;
				
				
				if (!game.globalResourcesLoaded && (game.loadingProgress >= Game.LOADING_PROGRESS_LOAD)) {
					loader.loadGlobalGraphics(context);
					game.globalResourcesLoaded = true;
				}
				
				if (game.loadingProgress >= Game.LOADING_PROGRESS_END) {
					loader.clearBasicGraphics();
					game.appMode = 3;
					game.switchGameMode(-100);
					
					// Проверка на необходимость показывать GDPR, если надо показываю
					GDPR.checkGDPR(context, game);
					
					game.ads.initAllAds(context, game);
				}
				
			}
			
			
		}
		
	}
	
}
