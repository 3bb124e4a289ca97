package com.garnobex.durak;

import android.graphics.Bitmap;
import android.graphics.Canvas;

// Данный класс описывает анимацию игрового поля.
public class Animation
{
	// Типы анимации игрового процесса.
	//
	// Тип анимации 0 - сдвиг карт игрока на одну позицию при перекладывании.
	final static byte ANIMATION_MOVE_CARD                  = (byte)0x00;
	// Типы анимации 1 и 2 - перемещение одной карты из одной точки в другую с
	//                        поворотом.
	final static byte ANIMATION_RETURN_PLAYER_CARD         = (byte)0x01;
	final static byte ANIMATION_MOVE_PLAYER_CARD_TO_ROUND  = (byte)0x02;
	// Тип анимации 3 - разворот карты рубашкой вниз.
	final static byte ANIMATION_ENEMY_CARD_TURN            = (byte)0x03;
	// Тип анимации 4 - перемещение карт со стола на руку игрока.
	final static byte ANIMATION_MOVE_ALL_CARDS_ON_APPEND   = (byte)0x04;
	// Тип анимации 5 - перемещение карт со стола на руку противника с
	//                  переворотом рубашкой вверх.
	final static byte ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND = (byte)0x05;
	// Тип анимации 7 - перемещение карт из колоды на руку игрока с разворотом.
	final static byte ANIMATION_MOVE_PLAYER_CARD_APPEND    = (byte)0x07;
	// Тип анимации 8 - перемещение карт из колоды на руку противника.
	final static byte ANIMATION_MOVE_ENEMY_CARD_APPEND     = (byte)0x08;
	// Тип анимации 9 - удаление карт со стола за пределы экрана.
	final static byte ANIMATION_REM_ALL_CARDS_FROM_DECK    = (byte)0x09;
	// Тип анимации 10 - выкладывание противником нескольких карт на стол для
	//                   отбоя.
	final static byte ANIMATION_MOVE_MULT_ENEMY_CARDS      = (byte)0x0a;
	// Тип анимации 11 - выкладывание противником нескольких карт на стол для
	//                   хода.
	final static byte ANIMATION_MULT_ENEMY_ATTACK_CARDS    = (byte)0x0b;
	// Тип анимации 12 - раздача карт из колоды в начале игры (поочереди по
	//                   шесть каждому).
	final static byte ANIMATION_BEGIN_MOVE_MYCARDS         = (byte)0x0c;

	// Текущее состояние анимации.
	public boolean enabled;

	// Тип анимации (одна из констант ANIMATION_*).
	public byte kind;
	// Координаты начальной, конечной и текущей точки.
	public float x1, y1, x2, y2, x, y;
	// Угол в начале и конце анимации, а также текущий угол.
	public float angle1, angle2, angle;
	// Параметры анимации: индексы или количество карт.
	public int index1, index2;
	// Текущее и полное время анимации.
	public float time, maxTime;
	// Направление сдвига карт игрока.
	public boolean direction;
	// Код текущей карты на анимации.
	public byte card;
	// Количество карт на руках до выравнивания.
	public int alignEnemyBeforeCount, alignPlayerBeforeCount;
	// Позиции оставшихся карт противника.
	public int[] alignEnemyCardsPosition;
	// Позиции оставшихся карт игрока.
	public int[] alignPlayerCardsPosition;
	// Флаг поворота переставленных карт на столе.
	public boolean rotateSwappedRoundCards;
	// Позиции карт в руке противника для анимаций нескольких карт.
	public int[] num;

	// Флаг необходимости выравнивания карт противника.
	public boolean needAlignEnemyCards;
	// Флаг необходимости выравнивания карт игрока.
	public boolean needAlignPlayerCards;

	public Animation()
	{
		enabled = false;
		alignEnemyCardsPosition = new int[52];
		alignPlayerCardsPosition = new int[52];
		num = new int[4];
		reset();
	}

	//! Произвести непосредственное вывод анимации.
	public void draw(Graphics g, Canvas canvas, Game game)
	{
		if (enabled == false)
			return;

		if (kind == ANIMATION_MOVE_CARD)
		{
			// Сдвиг карт игрока на одну позицию.
			int max_angle = game.getMaxAngleOfCards(game.playerCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;

			// Both bounds are inclusive. With direction true each card starts at position i+1 and
			// settles at i; otherwise it comes from i-1.
			for (int i = index1; i <= index2; i++)
			{
				float a;
				
				// A single card stands upright, which also keeps the divisor from being zero.
				if (game.playerCardsCount > 1)
				{
					if (direction)
						a = -max_angle + 2 * max_angle * (i - time / maxTime + 1) / (game.playerCardsCount - 1);
					else
						a = -max_angle + 2 * max_angle * (i + time / maxTime - 1) / (game.playerCardsCount - 1);
				}
				else
					a = 0;
				
				x = (int)(cx + radius * Math.sin(a * Math.PI / 180));
				y = (int)(game.playerCardsCenterY - radius * Math.cos(a * Math.PI / 180));

				card = game.playerCards[i];
				g.drawRotateBitmap(canvas, g.cards[card], a, 57, 79,
						(int)x, (int)y, game.useSmooth ? g.smoothPaint : null, 4);
			}
		}
		else if (kind == ANIMATION_RETURN_PLAYER_CARD || kind == ANIMATION_MOVE_PLAYER_CARD_TO_ROUND)
		{
			// Рисуем анимацию перемещения карты из одной точки в другую.
			g.drawRotateBitmap(canvas, g.cards[card], angle, 57, 79,
					(int)x, (int)y, game.useSmooth ? g.smoothPaint : null, 4);
		}
		else if (kind == ANIMATION_ENEMY_CARD_TURN)
		{
			// Анимация разворота карты.
			float half_time = maxTime * 0.5f;
			float ratio, ratio2;
			int w, h;
			Bitmap icon;

			float a = angle;

			// One axis is squeezed to zero by half_time, then the other side grows from zero, so
			// the bitmap swap is not seen.
			if (time < half_time)
			{
				// Рисуем рубашку карты и изменяем ее угол.
				ratio = (half_time - time) / half_time;
				ratio2 = 1;
				w = 79;
				h = 57;

				icon = g.backCards[game.backCardColor];
				// The back bitmap has the face's sizes swapped (79 by 57), so it is turned a
				// further 90 degrees to line up with the face.
				a += 90;
			}
			else
			{
				// Рисуем лицевую сторону карты.
				ratio = 1;
				ratio2 = (time - half_time) / half_time;
				w = 57;
				h = 79;

				icon = g.cards[card];
			}

			g.drawRotateZoomBitmap(canvas, icon, a, ratio, ratio2, w, h,
					(int)x, (int)y, null, 4);
		}
		else if (kind == ANIMATION_MOVE_ALL_CARDS_ON_APPEND)
		{
			// Перемещение карт со стола на руку игрока.
			int max_angle = game.getMaxAngleOfCards(game.playerCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;
			int slot = 0;

			for (int i = 0; i < index1; i++)
			{
				// The moved cards are the last index1 entries of the hand, and the hand count
				// already includes them. With 8 cards and index1 3 they are indexes 5, 6 and 7.
				int idx = (game.playerCardsCount - index1) + i;

				float a;
				// The division below is on ints, so the fan angle is cut to whole degrees. A
				// single card gets angle 0, which also avoids dividing by zero.
				if (game.playerCardsCount > 1)
					a = -max_angle + 2 * max_angle * idx / (game.playerCardsCount - 1);
				else
					a = 0;
				
				// The fan angle grows from 0 to its final value, so cards rotate out of the
				// upright table layout.
				a *= time / maxTime;

				x2 = (int)(cx + radius * Math.sin(a * Math.PI / 180));
				y2 = (int)(game.playerCardsCenterY - radius * Math.cos(a * Math.PI / 180));

				// Table slots fill two rows: slot/2 picks the column and slot%2 the row, with the
				// second row 420 lower.
				x1 = game.roundRectLeft + (slot / 2) * game.getRoundCardWidth(index1) + 570;
				y1 = game.roundRectTop + (slot % 2) * 420 + 790;
				x = x1 + (x2 - x1) * time / maxTime;
				y = y1 + (y2 - y1) * time / maxTime;
				g.drawRotateBitmap(canvas, g.cards[game.playerCards[idx]], a, 57, 79,
						(int)x, (int)y, null, 4);

				// Установленный бит в index2 пропускает еще одно место на столе.
				if ((index2 >> i) % 2 == 1)
					slot++;
				slot++;
			}
		}
		else if (kind == ANIMATION_MOVE_ENEMY_CARDS_ON_APPEND)
		{
			// Перемещение карт со стола на руку противника.
			float half_time = maxTime * 0.5f;
			
			int max_angle = game.getMaxAngleOfCards(game.enemyCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;
			int slot = 0;

			for (int i = 0; i < index1; i++)
			{
				float ratio, ratio2;
				int w, h;
				Bitmap icon;
				
				float a;
				
				if (game.enemyCardsCount > 1)
					a = -max_angle + 2 * max_angle * (game.enemyCardsCount - i - 1) / (game.enemyCardsCount - 1);
				else
					a = 0;

				int idx = (game.enemyCardsCount - index1) + i;

				a *= time / maxTime;

				// Minus sine and plus cosine mirror the player's fan, because the enemy hand opens
				// the other way around enemyCardsCenterY.
				x2 = (int)(cx - radius * Math.sin(a * Math.PI / 180));
				y2 = (int)(game.enemyCardsCenterY + radius * Math.cos(a * Math.PI / 180));
				
				x1 = game.roundRectLeft + (slot / 2) * game.getRoundCardWidth(index1) + 570;
				y1 = game.roundRectTop + (slot % 2) * 420 + 790;
				x = x1 + (x2 - x1) * time / maxTime;
				y = y1 + (y2 - y1) * time / maxTime;
		
				// This is the player's flip in reverse: the face shrinks first and the back grows
				// afterwards.
				if (time < half_time)
				{
					// Рисуем лицевую сторону карты.
					ratio = 1;
					ratio2 = (half_time - time) / half_time;
					w = 57;
					h = 79;
					
					icon = g.cards[game.enemyCards[idx]];
				}
				else
				{
					// Рисуем рубашку карты и изменяем ее угол.
					ratio = (time - half_time) / half_time;
					ratio2 = 1;
					w = 79;
					h = 57;

					icon = g.backCards[game.backCardColor];
					a += 90;
				}
				
				g.drawRotateZoomBitmap(canvas, icon, a, ratio, ratio2,
					w, h, (int)x, (int)y, null, 4);

				// Установленный бит в index2 пропускает еще одно место на столе.
				if ((index2 >> i) % 2 == 1)
					slot++;
				slot++;
			}
		}
		else if (kind == ANIMATION_REM_ALL_CARDS_FROM_DECK)
		{
			// Карты со стола улетают за левый край экрана.
			for (int i = 0; i < index1; i++)
			{
				// Cards are taken from the top of trashCards. With trashCardsCount 10 and index1
				// 4, indexes 9, 8, 7 and 6 come from slots 0 to 3.
				card = game.trashCards[game.trashCardsCount - i - 1];
				
				x1 = game.roundRectLeft + (i / 2) * game.getRoundCardWidth(index1) + 570;
				y1 = game.roundRectTop + (i % 2) * 420 + 790;
				
				// y2 equals y1, so the cards move only horizontally.
				y2 = y1;
				x2 = -790;

				x = x1 + (x2 - x1) * time / maxTime;
				y = y1 + (y2 - y1) * time / maxTime;
				
				// Each card spins by its own amount. At the end card 0 has turned by
				// cos(0.45)*360/π, about 103 degrees.
				float a = (float)(Math.cos(i + 0.45f) * 360 * time / maxTime / Math.PI);
				
				g.drawRotateBitmap(canvas, g.cards[card], a, 57, 79,
					(int)x, (int)y, null, 4);
			}
		}
		else if (kind == ANIMATION_MOVE_PLAYER_CARD_APPEND)
		{
			// Перемещение карт из колоды на руку игрока с разворотом.
			float half_time = maxTime * 0.5f;
			float ratio, ratio2;
			int w, h;
			Bitmap icon;

			int max_angle = game.getMaxAngleOfCards(game.playerCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;

			for (int i = 0; i < index1; i++)
			{
				int idx = (game.playerCardsCount - index1) + i;

				float a;
				
				if (game.playerCardsCount > 1)
					a = (-max_angle + 2 * max_angle * idx / (game.playerCardsCount - 1));
				else
					a = 0;
				
				// The angle starts at 90 degrees at the deck and ends at the card's fan angle.
				a = (a - 90) * time / maxTime + 90;

				x2 = (int)(cx + radius * Math.sin(a * Math.PI / 180));
				y2 = (int)(game.playerCardsCenterY - radius * Math.cos(a * Math.PI / 180));

				x1 = game.startCardsX;
				y1 = game.startCardsY;
				x = x1 + (x2 - x1) * time / maxTime;
				y = y1 + (y2 - y1) * time / maxTime;

				if (time < half_time)
				{
					// Рисуем рубашку карты и изменяем ее угол.
					ratio = (half_time - time) / half_time;
					ratio2 = 1;
					w = 79;
					h = 57;
					
					icon = g.backCards[game.backCardColor];
					a += 90;
				}
				else
				{
					// Рисуем лицевую сторону карты.
					ratio = 1;
					ratio2 = (time - half_time) / half_time;
					w = 57;
					h = 79;

					icon = g.cards[game.playerCards[idx]];
				}

				g.drawRotateZoomBitmap(canvas, icon, a, ratio, ratio2,
					w, h, (int)x, (int)y, null, 4);
			}
		}
		else if (kind == ANIMATION_MOVE_ENEMY_CARD_APPEND)
		{
			// Перемещение карт из колоды на руку противника.
			int max_angle = game.getMaxAngleOfCards(game.enemyCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;

			// Drawing goes from the first new card to the last, so later cards overlap earlier
			// ones.
			for (int i = index1 - 1; i >= 0; i--)
			{
				int idx = game.enemyCardsCount - i - 1;

				float a;

				if (game.enemyCardsCount > 1)
					a = -max_angle + 2 * max_angle * idx / (game.enemyCardsCount - 1);
				else
					a = 0;

				a = (a - 90) * time / maxTime + 90;

				x2 = (int)(cx - radius * Math.sin(a * Math.PI / 180));
				y2 = (int)(game.enemyCardsCenterY + radius * Math.cos(a * Math.PI / 180));

				x1 = game.startCardsX;
				y1 = game.startCardsY;
				x = x1 + (x2 - x1) * time / maxTime;
				y = y1 + (y2 - y1) * time / maxTime;

				g.drawRotateBitmap(canvas, g.backCards[game.backCardColor], a + 90,
					79, 57, (int)x, (int)y, null, 4);
			}
		}
		else if (kind == ANIMATION_MOVE_MULT_ENEMY_CARDS)
		{
			// Противник выкладывает несколько карт на стол для отбоя.
			float half_time = maxTime * 0.5f;
			float ratio, ratio2, a;
			int w, h;
			Bitmap icon;

			int max_angle = game.getMaxAngleOfCards(game.enemyCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;

			for (int i = index1 - 1; i >= 0; i--)
			{
				// num[i] is the card's place in the hand before it left. The hand count is already
				// reduced, so index1 is added back to the divisor.
				a = -max_angle + 2 * max_angle * num[i] / (game.enemyCardsCount + index1 - 1);
					
				// Stepping by two from the end of roundCards reaches every other card. With
				// roundCardsCount 6, i 0 and 1 give indexes 5 and 3.
				int idx = game.roundCardsCount - i * 2 - 1;

				// Time runs backwards here: at time 0 the card is at its hand angle and position,
				// and at maxTime it is on the table with angle 0.
				a *= (maxTime - time) / maxTime;

				x2 = (int)(cx - radius * Math.sin(a * Math.PI / 180));
				y2 = (int)(game.enemyCardsCenterY + radius * Math.cos(a * Math.PI / 180));				

				// Defence cards go to the second row, starting from the last column.
				x1 = game.roundRectLeft + ((game.roundCardsCount / 2) - i - 1) * game.getRoundCardWidth(game.roundCardsCount) + 570;
				y1 = game.roundRectTop + 420 + 790;
				x = x1 + (x2 - x1) * (maxTime - time) / maxTime;
				y = y1 + (y2 - y1) * (maxTime - time) / maxTime;

				if (time < half_time)
				{
					// Рисуем рубашку карты и изменяем ее угол.
					ratio = (half_time - time) / half_time;
					ratio2 = 1;
					w = 79;
					h = 57;
					
					icon = g.backCards[game.backCardColor];
					a += 90;
				}
				else
				{
					// Рисуем лицевую сторону карты.
					ratio = 1;
					ratio2 = (time - half_time) / half_time;
					w = 57;
					h = 79;
					
					icon = g.cards[game.roundCards[idx]];
				}

				g.drawRotateZoomBitmap(canvas, icon, a, ratio, ratio2,
					w, h, (int)x, (int)y, null, 4);
			}
		}
		else if (kind == ANIMATION_MULT_ENEMY_ATTACK_CARDS)
		{
			// Противник выкладывает несколько карт на стол для хода.
			float half_time = maxTime * 0.5f;
			float ratio, ratio2, a;
			int w, h;
			Bitmap icon;

			int max_angle = game.getMaxAngleOfCards(game.enemyCardsCount);
			int cx = game.screenWidth / 2;
			int radius = game.radiusCards;

			for (int i = index1 - 1; i >= 0; i--)
			{
				a = -max_angle + 2 * max_angle * num[i] / (game.enemyCardsCount + index1 - 1);
					
				int idx = game.roundCardsCount - i * 2 - 1;

				a *= (maxTime - time) / maxTime;

				x2 = (int)(cx - radius * Math.sin(a * Math.PI / 180));
				y2 = (int)(game.enemyCardsCenterY + radius * Math.cos(a * Math.PI / 180));

				// Attack cards go to the first row. With roundCardsCount 5 and i 0, the card at
				// index 4 lands in column 2.
				x1 = game.roundRectLeft + (((game.roundCardsCount + 1) / 2) - i - 1) * game.getRoundCardWidth(game.roundCardsCount) + 570;
				y1 = game.roundRectTop + 790;
				x = x1 + (x2 - x1) * (maxTime - time) / maxTime;
				y = y1 + (y2 - y1) * (maxTime - time) / maxTime;
				
				if (time < half_time)
				{
					// Рисуем рубашку карты и изменяем ее угол.
					ratio = (half_time - time) / half_time;
					ratio2 = 1;
					w = 79;
					h = 57;
					
					icon = g.backCards[game.backCardColor];
					a += 90;
				}
				else
				{
					// Рисуем лицевую сторону карты.
					ratio = 1;
					ratio2 = (time - half_time) / half_time;
					w = 57;
					h = 79;
					
					icon = g.cards[game.roundCards[idx]];
				}

				g.drawRotateZoomBitmap(canvas, icon, a, ratio, ratio2,
					w, h, (int)x, (int)y, null, 4);
			}
		}
		else if (kind == ANIMATION_BEGIN_MOVE_MYCARDS)
		{
			// Раздача карт из колоды на руки (поочереди по шесть каждому).
			float half_time = maxTime / 2;
			// time2 restarts at zero in each half, so both hands follow the same per-card
			// schedule.
			float time2 = time % half_time;

			// The first half of the deal goes to the enemy when isPlayerStep is true and to the
			// player otherwise. The XOR flips once time reaches half of maxTime, so the second
			// half deals to the other side.
			if (game.isPlayerStep ^ (time >= half_time))
			{
				int max_angle = game.getMaxAngleOfCards(game.enemyCardsCount);
				int cx = game.screenWidth / 2;
				int radius = game.radiusCards;
				
				for (int i = 0; i <= 5; i++)
				{
					// Each of the six cards starts 0.3333/5 (about 0.067) later than the previous
					// one. A negative param means the card has not left the deck yet, so it is not
					// drawn. Param is capped at 1.
					float param = time2 * 3 / maxTime - i * 0.3333f / 5;
					if (param < 0)
						continue;
					param = (param > 1 ? 1 : param);
	
					// The angle goes from 90 degrees at param 0 to the fan position of card i of
					// six at param 1. With max_angle 30, card 0 ends at -30 and card 5 ends at 30.
					float a = ((float)max_angle * 2 * i / 5 - max_angle - 90) * param + 90;
	
					x2 = (int)(cx - radius * Math.sin(a * Math.PI / 180));
					y2 = (int)(game.enemyCardsCenterY + radius * Math.cos(a * Math.PI / 180));
	
					x1 = game.startCardsX;
					y1 = game.startCardsY;
	
					x = x1 + (x2 - x1) * param;
					y = y1 + (y2 - y1) * param;
	
					g.drawRotateBitmap(canvas, g.backCards[game.backCardColor],
						a + 90,
						79, 57, (int)x, (int)y, null, 4);
				}
			}
			else
			{
				int max_angle = game.getMaxAngleOfCards(game.playerCardsCount);
				int cx = game.screenWidth / 2;
				int radius = game.radiusCards;

				for (int i = 0; i <= 5; i++)
				{
					float param = time2 * 3 / maxTime - i * 0.3333f / 5;
					if (param < 0)
						continue;
					param = (param > 1 ? 1 : param);

					float a = ((float)max_angle * 2 * i / 5 - max_angle - 90) * param + 90;

					x2 = (int)(cx + radius * Math.sin(a * Math.PI / 180));
					y2 = (int)(game.playerCardsCenterY - radius * Math.cos(a * Math.PI / 180));

					x1 = game.startCardsX;
					y1 = game.startCardsY;

					x = x1 + (x2 - x1) * param;
					// In landscape the vertical move is eased by param squared, so at first the
					// card moves down more slowly than it moves sideways.
					y = y1 + (game.screenWidth >= game.screenHeight ? (y2 - y1) * param * param : (y2 - y1) * param);
					
					// The back shrinks to zero width over the first half of param, then the face
					// grows from zero, which looks like a flip.
					if (param < 0.5)
						g.drawRotateZoomBitmap(canvas, g.backCards[game.backCardColor],
							a + 90, (1 - param * 2), 1,
							79, 57,	(int)x, (int)y, null, 4);
					else
						g.drawRotateZoomBitmap(canvas, g.cards[game.playerCards[i]],
							a, 1, (param - 0.5f) * 2,
							57, 79, (int)x, (int)y, null, 4);
				}
			}
		}
	}

	//! Получить длительность анимации.
	//!
	//! @param game текущий игровой процесс.
	//! @param spec true для длинной анимации.
	public int getTime(Game game, boolean spec)
	{
		// The durations are in the units of the delta passed to next(); spec picks the longer one.
		if (game.fastAnimation)
			return spec ? 8 : 4;
		else
			return spec ? 12 : 6;
	}

	//! Перейти на следующий кадр анимации.
	//!
	//! @param delta время.
	public void next(float delta)
	{
		// Если анимация не включена, то не смысла вообще этим заниматься
		if (enabled == false)
			return;

		time += delta;
		// On the last step x, y and angle are not advanced. The alignment and rotation flags are
		// cleared together with enabled.
		if (time >= maxTime)
		{
			enabled = false;
			rotateSwappedRoundCards = false;
			needAlignEnemyCards = false;
			needAlignPlayerCards = false;
			return;
		}

		// Kinds 1, 2 and 3 draw from these values. The other kinds overwrite x and y in draw.
		x = x1 + (x2 - x1) * time / maxTime;
		y = y1 + (y2 - y1) * time / maxTime;
		angle = angle1 + (angle2 - angle1) * time / maxTime;
	}

	//! Сбросить анимацию.
	public void reset()
	{
		enabled = false;
		needAlignEnemyCards = false;
		needAlignPlayerCards = false;
		rotateSwappedRoundCards = false;
		// kind, time and the stored positions are left as they are.
		index1 = index2 = 0;
		alignPlayerBeforeCount = alignEnemyBeforeCount = 0;
	}

	//! Начать анимацию.
	//!
	//! @param t тип анимации.
	//! @param c какая карта будет использоваться в анимации.
	//! @param x1 начальная координата x.
	//! @param y1 начальная координата y.
	//! @param x2 конечная координата x.
	//! @param y2 конечная координата y.
	//! @param a1 начальный угол.
	//! @param a2 конечный угол.
	public void start(Game game, byte t, byte c, float x1, float y1, float x2, float y2, float a1, float a2)
	{
		enabled = true;

		kind = t;

		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		card = c;

		// Only the card turn gets the long duration here.
		maxTime = (t == ANIMATION_ENEMY_CARD_TURN ?
			getTime(game, true) : getTime(game, false));
		time = 0;

		// Position and angle start at the start values, so a draw before the first next() is
		// already in place.
		this.x = x1;
		this.y = y1;

		this.angle1 = a1;
		this.angle2 = a2;
		this.angle = a1;
	}

	//! Запомнить позиции оставшихся карт противника для выравнивания.
	public void startAlignEnemyCards(Game game)
	{
		needAlignEnemyCards = true;
		alignEnemyBeforeCount = game.enemyCardsCount;

		int count = 0;
		// Indexes of cards still in the hand (above -1) are stored in order. The arrays hold 52
		// entries, so the hand count must not exceed that.
		for (int i = 0; i < alignEnemyBeforeCount; i++)
			if (game.enemyCards[i] > -1)
				alignEnemyCardsPosition[count++] = i;
	}

	//! Запомнить позиции оставшихся карт игрока для выравнивания.
	public void startAlignPlayerCards(Game game)
	{
		needAlignPlayerCards = true;
		alignPlayerBeforeCount = game.playerCardsCount;

		int count = 0;
		for (int i = 0; i < alignPlayerBeforeCount; i++)
			if (game.playerCards[i] > -1)
				alignPlayerCardsPosition[count++] = i;
	}

	//! Начать анимацию перемещения карт на руку.
	//!
	//! @param game игровой процесс.
	//! @param t тип анимации.
	//! @param cnt количество карт.
	public void startAppend(Game game, byte t, int cnt)
	{
		enabled = true;

		kind = t;

		index1 = cnt;

		maxTime = getTime(game, true);
		time = 0;
	}

	//! Начать анимацию выкладывания противником нескольких карт для отбоя.
	public void startBeatMultiply(Game game, int count, int num0, int num1, int num2, int num3)
	{
		// draw reads num[0] to num[index1-1], so count above 4 would read past num.
		index1 = count;
		
		num[0] = num0;
		num[1] = num1;
		num[2] = num2;
		num[3] = num3;
		
		kind = ANIMATION_MOVE_MULT_ENEMY_CARDS;
		enabled = true;

		maxTime = getTime(game, true);
		time = 0;
	}

	//! Очистка карт со стола.
	public void startClear(Game game, int num)
	{
		enabled = true;
		kind = ANIMATION_REM_ALL_CARDS_FROM_DECK;
		index1 = num;
		
		maxTime = getTime(game, true);
		time = 0;
	}

	//! Начать анимацию раздачи карт в начале игры.
	public void startGame(Game game)
	{
		enabled = true;

		kind = ANIMATION_BEGIN_MOVE_MYCARDS;

		// Three long durations: the first half deals to one side and the second half to the other.
		maxTime = getTime(game, true) * 3;
		time = 0;
	}

	//! Начать анимацию выкладывания противником нескольких карт для хода.
	public void startMoveMultiply(Game game, int count, int num0, int num1, int num2, int num3)
	{
		index1 = count;
		
		num[0] = num0;
		num[1] = num1;
		num[2] = num2;
		num[3] = num3;
		
		kind = ANIMATION_MULT_ENEMY_ATTACK_CARDS;
		enabled = true;

		maxTime = getTime(game, true);
		time = 0;
	}

	//! Начать анимацию возврата карт со стола на руку.
	//!
	//! @param game игровой процесс.
	//! @param t тип анимации (для своих или чужих карт).
	//! @param num1 количество карт.
	//! @param num2 дополнительный параметр расположения карт на столе.
	public void startReturn(Game game, byte t, int num1, int num2)
	{
		enabled = true;

		kind = t;

		index1 = num1;
		index2 = num2;

		maxTime = getTime(game, true);
		time = 0;
	}

	//! Начать анимацию сдвига карт игрока с индексами от num1 до num2.
	public void startSwap(Game game, int num1, int num2, boolean dir)
	{
		enabled = true;

		kind = ANIMATION_MOVE_CARD;

		index1 = num1;
		index2 = num2;
		direction = dir;

		// This length is fixed and does not change with fastAnimation.
		maxTime = 4;
		time = 0;
	}

	//! Включить поворот переставленных карт на столе.
	public void startSwapRoundCards()
	{
		rotateSwappedRoundCards = true;	
	}
}
