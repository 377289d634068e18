/**
 * Launcher advances a launched object's horizontal position and height one step per call. coast
 * drops height by 5 and drifts sideways by the angle. glide burns one fuel unit per call. land
 * runs a one-time shot setup, then steering, then a one-time snap to a checkpoint. Each move ends
 * in clampPosition, which pins posX to 0..1066 and clears the steering state. The static shots,
 * first and finished flags are shared by all instances and reset by each construction, so land's
 * one-time branches depend on a fresh Launcher.
 */
public class Launcher {

	public int[] checkpoints = { 155, 197, 239, 281, 323, 365, 407, 449, 491,
			533, 575, 617, 659, 701, 743, 785, 827, 869, 911 };

	public int lastIndex, posX, height, limit, target, push, angle, leverPos, fuel,
			charge, stage, accumulated;
	public boolean boosted, reversed, ready;
	public static int shots;

	public static boolean first;

	public static boolean finished;

	public Launcher()

	{
		leverPos = 0;
		posX = 533;
		height = 18870;
		limit = 5870;
		target = 975;
		push = 0;
		angle = 0;
		fuel = 2000;
		charge = 0;
		ready = true;
		boosted = false;
		reversed = false;
		first = true;
		finished = false;
		shots = 0;
		accumulated = 0;

		lastIndex = 9;
		stage = 9;

	}

	private void clampPosition() {
		if (posX >= 1066) {
			posX = 1066;
			finished = false;
			ready = true;
			charge = 0;
			angle = 0;
			push = 0;
		}
		if (posX <= 0) {
			posX = 0;
			finished = false;
			ready = true;
			charge = 0;
			angle = 0;
			push = 0;
		}
	}

	public void coast() {

		if (angle == 90)
			angle--;
		if (angle == -90)
			angle++;
		int absAngle = Math.abs(angle);
		height -= 5;

		if (angle > 0)
			posX += (10 * GameScreen.sin(absAngle)) / 10000;
		if (angle < 0)
			posX -= (10 * GameScreen.sin(absAngle)) / 10000;

		clampPosition();

	}

	public void glide() {

		if (angle == 90)
			angle--;
		if (angle == -90)
			angle++;
		fuel--;
		int absAngle = Math.abs(angle);
		height -= (400 + fuel) / 30;
		if (posX < 1066 && posX > 0) {
			if (angle > 0)
				posX += ((400 + fuel) * GameScreen.sin(absAngle)) / 10000 / 40;
			if (angle < 0)
				posX -= ((400 + fuel) * GameScreen.sin(absAngle)) / 10000 / 40;
		}

		clampPosition();
	}

	public boolean land() {

		boolean keepAdvancing = true;
		shots++;
		if (height > limit)
			fuel -= 10;
		else
			fuel -= 20;
		if (shots == 1) {
			GameScreen.engine.fuel -= 200;
			if (GameScreen.currentLevels[GameScreen.currentPlayer] == 1)
				GameScreen.engine.fuel -= 300;
			if (GameScreen.engine.fuel < 2000)
				GameScreen.engine.fuel = 2000;
			if (push > 5)
				push = 5;
			if (push < -5)
				push = -5;
			angle = push;
			charge = charge / 10;
			if (charge != 0) {
				ready = false;
				// A push of zero counts as boosted, because the product is then zero.
				if ((push * charge) >= 0)
					boosted = true;
				else
					reversed = true;
			}

		}
		if (!finished) {
			// Fuel 1990 and height 5400 give 400 + 5400 = 5800, which is under limit 5870. That
			// sets finished, floors height to a multiple of 100 and jumps shots to 2.
			if ((limit - ((fuel / 1000 * 400) + (height / 100 * 100))) >= 0) {
				finished = true;
				height = (height / 100);
				height = (height * 100);
				shots = 2;
			}
		}

		if (finished && !ready) {
			if (Math.abs(angle) > 9)
				accumulated += charge / 4;
			else
				accumulated += charge / 2;
			// With push 3, one step's accumulated value of 2 and damping 1, the angle becomes 3 +
			// 2 * 4 / 2 = 7.
			angle = push
					+ ((accumulated * (5 - GameScreen.steerDamping[GameScreen.currentLevels[GameScreen.currentPlayer]])) / 2);
		}

		int absAngle = Math.abs(angle);
		height -= fuel / 5;

		if (posX < 1066 && posX > 0) {
			if (angle > 0)
				posX += (fuel * GameScreen.sin(absAngle)) / 10000 / 8;
			if (angle < 0)
				posX -= (fuel * GameScreen.sin(absAngle)) / 10000 / 8;
		}

		clampPosition();

		if ((first) && (height <= (target + 1900))) {
			keepAdvancing = false;
			first = false;
			height = target + 1900;
			// Checkpoints sit 42 apart, each with a window of 21 on either side. posX 533 gives
			// index 9. posX 554 sits exactly on two window edges, so it matches nothing and
			// lastIndex stays as it was.
			for (int j = 18; j >= 0; j--) {
				if (j == 0 && posX <= checkpoints[0] - 21) {
					lastIndex = 0;
					break;
				} else if (j == 18 && posX >= checkpoints[18] + 21) {
					lastIndex = 18;
					break;
				} else if (posX > checkpoints[j] - 21
						&& posX < checkpoints[j] + 21) {
					lastIndex = j;
					break;
				}

			} // for
		} // if

		return keepAdvancing;
	}

}
