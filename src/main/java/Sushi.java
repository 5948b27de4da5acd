/*
 * Runs the game as a MIDlet: startApp shows a new GameScreen each time it is called, and pausing
 * the app exits it entirely.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Sushi extends MIDlet {
	public Display display;
	public GameScreen canvas = null;
	public String log = null;
	public String sizeInfo = null;

	/**
	 * log gains one "sA" per startApp call.
	 */
	public void startApp() {
		if (log == null)
			log = "sA";
		else
			log += " sA";
		display = Display.getDisplay(this);
		canvas = new GameScreen(this);
		display.setCurrent(canvas);
	}

	public void pauseApp() {
		exitMIDlet();
	}

	public void destroyApp(boolean unconditional) {
		try {
			canvas = null;
			display = null;
		} catch (Exception e) {
			System.out.println((new StringBuffer())
					.append("destroyApp : ").append(e.toString()).toString());
			e.printStackTrace();
		}

	}

	/**
	 * Stops music, clears references and notifies the platform; returns false if any step throws.
	 */
	public boolean exitMIDlet() {
		boolean exited = true;
		try {
			canvas.stopMusic();
			destroyApp(true);
			System.out.println("exitMIDlet : Success");
			System.gc();
			notifyDestroyed();

		} catch (Exception e) {
			System.out.println((new StringBuffer())
					.append("exitMIDlet : ").append(e.toString()).toString());
			e.printStackTrace();
			exited = false;
		}
		return exited;
	}
	
}
