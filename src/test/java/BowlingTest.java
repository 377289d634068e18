/*
 * Drives the Bowling MIDlet through the Phone helper, which starts it once for the whole class.
 * Each test begins from a fresh rack with aim and spin at zero, presses game keys, then reads the
 * text the canvas paints or its static ball and pins. Tests that throw wait for the score to show,
 * so the next test finds a finished throw.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The Bowling MIDlet, started in MicroEmulator's Headless mode. */
public class BowlingTest
{
  @BeforeClass
  public static void startBowling() throws Exception
  {
    Phone.start("Bowling");
  }

  @Before
  public void newRack()
  {
    // A finished throw leaves the score on screen, and keyPressed calls newRack only in that
    // state, so one FIRE here resets aim, spin and the rack.
    if (Phone.screen().startsWith("Pins down: "))
    {
      Phone.press(Canvas.FIRE, 1);
    }
    assertEquals("Aim 0  Spin 0", Phone.screen());
  }

  @Test
  public void straightThrowKnocksPinsDownAndShowsTheCount() throws Exception
  {
    String end = Phone.fire();
    assertTrue(end, Phone.pinsDown() > 0);
    assertEquals("Pins down: " + Phone.pinsDown(), end);
  }

  @Test
  public void gutterBallKnocksNoPin() throws Exception
  {
    // Five LEFT presses take aimAngle to -5; the test expects such a throw to end with the ball at
    // x 0, where tick sets ballCollisionOff.
    Phone.press(Canvas.LEFT, 5);
    assertEquals("Pins down: 0", Phone.fire());
    assertEquals(0, BowlingCanvas.ball.x);
  }

  @Test
  public void spinCurvesTheBall() throws Exception
  {
    // Three UP presses add 30 to spin, which the screen shows as 3 because paint divides spin by
    // 10.
    Phone.press(Canvas.UP, 3);
    assertEquals("Aim 0  Spin 3", Phone.screen());
    Phone.press(Canvas.FIRE, 1);
    while (BowlingCanvas.ball.approaching)
    {
      Thread.sleep(10);
    }
    assertTrue("the ball reached the pins at x " + BowlingCanvas.ball.x, BowlingCanvas.ball.x > 600);
    // Letting the throw end here leaves the score shown for the next test's setup.
    Phone.awaitEnd();
  }

  @Test
  public void nextFireSetsUpAFullRack() throws Exception
  {
    Phone.press(Canvas.LEFT, 5);
    Phone.fire();
    Ball thrown = BowlingCanvas.ball;
    Phone.press(Canvas.FIRE, 1);

    assertNotSame(thrown, BowlingCanvas.ball);
    assertEquals("Aim 0  Spin 0", Phone.screen());
    assertEquals(0, Phone.pinsDown());
    // Pin 0 is the head pin, at slot 9 of ball.lanePositions in row 0, so its y is pinDeckY
    // itself.
    assertEquals(533, BowlingCanvas.pins[0].x);
    assertEquals(BowlingCanvas.ball.pinDeckY, BowlingCanvas.pins[0].y);
    // A pin within 120 of another on both axes is in collision range, and Pin.update takes
    // one above y 30 off the deck.
    for (int i = 0; i < 10; i++)
    {
      assertTrue(BowlingCanvas.pins[i].y > 30);
      for (int j = 0; j < i; j++)
      {
        assertTrue(i + " and " + j, Math.abs(BowlingCanvas.pins[i].x - BowlingCanvas.pins[j].x) > 120
            || Math.abs(BowlingCanvas.pins[i].y - BowlingCanvas.pins[j].y) > 120);
      }
    }
  }

  @Test
  public void startingAgainAfterAPauseGoesOnWithTheSameGame() throws Exception
  {
    Phone.press(Canvas.RIGHT, 1);
    Ball ball = BowlingCanvas.ball;
    // Pausing, showing another Form and starting again must resume rather than restart: the same
    // Ball and aim 1 are still there afterwards.
    MIDletAccess access = MIDletBridge.getMIDletAccess(Phone.midlet);
    access.pauseApp();
    Form elsewhere = new Form("elsewhere");
    Display.getDisplay(Phone.midlet).setCurrent(elsewhere);
    Phone.awaitCurrent(elsewhere);
    access.startApp();

    Phone.awaitCurrent(Phone.canvas);
    assertSame(ball, BowlingCanvas.ball);
    assertEquals("Aim 1  Spin 0", Phone.screen());
    assertTrue(Phone.fire().startsWith("Pins down: "));
  }

  @Test
  public void sinAndCosHoldForAnyWholeDegree()
  {
    // sin and cos give values scaled by 10000 and rounded half up, so 390 acts as 30 and
    // cos(-120), which is -0.5, gives -5000.
    assertEquals(5000, BowlingCanvas.sin(30));
    assertEquals(-5000, BowlingCanvas.sin(-30));
    assertEquals(5000, BowlingCanvas.sin(390));
    assertEquals(10000, BowlingCanvas.cos(0));
    assertEquals(0, BowlingCanvas.cos(90));
    assertEquals(-5000, BowlingCanvas.cos(-120));
  }
}
