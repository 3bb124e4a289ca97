/*
 * Runs one frame of the card-game screen as a state machine on game.gameMode. A negative mode is a
 * one-shot switch into the positive mode it names: 1 is play, 2 is the end-of-game menu and 3 is
 * the beat-or-transfer choice. In play mode each call registers click zones and turns Control
 * pointer input into picking up, dragging and dropping cards. It then advances the animation,
 * counts down the computer's delay and steps the card distribution. The table is the flat array
 * roundCards, where slot i lies in column i/2 and row i%2, and -1 marks a blank slot.
 * playerBeatMove and playerTransferMove place the dragged card from either the drop handler or the
 * choice menu.
 */
package com.garnobex.durak;

import android.content.Context;

public class GameStep {
	/**
	 * Called once per frame; any branch that does work clears game.idle.
	 */
	public void next(Context context, Game game, Loader loader, Control control) {
		ClickZone clickZone = game.clickZone;
		Animation animation = game.animation;
		// Used as the pivot for the dragged card's tilt and to place the two menu buttons.
		int screenCenterX = game.screenWidth / 2;

		// step is this frame's time amount. The same value advances the animation and is
		// subtracted from both the computer delay and the distribution delay.
		float step = game.step;

		//запуск игры
		if (game.gameMode == -1) {
			// The switch to mode 1 happens in this same call, so the play frame below runs at
			// once.
			game.idle = false;
			game.gameMode = 1;
		}
		if (game.gameMode == 1) {
			// Geometry is recalculated before any click zone or table rectangle is used this
			// frame.
			game.recalcGeometry();
			game.startCardsX = (int)(game.screenWidth * 0.96f);
			game.startCardsY = (int)(game.screenHeight * 0.4f) + 600;

			//экран игры
			// меню игры
			int btn = clickZone.addZone(control, 102, game.screenWidth - 520, (int)(game.screenHeight * 0.4f) - 1400, 400, 400);
			// && binds tighter than ||, so the back key alone opens the menu, whatever button was
			// hit.
			if (btn == 102 && control.mouseMode == Control.MOUSE_UP || control.keyBack)
				game.switchGameMode(-107);

			// Input is handled only when no cards are being dealt and the computer is not waiting;
			// animation and the timers below still run.
			if (game.distributionMode == 0 && !game.computerStepIsWaiting) {
				boolean lastCardIsBlank;

				if (game.isPlayerStep && game.roundCardsCount > 0) {
					// A trailing blank means the player may still add cards to the attack, so
					// button 103 is offered to stop adding.
					lastCardIsBlank = game.roundCardsCount > 0 && game.roundCards[game.roundCardsCount - 1] == -1;

					//последняя карта на столе - пустая отметка (-1)
					if (lastCardIsBlank) {
						btn = clickZone.addZone(control, 103, game.screenWidth - 520, (int)(game.screenHeight * 0.4f) + 1900, 400, 400);
						if (!animation.enabled && btn == 103 && control.mouseMode == Control.MOUSE_UP) {
							// Dropping the blank leaves the table with only real cards before the
							// computer moves.
							game.idle = false;
							//убираем пустую отметку со стола и передаём ход компьютеру
							game.roundCardsCount--;
							game.startComputerStepDelay(game.getComputerStepDelay(false));
						}
					}

					//выполнение анимации bito
					if (!lastCardIsBlank) {
						// With no trailing blank, button 100 ends the round; when the deck and the
						// enemy's real cards are both empty, the victory check runs first and may
						// end the frame.
						btn = clickZone.addZone(control, 100, game.screenWidth - 520, (int)(game.screenHeight * 0.4f) + 1900, 400, 400);
						if (!animation.enabled && btn == 100 && control.mouseMode == Control.MOUSE_UP) {
							//проверяем, если человек won
							if (game.startCardsCount == 0 && game.getCountOfRealEnemyCards() == 0&& game.checkVictory())
								return;
							//кнопка БИТО
							//start bito in animation
							game.idle = false;
							game.startBitoCards();
						}
					}
				}
				//выполнение анимации returnRound
				if (!game.isPlayerStep && game.roundCardsCount > 0) {
					// On the computer's turn, button 101 makes the player take the table cards.
					btn = clickZone.addZone(control, 101, game.screenWidth - 520, (int)(game.screenHeight * 0.4f) + 1900, 400, 400);
					if (!animation.enabled && btn == 101 && control.mouseMode == Control.MOUSE_UP) {
						game.idle = false;

						// The count is saved before returnRoundCardsToPlayer, so the loop below
						// walks the table as it was.
						int roundCardsCount = game.roundCardsCount;

						game.returnRoundCardsToPlayer(); //возвращаем карты со стола игроку

						//считаем реальные карты и битовую маску пустых отметок на столе
						int realRoundCardsCount = roundCardsCount;
						// Example: table [5,12,7,-1] with count 4. Only slot 3 is blank, so
						// realRoundCardsCount is 3 and the mask gets 1<<(3/2) = 2, one bit for the
						// blank's column.
						int fakeRoundCardsMask = 0;
						for (int i = 0; i < roundCardsCount; i++) {
							if (game.roundCards[i] == -1) {
								realRoundCardsCount--;
								fakeRoundCardsMask += 1 << (i/2);
							}
						}
						game.animation.startReturn(game, Animation.ANIMATION_MOVE_ALL_CARDS_ON_APPEND, realRoundCardsCount, fakeRoundCardsMask);

						// needGetStartCardsToEnemy is set, and the delay comes from
						// getComputerStepDelay(true) rather than false.
						game.needGetStartCardsToEnemy = true;
						game.startComputerStepDelay(game.getComputerStepDelay(true));
						game.firstPlayerStepExecuted = true;
					}
				}


				// Counts blanks in row-1 slots. Victory is checked only when the table has whole
				// pairs, no such blanks, no animation and no card being dragged.
				int countOfFakeCards = 0;
				for (int i = 0; i < game.roundCardsCount; i++)
					if (game.roundCards[i] == -1 && i%2 == 1)
						countOfFakeCards++;
				if (game.roundCardsCount%2 == 0 && countOfFakeCards == 0 && !animation.enabled && game.cardInHand == -1)
					if (game.checkVictory())
						return;

				//взятие карты в руку
				if (control.mouseMode == Control.MOUSE_DOWN && !animation.enabled) {
					// The press position (mouseStartX/Y), not the current pointer, picks the card.
					byte cardOnHand = game.getNumberOfCardOnHand((int)control.mouseStartX, (int)control.mouseStartY);
					if (cardOnHand > -1) {
						game.idle = false;
						// The card leaves a -1 hole in the hand; its index is kept for the drag
						// logic.
						game.cardInHand = game.playerCards[cardOnHand];
						game.playerCards[cardOnHand] = -1;
						game.indexOfDraggedCard = cardOnHand;//записываем индекс взятой карты (понадобится при определении движения наверх)
						game.cardInHandAngle = 0f;
					}
				}

				//процесс перетаскивания поближе к курсору
				if (control.mouseMode >= Control.MOUSE_DOWN_OR_MOVE && !animation.enabled && game.cardInHand > -1) {
					//сдвиг карт на руке, освобождая место под перетаскиваемую карту
					game.idle = false;
					// The index of the hand card nearest the pointer; the hole is moved there so
					// the hand opens up under the dragged card.
					byte indexOfCardInHand = game.getIndexOfNearCard((int)control.mouseX, (int)control.mouseY);

					if (indexOfCardInHand > -1  &&  game.playerCards[indexOfCardInHand] > -1) {

						// Searches outward, distance i at a time, for the nearest hole and shifts
						// the cards between so the hole moves under the pointer. Left is tested
						// before right, so left wins a tie. Example: hand [A,B,-1,C] with the
						// pointer at 0 finds the hole at i=2 on the right and gives [-1,A,B,C].
						for (int i = 1; i <= game.playerCardsCount; i++) {
							if (indexOfCardInHand-i > -1 && game.playerCards[indexOfCardInHand-i] == -1) {
								//сдвигаем карты влево к ближайшему пустому месту
								for (int m = indexOfCardInHand-i; m < indexOfCardInHand; m++)
									game.playerCards[m] = game.playerCards[m + 1];
								    // Runs once after the shifting loop, as the loop has no
								    // braces.
								    game.playerCards[indexOfCardInHand] = -1;
								    game.animation.startSwap(game, indexOfCardInHand-i, indexOfCardInHand - 1, true);
								break;//после того, как мы определимся с желаемым соседом, заканчиваем игру с его местами
							}
							if (indexOfCardInHand+i < game.playerCardsCount && game.playerCards[indexOfCardInHand+i] == -1 ) {
								for (int m = indexOfCardInHand+i; m > indexOfCardInHand; m--)
									game.playerCards[m] = game.playerCards[m - 1];
									game.playerCards[indexOfCardInHand] = -1;
									game.animation.startSwap(game, indexOfCardInHand + 1, indexOfCardInHand+i, false);
								break;
							}
							// Stops once both directions have reached the ends of the hand.
							if (indexOfCardInHand+i >= game.playerCardsCount - 1  &&  indexOfCardInHand-i <= 0)
								break;
						}
					}
				}

				// A drop counts as on the table when cardInHandY is above roundRectBottom and the
				// pointer is inside the other three edges.
				if (game.cardInHand > -1 && control.mouseMode == Control.MOUSE_UP
						//проверяем, что карта отпущена над областью стола
						&& game.cardInHandY < game.roundRectBottom && control.mouseY >= game.roundRectTop
						&& control.mouseX >= game.roundRectLeft && control.mouseX <= game.roundRectRight) {

					//ход игрока: подкидываем карту на стол
					if (game.isPlayerStep) {
						game.idle = false;
						// The player is attacking, and canSetCardToRound decides whether this card
						// may be added.
						if (game.canSetCardToRound(game.cardInHand, true, false)) {
							game.roundCards[game.roundCardsCount] = game.cardInHand;
							game.roundCardsCount++;

							// можно подкинуть ещё карты, и у соперника их хватит
							if (game.gameType >= 1
									&& game.isPlayerStep && game.isPlayerMultiplyCards(game.cardInHand)
									&& game.getCountOfRealEnemyCards() > game.getCountOfRealRoundCardsForDefensePlayer()) {

								// Gets more cards on the table when the rules allow: gameType at
								// least 1, isPlayerMultiplyCards true for the card, and more real
								// enemy cards than real defence cards. A blank is then appended so
								// the turn stays with the player. The target is column (count-1)/2
								// times the card width plus 570, and row (count-1)%2 times 420
								// plus 790. For example, count 3 gives slot 2, column 1, row 0.
								animation.start(game, Animation.ANIMATION_MOVE_PLAYER_CARD_TO_ROUND, game.cardInHand, (int) control.mouseX, game.cardInHandY, game.roundRectLeft + (((game.roundCardsCount-1) / 2)) * game.getRoundCardWidth() + 570, (game.roundRectTop + (((game.roundCardsCount-1) % 2)) * 420 + 790), game.cardInHandAngle, 0f);
								game.roundCards[game.roundCardsCount] = -1; //добавляем пустую отметку на стол
								game.roundCardsCount++;
							} else {
								animation.start(game, Animation.ANIMATION_MOVE_PLAYER_CARD_TO_ROUND, game.cardInHand, (int)control.mouseX, game.cardInHandY, game.roundRectLeft + (((game.roundCardsCount-1) / 2)) * game.getRoundCardWidth() + 570, (game.roundRectTop + (((game.roundCardsCount-1) % 2)) * 420 + 790), game.cardInHandAngle, 0f);
								// No more cards may be added, so the computer is scheduled to
								// defend.
								game.startComputerStepDelay(game.getComputerStepDelay(false));
							}

							// Clearing cardInHand keeps the return-to-hand step below from also
							// firing.
							game.cardInHand = -1;
							game.firstPlayerStepExecuted = true;
						}
					} else if (game.gameType == 2 && !game.isRoundHasBeatedCards() && game.canSetCardToRound(game.cardInHand, true, game.gameType == 2)) {
						//игрок защищается и может перевести
						//козырем можно и побить, и перевести - спрашиваем игрока
						game.idle = false;
						// A trump that can both beat and transfer needs a choice. The return
						// leaves cardInHand set so that mode 3 can use it, and it skips the
						// return-to-hand step.
						if (game.isTrump(game.cardInHand)
							&& (game.indexOfCanBeatAtLeastOneOfTheCardsInRound(game.cardInHand) > -1)) {
							game.switchGameMode(-3); //показываем выбор: бить или переводить
							return;
						} else {
							playerTransferMove(game, animation, control);
						}
					} else {
						//игрок защищается: бьём карту на столе
						game.idle = false;
						// A -1 result means nothing can be beaten; the card is then sent back to
						// the hand below.
						int canBeatAtLeastOneOfTheCardsInRound = game.indexOfCanBeatAtLeastOneOfTheCardsInRound(game.cardInHand);
						if (canBeatAtLeastOneOfTheCardsInRound > -1) {
							playerBeatMove(canBeatAtLeastOneOfTheCardsInRound, game, animation, control);
						}
					}
				}


				// если есть карта в руке, но отпущено мышью в пустоту...(вернуть ее на место)
				if (game.cardInHand > -1 && control.mouseMode == Control.MOUSE_UP)
					game.returnPlayerHandCardToPlayer();
			}


			//перетаскивание и проверка на вытягивание вверх
			if (game.cardInHand > -1) {
				game.idle = false;
				// The card follows the pointer's height; the lift below is then taken off this
				// value.
				game.cardInHandY = (int)control.mouseY;

				// The tilt is atan(dx/dy) measured from the screen centre and the hand's centre,
				// converted to degrees by 180/π and negated.
				game.cardInHandAngle = (float)((float)Math.atan(
						 (control.mouseX  - screenCenterX) / (
								 (control.mouseY - game.playerCardsCenterY)
						)
				) * -57.29577951308232);

				//...и одновременно уменьшаем угол по мере приближения к верхней части экрана
				int maxCardRotateAngleToAreaPoint1 = (int)(game.screenHeight * 0.6f);
				// The 60% and 75% heights bound the zone where the card straightens and lifts.
				int maxCardRotateAngleToAreaPoint2 = (int)(game.screenHeight * 0.75f);
				if (control.mouseY < maxCardRotateAngleToAreaPoint1) {
					//полностью ровняем
					game.cardInHandAngle = 0;
					// Above 60% the card is upright and raised the full 790.
					game.cardInHandY -= 790;
				}
				else if (control.mouseY < maxCardRotateAngleToAreaPoint2) {
					//линейно уменьшаем угол и поднимаем карту
					game.cardInHandAngle *= (control.mouseY - 	maxCardRotateAngleToAreaPoint1) / (maxCardRotateAngleToAreaPoint2 - maxCardRotateAngleToAreaPoint1);
					// Example: screenHeight 2000 gives points 1200 and 1500. With mouseY 1350 the
					// angle is halved, and the lift is -(-150)*790/(-300) = 395, half of 790.
					game.cardInHandY -= (control.mouseY - 	maxCardRotateAngleToAreaPoint2) * 790f / (maxCardRotateAngleToAreaPoint1 - maxCardRotateAngleToAreaPoint2);
				}
			}



			// АНИМАЦИИ !!!
			if (animation.enabled)	{
				game.idle = false;
				// Runs every frame while enabled, even while input is blocked.
				animation.next(step);
			}

			// задержка компьютера, время ходить
			if (game.computerStepIsWaiting) {
				game.computerTimeDelay -= step;
				if (game.computerTimeDelay < 0) {
					// The flag is cleared before computerStep, so each expiry triggers exactly one
					// computer move.
					game.computerStepIsWaiting = false;
					//время компьютера ходить
					game.computerStep();
				}
			}

			// выдача карт
				//
				// game.distributionMode
				// 0 – не нужно
				// 1 – пойдет раздача
				// 2 – раздача player
				// 3 - раздача enemy
				if (game.distributionMode != 0) {
					// Each dealing step waits for its own delay to run out.
					game.idle = false;
					game.distributionTimeDelay -= step;

					if (game.distributionTimeDelay < 0) {
						// The side whose turn it is receives cards first. If it gets none, the
						// other side is tried at once, and dealing ends if that also adds nothing
						// or the deck is empty.
						if (game.distributionMode == 1) {
							// первым получает карты тот, чей ход
							if (game.isPlayerStep) {
								// The player took cards, so mode 2 waits a delay before the
								// enemy's turn to draw.
								if (game.appendCardsToPlayer() > 0) {
									game.distributionMode = 2;
									game.distributionTimeDelay = game.getComputerStepDelay(true);
								} else {
									int appendCount = game.appendCardsToEnemy();
									if (game.startCardsCount <= 0 || appendCount <= 0) {
										// раздача закончена, ходит компьютер
										game.distributionMode = 0;
										game.isPlayerStep = false;
										game.computerStep();
									} else {
										game.distributionMode = 3;
										game.distributionTimeDelay = game.getComputerStepDelay(true);
									}
								}
							} else {
								if (game.appendCardsToEnemy() > 0) {
									game.distributionMode = 3;
									game.distributionTimeDelay = game.getComputerStepDelay(true);
								} else {
									int appendCount = game.appendCardsToPlayer();
									if (game.startCardsCount <= 0 || appendCount <= 0) {
										game.distributionMode = 0;
										game.isPlayerStep = true;
									} else {
										game.distributionMode = 2;
										game.distributionTimeDelay = game.getComputerStepDelay(true);
									}
								}
							}
						} else if (game.distributionMode == 2 && game.isPlayerStep) { // игрок получил карты, теперь компьютер
							if (game.appendCardsToEnemy() > 0) {
								game.distributionMode = 3;
								game.distributionTimeDelay = game.getComputerStepDelay(true);
							} else {
								// компьютеру добирать нечего - раздача закончена
								game.distributionMode = 0;
								game.isPlayerStep = false;
								game.computerStep();
							}
						} else if (game.distributionMode == 3 && !game.isPlayerStep) {
							if (game.appendCardsToPlayer() > 0) {
								game.distributionMode = 2;
								game.distributionTimeDelay = game.getComputerStepDelay(true);
							} else {
								game.distributionMode = 0;
								game.isPlayerStep = true;
							}
						} else if (game.distributionMode == 3 && game.isPlayerStep) {
							game.distributionMode = 0;
							game.isPlayerStep = false;
							game.computerStep();
						} else if (game.distributionMode == 2 && !game.isPlayerStep) {
							game.distributionMode = 0;
							game.isPlayerStep = true;
							//делать абсолютно ничего не нужно
						}
					}
				}
		}

		//конец игры
		if (game.gameMode == -2) {
			//запуск меню конца игры
			game.idle = false;
			// The one-shot switch runs the menu in this same call.
			game.gameMode = 2;
		}
		//меню конца игры: выход или новая игра
		if (game.gameMode == 2) {

			game.startCardsX = (int)(game.screenWidth * 0.96f);
			game.startCardsY = (int)(game.screenHeight * 0.4f) + 600;
			clickZone.addZone(control, 504, screenCenterX - game.screenWidth/4, game.screenHeight/2 + 500, 1050, 330);
			int btn = clickZone.addZone(control, 404, screenCenterX + game.screenWidth/4, game.screenHeight/2 + 500, 1050, 330);
			// Button 504 or the back key leaves via mode -100; an interstitial is attempted unless
			// status is 2.
			if ((btn == 504 && control.mouseMode == Control.MOUSE_UP) || control.keyBack) {
				game.switchGameMode(-100);
				if (game.status != 2)
					game.ads.tryToShowInterstitial(game);
			}
			if (control.mouseMode == Control.MOUSE_UP) {
				if (btn == 404) {
					game.switchGameMode(-1);
					// With status 2 the flag flips on each restart, so an ad is attempted only
					// every other restart.
					if (game.status != 2) {
						game.ads.tryToShowInterstitial(game);
					} else {
						if (game.ads.needShowInterstitialThisTime)
							game.ads.tryToShowInterstitial(game);
						game.ads.needShowInterstitialThisTime = !game.ads.needShowInterstitialThisTime;
					}
					// The level loads after the mode is set to -1, so the next frame starts play
					// mode.
					loader.loadLevel(context);
				}
			}
		}


		//выбор игрока: бить или переводить
		if (game.gameMode == -3) {
			game.idle = false;
			// Entered from the drop handler with the trump still in cardInHand.
			game.gameMode = 3;
		}
		if (game.gameMode == 3) {
			clickZone.addZone(control, 405, screenCenterX - game.screenWidth/4, game.screenHeight/2 + 500, 1050, 330);
			int btn = clickZone.addZone(control, 406, screenCenterX + game.screenWidth/4, game.screenHeight/2 + 500, 1050, 330);

			if (control.mouseMode == Control.MOUSE_UP) {
				game.idle = false;
				// mouseX is reset because both move methods start the card's animation from
				// control.mouseX, and the menu press would otherwise set where it starts.
				if (btn == 405) {
					//chose 'beat'
					control.mouseX = game.screenWidth/2;
					game.switchGameMode(-1);
					playerBeatMove(game.indexOfCanBeatAtLeastOneOfTheCardsInRound(game.cardInHand), game, animation, control);
				}
				if (btn == 406) {
					//chose 'transfer'
					control.mouseX = game.screenWidth/2;
					game.switchGameMode(-1);
					playerTransferMove(game, animation, control);
				}
			}
		}
	}

	/**
	 * Takes the index of the attack card to cover. The card goes in the slot after it, and the
	 * count grows only when that slot was past the end. Example: count 1 with an attack at 0 puts
	 * the card at 1 and makes the count 2. A blank already at 1 is simply overwritten. The
	 * computer is scheduled only when isRoundHasNotBeatedCards is false.
	 */
	public final void playerBeatMove(int canBeatAtLeastOneOfTheCardsInRound, Game game, Animation animation, Control control) {
		game.roundCards[canBeatAtLeastOneOfTheCardsInRound+1] = game.cardInHand ;
		if (!(canBeatAtLeastOneOfTheCardsInRound+1 < game.roundCardsCount))
			game.roundCardsCount ++;
		animation.start(game, Animation.ANIMATION_MOVE_PLAYER_CARD_TO_ROUND, game.cardInHand, (int)control.mouseX, game.cardInHandY, game.roundRectLeft + ((canBeatAtLeastOneOfTheCardsInRound+1) / 2) * game.getRoundCardWidth() + 570, game.roundRectTop + ((canBeatAtLeastOneOfTheCardsInRound+1) % 2) * 420 + 790, game.cardInHandAngle, 0f);
		if (!game.isRoundHasNotBeatedCards())
			game.startComputerStepDelay(game.getComputerStepDelay(false));
		game.cardInHand = -1;
		game.firstPlayerStepExecuted = true;
	}


	/**
	 * A blank fills the cover slot and the card opens a new column. Example: count 1 gives a blank
	 * at 1, the card at 2 and count 3. The player then becomes the attacker.
	 */
	public final void playerTransferMove(Game game, Animation animation, Control control) {
		game.roundCards[game.roundCardsCount] = -1;
		game.roundCardsCount++;
		game.roundCards[game.roundCardsCount] = game.cardInHand;
		game.roundCardsCount++;
		game.isPlayerStep = true; // <<-- сменяет атакующего

		if (game.isPlayerMultiplyCards(game.cardInHand)) {// можно подкинуть ещё карты
			// As in the attack path, a trailing blank lets the player keep adding cards.
			animation.start(game, Animation.ANIMATION_MOVE_PLAYER_CARD_TO_ROUND, game.cardInHand, (int) control.mouseX, game.cardInHandY, game.roundRectLeft + (((game.roundCardsCount - 1) / 2)) * game.getRoundCardWidth() + 570, (game.roundRectTop + (((game.roundCardsCount - 1) % 2)) * 420 + 790), game.cardInHandAngle, 0f);
			game.roundCards[game.roundCardsCount] = -1;
			game.roundCardsCount++;
		} else {
			game.startComputerStepDelay(game.getComputerStepDelay(false));
            animation.start(game, Animation.ANIMATION_MOVE_PLAYER_CARD_TO_ROUND, game.cardInHand, (int) control.mouseX, game.cardInHandY, game.roundRectLeft + (((game.roundCardsCount-1) / 2)) * game.getRoundCardWidth() + 570, (game.roundRectTop + (((game.roundCardsCount-1) % 2)) * 420 + 790), game.cardInHandAngle, 0f);
		}
		// Runs after the card's move is started, in both branches.
		animation.startSwapRoundCards();
		game.cardInHand = -1;
		game.firstPlayerStepExecuted = true;
	}

}
