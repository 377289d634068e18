import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {

    private BowlingCanvas screen = null;

    public void startApp() {
        // startApp runs again on every resume, so the screen is created and the game started only
        // on the first call.
        if (screen == null) {
            // First launch: create the screen and start the game
            screen = new BowlingCanvas(this);
            Display display = Display.getDisplay(this);
            display.setCurrent(screen);
            screen.startGame();
        } else {
            // Resume from pause
            Display display = Display.getDisplay(this);
            display.setCurrent(screen);
        }
    }

    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        // Nothing to clean up
    }
}
