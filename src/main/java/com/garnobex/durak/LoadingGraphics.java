/*
 * Draws the loading screen for the current appMode. Mode 1 shows a white background with a centred
 * logo that fades in and out with loading progress. Mode 2 shows only the dark background colour
 * picked by game.backgroundColor.
 */
package com.garnobex.durak;

import android.graphics.Canvas;
import android.graphics.Color;

public class LoadingGraphics {
	
	
	public void draw(Graphics graphics, Game game, Canvas canvas) {
		
		
		if (game.appMode == 1) {	
			
			canvas.drawColor(Color.rgb(255,255,255));
			
			// Плавное появление и исчезание логотипа во время загрузки
			if (game.loadingProgress < Game.LOADING_PROGRESS_ALPHA) {
				// Alpha rises linearly from 0 to 255 over the first LOADING_PROGRESS_ALPHA of
				// progress; at half that threshold it is (int) 127.5 = 127.
				graphics.alphaPaint.setAlpha((int) (game.loadingProgress * 255.0F / Game.LOADING_PROGRESS_ALPHA));
			} else if (game.loadingProgress > Game.LOADING_PROGRESS_END - Game.LOADING_PROGRESS_ALPHA) {
				// This mirrors the fade-in, reaching 0 when progress hits LOADING_PROGRESS_END.
				graphics.alphaPaint.setAlpha((int) ((Game.LOADING_PROGRESS_END - game.loadingProgress) * 255.0F / Game.LOADING_PROGRESS_ALPHA));
			} else {
				graphics.alphaPaint.setAlpha(255);
			}
			
			
			graphics.drawBitmap(canvas, graphics.garnobex, game.screenWidth / 2, game.screenHeight / 2, graphics.alphaPaint, 4);
			
			
		} else if (game.appMode == 2) {
			
			// OR-ing in 0xff000000 forces full opacity whatever alpha the palette entry holds.
			canvas.drawColor(Graphics.SCORE_DARK_BACKGROUND_COLORS[game.backgroundColor] | 0xff000000);
			
		}
		
	}
	
}
