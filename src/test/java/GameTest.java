import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator (one per JVM, so one per test class) and plays it
 * with the keys and touches a player uses, on the display's event thread.
 */
public abstract class GameTest {
	/** Restarts before this JVM; a restart is a new JVM on the same record stores. */
	static final int restarts = Integer.getInteger("restarts", 0);
	/** The number keys of the item panel's slots, in slot order. */
	static final int[] ITEM_KEYS = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
	/**
	 * The MIDlet's canvas, set once per JVM.
	 */
	static GameScreen game;

	@BeforeClass
	public static void startGame() throws Exception {
		// Only the first JVM makes a fresh home. Restarts get it through -Duser.home, so they open
		// the same record stores.
		if (restarts == 0) {
			new File("target").mkdirs();
			System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "home").toAbsolutePath().toString());
		}
		// File record stores outlive the JVM, which restarts rely on. The 480x800 device leaves 80
		// px above the 640-high game screen.
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--resizableDevice", "480", "800",
				"--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "Sushi"});
		// Polled until the MIDlet has set its canvas.
		waitFor("the game canvas", () -> GameScreen.midlet != null && GameScreen.midlet.canvas != null);
		game = GameScreen.midlet.canvas;
	}

	/** Runs r on the display's event thread, between two paints, and waits for it. */
	static void onDisplay(Runnable r) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs between paints, so game state is read and changed without racing the
		// event thread.
		Display.getDisplay(GameScreen.midlet).callSerially(() -> {
			try {
				r.run();
			} finally {
				// Counted down even if r throws, so the caller never blocks. The exception stays
				// on the event thread.
				done.countDown();
			}
		});
		done.await();
	}

	static void key(int... codes) throws InterruptedException {
		for (int code : codes) {
			onDisplay(() -> game.keyPressed(code));
			// Gives the game time to act on each key before the next one.
			Thread.sleep(120);
		}
	}

	/** A touch at (x, y) of the game's 480x640 screen, which is drawn 80 px down the device. */
	static void tap(int x, int y) throws InterruptedException {
		onDisplay(() -> game.pointerPressed(x, y + 80));
		Thread.sleep(120);
	}

	/** Waits until the condition holds between two paints. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// An array, so the lambda can set it.
		boolean[] holds = {false};
		// Polls every 50 ms for up to 30 s, each check on the event thread.
		for (long end = System.currentTimeMillis() + 30000; !holds[0]; Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			onDisplay(() -> {
				try {
					holds[0] = condition.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
	}

	/** Skips the intro if it is still running and waits for the start menu. */
	static void toStartMenu() throws Exception {
		waitFor("the menus", () -> game.day_state == 9);
		// Scene 13 is the intro; the right soft key skips it.
		if (MenuScreen.scene == 13) key(-7);
		waitFor("the start menu", () -> MenuScreen.scene == 7);
	}

	/** Watches the scene of intro or end frames until it ends; returns the last frame shown. */
	static int framesShown(int scene) throws Exception {
		waitFor("scene " + scene, () -> MenuScreen.scene == scene);
		int shown = 0;
		while (MenuScreen.scene == scene) {
			// Read off the event thread at 50 ms steps, so frames can be missed; the highest one
			// seen is kept.
			shown = Math.max(shown, MenuScreen.introFrame);
			Thread.sleep(50);
		}
		return shown;
	}

	/** Moves down the menu on screen to the entry and selects it. */
	static void choose(int index) throws InterruptedException {
		while (MenuScreen.menuIndex != index) key(-2);
		// Fire selects.
		key(-5);
	}

	/** Start menu, New Game, then Easy or Hard, up to day 1. */
	static void newGame(boolean hard) throws Exception {
		toStartMenu();
		choose(0);
		waitFor("the mode menu", () -> MenuScreen.scene == 8);
		choose(hard ? 2 : 1);
		waitFor("day 1", () -> game.day_state == 3 && game.day == 1);
	}

	static void openOptions() throws Exception {
		toStartMenu();
		choose(4);
		waitFor("the options menu", () -> MenuScreen.scene == 2);
	}

	/** Moves the game in play to the start of day d, which would take many days of play to reach. */
	static void startDay(int d) throws InterruptedException {
		onDisplay(() -> {
			// day is a byte, so d must not be above 127.
			game.day = (byte) d;
			game.startDay(game.day);
		});
	}

	/** Waits for a customer who is waiting for an order. */
	static Enemy waitingCustomer() throws Exception {
		Enemy[] found = new Enemy[1];
		waitFor("a customer", () -> {
			for (int k = 0; k < game.customersCount; k++) {
				// Phase 1 means waiting for an order. If several wait, the last one in the array
				// is returned.
				if (game.customers[k].phase == 1) found[0] = game.customers[k];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Puts the ingredients of the recipe on the mat with the number keys. */
	static void putIngredients(int recipe) throws Exception {
		// No key is pressed until netStage has left 2.
		waitFor("the mat to be rolled", () -> game.netStage != 2);
		// Ingredient ids are comma separated. Each id is looked up in slotSortIndex to find its
		// slot and number key.
		for (String id : GameData.recipeIngredients[recipe].split(",")) {
			for (int slot = 0; slot < 12; slot++) {
				// An id that is in no slot presses nothing.
				if (GameData.slotSortIndex[slot] == Byte.parseByte(id)) key(ITEM_KEYS[slot]);
			}
		}
	}

	/** Rolls the customer's order with the left soft key and waits until a customer takes the dish. */
	static void serve(Enemy customer) throws Exception {
		// Counted before serving, so any customer taking a dish ends the wait, not only this one.
		int served = GameScreen.satisfiedCount;
		putIngredients(customer.order);
		key(-6);
		waitFor("a customer to be served", () -> GameScreen.satisfiedCount > served);
	}

	/** Serves the given number of customers, each as it comes. */
	static void serveCustomers(int count) throws Exception {
		for (int i = 0; i < count; i++) serve(waitingCustomer());
	}

	/** Lets the day's time run out and waits for the scoreboard. */
	static void endDay() throws Exception {
		onDisplay(GameTest::runOutOfTime);
		waitFor("the scoreboard", () -> game.day_state == 5);
	}

	private static void runOutOfTime() {
		// Backdates the start so the day's time has already run out. With dayLength 60 and
		// pausedTotal 5, the start moves 66 s back.
		GameData.startTime = System.currentTimeMillis() - (game.dayLength + 1 + GameData.pausedTotal) * 1000L;
	}

	/** Serves the customers as they come until all of the day's customers are served, then ends the day. */
	static void passDay() throws Exception {
		boolean[] allServed = {false};
		while (!allServed[0]) {
			serve(waitingCustomer());
			onDisplay(() -> {
				// The check and the time-out happen in one event-thread call, so the day cannot
				// move on in between.
				allServed[0] = GameScreen.satisfiedCount == game.totalCustomers;
				if (allServed[0]) runOutOfTime();
			});
		}
		waitFor("the scoreboard", () -> game.day_state == 5);
	}

	/** Number of saved games in the save store. */
	static int savedGames() {
		// One record per saved game.
		return game.recordManager.getRecordData(GameData.storeName).size();
	}

	/**
	 * Restarts the game: runs this test class again in a new JVM on the same record stores,
	 * with the system property "expected" set to what the restarted game must show.
	 */
	void restart(String expected) throws Exception {
		// The log goes in the shared home as restart1.log, restart2.log and so on.
		File log = new File(System.getProperty("user.home"), "restart" + (restarts + 1) + ".log");
		// Same classpath and home; only restarts and expected change. Runs just this test class.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
				"-Drestarts=" + (restarts + 1), "-Dexpected=" + expected, "org.junit.runner.JUnitCore", getClass().getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		// A failure in the new JVM fails this one; its output is in the log.
		if (p.waitFor() != 0) fail("after the restart, see " + log);
	}
}
