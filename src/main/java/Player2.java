/**
 * Moves one player that, once attached, swings and drifts on its own energy and passes energy to
 * whatever it runs into. With positive energy, update sets a drift state from the angle and a pose
 * from swing, swings back and forth, drains energy and moves by cos and sin of the angle. Once
 * energy is spent, update switches the player to launched drift. checkCollision probes the other
 * GameScreen.players entries with advance trial steps and strikes through transferEnergy. It then
 * probes GameScreen.engine with coast steps and latches through adjustLever, changing the engine's
 * fuel, angle and height.
 */
public class Player2 {
	public int angle, energy, posX, posY, swing, state, pose, spanY, spanX;
	public boolean facingRight, launched, attached, hit;

	public Player2(int xCoord, int yCoord) {

		posX = xCoord;
		posY = yCoord;
		swing = 0;
		attached = false;
		hit = false;
		launched = false;
		angle = energy = state = pose = 0;
		spanX = spanY = 120;
		facingRight = true;
	}

	/**
	 * Trial step for checkCollision: posY falls by 5 and posX moves toward the angle's sign by 10
	 * times sin over 10000, truncated by integer division.
	 */
	public void advance() {
		int absAngle = Math.abs(angle);
		posY -= 5;

		if (angle >= 0)
			posX += (10 * GameScreen.sin(absAngle)) / 10000;
		else
			posX -= (10 * GameScreen.sin(absAngle)) / 10000;

	}

	public void update() {
		if (attached) {
			// Below posY 30 the player loses its energy and is parked at -400, -400.
			if (posY < 30) {
				energy = 0;
				posX = posY = -400;
			}
			if (launched) { // drift according to the state derived from the angle
				switch (state) {
				case 0:
					posY = posY + 2;
					break;
				case 1:
					posX++;
					posY++;
					break;
				case 2:
					posX += 2;
					break;
				case 3:
					posX--;
					posY++;
					break;
				case 4:
					posY = posY + 2;
					break;
				}
			}
			if (energy > 0) {

				// Angle bands: above 85 is state 0, 6 to 85 is 1, -5 to 5 is 2, -85 to -6 is 3,
				// and below -85 is 4. The launched drift reads this state on later updates.
				if (angle > 85)
					state = 0;
				if (angle > 5 && angle <= 85)
					state = 1;
				if (angle >= -5 && angle <= 5)
					state = 2;
				if (angle < -5 && angle >= -85)
					state = 3;
				if (angle < -85)
					state = 4;

				if (swing < -80)
					pose = 0;

				else if (swing < -30)
					pose = 1;

				else if (swing < 30)
					pose = 2;

				else if (swing < 80)
					pose = 3;

				else
					pose = 4;

				int absAngle = Math.abs(angle);

				// Swing reverses at ±90 only while energy is at least 100, and each reversal costs
				// 10. With less energy, swing keeps stepping by 10 in the same direction.
				if (energy >= 100) {
					if (facingRight && swing >= 90) {
						facingRight = false;
						energy -= 10;
					}
					if (!facingRight && swing <= -90) {
						facingRight = true;
						energy -= 10;
					}
				}

				if (facingRight)
					swing = swing + 10;
				else
					swing = swing - 10;

				// Drain is 20 while energy exceeds 10 and the engine angle is exactly 0, otherwise
				// 2, so energy can go below zero.
				if (energy > 10) {
					if (GameScreen.engine.angle == 0)
						energy -= 20;

					else
						energy -= 2;
				} else
					energy -= 2;

				posY -= ((100 + energy) * GameScreen.cos(absAngle)) / 10000 / 10;

				// Leaving 0..1066 costs 500 energy, or all of it on a bounce at 60 degrees or
				// less; absAngle was taken before the flip, so the sideways step keeps its size.
				if (posX < 0 || posX > 1066) {
					if (energy > 500) {
						angle *= -1;
						if (absAngle <= 60)
							energy = 0;
						else
							energy = energy - 500;
					} else
						energy -= 500;
				}

				// Sideways movement uses the energy left after any bounce penalty and stops once
				// energy is spent.
				if (energy > 0) {

					if (angle >= 0)
						posX += ((100 + energy) * GameScreen.sin(absAngle))
								/ 10000 / 10;
					else
						posX -= ((100 + energy) * GameScreen.sin(absAngle))
								/ 10000 / 10;
				}

				// Spans restart at 120 each update and widen with swing, leaning toward X as the
				// angle grows; absAngle 30 and swing 50 give spanX 140 and spanY 160.
				spanX = 120;
				spanY = 120;
				if (absAngle > 5 && absAngle <= 25) {
					spanX += (swing * 1) / 5;
					spanY += (swing * 5) / 5;
				}
				if (absAngle > 25 && absAngle <= 45) {
					spanX += (swing * 2) / 5;
					spanY += (swing * 4) / 5;
				}
				if (absAngle > 45 && absAngle <= 65) {
					spanX += (swing * 3) / 5;
					spanY += (swing * 3) / 5;
				}
				if (absAngle > 65 && absAngle <= 85) {
					spanX += (swing * 4) / 5;
					spanY += (swing * 2) / 5;
				}
				if (absAngle > 85) {
					spanX += (swing * 5) / 5;
					spanY += (swing * 1) / 5;
				}
			} else {
				// Spent energy fixes the pose at one end, chosen by the sign of swing, and sets
				// launched.
				if (swing < 0)
					pose = 0;
				else
					pose = 4;

				launched = true;
			}

		}
	}

	/**
	 * Latches onto the engine. The angle band picks a turn toward 0, ±45, ±70 or ±90 and takes a
	 * share of engine fuel as energy, part of which is subtracted from engine fuel. Angles above
	 * 80 that differ from the engine's leave turn at 0 and energy unchanged. Angle 30 with fuel
	 * 3000 gives turn -15, halved to -7, energy 750 and fuel 2750. The turn applies only while the
	 * engine is not ready, and the engine angle always ends within ±30.
	 */
	private void adjustLever() {

		int turn = 0;
		int absAngle = Math.abs(angle);
		if (angle != GameScreen.engine.angle) {
			if (absAngle <= 20) {
				turn = -1 * angle;
				energy = GameScreen.engine.fuel / 2;
				GameScreen.engine.fuel -= (energy / 2);
			} else if (absAngle <= 45) {
				if (angle >= 0)
					turn = angle - 45;
				else
					turn = angle + 45;
				energy = GameScreen.engine.fuel / 4;
				GameScreen.engine.fuel -= (energy / 3);
			} else if (absAngle <= 70) {
				if (angle >= 0)
					turn = angle - 70;
				else
					turn = angle + 70;
				energy = GameScreen.engine.fuel / 5;
				GameScreen.engine.fuel -= (energy / 4);
			} else if (absAngle <= 80) {
				if (angle >= 0)
					turn = angle - 90;
				else
					turn = angle + 90;
				energy = GameScreen.engine.fuel / 6;
				GameScreen.engine.fuel -= (energy / 5);
			}
		}

		else {
			turn = 0;
			energy = GameScreen.engine.fuel / 2;
			GameScreen.engine.fuel -= (energy / 2);
		}

		turn = turn / 2;
		if (!GameScreen.engine.ready)
			GameScreen.engine.angle += turn;

		if (GameScreen.engine.leverPos == GameScreen.engine.height)
			GameScreen.engine.angle = 0;

		if (GameScreen.engine.charge != 0)
			energy += Math.abs(GameScreen.engine.charge) * 100;

		if (GameScreen.engine.angle > 30)
			GameScreen.engine.angle = 30;
		if (GameScreen.engine.angle < -30)
			GameScreen.engine.angle = -30;
	}

	/**
	 * Uses the same bands as adjustLever, but offsets this player's angle and splits its energy
	 * with player pl. Energy 800 against pl at angle 50 gives pl 266, keeps 533 and adds -20 to
	 * the angle.
	 */
	private void transferEnergy(int pl) {
		int otherAngle = GameScreen.players[pl].angle;
		int absOtherAngle = Math.abs(otherAngle);
		if (otherAngle != angle) {
			if (absOtherAngle <= 20) {
				angle = angle + (-1 * otherAngle);
				GameScreen.players[pl].energy = energy / 4;
				energy = energy * 3;
				energy = energy / 4;
			} else if (absOtherAngle <= 45) {
				if (otherAngle >= 0)
					angle = angle + (otherAngle - 45);
				else
					angle = angle + (otherAngle + 45);
				GameScreen.players[pl].energy = energy / 4;
				energy = energy * 3;
				energy = energy / 4;
			} else if (absOtherAngle <= 70) {
				if (otherAngle >= 0)
					angle = angle + (otherAngle - 70);
				else
					angle = angle + (otherAngle + 70);
				GameScreen.players[pl].energy = energy / 3;
				energy = energy * 2;
				energy = energy / 3;
			} else if (absOtherAngle <= 85) {
				if (otherAngle >= 0)
					angle = angle + (otherAngle - 90);
				else
					angle = angle + (otherAngle + 90);
				GameScreen.players[pl].energy = energy / 2;
				energy = energy / 2;
			}
		}

		else {
			GameScreen.players[pl].energy = energy / 4;
			energy = energy * 3;
			energy = energy / 4;
		}

		// The angle is capped at -90 and 90; a struck player above 85 degrees with a different
		// angle leaves both energies unchanged.
		if (angle > 90)
			angle = 90;
		if (angle < -90)
			angle = -90;
	}

	/**
	 * Returns true when this call struck another player or latched onto the engine.
	 */
	public boolean checkCollision(int pl) {
		boolean collided = false;
		// set once a trajectory leaves range or hits; not reset between players
		boolean trialEnded = false;

		// The player scan is skipped only when pl has hit, is not attached, and this player is
		// launched.
		if (!GameScreen.players[pl].hit || GameScreen.players[pl].attached
				|| !launched) {

			for (int i = 0; i < 10; i++) {
				if (i != pl && !GameScreen.players[i].attached) {
					int dX = Math.abs(posX - GameScreen.players[i].posX);
					int dY = Math.abs(posY - GameScreen.players[i].posY);
					if (dX <= spanX && dY <= spanY) {
						int lastX = posX, lastY = posY;
						boolean struck = false;
						do {
							advance();

							dX = Math.abs(posX - GameScreen.players[i].posX);
							dY = posY - GameScreen.players[i].posY;
							// dY is signed here, so the trial also ends once this player drops
							// below the target's posY.
							if (dX > spanX || dY > spanY || dY < 0) {
								trialEnded = true;
								break;
							}

							if (!GameScreen.players[i].attached
									&& GameScreen.players[i].energy <= 0
									&& GameScreen.steerTowards(i,
											GameScreen.players[i].posX,
											GameScreen.players[i].posY, posX,
											posY, spanX)) {
								// A hit with energy of 20 or less ends the trial without effect
								// and leaves trialEnded unset.
								if (energy > 20) {
									GameScreen.players[i].facingRight = facingRight;
									transferEnergy(i);
									GameScreen.players[i].attached = true;
									hit = true;
									collided = true;
									trialEnded = true;
									if (angle > 0)
										posX += 50;
									if (angle < 0)
										posX -= 50;
									struck = true;
									break;

								} else
									break;
							}
						} while (true);

						// Trial moves that struck nothing are undone; a player that struck keeps
						// its trial position when its energy is 100 or less.
						if (!struck) {
							posX = lastX;
							posY = lastY;
						}
						// After the push-out, energy of 20 or more becomes 20 and less becomes 0.
						// The push-out steps 5 at a time until a full span separates the two
						// players on each axis.
						if (energy <= 100) {
							if (!struck && attached
									&& !GameScreen.players[i].attached) {
								do {
									if (Math.abs(posY - GameScreen.players[i].posY) >= spanY)
										break;
									if (posY >= GameScreen.players[i].posY)
										posY += 5;
									else
										posY -= 5;
								} while (true);
								do {
									if (Math.abs(posX - GameScreen.players[i].posX) >= spanX)
										break;
									if (posX >= GameScreen.players[i].posX)
										posX += 5;
									else
										posX -= 5;
								} while (true);
								angle *= -1;
								if (energy > 20)
									energy = 20;
								if (energy < 20)
									energy = 0;
								break;
							}
							// Here the scan moves on while no trial has ended and stops at the
							// first trial that has.
							if (!trialEnded)
								continue;
							break;
						}
						posX = lastX;
						posY = lastY;
					}
				}
			}

		}

		if (GameScreen.ballOutOfRange)
			return collided;
		else {
			int dX = Math.abs(GameScreen.engine.posX - posX);
			int dY = Math.abs(GameScreen.engine.height - posY);

			if (dX <= 165 && dY <= 165) {
				int xBackup = GameScreen.engine.posX;
				int heightBackup = GameScreen.engine.height;

				do {
					GameScreen.engine.coast();

					dX = Math.abs(GameScreen.engine.posX - posX);
					dY = GameScreen.engine.height - posY;
					if (dX > 165 || dY > 165 || dY < 0) {
						GameScreen.engine.posX = xBackup;
						GameScreen.engine.height = heightBackup;
						break;
					}

					// A latch needs engine height above -60, no energy left in this player, this
					// player below the engine, and steerTowards accepting within 165.
					if (GameScreen.engine.height > -60 && energy <= 0
							&& posY < GameScreen.engine.height
							&& GameScreen.steerTowards(pl, posX, posY,
									GameScreen.engine.posX,
									GameScreen.engine.height, 165)) {
						adjustLever();
						// leverPos is stored after adjustLever runs, so adjustLever's height check
						// compares against the previous latch height.
						GameScreen.engine.leverPos = GameScreen.engine.height;
						attached = true;
						collided = true;
						GameScreen.engine.height += 50;
						break;
					}

				} while (true);

			}

			return collided;
		}
	}

}
