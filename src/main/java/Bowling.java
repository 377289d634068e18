/*
 * MIDlet entry point: the first startApp builds the canvas, shows it and starts the game, and
 * later startApp calls resume that same canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Bowling extends MIDlet
{
  private BowlingCanvas canvas = null;

  public void startApp()
  {
    if (canvas == null)
    {
      canvas = new BowlingCanvas(this);
      Display.getDisplay(this).setCurrent(canvas);
      canvas.startGame();
    }
    else
    {
      canvas.resumeGame();
    }
  }

  public void pauseApp()
  {
    notifyPaused();
  }

  public void destroyApp(boolean unconditional)
  {
  }

}
