import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in MicroEmulator's Headless mode and plays its canvas as a player
 * would, by its keys and by what it paints.
 */
public class Phone
{
  static MIDlet midlet;
  static BowlingCanvas canvas;

  static void start(String midletClass) throws Exception
  {
    new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass})).start();
    // Display.getDisplay before the MIDlet has built its canvas would give the test a Display
    // of its own, so the wait is for startGame to have set up the ball.
    for (int i = 0; i < 600 && canvas == null; i++)
    {
      Thread.sleep(50);
      midlet = MIDletBridge.getCurrentMIDlet();
      if (BowlingCanvas.ball != null && Display.getDisplay(midlet).getCurrent() instanceof BowlingCanvas)
      {
        canvas = (BowlingCanvas) Display.getDisplay(midlet).getCurrent();
      }
    }
    if (canvas == null)
    {
      throw new AssertionError(midletClass + " showed no BowlingCanvas");
    }
  }

  /** Display.setCurrent takes effect on the emulator's event thread. */
  static void awaitCurrent(Displayable shown) throws InterruptedException
  {
    for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() != shown; i++)
    {
      Thread.sleep(20);
    }
    if (Display.getDisplay(midlet).getCurrent() != shown)
    {
      throw new AssertionError(Display.getDisplay(midlet).getCurrent() + " is shown, not " + shown);
    }
  }

  static void press(int gameAction, int times)
  {
    for (int i = 0; i < times; i++)
    {
      canvas.keyPressed(canvas.getKeyCode(gameAction));
    }
  }

  /** The text the canvas draws. */
  static String screen()
  {
    final StringBuilder text = new StringBuilder();
    canvas.paint(new Graphics()
    {
      public void setColor(int rgb) {}
      public void fillRect(int x, int y, int w, int h) {}
      public void fillArc(int x, int y, int w, int h, int start, int arc) {}
      public void drawArc(int x, int y, int w, int h, int start, int arc) {}
      public void drawString(String s, int x, int y, int anchor) { text.append(s); }
    });
    return text.toString();
  }

  /** Waits for the throw under way to end and returns the screen then. */
  static String awaitEnd() throws InterruptedException
  {
    for (int i = 0; i < 1200; i++)
    {
      String shown = screen();
      if (shown.startsWith("Pins down: "))
      {
        return shown;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("the throw did not end");
  }

  /** Throws the ball and returns the screen once the throw has ended. */
  static String fire() throws InterruptedException
  {
    press(Canvas.FIRE, 1);
    return awaitEnd();
  }

  static int pinsDown()
  {
    int down = 0;
    for (int i = 0; i < 10; i++)
    {
      if (BowlingCanvas.pins[i].hit)
      {
        down++;
      }
    }
    return down;
  }
}
