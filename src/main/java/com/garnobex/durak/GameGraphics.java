/*
 * Draws one frame of the card-game screen onto an Android Canvas from the state held in Game, its
 * Animation and Control. draw paints in a fixed layer order, each call covering the ones before
 * it: the round frame, the opponent's fan, the table cards, the trump and deck stack, the player's
 * fan split around the running animation, whatever the player holds under the pointer, then the
 * result or action-selection overlays. Cards that the active animation is moving are skipped in
 * the static layers so that ani.draw paints them instead. getAngleOfCard supplies the fan angles
 * for both hands. In game modes 1 to 3, draw also clears game.showOverflowCardsHint at the end of
 * every frame.
 */
package com.garnobex.durak;

import android.graphics.Canvas;
import android.graphics.Color;

// класс вывода игровой картинки на экран

public class GameGraphics
{
	/**
	 * GameGraphics has no fields, so one instance can draw any number of frames and every value
	 * comes from draw's arguments.
	 */
	public GameGraphics() {
	}

	/**
	 * Besides drawing, this changes shared state: it sets the alpha of gfx.alphaPaint, the colour
	 * of gfx.colorPaint and, in modes 1 to 3, clears game.showOverflowCardsHint.
	 */
	public void draw(Graphics gfx, Game game, Canvas canvas, Control control)
	{
		Animation ani = game.animation;
		final int gameMode = game.gameMode;

		// получим размеры и координаты общие для всех рисовальных функций
		// координаты центра
		final int centerX = game.screenWidth / 2;
		final int centerY = game.screenHeight / 2;
		// ширина карты на столе
		final int roundCardWidth = game.getRoundCardWidth();
		// экран игры
		if (gameMode == 1 ||
			gameMode == 2 ||
			gameMode == 3)
		{
			// начертим границы раунда
			if (game.screenHeight > game.screenWidth) {
				// Portrait and landscape use different frame bitmaps, both placed at the midpoint
				// of the round rectangle.
				gfx.drawBitmap(canvas, gfx.roundPort,
					(game.roundRectLeft + game.roundRectRight) / 2, (game.roundRectTop + game.roundRectBottom) / 2,
					null, 4);
			}
			else {
				gfx.drawBitmap(canvas, gfx.roundLand,
						(game.roundRectLeft + game.roundRectRight) / 2, (game.roundRectTop + game.roundRectBottom) / 2,
						null, 4);
			}
			// The prompt appears only when the player leads onto an empty table: no deal in
			// progress, no pending computer step, no animation and no card held.
			if (gameMode == 1 &&
					game.distributionMode == 0 &&
					!game.computerStepIsWaiting && game.isPlayerStep &&
					game.roundCardsCount == 0 && !ani.enabled && game.cardInHand == -1)
			{
				gfx.drawEngRusWhiteText(canvas, game.language,"Your Move", "Ваш ход",
					(game.roundRectLeft + game.roundRectRight) / 2, (game.roundRectTop + game.roundRectBottom) / 2,
					40, 120, null, 4);
			}

			// During the deal animation the opponent's fan is hidden for the whole deal on the
			// opponent's step, and on the player's step only for its first half.
			if (!ani.enabled || ani.kind != Animation.ANIMATION_BEGIN_MOVE_MYCARDS || (game.isPlayerStep && !(ani.time < ani.maxTime / 2.0f))) {
				// нарисуем карты компьютера
				if (game.enemyCardsCount > 0)
				{
					final int maxAngleOfCards = game.getMaxAngleOfCards(game.enemyCardsCount);
					for (int i = 0; i < game.enemyCardsCount; i++) {
						// A negative entry marks an empty slot, which is skipped without moving
						// the other cards' angles.
						if (game.enemyCards[i] <= -1)
							continue;
						// пропускаем карты, анимация над которыми будет позже
						if (ani.enabled && (i >= game.enemyCardsCount - ani.index1 &&
								(ani.kind == Animation.ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND ||
										ani.kind == Animation.ANIMATION_MOVE_ENEMY_CARD_APPEND)))
						{
							// The last ani.index1 cards are still arriving, so the animation draws
							// them; for example, with 6 cards and index1 of 2, slots 4 and 5 are
							// skipped.
							continue;
						}
						// расчёт угла поворота карты
						float angleOfCard;
						// While cards realign, each angle moves linearly from the card's old slot
						// in the old-sized fan to its slot in the current fan; at time equal to
						// maxTime / 2 it is the mean of the two.
						if (ani.needAlignEnemyCards) {
							final int maxAngle2 = game.getMaxAngleOfCards(ani.alignEnemyBeforeCount);
							final float angle1 = getAngleOfCard(ani.alignEnemyCardsPosition[i], ani.alignEnemyBeforeCount, maxAngle2);
							final float angle2 = getAngleOfCard(i, game.enemyCardsCount, maxAngleOfCards);
							angleOfCard = angle1 + (angle2 - angle1)*ani.time/ani.maxTime;
						} else {
							angleOfCard = getAngleOfCard(i, game.enemyCardsCount, maxAngleOfCards);
						}
						// радианы
						final float rad = (float) (angleOfCard * Math.PI / 180);
						// координаты куда рисовать
						final int x = (int)(centerX - Math.sin(rad) * game.radiusCards);
						// The opponent's fan subtracts the sine and adds the cosine, mirroring the
						// player's fan; angle 0 gives x = centerX and y = enemyCardsCenterY +
						// radiusCards.
						final int y = (int)(game.enemyCardsCenterY + Math.cos(rad) * game.radiusCards);
						// рисуем
						if (!game.showEnemyCards) {
							// Backs get an extra 90 degrees of rotation and swap the 57 and 79
							// arguments compared with the face-up call below.
							gfx.drawRotateBitmap(canvas, gfx.backCards[game.backCardColor],
								angleOfCard + 90, 79, 57, x, y, null,
								4);
						} else {
							gfx.drawRotateBitmap(canvas, gfx.cards[game.enemyCards[i]],
									angleOfCard, 57, 79, x, y, null,
									4);
						}
					}
				}
			}

			// рисуем карты стола, во время некоторых анимаций не рисуется
			if ((!ani.enabled || ani.kind != 6) &&
					!game.roundCardsInHand)
			{
				// Table cards sit in pairs: even indexes on the first row and odd ones 420 lower,
				// in column i / 2. For example, i = 3 is column 1, second row. The whole table is
				// skipped while roundCardsInHand is set, because the held pile is drawn under the
				// pointer further down.
				int i = 0;
				while (i < game.roundCardsCount) {
					// пропускаем карты анимация над которыми будет позже
					if (ani.enabled &&
							((ani.kind == Animation.ANIMATION_MOVE_PLAYER_CARD_TO_ROUND && game.roundCards[i] == ani.card) ||
									(ani.kind == Animation.ANIMATION_ENEMY_CARD_TURN && game.roundCards[i] == ani.card) ||
									(ani.kind == Animation.ANIMATION_MOVE_MULT_ENEMY_CARDS &&
											i % 2 == 1 && i >= game.roundCardsCount - ani.index1*2) ||
									(ani.kind == Animation.ANIMATION_MULT_ENEMY_ATTACK_CARDS &&
											i % 2 == 0 && i >= game.roundCardsCount - ani.index1*2)))
					{
						// The index must advance before continue in this while loop, or the same
						// card would be tested forever.
						i++;
						continue;
					}
					int showedIndex = game.roundCards[i];
					if (showedIndex > -1) {
						final int x = game.roundRectLeft + (i / 2) * roundCardWidth;
						final int y = game.roundRectTop + (i % 2) * 420;
						if (ani.rotateSwappedRoundCards) {
							final float angle =
								(int)(ani.time * 180 / ani.maxTime) - 180;
								gfx.drawRotateBitmap(canvas, gfx.cards[showedIndex],
										angle, 57, 79,
										x, y, game.useSmooth ? gfx.smoothPaint : null, 0);
						} else {
							gfx.drawBitmap(canvas, gfx.cards[showedIndex], x, y, null, 0);
						}
					}
					i++;
				}
			}

				// рисуем козырную карту
				if (game.startCardsCount > 0) {
					// рисуем козырную карту
					gfx.drawBitmap(canvas, gfx.cards[game.startCards[0]],
							game.startCardsX, game.startCardsY - 600, null,
							4);
				} else {
					// рисуем цвета козырной масти когда карты уже взяты
					gfx.drawBitmap(canvas, gfx.colors,
							(game.roundRectRight + 230 + game.screenWidth)/2,
							game.startCardsY - 600,
							78 * game.trumpCardColor, 0, 78, 84, null,
							4);
				}
				// The stack is drawn only while more than one card remains. When the deck is
				// empty, the branch above shows just the trump suit, cut from the colors strip at
				// 78-pixel steps of trumpCardColor.
				if (game.startCardsCount > 1) {
					// рисуем перевернутую крайнюю карту
					gfx.drawBitmap(canvas, gfx.heightCards,
							game.startCardsX, game.startCardsY + 530, null, 1);
					// стопка начальных карт
					// определяем высоту стопки
					int h = (game.startCardsCount - 1) / 2;
					if (h > 16) h = 16;
					// The height is (count - 1) / 2 capped at 16, then turned into an offset that
					// lifts the stack as it grows: 25 cards give 12 and an offset of 20; 36 cards
					// give 17, capped to 16, and an offset of -20.
					h = 140 - h*10;
					// рисуем стопку
					gfx.drawBitmap(canvas, gfx.backCards[game.backCardColor],
							game.startCardsX, game.startCardsY + h, null, 4);
					// рисуем закрашенный кружок и число на стопке
					if (game.startCardsCount < 10) {
						// The counter circle appears only below 10 cards; in portrait it is moved
						// 60 to the left.
						final int circleY = game.startCardsY + 120;
						int circleX = game.startCardsX;
						if (game.screenHeight > game.screenWidth)
							circleX -= 60;
						// setAlpha changes the shared alphaPaint, and that setting stays for any
						// later user of it.
						gfx.alphaPaint.setAlpha(128);
						gfx.drawBitmap(canvas, gfx.circle,
								circleX, circleY, gfx.alphaPaint, 4);
						gfx.drawText(canvas, true, "" + game.startCardsCount,
							circleX, circleY + 10,
							0, 0, null, 4);
					}
				}

			// While the deal (kind 12) is still bringing the player's cards, that is the whole deal
			// on the player's step and its first half otherwise, the animation replaces the
			// player's fan and the held-card layers below.
			if (ani.enabled && ani.kind == Animation.ANIMATION_BEGIN_MOVE_MYCARDS &&
				(game.isPlayerStep || ani.time < ani.maxTime/2.0f))
			{
				ani.draw(gfx, canvas, game);
			}
			else {
				// рисуем карты игрока
				// сначала нарисуем ниже чем карта в руках, таким образом она нарисуется под картой
				if (game.playerCardsCount > 0) {
					// The fan is drawn in two passes around the animation. This pass skips the
					// moving card and those after it, so lower-indexed cards end up under the
					// moving card; the second pass skips it and those before it, so higher-indexed
					// cards end up over it.
					final int maxAngleOfCards = game.getMaxAngleOfCards(game.playerCardsCount);
					for (int i = 0; i < game.playerCardsCount; i++) {
						if (game.playerCards[i] <= -1)
							continue;
						// пропускаем карту анимация над которыми будет позже
						if (ani.enabled &&
								((ani.kind == Animation.ANIMATION_MOVE_CARD && i >= ani.index1) ||
										(ani.kind == Animation.ANIMATION_RETURN_PLAYER_CARD && i >= game.indexOfDraggedCard) ||
										(ani.kind == Animation.ANIMATION_MOVE_ALL_CARDS_ON_APPEND && i >= game.playerCardsCount - ani.index1) ||
										(ani.kind == Animation.ANIMATION_MOVE_PLAYER_CARD_APPEND && i >= game.playerCardsCount - ani.index1)))
						{
							continue;
						}
						final float angleOfCard;
						if (ani.needAlignPlayerCards) {
							final int maxAngle2 = game.getMaxAngleOfCards(ani.alignPlayerBeforeCount);
							final float angle1 = getAngleOfCard(ani.alignPlayerCardsPosition[i], ani.alignPlayerBeforeCount, maxAngle2);
							final float angle2 = getAngleOfCard(i, game.playerCardsCount, maxAngleOfCards);
							angleOfCard = angle1 + (angle2 - angle1)*ani.time/ani.maxTime;
						} else {
							angleOfCard = getAngleOfCard(i, game.playerCardsCount, maxAngleOfCards);
						}
						final float rad = (float) (angleOfCard * Math.PI / 180);
						final int x = (int)(centerX + Math.sin(rad) * game.radiusCards);
						// The player's fan adds the sine and subtracts the cosine; with 3 cards
						// and maxAngle M, the angles are -M, 0 and M, and the middle card sits at
						// playerCardsCenterY - radiusCards.
						final int y = (int)(game.playerCardsCenterY - Math.cos(rad) * game.radiusCards);
						gfx.drawRotateBitmap(canvas, gfx.cards[game.playerCards[i]],
								angleOfCard, 57, 79, x, y,
								game.useSmooth ? gfx.smoothPaint : null, 4);
					}
				}

				// Most animations are painted between the two passes; the two append kinds are
				// painted after both passes instead, so the arriving cards land on top of the fan.
				if (ani.enabled &&
						(ani.kind != Animation.ANIMATION_MOVE_ALL_CARDS_ON_APPEND &&
								ani.kind != Animation.ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND)) {
					ani.draw(gfx, canvas, game);
				}

				// сейчас нарисуем с наклоном над картой в руках, таким образом она нарисуется над картой
				if (game.playerCardsCount > 0) {
					final int maxAngleOfCards = game.getMaxAngleOfCards(game.playerCardsCount);
					for (int i = 0; i < game.playerCardsCount; i++) {
						if (game.playerCards[i] <= -1)
							continue;
						// пропускаем карту анимация над которыми будет позже
						if (ani.enabled &&
								((ani.kind == Animation.ANIMATION_MOVE_CARD && i <= ani.index2) ||
										(ani.kind == Animation.ANIMATION_RETURN_PLAYER_CARD && i <= game.indexOfDraggedCard) ||
										(ani.kind == Animation.ANIMATION_MOVE_ALL_CARDS_ON_APPEND && i >= game.playerCardsCount - ani.index1) ||
										(ani.kind == Animation.ANIMATION_MOVE_PLAYER_CARD_APPEND)))
						{
							continue;
						}
						final float angleOfCard;
						if (ani.needAlignPlayerCards) {
							final int maxAngle2 = game.getMaxAngleOfCards(ani.alignPlayerBeforeCount);
							final float angle1 = getAngleOfCard(ani.alignPlayerCardsPosition[i], ani.alignPlayerBeforeCount, maxAngle2);
							final float angle2 = getAngleOfCard(i, game.playerCardsCount, maxAngleOfCards);
							angleOfCard = angle1 + (angle2 - angle1)*ani.time/ani.maxTime;
						} else {
							angleOfCard = getAngleOfCard(i, game.playerCardsCount, maxAngleOfCards);
						}
						final float rad = (float) (angleOfCard * Math.PI / 180);
						final int x = (int)(centerX + Math.sin(rad) * game.radiusCards);
						final int y = (int)(game.playerCardsCenterY - Math.cos(rad) * game.radiusCards);
						gfx.drawRotateBitmap(canvas, gfx.cards[game.playerCards[i]],
								angleOfCard, 57, 79, x, y,
								game.useSmooth ? gfx.smoothPaint : null, 4);
					}
				}

				if (ani.enabled &&
						(ani.kind == Animation.ANIMATION_MOVE_ALL_CARDS_ON_APPEND ||
								ani.kind == Animation.ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND)) {
					ani.draw(gfx, canvas, game);
				}
			}

			// выясняем возможность положить карту на стол при текущей ситуации
			final boolean canSetCard = game.canSetCardToRound(game.cardInHand, true, game.gameType == 2);
			// On the player's own step, canSetCard decides. On the opponent's step, the held card
			// must beat at least one table card or, in gameType 2, pass canSetCard while no table
			// card has been beaten yet.
			boolean canSetCardToRound = (game.isPlayerStep && canSetCard) ||
					(!game.isPlayerStep && game.indexOfCanBeatAtLeastOneOfTheCardsInRound(game.cardInHand) > -1) ||
					(!game.isPlayerStep && game.gameType == 2 &&
							canSetCard && !game.isRoundHasBeatedCards());
			final int cursorX = (int) control.mouseX;
			final int cursorY = (int) control.mouseY;
			// In mode 3 the held card or pile is drawn even without a pointer press, pinned to the
			// screen centre.
			if (control.mouseMode >= Control.MOUSE_DOWN_OR_MOVE || gameMode == 3) {
				// рисуем карту на курсоре у игрока и призрак карты над местом где помещается карта на стол,
				// при выборе действия - в центре экрана
				int mousePieceX = cursorX, mousePieceY = cursorY;
				if (gameMode == 3) {
					mousePieceX = game.screenWidth / 2;
					mousePieceY = game.screenHeight / 2;
				}

				// рисуем призрак в месте куда будет положена карта на стол
				if (game.cardInHand > -1) {
					// The ghost shows only when the held card is above the round's bottom, the
					// pointer lies inside the round horizontally and below its top, and placement
					// is allowed; its y comes from cardInHandY, not from the pointer.
					if (game.cardInHandY < game.roundRectBottom &&
							mousePieceY >= game.roundRectTop &&
							mousePieceX >= game.roundRectLeft &&
							mousePieceX <= game.roundRectRight &&
							canSetCardToRound)
					{
						gfx.drawRotateBitmap(canvas, gfx.ghost, game.cardInHandAngle, 57, 79,
								mousePieceX, game.cardInHandY, null, 4);
					}
					game.getMaxAngleOfCards(game.playerCardsCount);
					// рисуем карту что находится в руках у игрока
					gfx.drawRotateBitmap(canvas, gfx.cards[game.cardInHand], game.cardInHandAngle, 57, 79,
							mousePieceX, game.cardInHandY,
							game.useSmooth ? gfx.smoothPaint : null, 4);

					// рисуем красную карту над положением мыши, что показывает, что походить нельзя
					if (game.cardInHandY < game.roundRectBottom &&
							control.mouseY >= game.roundRectTop)
					{
						if (!canSetCardToRound) {
							gfx.drawRotateBitmap(canvas, gfx.redCard, game.cardInHandAngle, 57, 79,
									mousePieceX, game.cardInHandY, null, 4);
							// рисуем подсказку
							if (game.showOverflowCardsHint) {
								gfx.drawEngRusText(canvas, game.language, "Opponent has", "У противника",
										mousePieceX + 10, game.cardInHandY - 237 - 290 + 10,
										40, 120, null, 4, 75);
								gfx.drawEngRusText(canvas, game.language, "fewer cards", "меньше карт",
										mousePieceX + 10, game.cardInHandY - 237 + 10,
										40, 120, null, 4, 75);
								// белый текст со сдвигом, чтобы было видно на любом фоне
								gfx.drawEngRusWhiteText(canvas, game.language, "Opponent has", "У противника",
										mousePieceX - 9, game.cardInHandY - 237 - 290 - 9,
										40, 120, null, 4, 75);
								gfx.drawEngRusWhiteText(canvas, game.language, "fewer cards", "меньше карт",
										mousePieceX - 9, game.cardInHandY - 237 - 9,
										40, 120, null, 4, 75);
							}
						}
						else {
							// The transfer icon replaces nothing; it is added only on the
							// opponent's step, when its hint is enabled and the overflow hint is
							// not.
							if (!game.isPlayerStep && game.showTransferCardHint &&
									!game.showOverflowCardsHint) {
								gfx.drawRotateBitmap(canvas, gfx.transfer, game.cardInHandAngle, 57, 79,
										mousePieceX, game.cardInHandY, null, 4);
							}
						}
					}
				}

				if (game.roundCardsInHand) {
					// Dropping the pile counts only in the strip matching whose step it is: the
					// right strip of width zoneNextRoundWidth on the player's step, the bottom
					// strip of height zoneGetRoundCardsHeight on the opponent's.
					boolean takeRoundCardsToPlayer = game.isPlayerStep && mousePieceX > game.screenWidth - game.zoneNextRoundWidth;
					boolean takeRoundCardsToEnemy = !game.isPlayerStep && mousePieceY > game.screenHeight - game.zoneGetRoundCardsHeight;
					// координаты первой карты стола, которую держит игрок
					int firstRoundCardX = mousePieceX - 570 -
							((game.roundCardsCount + 1) / 2 - 1) * roundCardWidth / 2;
					int firstRoundCardY = mousePieceY - 790 - 420;
					final boolean ghostsVisible = takeRoundCardsToPlayer || takeRoundCardsToEnemy;
					if (ghostsVisible) {
						for (int i = 0; i < game.roundCardsCount; i += 1) {
							int x = firstRoundCardX + (i / 2) * roundCardWidth;
							int y = firstRoundCardY + (i % 2) * 420;
							// The ghosts are drawn first, so the cards cover them, and they add
							// back the 570 and 790 subtracted from the first card's position.
							gfx.drawBitmap(canvas, gfx.ghost, x + 570, y + 790,
									null, 4);
						}
					}
					for (int i = 0; i < game.roundCardsCount; i += 1) {
						int x = firstRoundCardX + (i / 2) * roundCardWidth;
						int y = firstRoundCardY + (i % 2) * 420;
						gfx.drawBitmap(canvas, gfx.cards[game.roundCards[i]],
								x, y, null, 0);
					}
				}
			}

			// Clearing here means the overflow hint shows only on frames where the flag was set
			// again since the last one.
			game.showOverflowCardsHint = false;

		}

		if (gameMode == 2) {
			// итог игры
			final int y = centerY - 500 - 100;
			final int x;
			// The two icons sit at x and at its mirror screenWidth - x; for a 1080-wide portrait
			// screen, x = 540 / 4 = 135 and the mirror is 945.
			if (game.screenWidth > game.screenHeight)
				x = centerX / 3;
			else
				x = centerX / 4;
			// status 2 draws the loss banner, 0 draws the win banner, and any other value draws
			// the dead-heat banner.
			if (game.status == 2) {
				gfx.colorPaint.setColor(Color.argb(180, 255, 70, 70));
				gfx.drawRect(canvas, 0, centerY - 1100 - 100, game.screenWidth + 9, 2200, gfx.colorPaint);
				gfx.drawEngRusText(canvas, game.language, "You lost", "Вы проиграли",
						centerX, y, 40, 120, null, 4);
				// картинки с iconLost на экран
				gfx.drawBitmap(canvas, gfx.iconLost, x, y, null, 4);
				gfx.drawBitmap(canvas, gfx.iconLost, game.screenWidth - x, y, null, 4);
				// картинка сверху
				gfx.drawBitmap(canvas, gfx.goldCup, centerX, game.roundRectTop / 2 - 100, null, 4);
			}
			else if (game.status == 0) {
				gfx.colorPaint.setColor(Color.argb(180, 50, 50, 200));
				gfx.drawRect(canvas, 0, centerY - 1100 - 100, game.screenWidth + 9, 2200, gfx.colorPaint);
				// текст "победил"
				gfx.drawEngRusWhiteText(canvas, game.language, "You Won!", "Победа!",
						centerX, y, 40, 120, null, 4);
				// картинки с iconWON на экран
				gfx.drawBitmap(canvas, gfx.iconWin, x, y, null, 4);
				gfx.drawBitmap(canvas, gfx.iconWin, game.screenWidth - x, y, null, 4);
				// картинка снизу
				gfx.drawBitmap(canvas, gfx.goldCup, centerX, (game.roundRectBottom + game.screenHeight) / 2 - 100,
						null, 4);
			} else {
				gfx.colorPaint.setColor(Color.argb(180, 130, 100, 130));
				gfx.drawRect(canvas, 0, centerY - 1100 - 100, game.screenWidth + 9, 2200, gfx.colorPaint);
				// текст "ничья"
				gfx.drawEngRusWhiteText(canvas, game.language, "Dead heat", "Ничья",
						centerX, y, 40, 120, null, 4);
				// картинки с iconDH на экран
				gfx.drawBitmap(canvas, gfx.iconDH, x, y, null, 4);
				gfx.drawBitmap(canvas, gfx.iconDH, game.screenWidth - x, y, null, 4);
				// картинки сверху и снизу
				gfx.drawBitmap(canvas, gfx.silverCup, centerX, game.roundRectTop / 2 - 100, null, 4);
				gfx.drawBitmap(canvas, gfx.silverCup, centerX, (game.roundRectBottom + game.screenHeight) / 2 - 100,
						null, 4);
			}
		}

		// выбор действия
		if (gameMode == 3) {

			// This green band comes last in the frame, so it covers the game layers drawn above
			// it, while the held card stays pinned at the centre.
			gfx.colorPaint.setColor(Color.argb(180, 50, 200, 50));
			gfx.drawRect(canvas, 0, centerY - 1100, game.screenWidth + 9, 2200, gfx.colorPaint);

			gfx.drawEngRusText(canvas, game.language, "Select Action", "Выберите действие",
					centerX, centerY - 500, 40, 120, null, 4);
		}
	}

	/**
	 * Spreads cards evenly from -maxAngle to +maxAngle; with 5 cards, maxAngle 20 and index 1 the
	 * result is 20 * 2 * 1 / 4 - 20 = -10. A single card, or a count of 0, stays at 0 and avoids
	 * dividing by zero.
	 */
	public float getAngleOfCard(int indexOfCard, int cardsCount, int maxAngle)
	{
		float result = 0.0f;
		if (cardsCount > 1)
			result = maxAngle*2.0f*indexOfCard / (cardsCount - 1) - maxAngle;
		return result;
	}
}
