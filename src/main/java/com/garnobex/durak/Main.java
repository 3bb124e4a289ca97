/*
 * Hosts the game loop as a fullscreen activity. onCreate builds and cross-links the game objects,
 * loads options, scores and language, and sets the view. Each resume schedules a 16 ms TimerTask
 * that measures elapsed time, updates step and FPS history, calls control.getMouse and step.next,
 * and requests a frame. Key and touch handlers on the UI thread only write Control's
 * underscore-prefixed fields. Pausing sets isPaused, and the next tick frees all graphics and
 * cancels itself.
 */
package com.garnobex.durak;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.garnobex.durak.ads.Ads;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {
	
	
	// Объекты
	
	public Loader loader;
	public Ads ads;
	public Control control;
	public Game game;
	public Graphics graphics;
	public Step step;
	/**
	 * Holds the activity itself; the timer task casts it back to Main when calling step.next.
	 */
	public Context context;
	
	
	
	// Переменные
	
	
	public boolean isPaused;
	/**
	 * Created once in onCreate. Each resume schedules a new task on it, and only onDestroy cancels
	 * the Timer itself.
	 */
	public Timer timer;
	/**
	 * Set by the timer task after it frees graphics on pause; onDestroy drops object references
	 * only when this is true.
	 */
	public boolean timerCancelled; 
	/**
	 * t1 and t2 are the millisecond timestamps of the current and previous tick; their difference
	 * yields game.step.
	 */
	public long t1;
	public long t2;
	/**
	 * When set, the next tick sleeps two seconds on the timer thread before continuing.
	 */
	public boolean screenshotPause;
	/**
	 * This selects postInvalidate over redrawView when a frame is requested.
	 */
	public boolean hardwareAccelerated;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		context = this;
		
		
		hardwareAccelerated = true; 
		
		// Включаю аппаратное ускорение окна
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		try {
			// A failure to raise priority is ignored and the thread keeps its current priority.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		} catch (Exception e) {
		}
		
		
		// Создание объектов
		
		graphics = new Graphics(this);
		
		ads = new Ads(this);
		step = new Step();
		control = new Control();
		
		game = new Game(this, control, graphics, ads);
		
		loader = new Loader(graphics, game);
		
		// Game and Loader need each other, so they are linked after both exist; graphics was built
		// first and gets game and control the same way.
		game.setGlobal(loader);
		graphics.setGlobal(game, control);
		
		
		game.needShowWhatsNewDialog = false;
		
		
		// Загрузка настроечного файла настроек игры
		loader.loadGameOptions(context);
		
		// Загрузка таблицы рекордов
		loader.loadGameScore(context);
		
		// Чтение что написать на экране
		game.setLanguage(this); 
		
		boolean isRussian = game.language == 1;
		
		// Подготовка всяких моих тизеров в уголке экрана
		ads.prepareMyAds(context, isRussian);
		
		// Получение из мобилки размер кучи
		try {
			// If the runtime query throws, a fixed fallback is stored instead.
			game.heapSize = Runtime.getRuntime().maxMemory();
		} catch (Exception e) {
			game.heapSize = 24;
		}
		
		
		// Создание экрана
		
		// Инициализация главного экрана
		setContentView(ads.initMainView(context, graphics, game, this));
		
		
		// Таймер для вызова отрисовки, который реагирует на нажатие кнопок, отображение меню и т.д.
		timer = new Timer();
		isPaused = false;
		
		
	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		
		// Timer.cancel stops further ticks but lets a tick already running finish.
		if (timer != null) {
			timer.cancel();
		}
		
		ads.destroyAds();
		
		
		// References are cleared only after the pausing tick has freed graphics and cancelled its
		// task.
		if (timerCancelled) {
			
			graphics = null;
			step = null;
			control = null;
			game = null;
			loader = null;
			
		}
		
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true; // Back обрабатывается при отпускании кнопки
		}
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true; // Menu обрабатывается при отпускании кнопки
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, final KeyEvent event) {
		
		// control is null once onDestroy cleared it, so keys then get default handling.
		if (control == null) {
			return super.onKeyUp(keyCode, event);
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Only a flag is recorded here for the game side to act on.
			control._keyBack = true;
			return true;
			
		}
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			
			control._keyMenu = true;
			return true;
			
		}
		
		return super.onKeyUp(keyCode, event);
		
	}
	
	
	public final void checkClick(final MotionEvent event) {
		
		if (control == null) {
			return;
		}
		
		// Screen pixels become game units; with zoom 120, a touch at x=300 becomes 300*60/120 =
		// 150.
		float x = event.getX() * 60.0F / game.zoom;
		float y = event.getY() * 60.0F / game.zoom;
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A move is stored only while nextTouchEvents is set and the pointer is down or
			// moving; storing clears the flag, so one move is kept until it is set again.
			if (control.nextTouchEvents && control.mouseMode >= Control.MOUSE_DOWN_OR_MOVE) {
				control._mouseMode = Control.MOUSE_MOVE;
				control._mouseDX = x - control._mouseX;
				control._mouseDY = y - control._mouseY;
				control._mouseX = x;
				control._mouseY = y;
				control.nextTouchEvents = false;
			}
		}  
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			
			// UP is recorded unconditionally, overwriting a pending move, with the delta since the
			// last stored point.
			control._mouseMode = Control.MOUSE_UP;
			control._mouseDX = x - control._mouseX;
			control._mouseDY = y - control._mouseY;
			control._mouseX = x;
			control._mouseY = y;
			control.nextTouchEvents = false;
			
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			control._mouseMode = Control.MOUSE_DOWN;
			control._mouseX = x;
			control._mouseY = y;
			// Start coordinates stay fixed for the whole gesture, while deltas restart at zero.
			control._mouseStartX = x;
			control._mouseStartY = y;
			control._mouseDX = 0;
			control._mouseDY = 0;
			control.nextTouchEvents = false;
			
			// Проверяю, нужно ли перезагрузить межстраничную рекламу после её закрытия
			if (ads != null) {
				ads.check_need_reload_interstitialAd_after_close(this);
			}
			
		}
		
		
	}
	
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		
		onPauseGame();
		
		
	}
	
	public void onPauseGame() {
		
		ads.pauseAds();
		
		// The running timer task sees this on its next tick and does the freeing and cancelling
		// there.
		isPaused = true;
	}
	
	@Override
	public void onResume() {
		
		
		super.onResume();
		
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		onResumeGame();
		
		
	}
	
	
	public void onResumeGame() {
		
		isPaused = false;
		
		
		// Если вышли из игры, закрываю активити
		if (game.appMode == 101) {
			
			finish();
			
			return;
		}
		
		
		control.resetControl();
		
		game.keepBlackScreenWhileShowingInterstitialAds = false;
		
		
		ads.resumeAds(this);
		
		
		screenshotPause = false;
		
		
		graphics.drawComplete = true;
		
		
		// Pause frees every graphics set, so resume goes back through loading: modes 100, 1 and -1
		// restart the logo path at -1, and any other mode takes the shorter -2 path.
		if ((game.appMode == 100) || (game.appMode == 1) || (game.appMode == -1)) {
			game.appMode = -1;
		} else {
			game.appMode = -2;
		}
		
		// Таймер для звонка по каллбэку
		t1 = System.currentTimeMillis();
		timerCancelled = false;
		
		
		// schedule uses fixed delay, so ticks start about 16 ms after the previous run, at most
		// about 62 per second.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				// Пропускаю тик, пока не завершена отрисовка предыдущего кадра. A pause is handled
				// even while a frame is pending, so the task still stops.
				if (!graphics.drawComplete && !isPaused) {
					return; 
				}
				
				t2 = t1;
				t1 = System.currentTimeMillis();
				
				if (screenshotPause) {
					screenshotPause = false;
					try {
						// This sleep blocks the timer thread, delaying all ticks.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
				
				if (isPaused) {
					
					// Освобождаю память, графические ресурсы
					loader.clearOtherGraphics();
					loader.clearGlobalGraphics();
					
					loader.clearLocalGraphics();
					
					loader.clearBasicGraphics();
					loader.clearSecondBasicGraphics();
					
					
					// This is TimerTask.cancel, which stops only this task; the Timer remains
					// usable for the task the next resume schedules.
					cancel();
					
					timerCancelled = true;
					
					return;
				}
				
				
				// Сдвигаю историю шагов
				game.step4 = game.step3;
				game.step3 = game.step2;
				game.step2 = game.step1;
				game.step1 = game.step;
				
				// step is elapsed time in 50 ms units: a 16 ms gap gives 0.32, and a 100 ms gap
				// gives 2.
				game.step = (t1 - t2) / 50f;
				
				
				// Определяю 3 последних FPS-а для вычисления более усредненного значения
				game.fps3 = game.fps2;
				game.fps2 = game.fps1;
				// 20/step equals 1000 divided by elapsed ms, so step 0.32 gives 62.5; a zero step
				// keeps the old fps1 rather than dividing by zero.
				if (game.step > 0) {
					game.fps1 = 20.0F / game.step;
				}
				game.fps = (game.fps1 + game.fps2 + game.fps3) / 3;
				
				
				// Clamping after the FPS update means a stall over 100 ms advances the game by at
				// most 2 units. A negative gap, possible because currentTimeMillis follows the
				// wall clock, becomes 0.
				if (game.step > 2) {
					game.step = 2;
				}
				if (game.step < 0) {
					game.step = 0;
				}
				
				control.getMouse(game.step);
				
				
				// The task itself is passed along with the activity.
				step.next((Main) context, this, context, game, control, loader);
				
				
				// A frame is requested only if either recent idle flag is false and the game mode
				// is non-negative or the interstitial black screen must be kept.
				if ((!game.idle || !game.idle1) && ((game.gameMode >= 0) || (game.keepBlackScreenWhileShowingInterstitialAds))) {
					if (graphics.drawComplete) {
						
						// Cleared before the request; ticks then skip at the top until it is set
						// true again, so at most one frame is pending.
						graphics.drawComplete = false;
						
						
						if (hardwareAccelerated) {
							
							graphics.postInvalidate();
							
						} else {
							
							graphics.redrawView(game, control);
							
						}
						
					}
				}
				
				
				if (control.mouseMode == Control.MOUSE_UP) {
					// Once the touch is released, the click zone's start selection is reset.
					game.clickZone.startSelectedId = -1;
				}
				
				
			}
			
		}, 0, 16L);
		
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) 
	{       
		super.onTouchEvent(event); 
		
		
		checkClick(event);
		
		
		// Returning false reports the event as unconsumed even though it was recorded.
		return false; 
	}
	
	public void exit() {
		finish();		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		
		if (game != null) {
			
			// After a configuration change, redrawScreenTimer is set, and a card held by the
			// player (cardInHand above -1) is returned to the hand.
			game.redrawScreenTimer = 10.0F;
			
			if (game.cardInHand > -1) {
				game.returnPlayerHandCardToPlayer();
			}
		}
	}
	
}
