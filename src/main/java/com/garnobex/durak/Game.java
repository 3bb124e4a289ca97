/*
 * Holds the whole state of a card game between the player and the computer, and the rules that
 * move cards between the deck, the two hands, the shared table and the discard pile. Cards are
 * bytes where card / 13 is the suit and card % 13 the value, and -1 marks an empty slot; hands
 * keep such gaps until alignPlayerCards or alignEnemyCards compacts them, so hand counts are slot
 * counts rather than card counts. computerStep runs the computer's turn: it refills hands,
 * attacks, transfers, beats or takes the table, mutating the arrays and then starting an Animation
 * on the same state. Screen sizes come from calcScreenDimensions and recalcGeometry, and
 * hit-testing and animation targets place hand cards on an arc of radiusCards around a centre off
 * the screen. A finished game updates the score table through the Loader from setGlobal, which
 * therefore has to be set before a counted game ends.
 */
package com.garnobex.durak;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.garnobex.durak.ads.Ads;

public class Game {
	
	/**
	 * Set through setGlobal after construction; victory calls loader.saveGameScore, so it must be
	 * set before a counted game ends.
	 */
	public Loader			loader;
	public Graphics			graphics;
	public Ads				ads;
	public Context			context;
	public Control			control;
	/**
	 * Density read from DisplayMetrics in calcScreenDimensions; only refreshed while
	 * lockZoomChanging is false.
	 */
	public int				dpi;
	public byte				backCardColor;
	public int				language;
	public static int		LOADING_PROGRESS_LOAD = 30;
	public static int		LOADING_PROGRESS_ALPHA = 10;
	public static int		LOADING_PROGRESS_END = 60;
	public float			loadingProgress;
	//
	public float			step;
	public float			step1;
	public float			step2;
	public float			step3;
	public float			step4;
	public float			fps;									// Кадров в секунду
	public float			fps1;
	public float			fps2;
	public float			fps3;
	/**
	 * Cleared to false by compaction, card return, mode switches and each computer step.
	 */
	public boolean			idle;
	public boolean			idle1;
	public float			time;
	public int				viewWidth;
	public int				viewHeight;
	public int				viewY;
	public int				realScreenWidth;
	public int				realScreenHeight;
	public int				screenWidth;							// Размеры игрового экрана
	public int				screenHeight;
	/**
	 * Set in calcScreenDimensions from the larger of screenWidth and screenHeight: 0 below 6400,
	 * then 1, 2 and 3 up to the bounds 7200, 7790 and 8540, and 4 at 8540 or above.
	 */
	public int				screenHeightMode;						// Режим высоты экрана 0-4
	/**
	 * Pixel divisor for game units: game sizes are pixels * 60 / zoom, so a larger zoom gives
	 * fewer game units per screen.
	 */
	public int				zoom;									// Масштаб
	/**
	 * Each row is a {from, to} pair for getCoordLevelPort; interpolatePortY maps it linearly from
	 * from*10 to to*10 as the view height goes from 4250 to 5850.
	 */
	public final static int[][]		COORD_Y_PORT_LEVEL = {
		{24,65}, {82,127}, {148,217}, {206,279}, {272,369}, {330,431}, {388,493}
	};
	/**
	 * Pairs for getCoordLevelPort X; interpolatePortX moves from from*10 to to*10 as the view
	 * width goes from 4800 to 5400.
	 */
	public final static int[][]		COORD_X_PORT_LEVEL = {
		{201, 227}, {348, 382}
	};
	
	/**
	 * Pairs for getCoordLevelLand Y; interpolateLandY spans view heights 2610 to 3500.
	 */
	public final static int[][]		COORD_Y_LAND_LEVEL = {
		{28, 57}, {95, 135}, {164, 217}, {222, 279}
	};
	/**
	 * Pairs for getCoordLevelLand X; interpolateLandX spans view widths 6400 to 8000.
	 */
	public final static int[][]		COORD_X_LAND_LEVEL = {
		{5, 66}, {282, 369}, {519, 606}
	};
	
	public int				appMode;								// Экран, который показываем
	public int				savedGameMode;							// Сохранённый экран, который потом можно будет востановить
	
	public int				gameMode;
	public int				gameTypeInScore;
	public byte				distributionMode;
	public float			redrawScreenTimer;
	public boolean			isInternetConnected;
	
	public ClickZone		clickZone;
	public ClickZoneGraphics clickZoneGraphics;
	public Animation		animation;
	/**
	 * When true, calcScreenDimensions keeps the current zoom, dpi and bannerHeight and only
	 * recomputes the screen sizes from the new pixel dimensions.
	 */
	public boolean			lockZoomChanging;
	public int				zoneNextRoundWidth;
	public int				zoneGetRoundCardsHeight;
	public int bannerHeight;
	//
	public byte				temp[];

	/**
	 * The draw pile; its top card sits at startCardsCount - 1, and both append methods draw by
	 * pre-decrementing startCardsCount.
	 */
	public byte				startCards[];
	public int				startCardsCount;
	public int				startCardsX;
	public int				startCardsY;
	/**
	 * Suit index of trumps, compared against card / 13 by isTrump and compareCards.
	 */
	public byte				trumpCardColor;

									// Константы для расположения карт
	public int				radiusCards;							// Радиус размещения карт
	/**
	 * Centre of the arc the player's hand is fanned on; recalcGeometry always puts it below the
	 * bottom edge, so only the top of the circle is on screen.
	 */
	public int				playerCardsCenterY;						// Центр, где находятся игрокские карты
	/**
	 * Centre of the computer's arc; recalcGeometry always puts it above the top edge.
	 */
	public int				enemyCardsCenterY;
	/**
	 * Table rectangle in game units; its width also bounds the spacing of table pairs in
	 * getRoundCardWidth.
	 */
	public int				roundRectLeft;							// Для отрисовки "стола"
	public int				roundRectTop;
	public int				roundRectRight;
	public int				roundRectBottom;
	
	//

	public byte				playerCards[];
	/**
	 * Slot count of playerCards including -1 gaps left by dragged or played cards;
	 * getCountOfRealPlayerCards gives the number of real cards.
	 */
	public int				playerCardsCount;

	/**
	 * Computer hand; makeComputerStep and the multi-card moves leave -1 in played slots until
	 * alignEnemyCards compacts them.
	 */
	public byte				enemyCards[];
	public int				enemyCardsCount;
	public boolean			firstPlayerStepExecuted;

	/**
	 * Discard pile, filled by startBitoCards.
	 */
	public byte				trashCards[];
	public int				trashCardsCount;

	/**
	 * The table as attack/defence pairs: even indexes hold attack cards and odd ones the card
	 * beating them, -1 marking an open slot. An odd roundCardsCount means the last attack card has
	 * no defence slot yet.
	 */
	public byte				roundCards[];
	public boolean			roundCardsInHand;
	public int				roundCardsCount;
	public int				cardInHandY;
	//
	public int				gameType;
	/**
	 * Offset used by compareCards; it cancels out within a suit and is added when a trump beats
	 * another suit.
	 */
	public int				cardValues;
	/**
	 * Result code of the last finished game, as chosen in checkVictory.
	 */
	public byte				status;
	/**
	 * Computer strength; the code branches on -1 (no score, never beats a single card), 0, and 1
	 * or 2, which are treated alike.
	 */
	public byte				difficulty;
	//
	public byte				backgroundColor;
	public boolean			palette32bit;
	public boolean			useSmooth;
	public boolean			use52cards;
	public boolean			fastAnimation;
	//
	public int	whoFirstMove;

	/**
	 * 36 counters indexed in victory by status, deck size, difficulty and gameType, each capped at
	 * 9999.
	 */
	public int[]			score;
	public boolean			isRated;
	public boolean			visitMoreGames;
	public boolean			needShowWhatsNewDialog;
	
	/**
	 * Shared output of checkAnyPlayerCanBeatRoundCards: entry n holds one solution's total
	 * difference and the hand indexes used against the first to fourth attack cards, sorted so
	 * entry 0 is the cheapest. Every call overwrites them, so they must be read right after the
	 * call that filled them.
	 */
	public int[] solutionTotalDifference = new int[256];
	public int[] solutionIndex1 = new int[256];
	public int[] solutionIndex2 = new int[256];
	public int[] solutionIndex3 = new int[256];
	public int[] solutionIndex4 = new int[256];

	/**
	 * Hand slot of the dragged card; returnPlayerHandCardToPlayer re-derives it from the first -1
	 * slot.
	 */
	public byte				indexOfDraggedCard;

	/**
	 * Set together with computerTimeDelay by startComputerStepDelay.
	 */
	public boolean			computerStepIsWaiting;
	public float			computerTimeDelay;
	public boolean			showEnemyCards;
	public boolean			isPlayerStep;

	/**
	 * Set after the computer takes the table so that the next computerStep refills the player's
	 * hand first; needGetStartCardsToEnemy is consumed the same way for the computer.
	 */
	public boolean			needGetStartCardsToPlayer;
	public boolean			needGetStartCardsToEnemy;
	public boolean			globalResourcesLoaded;
	public byte				lastStatus;
	public boolean			keepBlackScreenWhileShowingInterstitialAds;
	//
	public boolean			cheatFirstExecuted;
	public boolean			cheatSecondExecuted;

	public boolean			hideAds;

	public int				fakeHumanGameIteration;

	// Флаги для показа подсказок

	public boolean			showOverflowCardsHint;
	public boolean			showTransferCardHint;

	public float			distributionTimeDelay;
	/**
	 * Card the player is dragging, or -1 once returnPlayerHandCardToPlayer has put it back.
	 */
	public byte				cardInHand;
	public float			cardInHandAngle;
	public long				heapSize;

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public Game(Context context, Control control, Graphics graphics, Ads ads) {
		// Wires collaborators, sets defaults, allocates every card array with 52 slots so any pile
		// can hold a full deck, and sizes the screen. context must be both a Main and an Activity,
		// since it is cast to each.
		this.graphics = graphics;
		this.ads = ads;
		this.context = context;
		this.control = control;
		// -1 means not chosen yet; setLanguage only reads the locale while it is still -1.
		language = -1;
		backCardColor = 0;
		step = 1.0f;
		step1 = 1.0f;
		step2 = 1.0f;
		step3 = 1.0f;
		step4 = 1.0f;
		//
		fps = 60.0f;
		fps1 = 60.0f;
		fps2 = 60.0f;
		fps3 = 60.0f;
		idle = false;
		idle1 = false;
		time = 0.0f;		
		//
		fastAnimation = true;
		//
		appMode = 100;
		gameMode = 0;
		gameTypeInScore = 1;
		isRated = false;
		backgroundColor = 0;
		palette32bit = false;
		useSmooth = true;
		use52cards = false;
		//
		redrawScreenTimer = 0;
		isInternetConnected = false;
		//
		lockZoomChanging = false;
		zoneNextRoundWidth = 1500;
		zoneGetRoundCardsHeight = 2000;
		//
		showEnemyCards = false;
		this.visitMoreGames = false;
		lastStatus = 1;
		hideAds = false;
		//
		cheatFirstExecuted = false;
		cheatSecondExecuted = false;
		needGetStartCardsToPlayer = false;
		needGetStartCardsToEnemy = false;
		//
		this.clickZone = new ClickZone(control, this);
		clickZoneGraphics = new ClickZoneGraphics(graphics, this.clickZone);
		
		this.animation = new Animation();

		this.temp = new byte[52];

		this.startCards = new byte[52];

		this.playerCards = new byte[52];

		this.enemyCards = new byte[52];

		this.trashCards = new byte[52];

		this.roundCards = new byte[52];

		this.score = new int[36];
		//
		useSmooth = ((Main) context).hardwareAccelerated;
		whoFirstMove = 0;
		//
		// Определяем размеры экрана из контекста
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The ad banner height is subtracted from the display height, so the game area ends above
		// the banner; lockZoomChanging was cleared above, so this first call also sets zoom and
		// dpi.
		this.calcScreenDimensions(context, metrics.widthPixels, metrics.heightPixels - ads.bannerHeight);
		//
		keepBlackScreenWhileShowingInterstitialAds = false;
	}

	/**
	 * Picks 1 for the ru, uk, be and kk locales and 0 for any other or when the lookup throws; a
	 * language already chosen is left alone.
	 */
	public void setLanguage(Context context) {
		try {
			if (this.language == -1) {
				String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
				if (lang.equals("ru") || lang.equals("uk") || lang.equals("be") || lang.equals("kk"))
					this.language = 1;
				else
					this.language = 0;
			}
		} catch (Exception e) {
			this.language = 0;
		}
	}

	// Задание размеров эрана в пикселах
	public void setViewSize(int width, int top, int bottom) {
		// viewY is the top offset added to every Y from getCoordLevelLand and getCoordLevelPort,
		// and viewHeight drives the Y interpolation.
		this.viewWidth = width;
		this.viewY = top;
		this.viewHeight = bottom - top;
	}

	// Установка ссылки на загрузчик
	public void setGlobal(Loader loader) {
		this.loader = loader;
	}

	// Координаты элементов уровня, интерполированные по размеру области вывода
	public int getCoordLevelLand(int index, boolean isY) {
		// X comes straight from interpolation; Y is also shifted by viewY so it is in screen
		// rather than view coordinates. index must fit the table: 0 to 2 for X, 0 to 3 for Y.
		if (!isY)
			return interpolateLandX(COORD_X_LAND_LEVEL[index][0], COORD_X_LAND_LEVEL[index][1]);
		return this.viewY + interpolateLandY(COORD_Y_LAND_LEVEL[index][0], COORD_Y_LAND_LEVEL[index][1]);
	}

	/**
	 * Portrait counterpart of getCoordLevelLand; index runs 0 to 1 for X and 0 to 6 for Y.
	 */
	public int getCoordLevelPort(int index, boolean isY) {
		if (!isY)
			return interpolatePortX(COORD_X_PORT_LEVEL[index][0], COORD_X_PORT_LEVEL[index][1]);
		return this.viewY + interpolatePortY(COORD_Y_PORT_LEVEL[index][0], COORD_Y_PORT_LEVEL[index][1]);
	}

	/**
	 * Integer linear interpolation: at viewWidth 6400 it returns from*10, at 8000 to*10, and it
	 * extrapolates outside that range. With {5, 66} at 8000: 50 + 1600*10*61/1600 = 660; at 7200
	 * it gives 50 + 305 = 355.
	 */
	public final int interpolateLandX(int from, int to) {
		return from * 10 + (viewWidth - 6400) * 10 * (to - from) / 1600;
	}

	/**
	 * Same scheme over view heights 2610 to 3500: with {28, 57} at 3055, 280 + 445*10*29/890 = 280
	 * + 145 = 425.
	 */
	public final int interpolateLandY(int from, int to) {
		return from * 10 + (viewHeight - 2610) * 10 * (to - from) / 890;
	}

	/**
	 * Portrait X over widths 4800 to 5400: with {201, 227} at 5100, 2010 + 300*10*26/600 = 2010 +
	 * 130 = 2140.
	 */
	public final int interpolatePortX(int from, int to) {
		return from * 10 + (viewWidth - 4800) * 10 * (to - from) / 600;
	}

	/**
	 * Portrait Y over heights 4250 to 5850: with {24, 65} at 5850, 240 + 1600*10*41/1600 = 650.
	 */
	public final int interpolatePortY(int from, int to) {
		return from * 10 + (viewHeight - 4250) * 10 * (to - from) / 1600;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Расчитывает размеры игрового экрана и масштаб на основе размеров экрана в пикс.
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void calcScreenDimensions(Context context, int width, int height) {	
		// Замер DPI
		if( lockZoomChanging == false) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			this.dpi = metrics.densityDpi;
			// Zoom is the smaller pixel side / 80, lowered by one at 10 or more, again at 16 or
			// more after that, and capped at 18. Example 1080 x 1920: 13 becomes 12; a 1440 side
			// gives 18, 17, then 16; 2000 gives 25, 24, 23, capped to 18.
			this.zoom = width < height ? width / 80 : height / 80;
			if (this.zoom >= 10)
				this.zoom--;
			if (this.zoom >= 16)
				this.zoom--;
			if (this.zoom > 18)
				this.zoom = 18;
			
			// Graphics scales its drawing with the same zoom, so both are updated together.
			this.graphics.zoom = this.zoom;
			// Example: dpi 480 with zoom 12 gives 480*300/192 = 750.
			this.bannerHeight = this.dpi * 300 / (this.zoom * 16);
		}
		this.realScreenWidth = width;
		this.realScreenHeight = height;
		// Converts pixels to game units; every later layout value is in these units. With zoom 12,
		// 1080 x 1920 becomes 5400 x 9600.
		this.screenWidth = width * 60 / zoom;
		this.screenHeight = height * 60 / zoom;
		// Расчитаем режим
		if (this.screenHeight > this.screenWidth) {
			// Portrait example 9600 high: at least 8540, so mode 4. Landscape tests the width
			// against the same thresholds.
			if (this.screenHeight >= 6400)
				if (this.screenHeight < 7200)
					this.screenHeightMode = 1;
				else if (this.screenHeight < 7790)
					this.screenHeightMode = 2;
				else if (this.screenHeight < 8540)
					this.screenHeightMode = 3;
				else
					this.screenHeightMode = 4;
			else
				this.screenHeightMode = 0;
		} else {
			if (this.screenWidth >= 6400)
				if (this.screenWidth < 7200)
					this.screenHeightMode = 1;
				else if (this.screenWidth < 7790)
					this.screenHeightMode = 2;
				else if (this.screenWidth < 8540)
					this.screenHeightMode = 3;
				else
					this.screenHeightMode = 4;
			else
				this.screenHeightMode = 0;
		}
		//
		this.recalcGeometry();
	}

	/**
	 * Places the hand arcs and the table from screenWidth and screenHeight, so it must run after
	 * they change; calcScreenDimensions calls it last. In portrait, taller aspect ratios move both
	 * arc centres toward the middle by top.
	 */
	public void recalcGeometry() {
		int top;
		if (screenHeight > screenWidth) {
			// Example 5400 x 9600: k is about 1.78, so top = 240, playerCardsCenterY = 9600 + 1090
			// - 240 = 10450, enemyCardsCenterY = -1050, roundRectLeft = 324 and roundRectRight =
			// 3584.
			float k = (float) screenHeight / screenWidth;
			top = 0;
			if( k >= 1.85 )
				top = 500;
			else if( k >= 1.75f)
				top = 240;
			playerCardsCenterY = screenHeight + 1090 - top;
			enemyCardsCenterY = -1290 + top;
			radiusCards = 2190;
			roundRectLeft = (int) (screenWidth * 0.06f);
			roundRectRight = roundRectLeft + 3260;
		} else {
			playerCardsCenterY = screenHeight + 3240;
			enemyCardsCenterY = -3450;
			radiusCards = 3790;

			roundRectLeft = (int) (screenWidth * 0.07f);
			roundRectRight = roundRectLeft + 4510;
		}
		// Same in both orientations: with screenHeight 9600 the table spans 3700 to 5700, its
		// middle 100 above the screen's.
		roundRectTop = screenHeight / 2 - 1100;
		roundRectBottom = roundRectTop + 2000;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Определение карты, на которую нажал Игрок
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public byte getNumberOfCardOnHand(int mouseScreenX, int mouseScreenY) {

		// Returns the highest slot index whose fanned card contains the point, or -1; an empty
		// hand is rejected first.
		if (playerCardsCount < 1)
			return -1;

		// A ring test rejects points farther than 790 from the arc, using squared distances,
		// before any per-card math.
		int cx = this.screenWidth / 2;
		int realDist = (cx - mouseScreenX) * (cx - mouseScreenX) + (playerCardsCenterY - mouseScreenY) * (playerCardsCenterY - mouseScreenY);
		int maxDist = (radiusCards + 790) * (radiusCards + 790);
		int minDist = (radiusCards - 790) * (radiusCards - 790);
		if ((realDist < minDist) || (realDist > maxDist))
			return -1;

		// The slot count including gaps sets the angles, so a dragged card's empty slot keeps its
		// place and the others do not shift.
		int maxAngle = getMaxAngleOfCards(playerCardsCount);

		// Walking from the last slot down makes the highest overlapping index win.
		for (byte i = (byte) (playerCardsCount - 1); i >= 0; i--) {
			if (playerCards[i] <= -1)
				continue;
			double angle, sin, cos;

			// Slot i sits at -maxAngle + 2*maxAngle*i/(n-1) degrees in integer math; with 6 slots
			// and maxAngle 30 that is -30, -18, -6, 6, 18, 30. A single slot sits at 0.
			angle = (playerCardsCount > 1 ? -maxAngle + ((maxAngle * 2 * i) / (playerCardsCount - 1)) : 0) * Math.PI / 180;

			sin = Math.sin(angle);
			cos = Math.cos(angle);

			// Point 0 is the middle of the card's bottom edge on the arc; A and B are its bottom
			// corners 570 either side along the tangent, and C and D its top corners 1580 further
			// out along the radius.
			double cardX0 = cx + sin * radiusCards;
			double cardY0 = playerCardsCenterY - cos * radiusCards;

			double cardXA = cardX0 - 570.f * cos;
			double cardYA = cardY0 - 570.f * sin;
			double cardXB = cardX0 + 570.f * cos;
			double cardYB = cardY0 + 570.f * sin;
			double cardHeight = 570 + 1010;

			double cardXC = cardXA + cardHeight * sin;
			double cardYC = cardYA - cardHeight * cos;
			double cardXD = cardXB + cardHeight * sin;
			double cardYD = cardYB - cardHeight * cos;

			// Точка должна лежать между сторонами AC и BD карты
			double firstSquare = (mouseScreenY - cardYA) * (cardXC - cardXA) - (mouseScreenX - cardXA) * (cardYC - cardYA);
			// Only the two side lines are tested per card; the ring test above stands in for the
			// top and bottom edges.
			if (firstSquare <= 0)
				continue;
			double secondSquare = (mouseScreenY - cardYB) * (cardXD - cardXB) - (mouseScreenX - cardXB) * (cardYD - cardYB);
			if (secondSquare >= 0)
				continue;

			return i;
		}
		return -1;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public byte getIndexOfNearCard(int mouseScreenX, int mouseScreenY) {
		// Returns the slot whose fan angle is closest to the point's angle around the arc centre;
		// gaps are not skipped, and inside the ring a one-card hand always gives 0.
		int cx = this.screenWidth / 2;
		int realDist = (cx - mouseScreenX) * (cx - mouseScreenX) + (playerCardsCenterY - mouseScreenY) * (playerCardsCenterY - mouseScreenY);
		int maxDist = (radiusCards + 790) * (radiusCards + 790);
		int minDist = (radiusCards - 790) * (radiusCards - 790);
		if ((realDist < minDist) || (realDist > maxDist))
			return -1;

		if (playerCardsCount < 1)
			return -1;

		if (playerCardsCount == 1)
			return 0;

		// Angle of the point from straight up, in radians, signed like the slot angles: a point
		// right of centre gives a positive angle, as the right-hand slots have.
		float angle = (float) Math.atan((float) (mouseScreenX - cx) * -1 / (float) (mouseScreenY - playerCardsCenterY));
		int maxAngle = getMaxAngleOfCards(this.playerCardsCount);
		double minDeltaAngle = 1000;
		int nearCardIndex = -1;
		for (byte i = (byte) (playerCardsCount - 1); i >= 0; i--) {

			// Same slot angle as in getNumberOfCardOnHand, written in another order.
			int delta = playerCardsCount > 1 ? ((maxAngle * 2 * i) / (playerCardsCount - 1)) - maxAngle : 0;
			double tempDeltaAngle = Math.abs(delta * Math.PI / 180 - angle);
			// The strict comparison while walking downward gives a tie to the higher slot.
			if (tempDeltaAngle < minDeltaAngle) {
				minDeltaAngle = tempDeltaAngle;
				nearCardIndex = i;
			}

		}
		return (byte) nearCardIndex;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Вернуть карту с руки Игрока в его карты
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void returnPlayerHandCardToPlayer() {
		// Puts cardInHand into the first empty slot and animates it from the pointer to that slot
		// on the arc; if no slot is -1, indexOfDraggedCard keeps its earlier value.
		this.idle = false;
		for (byte i = 0; i < playerCardsCount; i++) {
			if (playerCards[i] == -1) {
				indexOfDraggedCard = i;
				break;
			}
		}

		this.playerCards[indexOfDraggedCard] = this.cardInHand;
		int maxAngle = getMaxAngleOfCards(playerCardsCount);
		int angle = playerCardsCount > 1 ? -maxAngle + ((maxAngle * 2 * indexOfDraggedCard) / (playerCardsCount - 1)) : 0;
		double radiansAngle = angle * Math.PI / 180;
		int cx = screenWidth / 2;
		// The target is the slot's point on the arc, as in getNumberOfCardOnHand, and the card's
		// angle runs from cardInHandAngle to the slot angle.
		this.animation.start(this, Animation.ANIMATION_RETURN_PLAYER_CARD, this.cardInHand, (int) control.mouseX, (int) control.mouseY, (int) (cx + Math.sin(radiansAngle) * radiusCards),
				(int) (playerCardsCenterY - Math.cos(radiansAngle) * radiusCards), this.cardInHandAngle, angle);
		this.animation.index1 = this.indexOfDraggedCard;
		// Cleared only after the animation start above has read it.
		this.cardInHand = -1;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Добавить карты Игроку
	// ////////////////////////////////////////////////////////////////////////////////////////////////////

	public int appendCardsToPlayer() {

		// The align animation starts while the gaps are still present, then the hand is compacted,
		// so new cards go after the real ones.
		this.animation.startAlignPlayerCards(this);
		this.alignPlayerCards();
		// + shift cards
		// shift carts from one free place to another
		int addCardsCount = 0;
		// Refills to six, limited by the deck: with 2 real cards and 3 in the deck, 3 are drawn
		// and 3 returned; when nothing is drawn it returns 0 and withdraws the align request on
		// the animation.
		if (this.startCardsCount > 0 && this.playerCardsCount < 6) {
			addCardsCount = 6 - this.playerCardsCount;
			if (addCardsCount > this.startCardsCount)
				addCardsCount = this.startCardsCount;

			for (int i = 0; i < addCardsCount; i++) {
				// Each card comes off the top of the deck, the last used index of startCards.
				this.playerCards[this.playerCardsCount++] = this.startCards[--this.startCardsCount];
			}
			this.animation.startAppend(this, Animation.ANIMATION_MOVE_PLAYER_CARD_APPEND, addCardsCount);
			return addCardsCount;
		} else {
			this.animation.needAlignPlayerCards = false;
		}
		return 0;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Вернуть карты раунда Игроку
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void returnRoundCardsToPlayer() {

		// + shift cards
		this.animation.startAlignPlayerCards(this);
		// Compacting first keeps the taken table cards right after the existing ones with no gaps
		// between.
		this.alignPlayerCards();

		// Every table card, attack or defence, goes to the player; empty slots are skipped.
		for (int i = 0; i < roundCardsCount; i++) {
			if (this.roundCards[i] <= -1)
				continue;
			this.playerCards[playerCardsCount++] = this.roundCards[i];
		}
		roundCardsCount = 0;
		// - shift cards

		// shift cards -> enemy
		if ((this.getCountOfRealEnemyCards() >= 6) || (this.startCardsCount <= 0)) {
			// The computer's hand is compacted here only when it is full or the deck is empty, the
			// cases in which appendCardsToEnemy would draw nothing.
			this.animation.startAlignEnemyCards(this);
			this.alignEnemyCards();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Добавить карты Компьютеру
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public int appendCardsToEnemy() {
		// Same refill as appendCardsToPlayer, for the computer's hand.
		this.animation.startAlignEnemyCards(this);
		this.alignEnemyCards();
		// + shift cards
		int addCardsCount = 0;
		if (this.startCardsCount > 0 && this.enemyCardsCount < 6) {
			
			// Иногда включается читерский режим
			if( this.cheatFirstExecuted == false && startCardsCount <= 24 && startCardsCount > 3) {
				// On the first refill with 4 to 24 cards left, startCards[1], second from the
				// bottom, is swapped with the top card, so the computer draws it at once; the next
				// refill in that range does the same with startCards[2]. Each swap happens once,
				// guarded by its flag.
				cheatFirstExecuted = true;
				// Обмен мест
				byte temp = startCards[1];
				startCards[1] = startCards[startCardsCount - 1];
				startCards[startCardsCount - 1] = temp;				
			} else if( this.cheatSecondExecuted == false && startCardsCount <= 24 && startCardsCount > 3) {
				cheatSecondExecuted = true;
				// Обмен мест
				byte temp = startCards[2];
				startCards[2] = startCards[startCardsCount - 1];
				startCards[startCardsCount - 1] = temp;				
			}
			
			addCardsCount = 6 - this.enemyCardsCount;
			if (addCardsCount > this.startCardsCount)
				addCardsCount = this.startCardsCount;

			for (int i = 0; i < addCardsCount; i++) {
				this.enemyCards[this.enemyCardsCount++] = this.startCards[--this.startCardsCount];
			}
			this.animation.startAppend(this, Animation.ANIMATION_MOVE_ENEMY_CARD_APPEND, addCardsCount);
			return addCardsCount;
		} else {
			this.animation.needAlignEnemyCards = false;
		}
		return 0;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Вернуть карты раунда Компьютеру
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public int returnRoundCardsToEnemy() {
		// Moves all table cards to the computer and returns a sum built from empty slots: each
		// empty slot i adds 1 << (i / 2). Example [A, -1, B, -1]: slots 1 and 3 add 1 and 2,
		// giving 3. computerStep passes it to Animation.startReturn.
		int result = 0;
		this.animation.startAlignEnemyCards(this);
		this.alignEnemyCards();

		for (int i = 0; i < roundCardsCount; i++) {
			if (this.roundCards[i] > -1)
				this.enemyCards[enemyCardsCount++] = this.roundCards[i];
			else {
				// Пустые места раунда дают битовую маску по парам карт
				result += 1 << (i / 2);
			}
		}
		roundCardsCount = 0;
		// - shift cards

		// shift cards -> player
		if ((this.getCountOfRealPlayerCards() >= 6) || (this.startCardsCount <= 0)) {
			// Player compaction mirrors the computer's case in returnRoundCardsToPlayer.
			this.animation.startAlignPlayerCards(this);
			this.alignPlayerCards();
		}
		//
		return result;
	}

	/**
	 * Stable compaction through temp: real cards keep their order, playerCardsCount becomes the
	 * real count, and slots past it keep old values, which the loops here never read because they
	 * stop at the count.
	 */
	public final void alignPlayerCards() {
		this.idle = false;
		// + shift cards
		// shift carts from one free place to another
		int mainCardsCount = 0;
		for (int i = 0; i < playerCardsCount; i++) {
			if (this.playerCards[i] <= -1)
				continue;
			this.temp[mainCardsCount++] = this.playerCards[i];
		}
		playerCardsCount = mainCardsCount;
		for (int i = 0; i < playerCardsCount; i++) {
			this.playerCards[i] = this.temp[i];
		}
		
	}

	/**
	 * Counterpart of alignPlayerCards for the computer's hand.
	 */
	public final void alignEnemyCards() {
		this.idle = false;
		// + shift cards
		// shift carts from one free place to another
		int mainCardsCount = 0;
		for (int i = 0; i < enemyCardsCount; i++) {
			if (this.enemyCards[i] <= -1)
				continue;
			this.temp[mainCardsCount++] = this.enemyCards[i];
		}
		enemyCardsCount = mainCardsCount;
		for (int i = 0; i < enemyCardsCount; i++) {
			this.enemyCards[i] = this.temp[i];
		}

	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Обнулить счёт
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void clearScore() {
		// Resets all 36 counters; nothing is saved here.
		for (int i = 0; i < score.length; i++) {
			score[i] = 0;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Переключение режима игры
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void switchGameMode(int gameMode) {
		// Changes gameMode and drops any pending back key, pointer state and click selection, so
		// input made in the old mode cannot act in the new one; Control and ClickZone may each be
		// null.
		this.idle = false;
		this.gameMode = gameMode;

		// Стираем для чистоты эксперимента все нажатия мышы и клавиатуры
		if (this.control != null) {
			this.control.keyBack = false;
			this.control.mouseMode = Control.MOUSE_NONE;
			this.control.mouseClick = false;
		}

		// Сбрасываем выбранную зону нажатия
		if (this.clickZone != null) {
			this.clickZone.startSelectedId = -1;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Расчёт максимального угла, на который распростраяются крайние карты
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public int getMaxAngleOfCards(int count) {
		// Half-width of the fan in degrees for a hand of count slots: landscape grows from 18 to
		// 30 at six or more, portrait from 18 to 45 at ten or more. Example: 5 slots give 28 in
		// landscape and 43 in portrait.
		if (this.screenWidth > this.screenHeight) {
			if (count > 5)
				return 30;
			else if (count > 4)
				return 28;
			else if (count > 3)
				return 26;
			else if (count > 2)
				return 25;
			else
				return 18;
		}

		if (count > 9)
			return 45;
		else if (count > 7)
			return 44;
		else if (count > 4)
			return 43;
		else if (count > 3)
			return 35;
		else if (count > 2)
			return 25;
		else
			return 18;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Проверка окончания игры
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean checkVictory() {
		// The game ends only once the deck is empty and at least one side has no real cards;
		// counting real cards ignores gaps.
		int playerCardsCount = this.getCountOfRealPlayerCards();
		int enemyCardsCount = this.getCountOfRealEnemyCards();
		if ((playerCardsCount == 0 || enemyCardsCount == 0) && startCardsCount == 0) {
			// Both hands empty gives status 1, only the player's 0, only the computer's 2.
			if (enemyCardsCount == 0 && playerCardsCount == 0)
				this.victory((byte) 1);
			else if (playerCardsCount == 0)
				this.victory((byte) 0);
			else
				this.victory((byte) 2);

			return true;
		}
		return false;
	}

	/**
	 * Records status and lastStatus, counts the game unless difficulty is -1, saves through
	 * loader, then switches to game mode -2.
	 */
	public final void victory(byte status) {
		this.status = status;
		this.lastStatus = this.status;
		// Обновляем статистику игры

		if (this.difficulty != -1) {
			// Layout: status 0 to 2, +3 with 52 cards, +6 per difficulty, +18 per gameType above
			// 1, covering 0 to 35 for difficulty 0 to 2 and gameType 1 to 2. Example: status 2, 52
			// cards, difficulty 1, gameType 2 gives 2 + 3 + 6 + 18 = 29.
			int scoreIndex = status + ((this.use52cards == true) ? 3 : 0) + this.difficulty * 6 + (this.gameType - 1) * 18;
			// A counter at 9999 stops counting, and such a game triggers no save.
			if (this.score[scoreIndex] < 9999) {
				this.score[scoreIndex]++;
				loader.saveGameScore(this.context);
			}
		}

		this.switchGameMode(-2);
	}
	
	/**
	 * 
	 * @param needEnemyStep
	 * @return Return step delay
	 */
	public int getComputerStepDelay(boolean needEnemyStep) {
		// Delay in the units of startComputerStepDelay: 10 or 6 with fastAnimation, otherwise 16
		// or 10, the longer value when needEnemyStep is true.
		if (this.fastAnimation) {
			if (needEnemyStep)
				return 10;
			else
				return 6;
		}

		if (needEnemyStep)
			return 16;
		else
			return 10;
	}

	public final boolean needFilterTrumpForAttack(byte enemyCurrentCard) {
		// True for a trump while more than three cards remain in the deck; computerStep then
		// avoids leading with it.
		return isTrump(enemyCurrentCard) && startCardsCount > 3;
	}

	public final boolean needSaveCardForDefence(byte cardToCheck) {
		// With 52 cards every deck threshold below rises by 12.
		int adjust = this.use52cards == true ? 12 : 0;

		int enemyTrumpCardsCount = 0;
		for (int i = 0; i < this.enemyCardsCount; i++) {
			if (this.enemyCards[i] <= -1)
				continue;
			if (isTrump(this.enemyCards[i]))
				enemyTrumpCardsCount++;
		}

		// Difficulty 0 keeps a trump back while the deck holds more than 6 (or 18) cards and the
		// hand has fewer than six trumps.
		if (this.difficulty == 0) {
			if (isTrump(cardToCheck) && this.startCardsCount > adjust + 6 && enemyTrumpCardsCount < 6) {
				return true;
			}
		} else if (this.difficulty == 1 || this.difficulty == 2) {
			// Difficulty 1 and 2 also need more than 9 (or 21) cards in the deck and fewer hand
			// slots than deck/4 + 10; with 20 cards left that means fewer than 15 slots.
			if (isTrump(cardToCheck) && this.startCardsCount > adjust + 9 && enemyTrumpCardsCount < 6 && this.enemyCardsCount < this.startCardsCount / 4 + 10) {
				return true;
			}

			// A trump ace is kept while any card remains in the deck, whatever the other limits.
			if (isTrump(cardToCheck) && isAce(cardToCheck) && this.startCardsCount > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks needSaveCardForDefence about each computer card chosen to beat
	 * tryBeatMultiplyRoundCards attack cards. True if two or more should be kept, or one should
	 * and at most two are being beaten; one keepable card among three or four does not stop the
	 * defence.
	 */
	public final boolean needSaveCardsIndexForDefence(int solutionIndex1, int solutionIndex2, int solutionIndex3, int solutionIndex4, byte tryBeatMultiplyRoundCards) {
		// Считаем карты, которые стоит сохранить для защиты
		int priorityCardsCount = 0;

		if (tryBeatMultiplyRoundCards == 4) {
			if (this.needSaveCardForDefence(this.enemyCards[solutionIndex4]))
				priorityCardsCount++;
		}

		if (tryBeatMultiplyRoundCards >= 3) {
			if (this.needSaveCardForDefence(this.enemyCards[solutionIndex3]))
				priorityCardsCount++;
		}

		if (tryBeatMultiplyRoundCards >= 2) {
			if (this.needSaveCardForDefence(this.enemyCards[solutionIndex2]))
				priorityCardsCount++;
		}

		if (this.needSaveCardForDefence(this.enemyCards[solutionIndex1]))
			priorityCardsCount++;

		if (priorityCardsCount > 1) { // Как минимум две приоритетные карты
			return true;
		}

		if (tryBeatMultiplyRoundCards <= 2 && priorityCardsCount == 1) // Одна приоритетная карта:
			return true;

		return false;
	}

	/**
	 * One computer turn, chosen by table state: end the game when all is beaten and checkVictory
	 * agrees, serve a pending refill, attack when every attack card is beaten, or else defend by
	 * transferring, beating or taking the cards. Each path changes the arrays and starts an
	 * animation; takes and the computer's refill also set a follow-up delay.
	 */
	public void computerStep() {
		this.idle = false;

		int enemyCardsCount = this.getCountOfRealEnemyCards();
		int playerCardsCount = this.getCountOfRealPlayerCards();

		// Counts empty defence slots; an odd roundCardsCount leaves the last attack card without a
		// slot, which is why the parity is tested as well.
		int countOfNonBeatedCardsInRound = 0;
		for (int i = 0; i < this.roundCardsCount; i++) {
			if (this.roundCards[i] == -1 && i % 2 == 1) {
				countOfNonBeatedCardsInRound++;
			}
		}

		// Все карты раунда отбиты?
		if (this.roundCardsCount % 2 == 0 && countOfNonBeatedCardsInRound == 0 && checkVictory())
			return;

		// A pending player refill is served alone in this call; an empty player hand ends the
		// round with startBitoCards instead of drawing.
		if (this.needGetStartCardsToPlayer) {
			this.needGetStartCardsToPlayer = false;

			if (playerCardsCount == 0)
				this.startBitoCards();
			else if (this.startCardsCount > 0 && playerCardsCount < 6)
				this.appendCardsToPlayer();
			return;
		}

		// An empty computer hand ends the round; a refill is followed by a delay; with a full hand
		// or an empty deck the flag is just cleared and this call goes on.
		if (this.needGetStartCardsToEnemy) {
			this.needGetStartCardsToEnemy = false;

			if (enemyCardsCount == 0) {
				this.startBitoCards();
				return;
			}
			if (this.startCardsCount > 0 && enemyCardsCount < 6) {
				this.appendCardsToEnemy();
				this.startComputerStepDelay(this.getComputerStepDelay(true));
				return;
			}
		}

		// Компьютер нападает
		if (this.roundCardsCount % 2 == 0 && countOfNonBeatedCardsInRound == 0) {
			if (playerCardsCount == 0) {
				this.startBitoCards();
				return;
			}

			// The top trump. compareCards against it scores a trump by its value gap only, while
			// another suit also adds cardValues; the first loop keeps the card with the largest
			// result and the second the one with the smallest.
			byte maxTrumpCards = (byte) (this.trumpCardColor * 13 + 13 - 1);
			// Самая слабая карта, которую можно положить
			int cardSelectedIndex = -1;
			int maxDiff = -1;
			for (int i = 0; i < this.enemyCardsCount; i++) {
				if (this.enemyCards[i] <= -1)
					continue;
				// isMyCard false: the limit on added cards is the player's real hand.
				if (this.canSetCardToRound(this.enemyCards[i], false, false)) {
					int diff = this.compareCards(maxTrumpCards, this.enemyCards[i]);
					if (diff > maxDiff) {
						cardSelectedIndex = i;
						maxDiff = diff;
					}

				}
			}

			// Самая сильная карта, которую можно положить
			int cardSelectedIndex2 = -1;
			maxDiff = 999999;
			for (int i = 0; i < this.enemyCardsCount; i++) {
				if (this.enemyCards[i] <= -1)
					continue;
				if (this.canSetCardToRound(this.enemyCards[i], false, false)) {
					int diff = this.compareCards(maxTrumpCards, this.enemyCards[i]);
					if (diff < maxDiff) {
						cardSelectedIndex2 = i;
						maxDiff = diff;
					}
				}
			}

			// Реализация сложности:
			int cardIndex;
			// Difficulty 0 or -1 leads the largest-result card, answers the player's last card
			// with the smallest-result one once the deck is empty, and passes on a trump lead
			// while the deck has more than three cards.
			if (this.difficulty <= 0) {
				cardIndex = cardSelectedIndex;
				if (cardSelectedIndex > -1) {
					if (this.startCardsCount == 0) {
						// Последней карте игрока отвечаем самой сильной картой
						if (playerCardsCount == 1)
							cardIndex = cardSelectedIndex2;
					} else if (this.needFilterTrumpForAttack(this.enemyCards[cardSelectedIndex])) {
						cardIndex = -1;
					}
				}
			} else if (this.difficulty == 1 || this.difficulty == 2) {
				cardIndex = cardSelectedIndex;
				if (this.startCardsCount == 0) {
					// With an empty deck and an empty table, look for cards the player cannot beat
					// at all; this call overwrites the shared solution arrays. With an empty deck
					// and cards on the table, the largest-result card is led unfiltered.
					if (this.roundCardsCount == 0) {
						// Ищем карты, которые игрок не сможет побить
						int maxSafeDiff = -1;
						int safeCardsCount = 0;
						for (int i = 0; i < this.enemyCardsCount; i++) {
							byte card = this.enemyCards[i];
							if (card <= -1)
								continue;

							int result = this.checkAnyPlayerCanBeatRoundCards(1, card, (byte) -1, (byte) -1, (byte) -1, this.playerCardsCount, this.playerCards);

							if (result == 0) {
								safeCardsCount++;
								// A safe card is skipped only when gameType is 2, nothing is
								// beaten, the computer has three or more cards, the player holds
								// its value and the computer holds fewer than two of it. Among the
								// rest the largest result wins, a tie going to the later slot.
								if (this.gameType != 2 || this.isRoundHasBeatedCards() || enemyCardsCount < 3
										|| this.countOfPlayerHasSameValueCard(card) <= 0 || this.countOfEnemyHasSameValueCard(card) >= 2) {
									int currentSafeDiff = this.compareCards(maxTrumpCards, card);
									if (currentSafeDiff >= maxSafeDiff) {
										maxSafeDiff = currentSafeDiff;
										cardIndex = i;
									}
								}
							}
						}
						// The safe pick stands only when at most one real card is unsafe: with 3
						// real cards and 1 safe one the largest-result card is led instead; with 2
						// safe ones the safe pick stays.
						if (enemyCardsCount - safeCardsCount > 1) {
							cardIndex = cardSelectedIndex;
						}
					}
				} else if (cardSelectedIndex > -1 && needFilterTrumpForAttack(this.enemyCards[cardSelectedIndex])) {
					cardIndex = -1;
				}
			} else {
				cardIndex = cardSelectedIndex;
			}

			// No card chosen: with cards on the table the round ends, otherwise the filter is
			// overridden and the largest-result card is led anyway.
			if (cardIndex == -1) {
				// Ничего не найдено - если на столе есть карты, идём в бито
				if (this.roundCardsCount > 0) {
					this.startBitoCards();
					return;
				}
				cardIndex = cardSelectedIndex;
			}

			// Нападение несколькими картами одного значения
			if (this.gameType >= 1 && playerCardsCount > 1) {
				byte attackedCard = this.enemyCards[cardIndex];
				int countOfEnemyHasSameValueCard = this.countOfEnemyHasSameValueCard(attackedCard);

				// Не подкладываем козыри к обычной карте
				boolean enemyTrumpCardFilter = false;
				// Extra trumps are not added to a non-trump lead: at difficulty 0 while the deck
				// has more than four cards, at 1 and 2 while it has any. The lead card itself is
				// never filtered here.
				if (countOfEnemyHasSameValueCard > 1 && !isTrump(attackedCard)) {
					if (this.difficulty == 0)
						enemyTrumpCardFilter = this.startCardsCount > 4;
					else
						enemyTrumpCardFilter = (this.difficulty == 1 || this.difficulty == 2) && this.startCardsCount > 0;
				}

				// With an empty deck in gameType 2 and nothing beaten, one card is held back when
				// the player holds exactly one card of that value and the computer has two or
				// three of it plus enough others, e.g. at least 5 cards when holding 2.
				if (countOfEnemyHasSameValueCard > 1 && (this.difficulty == 1 || this.difficulty == 2) && this.startCardsCount == 0) {
					int playerMatchingValues = this.countOfPlayerHasSameValueCard(attackedCard);

					if (this.gameType == 2 && this.isRoundHasBeatedCards() == false && countOfEnemyHasSameValueCard < 4 && enemyCardsCount >= countOfEnemyHasSameValueCard * 2 + 1 && playerMatchingValues > 0
							&& countOfEnemyHasSameValueCard >= 2 && playerMatchingValues == 1) {
						countOfEnemyHasSameValueCard--;
					}
				}

				// Не кладём больше карт, чем есть у игрока
				int maxMultiplyCards = playerCardsCount;
				if (countOfEnemyHasSameValueCard <= maxMultiplyCards)
					maxMultiplyCards = countOfEnemyHasSameValueCard;

				if (maxMultiplyCards > 1) {
					int secondCardIndex = -1;
					int thirdCardIndex = -1;
					int fourthCardIndex = -1;
					int multiplyCardsCount = 1;
					for (int i = 0; i < this.enemyCardsCount; i++) {
						byte other = this.enemyCards[i];
						// Collects other cards of the lead's value, skipping the lead slot, gaps
						// and filtered trumps, and stops once maxMultiplyCards are gathered.
						if (other > -1 && i != cardIndex && other % 13 == attackedCard % 13 && (!enemyTrumpCardFilter || !isTrump(other))) {
							multiplyCardsCount++;
							if (multiplyCardsCount == 2)
								secondCardIndex = i;
							else if (multiplyCardsCount == 3)
								thirdCardIndex = i;
							else
								fourthCardIndex = i;

							if (multiplyCardsCount >= maxMultiplyCards)
								break;
						}
					}

					if (multiplyCardsCount > 1) {

						// Started while the chosen cards are still in their hand slots.
						this.animation.startMoveMultiply(this, multiplyCardsCount, cardIndex, secondCardIndex, thirdCardIndex, fourthCardIndex);

						// Each card goes to an even slot with an empty defence slot after it.
						// Example on an empty table with two cards: slots 0 to 3 are written and
						// roundCardsCount becomes 3, leaving the card at index 2 open.
						int roundCardsCount = this.roundCardsCount;
						this.roundCards[roundCardsCount] = this.enemyCards[cardIndex];
						this.roundCards[roundCardsCount + 1] = -1;
						this.roundCards[roundCardsCount + 2] = this.enemyCards[secondCardIndex];
						this.roundCards[roundCardsCount + 3] = -1;
						this.enemyCards[cardIndex] = -1;
						this.enemyCards[secondCardIndex] = -1;

						if (multiplyCardsCount >= 3) {
							this.roundCards[roundCardsCount + 4] = this.enemyCards[thirdCardIndex];
							this.roundCards[roundCardsCount + 5] = -1;
							this.enemyCards[thirdCardIndex] = -1;

							if (multiplyCardsCount == 4) {
								this.roundCards[roundCardsCount + 6] = this.enemyCards[fourthCardIndex];
								this.roundCards[roundCardsCount + 7] = -1;
								this.enemyCards[fourthCardIndex] = -1;
							}
						}
						// Место для отбоя последней карты не учитывается
						this.roundCardsCount = roundCardsCount + (multiplyCardsCount * 2 - 1);

						return;
					}
				}
			}
			this.makeComputerStep(cardIndex);
			return;
		}

		// Компьютер отбивается
		byte attackCard = this.roundCards[this.roundCardsCount - 1];
		// multiplyRoundCards is 1 plus the number of -1 slots, i.e. the cards still to beat; the
		// attack cards then sit at count-1, count-3, count-5 and count-7, the newest first.
		byte multiplyRoundCards = this.getMultiplyRoundCards();
		byte secondAttackCard = -1;
		byte thirdAttackCard = -1;
		byte fourthAttackCard = -1;
		if (multiplyRoundCards > 1) {
			secondAttackCard = this.roundCards[this.roundCardsCount - 3];
			if (multiplyRoundCards > 2) {
				thirdAttackCard = this.roundCards[this.roundCardsCount - 5];
				if (multiplyRoundCards > 3)
					fourthAttackCard = this.roundCards[this.roundCardsCount - 7];
			}
		}

		int attackValue = attackCard % 13;
		// Перевод карт
		if (this.gameType == 2 && !this.isRoundHasBeatedCards()) {
			// Transfer is tried only in gameType 2 while nothing on the table is beaten: count the
			// computer's cards of the attack value and note the last trump among them.
			byte trumpCard = -1;
			boolean hasTrump = false;
			int transferCardsCount = 0;
			for (int i = 0; i < this.enemyCardsCount; i++) {
				byte card = this.enemyCards[i];
				if (card > -1 && card % 13 == attackValue) {
					transferCardsCount++;
					if (isTrump(card)) {
						trumpCard = card;
						hasTrump = true;
					}
				}
			}

			// Старший козырь компьютера для перевода не используем
			boolean saveTrump = false;
			// From difficulty 1 that trump is held back unless the computer has a higher trump.
			if (hasTrump && this.difficulty >= 1) {
				saveTrump = true;
				for (int i = 0; i < this.enemyCardsCount; i++) {
					byte card = this.enemyCards[i];
					if (card > -1 && isTrump(card) && this.compareCards(card, trumpCard) > 0) {
						saveTrump = false;
						break;
					}
				}
			}
			if (saveTrump)
				transferCardsCount--;

			// The player may not face more attack cards than he holds; when capped, a matching
			// trump is always held back. Example: 2 attack cards, 3 matching cards and a 4-card
			// player hand allow only 2 transferred cards.
			if (transferCardsCount + multiplyRoundCards > playerCardsCount) {
				transferCardsCount = playerCardsCount - multiplyRoundCards;
				if (hasTrump)
					saveTrump = true;
			}

			// With an empty deck from difficulty 1, the transfer is dropped if the player could
			// beat the whole set: the cards to send plus up to three attack cards already on the
			// table.
			if (this.startCardsCount == 0 && transferCardsCount > 0 && this.difficulty >= 1) {
				byte[] cards = new byte[4];
				int cardsCount = 0;
				for (int i = 0; i < this.enemyCardsCount; i++) {
					byte card = this.enemyCards[i];
					if (card > -1 && card % 13 == attackValue && (!isTrump(card) || !saveTrump)) {
						cards[cardsCount++] = card;
					}
				}
				cards[cardsCount++] = attackCard;
				if (multiplyRoundCards > 1) {
					cards[cardsCount++] = secondAttackCard;
					if (multiplyRoundCards > 2) {
						cards[cardsCount++] = thirdAttackCard;
					}
				}
				// Игрок сможет отбить переведённые карты - не переводим
				if (this.checkAnyPlayerCanBeatRoundCards(cardsCount, cards[0], cards[1], cards[2], cards[3], this.playerCardsCount, this.playerCards) > 0) {
					transferCardsCount = 0;
				}
			}

			// Each transferred card first fills the current last attack's defence slot with -1,
			// then lands in the next even slot as a new attack card. Example: [A] becomes [A, -1,
			// T] with roundCardsCount 3.
			if (transferCardsCount > 0) {
				int[] indexes = new int[4];
				int movedCount = 0;
				for (int i = 0; i < this.enemyCardsCount; i++) {
					byte card = this.enemyCards[i];
					if (card > -1 && card % 13 == attackValue && (!isTrump(card) || !saveTrump)) {
						this.roundCards[this.roundCardsCount++] = -1;
						this.roundCards[this.roundCardsCount++] = card;
						indexes[movedCount++] = i;
						this.enemyCards[i] = -1;
						if (movedCount >= transferCardsCount)
							break;
					}
				}
				this.animation.startMoveMultiply(this, movedCount, indexes[0], indexes[1], indexes[2], indexes[3]);
				this.animation.startSwapRoundCards();
				this.isPlayerStep = false;
				return;
			}
		}

		int computerStepDelay;
		// Several open attacks are beaten together only if some assignment exists and
		// needSaveCardsIndexForDefence does not object; entry 0 of the sorted solutions is the
		// cheapest total.
		if (multiplyRoundCards > 1) {
			if (this.checkAnyPlayerCanBeatRoundCards(multiplyRoundCards, attackCard, secondAttackCard, thirdAttackCard, fourthAttackCard, this.enemyCardsCount, this.enemyCards) > 0
					&& !this.needSaveCardsIndexForDefence(this.solutionIndex1[0], this.solutionIndex2[0], this.solutionIndex3[0], this.solutionIndex4[0], multiplyRoundCards)) {
				this.animation.startBeatMultiply(this, multiplyRoundCards, this.solutionIndex1[0], this.solutionIndex2[0],
						this.solutionIndex3[0], this.solutionIndex4[0]);
				// Beaters go into the open slots after each attack card, newest first: count, then
				// count-2, count-4, count-6. Example: [A, -1, B] gets B's beater at 3 and A's at
				// 1, and roundCardsCount becomes 4.
				int roundCardsCount = this.roundCardsCount;
				this.roundCards[roundCardsCount] = this.enemyCards[this.solutionIndex1[0]];
				this.roundCards[roundCardsCount - 2] = this.enemyCards[this.solutionIndex2[0]];
				this.enemyCards[this.solutionIndex1[0]] = -1;
				this.enemyCards[this.solutionIndex2[0]] = -1;
				if (multiplyRoundCards >= 3) {
					this.roundCards[roundCardsCount - 4] = this.enemyCards[this.solutionIndex3[0]];
					this.enemyCards[this.solutionIndex3[0]] = -1;
					if (multiplyRoundCards == 4) {
						this.roundCards[roundCardsCount - 6] = this.enemyCards[this.solutionIndex4[0]];
						this.enemyCards[this.solutionIndex4[0]] = -1;
					}
				}
				this.roundCardsCount = roundCardsCount + 1;
				// When this leaves the computer with no cards and an empty deck, the animation
				// runs twice as long.
				if (this.startCardsCount == 0 && this.getCountOfRealEnemyCards() == 0) {
					this.animation.maxTime *= 2.0f;
				}
				return;
			}

			// Не отбиться - забираем карты
			int startIndex = this.roundCardsCount + 1 - multiplyRoundCards;
			int returnMask = this.returnRoundCardsToEnemy();
			this.animation.startReturn(this, Animation.ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND, startIndex, returnMask);
			// The computer took the cards, so the next computerStep refills the player's hand
			// first.
			this.needGetStartCardsToPlayer = true;
			computerStepDelay = this.getComputerStepDelay(true);
		} else {
			// The cheapest beater is the card with the smallest positive compareCards result
			// against the attack card.
			int minDiff = 1024;
			int cardIndex = -1;
			for (int i = 0; i < this.enemyCardsCount; i++) {
				byte card = this.enemyCards[i];
				if (card > -1) {
					int diff = this.compareCards(card, attackCard);
					if (diff < minDiff && diff > 0) {
						minDiff = diff;
						cardIndex = i;
					}
				}
			}

			// Difficulty -1 never beats a single card; 0 keeps back any card
			// needSaveCardForDefence flags; 1 and 2 do so only while the deck is not empty.
			if (this.difficulty == -1) {
				cardIndex = -1;
			} else if (this.difficulty == 0) {
				if (cardIndex > -1 && this.needSaveCardForDefence(this.enemyCards[cardIndex]))
					cardIndex = -1;
			} else if ((this.difficulty == 1 || this.difficulty == 2) && this.startCardsCount != 0 && cardIndex > -1
					&& this.needSaveCardForDefence(this.enemyCards[cardIndex])) {
				cardIndex = -1;
			}

			if (cardIndex != -1) {
				this.makeComputerStep(cardIndex);
				return;
			}

			// Не отбиться - забираем карты
			int roundCardsCount = this.roundCardsCount;
			int returnMask = this.returnRoundCardsToEnemy();
			this.animation.startReturn(this, Animation.ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND, roundCardsCount, returnMask);
			this.needGetStartCardsToPlayer = true;
			computerStepDelay = this.getComputerStepDelay(true);
		}
		// Reached only after the cards were taken; the delay precedes the call that serves the
		// player's refill.
		this.startComputerStepDelay(computerStepDelay);
	}

	/**
	 * Moves one computer card to the next table slot, attack or defence by parity, and animates it
	 * from its hand slot to its table place.
	 */
	public final void makeComputerStep(int cardIndex) {
		byte card = this.enemyCards[cardIndex];
		this.roundCards[this.roundCardsCount++] = card;
		this.enemyCards[cardIndex] = -1;

		// The computer's fan mirrors the player's: x uses minus sine and y plus cosine, since its
		// arc hangs from a centre above the screen. enemyCardsCount still counts the slot just
		// emptied, so the start angle is the one that slot had.
		int maxAngle = getMaxAngleOfCards(this.enemyCardsCount);
		int angle = this.enemyCardsCount > 1 ? ((maxAngle * 2 * cardIndex) / (enemyCardsCount - 1)) - maxAngle : 0;
		double radiusAngle = angle * Math.PI / 180;
		int cx = screenWidth / 2;
		// Откуда вылетает карта
		int x1 = (int) (cx - Math.sin(radiusAngle) * radiusCards);
		int y1 = (int) (enemyCardsCenterY + Math.cos(radiusAngle) * radiusCards);
		// Куда вылетает карта
		int x2 = roundRectLeft + (roundCardsCount - 1) / 2 * getRoundCardWidth() + 570;
		int y2 = roundRectTop + (roundCardsCount - 1) % 2 * 420 + 790;
		animation.start(this, Animation.ANIMATION_ENEMY_CARD_TURN, card, x1, y1, x2, y2, angle, 0f);


		// When this beat completes a pair with the deck empty and no real computer cards left, the
		// animation time doubles, as in the multi-card beat.
		if( this.startCardsCount == 0 && this.roundCardsCount % 2 == 0 ) {
			int enemyRealCardsCount = getCountOfRealEnemyCards();
			if( enemyRealCardsCount == 0 ) {
				this.animation.maxTime *= 2;
			}
		}
	}

	/**
	 * Only stores the flag and the delay; nothing in this class counts it down.
	 */
	public void startComputerStepDelay(int centis) {
		this.computerStepIsWaiting = true;
		this.computerTimeDelay = centis;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public boolean canSetCardToRound(byte card, boolean isMyCard, boolean hintsMode) {
		// Any card may go on an empty table; otherwise only a value already on it, and only while
		// open attack cards number fewer than the defender's real cards. isMyCard makes the
		// computer the defender for the player's cards and the player for the computer's.
		this.showOverflowCardsHint = false;
		this.showTransferCardHint = false;
		if (this.roundCardsCount == 0)
			return true;

		byte roundValue = (byte) (card % 13);

		int enemyCardsCount = isMyCard ? this.getCountOfRealEnemyCards() : this.getCountOfRealPlayerCards();

		if (isMyCard) {
			// Returns at the first table card with the value, so the hint depends on that card:
			// the transfer hint needs it to be an attack card (even slot) with nothing beaten yet.
			for (int i = 0; i < this.roundCardsCount; i++) {
				if (this.roundCards[i] <= -1)
					continue;
				if (this.roundCards[i] % 13 == roundValue) {
					if (this.getCountOfRealRoundCardsForDefense() >= enemyCardsCount) {
						// The overflow hint shows on the player's own step, or in hints mode
						// before anything is beaten.
						if (this.isPlayerStep || (hintsMode && isRoundHasBeatedCards() == false)) {
							this.showOverflowCardsHint = true;
						}
						return false;
					} else {
						if (hintsMode && i % 2 == 0 && isRoundHasBeatedCards() == false) {
							this.showTransferCardHint = true;
						}
						return true;
					}
				}
			}
		} else {
			for (int i = 0; i < this.roundCardsCount; i++) {
				if (this.roundCards[i] <= -1)
					continue;

				if (this.roundCards[i] % 13 == roundValue) {
					if (this.getCountOfRealRoundCardsForDefense() >= enemyCardsCount) {
						return false;
					} else {
						return true;
					}
				}
			}
		}
		// No table card has this value, so the card cannot be added.
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public byte getMultiplyRoundCards() {
		// Cards still to beat: 1 for the open last attack card plus each -1 slot. [A, -1, B] gives
		// 2; [A, X, C] gives 1.
		byte result = 1;
		for (int i = 0; i < this.roundCardsCount; i++) {
			if (this.roundCards[i] != -1)
				continue;
			result++;
		}
		return result;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public boolean isRoundHasBeatedCards() {
		for (int i = 1; i < this.roundCardsCount; i += 2) // Проверяем только места для отбивающих карт
		{
			if (this.roundCards[i] != -1)
				return true;
		}
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public boolean isRoundHasNotBeatedCards() {
		// An odd count means the last attack card has no defence slot yet.
		if (this.roundCardsCount % 2 > 0)
			return true;

		for (int i = 1; i < this.roundCardsCount; i += 2) // Проверяем только места для отбивающих карт
		{
			if (this.roundCards[i] == -1)
				return true;
		}
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public int getCountOfRealRoundCardsForDefense() {
		// Open defences: empty odd slots plus one when the count is odd. [A, -1, B] gives 2, [A,
		// X] gives 0.
		int result = 0;

		// +CA
		int loopLength = this.roundCardsCount;
		for (int i = 1; i < loopLength; i += 2) // Проверяем только места для отбивающих карт
		{
			if (this.roundCards[i] == -1) {
				result++;
			}
		}// -CA

		// Последняя карта раунда ещё не отбита
		if (this.roundCardsCount % 2 == 1) {
			result++;
		}

		return result;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Функция для расчёта реально объёма пар карт в раунде
	// //////////////////////////////////////////////////////////////////////////////////////////
	public int getCountOfRealRoundCardsForDefensePlayer() {
		// Counts attack slots holding a card whose defence is empty, plus the last card of an
		// odd-length table. [A, -1, B] gives 2; for the last card the slot after it lies at the
		// count, and the i == count - 1 test decides that case.
		int result = 0;

		// +CA
		for (int i = 0; i < this.roundCardsCount; i += 2)
		{
			if (this.roundCards[i] <= -1)
				continue;

			// Карта не отбита или это последняя карта раунда
			if (this.roundCards[i + 1] == -1 || i == this.roundCardsCount - 1) {
				result++;
			}
		}// -CA

		return result;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public int checkAnyPlayerCanBeatRoundCards(int multiplyFactor, byte card1, byte card2, byte card3, byte card4, int playerCardsCount, byte playerCardsArray[]) {
		// Enumerates every way to beat card1 up to card multiplyFactor with distinct real cards
		// from the given hand, storing each in the shared solution arrays with the sum of its
		// compareCards results. Returns how many exist, 0 meaning they cannot all be beaten; it
		// serves either hand.
		int solutionCount = 0;

		for (int i = 0; i < playerCardsCount; i++) {
			if (playerCardsArray[i] <= -1)
				continue;

			// Код проверки возможности биения -->
			int difference = card1 != -1 ? this.compareCards(playerCardsArray[i], card1) : -1;
			if (difference > 0) {
				if (multiplyFactor == 1) {
					this.solutionTotalDifference[solutionCount] = difference;
					this.solutionIndex1[solutionCount] = i;
					solutionCount++;
				} else
					for (int j = 0; j < playerCardsCount; j++) {
						// Indexes must differ and be real; once 256 solutions are stored the rest
						// are skipped. The single-card level needs no such guard, as a hand has at
						// most 52 slots.
						if (i == j || solutionCount >= solutionTotalDifference.length || playerCardsArray[j] <= -1)
							continue;

						int second = card2 != -1 ? this.compareCards(playerCardsArray[j], card2) : -1;
						if (second > 0) {
							if (multiplyFactor == 2) {
								this.solutionTotalDifference[solutionCount] = difference + second;
								this.solutionIndex1[solutionCount] = i;
								this.solutionIndex2[solutionCount] = j;
								solutionCount++;
							} else
								for (int k = 0; k < playerCardsCount; k++) {
									if (i == k || j == k || solutionCount >= solutionTotalDifference.length || playerCardsArray[k] <= -1)
										continue;

									int third = card3 != -1 ? this.compareCards(playerCardsArray[k], card3) : -1;
									if (third > 0) {
										if (multiplyFactor == 3) {
											this.solutionTotalDifference[solutionCount] = difference + second + third;
											this.solutionIndex1[solutionCount] = i;
											this.solutionIndex2[solutionCount] = j;
											this.solutionIndex3[solutionCount] = k;
											solutionCount++;
										} else
											for (int l = 0; l < playerCardsCount; l++) {
												if (i == l || j == l || k == l || solutionCount >= solutionTotalDifference.length || playerCardsArray[l] <= -1)
													continue;

												int fourth = card4 != -1 ? this.compareCards(playerCardsArray[l], card4) : -1;
												if (fourth > 0) {
													this.solutionTotalDifference[solutionCount] = difference + second + third + fourth;
													this.solutionIndex1[solutionCount] = i;
													this.solutionIndex2[solutionCount] = j;
													this.solutionIndex3[solutionCount] = k;
													this.solutionIndex4[solutionCount] = l;
													solutionCount++;

												}

											}

									}

								}

						}

					}

			}
		}

		// Exchange sort on total difference, moving all four index arrays with it, so entry 0 uses
		// the least card strength. Example: totals 5, 2, 7 become 2, 5, 7.
		if (solutionCount > 0) {
			// Сортируем решения по возрастанию суммарной разницы

			for (int i = 0; i < solutionCount - 1; i++) {

				for (int j = i + 1; j < solutionCount; j++) {
					if (this.solutionTotalDifference[i] > this.solutionTotalDifference[j]) {
						int temp = this.solutionTotalDifference[i];
						this.solutionTotalDifference[i] = this.solutionTotalDifference[j];
						this.solutionTotalDifference[j] = temp;

						temp = this.solutionIndex1[i];
						this.solutionIndex1[i] = this.solutionIndex1[j];
						this.solutionIndex1[j] = temp;

						temp = this.solutionIndex2[i];
						this.solutionIndex2[i] = this.solutionIndex2[j];
						this.solutionIndex2[j] = temp;

						temp = this.solutionIndex3[i];
						this.solutionIndex3[i] = this.solutionIndex3[j];
						this.solutionIndex3[j] = temp;

						temp = this.solutionIndex4[i];
						this.solutionIndex4[i] = this.solutionIndex4[j];
						this.solutionIndex4[j] = temp;
					}
				}

			}
		}

		return solutionCount;
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	public int compareCards(byte card1, byte card2) {
		// Positive only when card1 beats card2, giving by how much: same suit gives the value gap,
		// as cardValues cancels, and a trump over another suit adds cardValues. Equal cards give
		// 0; a -1 card or a non-trump of another suit gives -1. Example: same suit, values 9 and
		// 4, gives 5.
		if (card1 != -1 && card2 != -1) {
			if (card1 == card2)
				return 0;

			int color1 = card1 / 13;
			int color2 = card2 / 13;
			int value1 = card1 % 13 + this.cardValues - 13;
			int value2 = card2 % 13 + this.cardValues - 13;
			if (color1 == color2)
				return value1 - value2;
			// Козырь бьёт любую некозырную карту
			if (color1 == this.trumpCardColor)
				return value1 - value2 + this.cardValues;
		}
		return -1;
	}

	public boolean isPlayerMultiplyCards(byte card) {
		// True when any real card in the player's hand shares the value, the card itself included
		// if it is in the hand.
		byte currentIndex = (byte) (card % 13);
		for (int i = 0; i < this.playerCardsCount; i++) {
			if (this.playerCards[i] <= -1)
				continue;
			if (this.playerCards[i] % 13 == currentIndex) {
				// У игрока есть карта того же значения
				return true;
			}
		}
		return false;
	}

	public int indexOfCanBeatAtLeastOneOfTheCardsInRound(byte card) {
		// Returns the table slot of the open attack card this card beats most cheaply, or -1; open
		// means its defence slot is -1 or it is the last card of an odd-length table.
		int lastAttackPower = 65535;
		int cardIndexToBeat = -1;

		// +CA
		for (int i = 0; i < this.roundCardsCount; i += 2) // Проверяем только нападающие карты
		{
			if (this.roundCards[i + 1] != -1 && i != this.roundCardsCount-1)
				continue;

			// Results of 0 or more pass this test.
			int compareResult = this.compareCards(card, this.roundCards[i]);
			if (compareResult > -1 && compareResult < lastAttackPower) {
				// Козырем бьём неохотно, если у игрока есть старшие карты этой масти
				if (isTrump(card) && !isTrump(this.roundCards[i])) {
					for (int j = 0; j < this.playerCardsCount; j++) {
						if (this.playerCards[j] <= -1)
							continue;
						if (this.roundCards[i] / 13 == this.playerCards[j] / 13 && this.roundCards[i] % 13 < this.playerCards[j] % 13) {
							compareResult += 512;
						}
					}
				}

				if (compareResult < lastAttackPower) {
					lastAttackPower = compareResult;
					cardIndexToBeat = i;
				}
			}
		}// -CA
		return cardIndexToBeat;
	}

	/**
	 * Tests value index 12; -1 is never an ace.
	 */
	public final boolean isAce(byte card) {
		if (card == -1)
			return false;
		return card % 13 == 12;
	}

	/**
	 * Suit comes from card / 13; -1 is never a trump.
	 */
	public boolean isTrump(byte card) {
		if (card == -1)
			return false;
		return card / 13 == this.trumpCardColor;
	}

	public int getCountOfRealPlayerCards() {
		int result = 0;

		for (int i = 0; i < playerCardsCount; i++) {
			if (this.playerCards[i] <= -1)
				continue;

			result++;
		}

		return result;
	}

	public int getCountOfRealEnemyCards() {
		int result = 0;

		for (int i = 0; i < enemyCardsCount; i++) {
			if (this.enemyCards[i] <= -1)
				continue;
			result++;
		}

		return result;
	}

	public int countOfPlayerHasSameValueCard(byte card) {
		int result = 0;
		for (int i = 0; i < this.playerCardsCount; i++) {
			if (this.playerCards[i] <= -1)
				continue;
			if (this.playerCards[i] % 13 == card % 13) {
				result++;
			}
		}
		return result;
	}

	public int countOfEnemyHasSameValueCard(byte card) {
		int result = 0;
		for (int i = 0; i < this.enemyCardsCount; i++) {
			if (this.enemyCards[i] <= -1)
				continue;
			if (this.enemyCards[i] % 13 == card % 13) {
				result++;
			}
		}

		return result;
	}

	/**
	 * Horizontal step between table pairs: 650 for one pair, shrunk so all pairs fit in the table
	 * width less 1140. Example: portrait width 3260 leaves 2120; 12 cards give maxSize 5, 5*650 =
	 * 3250 is too wide, so the step is 424.
	 */
	public int getRoundCardWidth(int countOfRoundCards) {

		if (countOfRoundCards <= 2)
			return 650;

		int maxSize = (countOfRoundCards + 1) / 2 - 1;

		int space = 650;
		if (maxSize * space > roundRectRight - roundRectLeft - 1140) {
			space = (roundRectRight - roundRectLeft - 1140) / maxSize;
		}

		return space;
	}

    /**
     * Uses the current roundCardsCount.
     */
    public int getRoundCardWidth() {
        return getRoundCardWidth(roundCardsCount);
    }

	/**
	 * Ends a round: discards all table cards, sets distributionMode 1 with a delay, and compacts
	 * each hand only when it will not draw.
	 */
	public void startBitoCards() {
		this.distributionTimeDelay = this.getComputerStepDelay(true);
		this.distributionMode = 1;

		// The animation gets the table size before it is reset to 0.
		this.animation.startClear( this, roundCardsCount );
		
		// Cards go to trashCards in reverse table order, last slot first.
		for( int i = 0; i < this.roundCardsCount; i++ ) {
			trashCards[this.trashCardsCount++] = this.roundCards[roundCardsCount - i - 1];
		}
		roundCardsCount = 0;

		// shift cards -> player
		if ((this.getCountOfRealPlayerCards() >= 6) || (this.startCardsCount <= 0)) {
			this.animation.startAlignPlayerCards(this);
			this.alignPlayerCards();
		}

		// shift cards -> enemy
		if ((this.getCountOfRealEnemyCards() >= 6) || (this.startCardsCount <= 0)) {
			this.animation.startAlignEnemyCards(this);
			this.alignEnemyCards();
		}
	}

}
