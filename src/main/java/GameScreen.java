/*
 * Runs a sushi-bar day loop on a full-screen MIDP canvas. A background thread calls repaint every
 * 50 ms, and paint picks what to draw from day_state: splash, play, scoreboard, help, phone menu,
 * order page, achievements, menu scenes or a rotation notice. Key presses and pointer taps go
 * through the same day_state switch, and taps are mostly turned into key codes and passed to
 * keyPressed. In play, digit keys fill the net, closing it sorts the ingredient list into a recipe
 * and puts a dish on the conveyor, and a dish that stops in reach of a waiting customer who
 * ordered it earns money and score. When the day timer runs out, drawDayTimer decides pass or
 * fail, calls startDay for the next day's settings and shows the scoreboard, which writes progress
 * and achievements to RMS. MenuScreen, BoardPainter, AchievementScreen, Customer and Enemy get a
 * static reference to this canvas in init and share its public and static fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Main game screen — the central game-flow controller.
 * <p>
 * Manages the day loop, customer spawning, net/cook animations,
 * menu navigation, render dispatch, and background music.
 */
public final class GameScreen extends GameCanvas implements Runnable {

	// -----------------------------------------------------------------------
	// Sub-system references
	// -----------------------------------------------------------------------

	/** RecordStore utilities for save/load. */
	public RmsStore recordManager = new RmsStore();

	/** The MIDlet that owns this canvas. */
	public static Sushi midlet;

	// -----------------------------------------------------------------------
	// Layout
	// -----------------------------------------------------------------------

	/** Current screen width in pixels. */
	public static short screenWidth = 480;
	/** Current screen height in pixels. */
	public static short screenHeight = 640;

	// -----------------------------------------------------------------------
	// Double buffering
	// -----------------------------------------------------------------------

	/** Off-screen backbuffer image. */
	public Image backBuffer = null;
	/** Off-screen graphics context obtained from backBuffer. */
	public Graphics gc;

	// -----------------------------------------------------------------------
	// Background buffer
	// -----------------------------------------------------------------------

	/** Cached scene background image (null when not in a scene). */
	public Image background = null;
	// -----------------------------------------------------------------------
	// Game-world images
	// -----------------------------------------------------------------------

	/** Scrolling floor tile drawn above the item panel. */
	public Image grayPatch = null;
	/** Vertical conveyor strip scrolled beside the net. */
	public Image grayBarImage = null;
	/** Net images: index 0 = open net, 1-10 = closing frames. */
	public Image[] netImages = new Image[11];
	/** Absolute screen X (pixels) for the net origin. */
	public short netX = 0;
	/** Absolute screen Y (pixels) for the net origin. */
	public short netY = 0;
	/** 0 = empty net, 1 = net filling, 2 = net-close animation. */
	public byte netStage = 0;
	/** Cooking animation stage (0 = idle, 1 = showing items, 2 = playing). */
	public byte cookStage = 0;
	/** Item indices currently placed in the net. */
	public byte[] netItems = new byte[12];
	/** Item indices currently in the cook panel (max 3). */
	public byte[] pickedItems = new byte[3];
	/** Sprite strip of raw-material icons. */
	public Image rawMaterialStrip = null;
	/** Button image for the in-game menu. */
	public Image menuButton = null;
	/** Number of raw-material slots filled in the current net. */
	public byte netCount = 0;
	/** CSV log of item sort indices in the current net (e.g. "1,2,4"). */
	public StringBuffer itemLog = null;
	/** Net-close animation frame (1..11). */
	public byte animFrame = 1;
	/** Number of dishes created today. */
	public byte dishCount = 0;
	/** Dishes currently on the belt. */
	public Customer[] dishes;
	/** Distance of the floor strip from the bottom of the screen. */
	public short Y1;
	/** Order-tray sprite strip. */
	public Image menuOrderStrip = null;
	/** Image of the empty dish. */
	public Image emptyDish = null;
	/** Character-recipe strip. */
	public Image receiptStrip = null;
	/** Index of the item panel slot currently highlighted. */
	public byte selectedItem = 0;
	/** Selection frame for the item panel. */
	public Image itemSelected;
	/** Selection frame used as the cursor on the order page. */
	public Image orderSelected = null;
	/** Disabled-item overlay shown for locked order entries. */
	public Image itemDisabled = null;
	/** Total customers spawned today. */
	public byte totalCustomers = 0;
	/** Total customers spawned on the previous day. */
	public byte lastTotalCustomers = 0;
	/** Customers spawned through the regular interval today. */
	public byte enemySpawnedCustomers = 0;
	/** Number of customer slots in use. */
	public byte customersCount = 0;
	/** Customers satisfied today. */
	public static byte satisfiedCount = 0;
	/** Customers satisfied on the previous day. */
	public static byte lastSatisfied = 0;
	/** Active customer array. */
	public Enemy[] customers;
	// -----------------------------------------------------------------------
	// Timer and spawn
	// -----------------------------------------------------------------------

	/** Game second at which the last customer was spawned. */
	public long lastSpawnTime = 1;
	/** Seconds between customer spawns. */
	public short SpawnRate = 6;
	/** X position of the scrolling floor strip. */
	public short grayBarX = 0;
	/** Top Y of the conveyor strip. */
	public short grayBarFloorY = 0;
	/** Per-frame Y of the conveyor strip (increased each frame). */
	public short grayBarY = 0;
	/** Game thread — loops repaint() at 50 ms intervals. */
	public Thread gameThread = null;
	/** RNG for customer order and health selection. */
	public Random r;
	/** Horizontal inset of the conveyor strip from the right screen edge. */
	public byte grayBarInset = 14;
	/** Sound player instance. */
	public SoundPlayer sp;
	/** Whether background music is currently enabled. */
	public boolean MusicOn = true;
	/** Set false after the sound player has been created. */
	public boolean MusicFirst = true;
	/** Red star sprite for the score bar. */
	public Image redStar = null;
	/** Yellow star sprite for the score bar. */
	public Image yellowStar = null;
	/** Triangle timer-mark image that moves across the score bar. */
	public Image timerMark = null;
	/** Score-board background image. */
	public Image scoreBoard = null;
	/** X position of the timer mark on the score bar. */
	public short timerX = 354;
	/** Y position of the timer mark on the score bar. */
	public short timerY = 12;
	/** Seconds between timer-mark steps. */
	public short markInterval = 0;
	/** Pixels the timer mark advances per step. */
	public short markStep = 0;
	/** Length of the day in seconds. */
	public short dayLength = 0;
	/** Current cash total. */
	public int moneyCount = 0;
	/** Score earned so far. */
	public int newScore = 0;
	/** Money earned this day. */
	public int Revenue = 0;
	/** Total cost of raw material this day. */
	public int totalcost = 0;
	/** Money at the start of today. */
	public int moneyCountTemp = 0;
	/** Score at the start of today */
	public int scoreTemp = 0;
	/** Cost at the start of today */
	public int costTemp = 0;
	/** Price of ten units of each ingredient. */
	public short[] itemCosts = {100, 100, 150, 250, 250, 150, 400, 0, 600, 0, 800, 1000};
	// -----------------------------------------------------------------------
	// Game state
	// -----------------------------------------------------------------------

	/** Timestamp of the last timer-mark step (prevents double-tick). */
	public long LastExecutedTime = 0L;
	/** Star rating: 0-5 (gold stars shown in HUD). */
	public byte Stars = 0;
	/** Spritesheet of number digits 0-9 for the item count overlays. */
	public static Image itemcountimage = null;
	/** Positive-feedback face shown on the scoreboard. */
	public Image face = null;
	/** Negative-feedback face shown on the scoreboard. */
	public Image sadFace = null;
	/** Current screen state. */
	public byte day_state;
	/** Current day number (1-32). */
	public byte day = 1;
	/** Number of recipes customers can order today. */
	public byte recipeCount = 3;
	/** Highest ingredient sort index available today. */
	public byte maxIngredient = 3;
	/** Maximum number of customers spawned through the regular interval. */
	public byte maxCustomers = 5;
	/** Recipe unlocked for today */
	public String recipe;
	/** The previous recipe for use in the scoreboard */
	public String recipeTemp;
	/** Per item: [0] = sort index, [1] = units in stock. */
	public byte[][] ItemCounts = new byte[12][2];
	/**
	 * Same [item][0 = sort index, 1 = units] layout as ItemCounts; drawCookbookCounts draws its
	 * column 1 on the item panel.
	 */
	public byte[][] prevItemCounts = new byte[12][2];
	/** Hard mode: stock runs out and must be bought by phone. */
	public boolean hardMode = false;
	/** Image of the phone in the phone menu. */
	public Image phoneImage = null;
	/** Order page shown after choosing the phone. */
	public Image cookbookImage = null;
	/** Page of the phone overlay (1 = phone, 2 = order page). */
	public byte cookbookPageNumber = 1;
	/** Selected entry of the phone menu or order page. */
	public byte cookbookSelIndex = 0;
	/**
	 * Save-record fields used for the first save; index 0 is never written out, because packSave
	 * writes its own id first and then indices 1 to 6 (score, day, hard mode, money, stars, active
	 * flag).
	 */
	public String[] fields = new String[7];
	/**
	 * Achievement fields filled by saveAchievements: 1 the unlocked recipe list, 2 the mode flags
	 * as "easy,hard", 3 the eel count, 4 the legendary flag, 5 the satisfied flag; index 0 is not
	 * read, because packAchieve writes an empty string in its place.
	 */
	public String[] fieldsA = new String[6];
	/** Rating text shown on the scoreboard. */
	public String rating;
	/** Set when the day was passed; the scoreboard saves the game while it is set. */
	public boolean dayPassed = false;
	/** Splash image. */
	public Image splashImage = null;
	/** Splash time. */
	public int splashTime = 0;
	/** Image for the cookbook entry of the phone menu. */
	public Image cookBook = null;
	/** Image for the quit entry of the phone menu. */
	public Image quit = null;
	/** Set while the canvas is hidden; music restarts when it is shown again. */
	public boolean isPaused = false;
	/** Pixel height of the bottom bar. */
	public byte barHeight = 58;
	/** Comma-separated ids of the special recipes already served; null until the first one. */
	public static String achievementStatus = null;
	/** Easy and hard mode completion flags. */
	public static byte[] modeAchievements = {0, 0};
	/** Eel units bought so far. */
	public static short eelsBought = 0;
	/** Eel hoarder achievement flag. */
	public static boolean eelHoarder = false;
	/** Legendary sushi house achievement flag. */
	public static boolean legendaryHouse = false;
	/** Customers satisfied in a row; reset at the start of each day. */
	public static byte satisfiedChain = 0;
	/** Satisfied customer achievement flag. */
	public static boolean satisfiedCustomerAchieved = false;
	/** State flag to check if to display the achievement banner */
	public static boolean achievementState = false;
	/** Timer for the achievement message */
	public static byte achievementTimer = 0;
	/** Achievement message string*/
	public static String achievementMsg = "";
	/** Set when the last spawned customer orders recipe 19. */
	public static boolean specialCustomer = false;
	/** Starting stock of each available ingredient. */
	public byte startStock = 10;
	/** Record ids of the save store. */
	public static Vector saveIds = new Vector();
	/** Records of the save store. */
	public static Vector saveRecords = new Vector();
	/** Fields of the save record being updated. */
	private static String fields1[] = new String[7];
	/** Screen state before a rotation, -1 when not rotated. */
	public byte stateBeforeResize = -1;
	/** Screen width before a rotation. */
	public short savedWidth;
	/** Screen height before a rotation. */
	public short savedHeight;
	/** Y offset of the drawn screen. */
	public int yOffset = 0;
	/** Elapsed game seconds read by the day timer. */
	public long nowTime;
	/** Elapsed game seconds read by the spawner. */
	public long spawnCheckTime = 0L;
	/** Allows the first customer of the day to spawn early. */
	public boolean spawnReady = true;
	/** Y position of the order page */
	public byte cookBookY = 25;
	/** The order-page cursor is drawn while this is below 12. */
	public byte cookbookSlot = 2;

	// -----------------------------------------------------------------------
	// Canvas lifecycle
	// -----------------------------------------------------------------------

	/** Creates the game canvas, enters full-screen mode, and starts the game thread. */
	public GameScreen(Sushi parent) {
		// false keeps key events flowing to keyPressed instead of suppressing them for
		// getKeyStates polling.
		super(false);
		setFullScreenMode(true);
		// init has to finish before the thread starts, because paint draws backBuffer and gc, and
		// both are created in init.
		init(parent);
		gameThread = new Thread(this);
		gameThread.start();
	}

	/** Called when the canvas becomes visible; resumes music. */
	public final void showNotify() {
		// isPaused is set only by hideNotify, so the first show does not restart the track init
		// already started; after a hide, track 0 resumes even when the game was in play, since
		// hideNotify has already moved play to the pause scene.
		if (isPaused) playMusic(0);
		isPaused = false;
	}

	/** Called when the canvas is hidden; stops music and leaves the play screen. */
	public final void hideNotify() {
		// In play, -7 pauses and switches to menu scene 11 (day_state 9), so the -6 that follows
		// goes to MenuScreen.handleKey and not to the net.
		if (day_state == 3) {
			keyPressed(-7);
			keyPressed(-6);
		}
		stopMusicTrack(0);
		stopMusicTrack(1);
		isPaused = true;
	}

	/** Shows a notice while the screen is rotated and restores the previous state afterwards. */
	public final void sizeChanged(int w, int h) {
		// A zero size is replaced with the 480 × 640 default before any size is compared or saved.
		if (screenHeight == 0 || screenWidth == 0) {
			screenWidth = 480;
			screenHeight = 640;
		}
		midlet.sizeInfo = w + " " + h + " " + screenWidth + " " + screenHeight;
		// stateBeforeResize is -1 while no notice is shown. The first call with a different size
		// saves the state and shows the notice; the next call of any size restores it. Example:
		// 480 × 640 turned to 640 × 480 in play gives stateBeforeResize 3 and day_state 12, and
		// the next call returns to state 3 at 480 × 640 with music track 1.
		if (stateBeforeResize == -1) {
			if (w != screenWidth || h != screenHeight) {
				stateBeforeResize = day_state;
				// The day timer is frozen while the notice is up, so the rotation costs no game
				// time.
				if (day_state == 3) {
					GameData.setPaused(true);
				}
				day_state = 12;
				savedWidth = screenWidth;
				savedHeight = screenHeight;
				// The notice is laid out on the rotated size, while backBuffer keeps the size it
				// was created with in init.
				screenWidth = (short) w;
				screenHeight = (short) h;
				stopMusicTrack(0);
				stopMusicTrack(1);
				return;
			}
		} else {
			// Play (state 3) resumes the timer and its own track 1; any other state gets the menu
			// track 0.
			if (stateBeforeResize == 3) {
				GameData.setPaused(false);
				playMusic(1);
			} else {
				playMusic(0);
			}
			day_state = stateBeforeResize;
			// The pre-rotation size is restored, not the w and h of this call.
			screenWidth = savedWidth;
			screenHeight = savedHeight;
			stateBeforeResize = -1;
		}
	}

	/** Game loop — fires repaint() every 50 ms for ~20 fps. */
	public final void run() {
		// The loop never ends; an interrupt is printed and the loop goes on, so the canvas redraws
		// about 20 times a second for as long as it lives.
		while (true) {
			repaint();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// -----------------------------------------------------------------------
	// Main render dispatcher
	// -----------------------------------------------------------------------

	public final void paint(Graphics g) {
		// Everything is drawn 80 px lower; yOffset keeps the same 80 so pointerPressed can add it
		// to each drawn y before testing a tap.
		g.translate(0, 80);
		yOffset = 80;

		// The backbuffer goes to the screen before this frame draws into gc, so the screen always
		// shows what the previous paint drew.
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		switch (day_state) {
			case 1: //splash
				gc.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				// The splash stays for 31 frames (splashTime 1 to 31), about 1.5 s at 50 ms a
				// frame, and then hands over to menu scene 13.
				splashTime++;
				if (splashTime > 30) {
					splashTime = 0;
					// Dropping the reference lets the splash image be reclaimed; it is not used
					// again.
					splashImage = null;
					MenuScreen.scene = 13;
					day_state = 9;
				}
				break;
			case 3:
				// The HUD paints the full background first, so every later draw lands on top of
				// it.
				drawHud(gc);
				drawMovingBar(gc);
				drawItemCounts(gc);
				// Spawning comes before drawCustomers, so a new customer is drawn in the frame it
				// arrives.
				spawnCustomer();
				drawCustomers(gc);
				drawDishes(gc);
				drawNet(gc);
				// The timer goes last because, at the end of the day, it calls startDay, which
				// replaces the dishes and customers arrays that the draws above read.
				drawDayTimer(gc);
				break;
			case 5:
				// The background is released outside play; drawHud loads it again from /fundal.png
				// when play resumes.
				if (background != null)
					background = null;
				drawScoreboard(gc);
				break;
			case 6:
				if (background != null)
					background = null;
				drawHelp(gc);
				break;
			case 7:
				if (background != null)
					background = null;
				drawHud(gc);
				drawMovingBar(gc);
				drawItemCounts(gc);
				drawMenu(gc, cookbookPageNumber);
				break;
			case 8:
				if (background != null)
					background = null;
				drawAchievements(gc);
				break;
			case 9:
				// In scene 12 the play background is kept; every other menu scene releases it.
				if (MenuScreen.scene != 12) {
					if (background != null)
						background = null;
				}
				drawMenuScene(gc);
				break;
			case 10:
				// State 10 is reached from the scoreboard after day 31; it restarts the intro
				// frame and shows scene 14 through the menu state.
				if (background != null)
					background = null;
				MenuScreen.introFrame = 0;
				MenuScreen.scene = 14;
				day_state = 9;
				break;
			case 11:
				drawHud(gc);
				drawMovingBar(gc);
				drawItemCounts(gc);
				if (hardMode) {
					// The order page leaves cookbookSelIndex anywhere in 0 to 11, so it is pulled
					// back into the phone menu's range: 0 to 2 in hard mode, 0 to 1 in easy mode.
					if (cookbookSelIndex > 2 || cookbookSelIndex < 0) {
						cookbookSelIndex = 0;
					}
				} else if (cookbookSelIndex > 1 || cookbookSelIndex < 0) {
					cookbookSelIndex = 0;
				}
				drawPhoneMenuDetails(gc, cookbookSelIndex);
				break;
			case 12: // landscape mode screen
				// Rotation notice: three lines one glyph apart, at the centre minus 1.5 glyphs,
				// minus 0.5 glyph and plus 0.5 glyph, each placed at half the screen width minus
				// the full measured text width.
				gc.setColor(255, 255, 255);
				gc.fillRect(0, 0, screenWidth, screenHeight);
				GameData.drawAlphabetText(gc, "The game is not supported in",
						(short) (screenWidth / 2 - BitmapFont.getSecondary().measureText("The game is not supported in")),
						(short) (screenHeight / 2 - BitmapFont.getSecondary().glyphHeight - (BitmapFont.getSecondary().glyphHeight / 2)));

				GameData.drawAlphabetText(gc, "landscape mode.Please turn your",
						(short) (screenWidth / 2 - BitmapFont.getSecondary().measureText("landscape mode.Please turn your")),
						(short) (screenHeight / 2 - BitmapFont.getSecondary().glyphHeight / 2));

				GameData.drawAlphabetText(gc, "phone to portrait mode",
						(short) (screenWidth / 2 - BitmapFont.getSecondary().measureText("phone to portrait mode")),
						(short) (screenHeight / 2 + (BitmapFont.getSecondary().glyphHeight / 2)));

				break;
		}
	}

	// -----------------------------------------------------------------------
	// Input handling
	// -----------------------------------------------------------------------

	/** Routes key events to the active sub-screen's handler. */
	public final void keyPressed(int keyCode) {
		switch (day_state) {
			case 3: // in-game play screen
				// Keypad codes are the character codes of the keys: 49 to 57 ('1' to '9') select
				// slots 0 to 8, and '*', '0' and '#' select 9, 10 and 11, so the 3 × 4 item panel
				// mirrors the keypad layout.
				switch (keyCode) {
					case -7: // pause / main menu
						GameData.setPaused(true);
						// unloadImages sets netImages and the other play images to null, so
						// loadImages has to run before state 3 draws again.
						unloadImages();
						MenuScreen.scene = 11;
						day_state = 9;
						break;
					case -6: // close the net
						// -5 is the close signal of addNetItem, not a slot number.
						addNetItem(-5);
						break;
					case -5: // phone menu
						GameData.setPaused(true);
						day_state = 11;
						break;

					case 49: // 1
						selectedItem = 0;
						addNetItem(selectedItem);
						break;
					case 50: // 2
						selectedItem = 1;
						addNetItem(selectedItem);
						break;
					case 51: // 3
						selectedItem = 2;
						addNetItem(selectedItem);
						break;
					case 52: // 4
						selectedItem = 3;
						addNetItem(selectedItem);
						break;
					case 53: // 5
						selectedItem = 4;
						addNetItem(selectedItem);
						break;
					case 54: // 6
						selectedItem = 5;
						addNetItem(selectedItem);
						break;
					case 55: // 7
						selectedItem = 6;
						addNetItem(selectedItem);
						break;
					case 56: // 8
						selectedItem = 7;
						addNetItem(selectedItem);
						break;
					case 57: // 9
						selectedItem = 8;
						addNetItem(selectedItem);
						break;
					case 48: // 0
						selectedItem = 10;
						addNetItem(10);
						break;
					case 35: // #
						selectedItem = 11;
						addNetItem(11);
						break;
					case 42: // *
						selectedItem = 9;
						addNetItem(9);
						break;
				}
				break;
			case 5: // scoreboard
				switch (keyCode) {
					case -7:
						// recipe holds the next day's recipe name while the scoreboard shows;
						// Proceed restores the name kept in recipeTemp.
						recipe = recipeTemp;
						day_state = 3;
						// Day 32 is only reached after day 31 is passed, so the game goes to the
						// ending state instead of play.
						if (day == 32)
							day_state = 10;
						scoreBoard = null;
						break;
					case -6: // "New Recipe" pressed
						// The check is by reference against the "" literal; drawDayTimer sets
						// recipe to that literal when no new recipe was unlocked, so the button
						// does nothing then.
						if (recipe != "") {
							scoreBoard = null;
							BoardPainter.setupPaging();
							BoardPainter.paintPreview(recipeCount, gc);
							day_state = 6; // Help screen
						}
						break;
				}
				break;
			case 6: // help / paging screen
				// The cast is lossless because every key code used here lies between -7 and 57.
				BoardPainter.handleKey((byte) keyCode);
				break;
			case 7: // order page (game paused)
				switch (keyCode) {
					case -7: // close the order page, resume game
						// Closing the order page resets it to page 1, resumes the timer and drops
						// its four overlay images, which the phone menu loads again when needed.
						cookbookPageNumber = 1;
						GameData.setPaused(false);
						phoneImage = null;
						itemDisabled = null;
						orderSelected = null;
						cookbookImage = null;
						day_state = 3;
						break;

					// canSelectItem reads cookbookSelIndex before it is changed here, so the day-3
					// redirect depends on the previous selection; when it returns false, nothing
					// is bought.
					case 49:
						if (canSelectItem(0)) {
							cookbookSelIndex = 0;
							advanceMenu();
						}
						break;
					case 50:
						if (canSelectItem(1)) {
							cookbookSelIndex = 1;
							advanceMenu();
						}
						break;
					case 51:
						if (canSelectItem(2)) {
							cookbookSelIndex = 2;
							advanceMenu();
						}
						break;
					case 52:
						if (canSelectItem(3)) {
							cookbookSelIndex = 3;
							advanceMenu();
						}
						break;
					case 53:
						if (canSelectItem(4)) {
							cookbookSelIndex = 4;
							advanceMenu();
						}
						break;
					case 54:
						if (canSelectItem(5)) {
							cookbookSelIndex = 5;
							advanceMenu();
						}
						break;
					case 55:
						if (canSelectItem(6)) {
							cookbookSelIndex = 6;
							advanceMenu();
						}
						break;
					case 56:
						if (canSelectItem(7)) {
							cookbookSelIndex = 7;
							advanceMenu();
						}
						break;
					case 57:
						if (canSelectItem(8)) {
							cookbookSelIndex = 8;
							advanceMenu();
						}
						break;
					case 48:
						if (canSelectItem(10)) {
							cookbookSelIndex = 10;
							advanceMenu();
						}
						break;
					case 42:
						if (canSelectItem(9)) {
							cookbookSelIndex = 9;
							advanceMenu();
						}
						break;
					case 35: // #
						if (canSelectItem(11)) {
							cookbookSelIndex = 11;
							advanceMenu();
						}
						break;
				}
				break;
			case 8:
				// The cast to byte keeps every key code used by this canvas, since all lie between
				// -7 and 57.
				AchievementScreen.handleKey((byte) keyCode);
				break;

			case 9: // main menu scenes
				MenuScreen.handleKey((byte) keyCode);
				break;
			case 11: // in-game phone menu (order, cookbook, quit)
				switch (keyCode) {
					case -7:
						cookbookPageNumber = 1;
						GameData.setPaused(false);
						phoneImage = null;
						itemDisabled = null;
						orderSelected = null;
						cookbookImage = null;
						day_state = 3;
						break;
					case -5: // middle
						// Entry 0 in hard mode is the phone order: the order-page images are
						// loaded if missing and the page opens straight at page 2 with the cursor
						// on slot 0.
						if (cookbookSelIndex == 0 && hardMode) {
							if (hardMode) {
								selectedItem = 0;
								cookbookSelIndex = 0;
								try {
									if (phoneImage == null) phoneImage = Image.createImage("/phone.png");
									if (itemDisabled == null) itemDisabled = Image.createImage("/ItemDisabled.png");
									if (orderSelected == null) orderSelected = Image.createImage("/PhoneItemSelected.png");
									if (cookbookImage == null) cookbookImage = Image.createImage("/OrderItem.png");
								} catch (IOException e) {
									e.printStackTrace();
								}
								cookbookPageNumber = 2;
								day_state = 7;
							}
						} else if (cookbookSelIndex == 1 && hardMode || cookbookSelIndex == 0 && !hardMode) {
							cookbookSelIndex = 0;
							BoardPainter.setupPaging();
							day_state = 6;
							background = null;
							break;
						} else if (cookbookSelIndex == 2 && hardMode || cookbookSelIndex == 1 && !hardMode) {
							cookbookSelIndex = 0;
							keyPressed(-7);
							keyPressed(-7);
						}
						break;
					case -4:
						// Moving right wraps around the entries: in easy mode, index 1 becomes 2
						// and then 0; in hard mode, 2 becomes 3 and then 0.
						cookbookSelIndex++;
						if (hardMode) {
							if (cookbookSelIndex > 2) {
								cookbookSelIndex = 0;
							}
						}
						if (!hardMode) {
							if (cookbookSelIndex > 1) {
								cookbookSelIndex = 0;
								break;
							}
						}
						break;
					case -3:
						cookbookSelIndex--;
						if (cookbookSelIndex < 0) {
							// Moving left from 0 wraps to the last entry: 2 in hard mode, 1 in
							// easy mode.
							cookbookSelIndex = hardMode ? (byte) 2 : (byte) 1;
							break;
						}
						break;
				}
				break;
		}
	}

	// -----------------------------------------------------------------------
	// Private utility helpers
	// -----------------------------------------------------------------------

	/** Draws the menu scenes via MenuScreen. */
	private static void drawMenuScene(Graphics g) {
		MenuScreen.paintScene(g);
	}

	/** Paints the recipe preview while it is open; otherwise the help board. */
	private void drawHelp(Graphics g) {
		// paint passes gc as g, so both calls draw into the same backbuffer.
		if (BoardPainter.overlayOpen)
			BoardPainter.paintPreview(recipeCount, gc);
		else
			BoardPainter.paintBoard(g);
	}

	/** Draws the background, day, cash, stars, menu button and the achievement banner. */
	private void drawHud(Graphics g) {
		g.setColor(0, 0, 0);
		// The background is loaded here the first time it is needed after paint released it; a
		// failed load is only printed.
		if (background == null) {
			try {
				background = Image.createImage("/fundal.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

		GameData.drawAlphabetText(g, "Day " + day, (short) 18, (short) 11);

		GameData.drawAlphabetText(g, "$ " + moneyCount, (short) 94, (short) 11);

		// Five star slots 16 px apart from x 210 (15 px star plus 1 px gap). The first Stars slots
		// are yellow and the rest red; with Stars 2, yellow stars sit at 210 and 226 and red ones
		// at 242, 258 and 274.
		for (byte index = 0; index < Stars; index++) {
			g.drawImage(yellowStar, 210 + (index * 15) + (index * 1), 11, Graphics.TOP | Graphics.LEFT);
		}
		for (byte index = Stars; index < 5; index++) {
			g.drawImage(redStar, 210 + (index * 15) + (index * 1), 11, Graphics.TOP | Graphics.LEFT);
		}

		// The button is inset from the right edge by a tenth of its own width; pointerPressed
		// tests it at screenWidth minus its width.
		g.drawImage(menuButton, screenWidth - menuButton.getWidth() - (menuButton.getWidth() / 10), 44, Graphics.TOP | Graphics.LEFT);

		if (!MenuScreen.tutorialShowing) {
			// The banner is hidden during the tutorial, and then its timer stops too. Starting
			// from 0, it shows for 32 frames (timer 0 to 31); the reset is followed by the
			// increment, so the next banner starts at 1 and shows for 31 frames.
			if (achievementState) {
				AchievementScreen.drawUnlockBanner(g, achievementMsg);
				if (achievementTimer > 30) {
					achievementTimer = 0;
					achievementState = false;
				}
				achievementTimer++;
			}
		}
	}

	/** Draws the HUD with the values of a new game. */
	public final void drawInitialHud(Graphics g) {
		// Same layout as drawHud but with the day and cash of a new game; it advances the same
		// achievement timer, so drawing both in one frame ages the banner twice as fast.
		g.setColor(0, 0, 0);
		if (background == null) {
			try {
				background = Image.createImage("/fundal.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

		GameData.drawAlphabetText(g, "Day 1", (short) 18, (short) 11);

		GameData.drawAlphabetText(g, "$ 0", (short) 94, (short) 11);

		for (byte index = 0; index < Stars; index++) {
			g.drawImage(yellowStar, 210 + (index * 15) + (index * 1), 11, Graphics.TOP | Graphics.LEFT);
		}
		for (byte index = Stars; index < 5; index++) {
			g.drawImage(redStar, 210 + (index * 15) + (index * 1), 11, Graphics.TOP | Graphics.LEFT);
		}

		g.drawImage(menuButton, screenWidth - menuButton.getWidth() - (menuButton.getWidth() / 10), 44, Graphics.TOP | Graphics.LEFT);

		if (!MenuScreen.tutorialShowing) {
			if (achievementState) {
				AchievementScreen.drawUnlockBanner(g, achievementMsg);
				if (achievementTimer > 30) {
					achievementTimer = 0;
					achievementState = false;
				}
				achievementTimer++;
			}
		}
	}

	/** Draws the scrolling conveyor and floor strips and advances them. */
	private void drawMovingBar(Graphics g) {
		try {
			// The conveyor strip is drawn in two pieces so it appears to scroll down and wrap.
			// With offset d = grayBarY - grayBarFloorY, rows 0 to height - d go at grayBarY and
			// the last d rows go back up at grayBarFloorY; for example, floor 394 and grayBarY 404
			// put rows 0 to h - 10 at 404 and the last 10 rows at 394.
			g.drawRegion(grayBarImage, 0, 0, grayBarImage.getWidth(), grayBarImage.getHeight() - (grayBarY - grayBarFloorY), 0,
					screenWidth - grayBarImage.getWidth() - grayBarInset, grayBarY, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(grayBarImage, 0, grayBarImage.getHeight() - (grayBarY - grayBarFloorY), grayBarImage.getWidth(),
					grayBarY - grayBarFloorY, 0, screenWidth - grayBarImage.getWidth() - grayBarInset, grayBarFloorY,
					Graphics.TOP | Graphics.LEFT);
			// The floor strip is drawn at grayBarX and one screen width to its left, so it covers
			// the row as it slides right; with Y1 299 on a 640 px screen, its top is at 341.
			g.drawImage(grayPatch, grayBarX, screenHeight - Y1, Graphics.TOP | Graphics.LEFT);
			g.drawImage(grayPatch, grayBarX - screenWidth, screenHeight - Y1, Graphics.TOP | Graphics.LEFT);
			// Both strips move by the same GameData.beltSpeed each frame, so the conveyor and the
			// floor stay in step.
			grayBarX += GameData.beltSpeed;
			grayBarY += GameData.beltSpeed;
			// Vertical wrap at the top of the bottom bar (640 - 58 = 582); the offset goes back to
			// 0 at once, not by the remainder.
			if (grayBarY >= screenHeight - barHeight) {
				grayBarY = grayBarFloorY;
			}
			if (grayBarX >= screenWidth) {
				grayBarX = 0;
			}
		} catch (Exception e) {
			logMessage("Error in Move Gray Bar : " + e.toString());
		}
	}

	/** Draws the scrolling conveyor and floor strips and advances them. */
	public final void paintMovingBar(Graphics g) {
		// Public copy of drawMovingBar with the same drawing and the same advance, so calling both
		// in one frame moves the strips twice as far.
		try {
			g.drawRegion(grayBarImage, 0, 0, grayBarImage.getWidth(), grayBarImage.getHeight() - (grayBarY - grayBarFloorY), 0,
					screenWidth - grayBarImage.getWidth() - grayBarInset, grayBarY, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(grayBarImage, 0, grayBarImage.getHeight() - (grayBarY - grayBarFloorY), grayBarImage.getWidth(),
					grayBarY - grayBarFloorY, 0, screenWidth - grayBarImage.getWidth() - grayBarInset, grayBarFloorY,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(grayPatch, grayBarX, screenHeight - Y1, Graphics.TOP | Graphics.LEFT);
			g.drawImage(grayPatch, grayBarX - screenWidth, screenHeight - Y1, Graphics.TOP | Graphics.LEFT);
			grayBarX += GameData.beltSpeed;
			grayBarY += GameData.beltSpeed;
			if (grayBarY >= screenHeight - barHeight) {
				grayBarY = grayBarFloorY;
			}
			if (grayBarX >= screenWidth) {
				grayBarX = 0;
			}
		} catch (Exception e) {
			logMessage("Error in Move Gray Bar : " + e.toString());
		}
	}

	/** Returns a random value from min (inclusive) to max (exclusive), or min when both are equal. */
	public final int randomBetween(int min, int max) {
		if (min == max) {
			return min;
		}
		// nextInt() >>> 1 drops the sign bit, giving a non-negative value, and the modulo keeps it
		// below |max - min|; randomBetween(0, 8) gives 0 to 7. If max is below min, the result
		// still counts upward from min.
		return min + (r.nextInt() >>> 1) % Math.abs(max - min);
	}

	// -----------------------------------------------------------------------
	// Initialisation
	// -----------------------------------------------------------------------

	/** Creates the backbuffer, loads fonts, assigns shared references, and starts the first day. */
	private void init(Sushi parent) {
		midlet = parent;

		try {
			// The backbuffer gets the size in place now (480 × 640 by default) and is not resized
			// later.
			backBuffer = Image.createImage(screenWidth, screenHeight);
			gc = backBuffer.getGraphics();

			splashImage = Image.createImage("/splash.png");
			MenuScreen.loadMenuImages();
			GameData.loadFonts();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Y1 sets how high the floor strip and the net sit above the bottom: 640 - 299 = 341 on
		// the default screen.
		Y1 = 299;
		// Static back-references let Customer, Enemy and the screens read this canvas's images and
		// fields without passing it around.
		Customer.assets = this;
		Enemy.assets = this;
		grayBarFloorY = 394;
		grayBarY = grayBarFloorY;

		MenuScreen.gameCanvas = this;
		BoardPainter.canvas = this;
		AchievementScreen.game = this;

		r = new Random();

		// MusicFirst makes sure only one SoundPlayer is created.
		if (MusicFirst) {
			sp = new SoundPlayer(this);
			MusicFirst = false;
		}

		// music stays on unless the sound store holds a record
		if (recordManager.getRecordData(GameData.soundStoreName).size() == 0) {
			// saveSoundState deletes the sound store when music is on and adds a "0" record when
			// it is off, so an empty store here means music on.
			MusicOn = true;
			playMusic(0);
		} else {
			MusicOn = false;
		}

		// Achievements are read before the first day, so the flags shown and the star checks start
		// from saved values.
		loadAchievements();

		// With day_state 1, the resetDay inside startDay does not write a session record.
		day_state = 1;
		startDay(day);
	}

	/**
	 * Advances the timer mark and ends the day when dayLength is reached.
	 */
	private void drawDayTimer(Graphics g) {
		// Elapsed time is in whole seconds, so many 50 ms frames see the same value.
		nowTime = GameData.updateElapsed();
		if (nowTime < dayLength) {
			// LastExecutedTime allows one step per matching second, even though about 20 frames
			// share that second; it starts at 0, so second 0 does not step. Day 1 (interval 9,
			// step 10, length 45) steps at 9, 18, 27 and 36 and moves the mark from 354 to 394.
			if (nowTime % markInterval == 0 && LastExecutedTime != nowTime) {
				timerX += markStep;
				LastExecutedTime = nowTime;
			}
		} else {
			System.out.println("SatisfiedCharacter " + satisfiedCount);
			System.out.println("TotalCharacter " + totalCustomers);
			// A day passes when more than half the customers were satisfied, using integer
			// percent: 3 of 6 gives 50 and fails, 4 of 7 gives 57 and passes.
			if (satisfiedCount * 100 / totalCustomers > 50) {
				// On a pass, the day counter goes up before checkModeFinished, so day 32 there
				// means day 31 was finished.
				day++;
				dayPassed = true;
				checkModeFinished(day);
				Revenue = moneyCount - moneyCountTemp;
			} else {
				Revenue = moneyCount - moneyCountTemp;
				// On a fail, the cash goes back to the start-of-day amount, so the day's earnings
				// are lost and the same day is played again.
				moneyCount = moneyCountTemp;
				dayPassed = false;
			}
			System.out.println("SatisfiedCharacter " + satisfiedCount);
			System.out.println("TotalCharacter " + totalCustomers);
			// Revenue has to be worked out before this call, because resetDay moves moveCountTemp
			// to the current cash and copies satisfiedCount and totalCustomers into the last-day
			// fields the scoreboard shows.
			startDay(day);
			// startDay has just set recipe to the next day's name. Same literal as before after a
			// pass means nothing new was unlocked: passing day 4 gives "Fish Roe Sushi" for day 5,
			// which recipeTemp already holds, so recipe becomes "" and the scoreboard shows no
			// recipe.
			if (recipeTemp == recipe && dayPassed) {
				recipe = "";
			} else {
				recipeTemp = recipe;
			}
			if (day == 1) recipe = "";
			System.out.println("SatisfiedCharacter " + satisfiedCount);
			System.out.println("TotalCharacter " + totalCustomers);
			// The scoreboard takes over from the next frame, so play drawing stops with this one.
			day_state = 5;
		}
		// The mark stops at x 420 even if its steps would take it further.
		if (timerX > 420)
			g.drawImage(timerMark, 420, timerY, Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(timerMark, timerX, timerY, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws the net with its items, or plays the net-close animation. */
	private void drawNet(Graphics g) {
		// Filling: items go in rows of 5 from 16 px inside the net, each taken from a 6 × 2 sprite
		// sheet by its ingredient cell, and each item drops 1 px more than the one before; item 6
		// sits in column 1 of row 1, lowered by 6 + (cell height - 5).
		if (netStage == 1) {
			g.drawImage(netImages[0], netX, netY, Graphics.TOP | Graphics.LEFT);
			for (byte i = 0; i < netCount; i++) {

				g.drawRegion(rawMaterialStrip,
						(rawMaterialStrip.getWidth() / 6) * (GameData.ingredientCells[netItems[i]] % 6),
						(rawMaterialStrip.getHeight() / 2) * (GameData.ingredientCells[netItems[i]] / 6),
						rawMaterialStrip.getWidth() / 6, rawMaterialStrip.getHeight() / 2,
						0, 16 + netX + (i % 5) * (rawMaterialStrip.getWidth() / 6), 16 + netY + i + (i / 5) * ((rawMaterialStrip.getHeight() / 2) - 5),
						Graphics.TOP | Graphics.LEFT);
			}

		} else if (netStage == 2) {
			// animFrame goes up before drawing, so the close shows netImages[1] to netImages[10],
			// ten frames, and then empties the net and returns to stage 0.
			animFrame += 1;
			g.drawImage(netImages[animFrame - 1], netX, netY, Graphics.TOP | Graphics.LEFT);
			if (animFrame == 11) {
				animFrame = 1;
				netItems = new byte[12];
				netStage = 0;
			}
		}
	}

	/** Draws the cook panel with its items, or plays its close animation. */
	public final void drawCookAnimation(Graphics g) {

		// The cook panel always draws three picked items in one row, using the same cell lookup as
		// the net.
		if (cookStage == 1) {
			g.drawImage(netImages[0], netX, netY, Graphics.TOP | Graphics.LEFT);
			for (byte i = 0; i < 3; i++) {
				g.drawRegion(rawMaterialStrip, (rawMaterialStrip.getWidth() / 6) * (GameData.ingredientCells[pickedItems[i]] % 6), (rawMaterialStrip.getHeight() / 2) * (GameData.ingredientCells[pickedItems[i]] / 6), rawMaterialStrip.getWidth() / 6, rawMaterialStrip.getHeight() / 2, 0, 16 + netX + ((i % 5) * (rawMaterialStrip.getWidth() / 6)), 16 + netY + i + ((0) * (rawMaterialStrip.getHeight() / 2 - 5)), Graphics.TOP | Graphics.LEFT);

			}
		} else if (cookStage == 2) {
			// Shares animFrame with the net animation, so running both at once would move through
			// the frames twice as fast.
			animFrame += 1;
			g.drawImage(netImages[animFrame - 1], netX, netY, Graphics.TOP | Graphics.LEFT);
			if (animFrame == 11) {
				animFrame = 1;
				pickedItems = new byte[3];
				cookStage = 0;
			}
		}
	}

	/** Puts ingredient breadType into the net; -5 closes the net and creates the matching dish. */
	private void addNetItem(int breadType) {

		// -1 is ignored; only -5 and real slot numbers do something.
		if (breadType == -1)
			return;
		// While the net is playing its close animation (stage 2), all input is ignored.
		if (netStage == 1 || netStage == 0) {
			// Close: the sort indices typed so far are sorted before the recipe lookup, so the
			// order of key presses does not matter; "3,1" and "1,3" both look up "1,3".
			if (breadType == -5) {
				if (itemLog != null)
					addDish(GameData.indexOfRecipe(sortCsvNumbers(itemLog.toString(), ",")));

				netCount = 0;

				itemLog = null;
				// An empty net (stage 0) is closed without an animation and without a dish.
				if (netStage == 1)
					netStage = 2;
			} else if (breadType >= 0 && GameData.slotSortIndex[breadType] <= maxIngredient && ItemCounts[breadType][1] != 0) {

				netStage = 1;
				// The net holds 12 items; further presses still mark it as filling but add nothing
				// and use no stock.
				if (netCount < 12) {
					netItems[netCount] = (byte) breadType;
					netCount += 1;

					if (itemLog == null) {
						itemLog = new StringBuffer();
						itemLog.append(GameData.slotSortIndex[breadType]);
					} else
						itemLog.append("," + GameData.slotSortIndex[breadType]);

					// in easy mode stock refills when the last unit is used
					if (ItemCounts[breadType][1] == 1 && !hardMode) {
						// In easy mode, the last unit refills to 10 instead of reaching 0, so easy
						// stock never runs out; in hard mode it drops to 0 and the slot stays
						// blocked until bought.
						ItemCounts[breadType][1] = 10;
					} else
						ItemCounts[breadType][1] -= 1;
				}
			}
		}

	}

	/** Draws the item-count digits and the selection frame for the 3×4 item panel. */
	private void drawItemCounts(Graphics g) {
		for (byte i = 0; i < 12; i++) {
			// Counts are split into digits by their decimal text. buyItem stops at 90 before
			// adding 10, so counts stay within 99 and two digits are enough.
			if ((ItemCounts[i][1] + "").length() == 2) {
				g.drawRegion(itemcountimage,
						((byte) (ItemCounts[i][1] + "").charAt(0) - 48) * (itemcountimage.getWidth() / 10),
						0,
						itemcountimage.getWidth() / 10,
						itemcountimage.getHeight(),
						0,
						(66 * ((i % 3) + 1)) + (28 * (i % 3)) + 10 + ((i % 3) * 17),
						screenHeight - barHeight - (38 * (4 - (i / 3))) - (5 * (4 - (i / 3))),
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(itemcountimage,
						((byte) (ItemCounts[i][1] + "").charAt(1) - 48) * (itemcountimage.getWidth() / 10),
						0,
						itemcountimage.getWidth() / 10,
						itemcountimage.getHeight(),
						0,
						(66 * ((i % 3) + 1)) + (28 * (i % 3)) + 10 + ((i % 3) * 17) + 7,
						screenHeight - barHeight - (38 * (4 - (i / 3))) - (5 * (4 - (i / 3))),
						Graphics.TOP | Graphics.LEFT);
			} else if ((ItemCounts[i][1] + "").length() == 1) {
				// A single digit goes in the units place, 7 px right, so counts line up on their
				// last digit.
				g.drawRegion(itemcountimage,
						(ItemCounts[i][1] * (itemcountimage.getWidth() / 10)),
						0,
						itemcountimage.getWidth() / 10,
						itemcountimage.getHeight(),
						0,
						(66 * ((i % 3) + 1)) + (28 * (i % 3)) + 10 + ((i % 3) * 17) + 7,
						screenHeight - barHeight - (38 * (4 - (i / 3))) - (5 * (4 - (i / 3))),
						Graphics.TOP | Graphics.LEFT);
			}

		}
		// The frame moves by its own width plus 20 px per column from x 10 and by its height plus
		// 6 px per row up from the bottom bar.
		g.drawRegion(itemSelected, 0, 0, itemSelected.getWidth(), itemSelected.getHeight(), 0,
				itemSelected.getWidth() * (selectedItem % 3) + 20 * (selectedItem % 3) + 10, screenHeight - barHeight - (itemSelected.getHeight() * (4 - (selectedItem / 3))) - (6 * (4 - (selectedItem / 3))),
				Graphics.TOP | Graphics.LEFT);
	}

	/** Draws the counts of prevItemCounts with the selection frame on the first slot. */
	public final void drawCookbookCounts(Graphics g) {
		for (byte i = 0; i < 12; i++) {
			if ((prevItemCounts[i][1] + "").length() == 2) {
				g.drawRegion(itemcountimage,
						((byte) (prevItemCounts[i][1] + "").charAt(0) - 48) * (itemcountimage.getWidth() / 10),
						0,
						itemcountimage.getWidth() / 10,
						itemcountimage.getHeight(),
						0,
						(66 * ((i % 3) + 1)) + (28 * (i % 3)) + 10 + ((i % 3) * 17),
						screenHeight - barHeight - (38 * (4 - (i / 3))) - (5 * (4 - (i / 3))),
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(itemcountimage,
						((byte) (prevItemCounts[i][1] + "").charAt(1) - 48) * (itemcountimage.getWidth() / 10),
						0,
						itemcountimage.getWidth() / 10,
						itemcountimage.getHeight(),
						0,
						(66 * ((i % 3) + 1)) + (28 * (i % 3)) + 10 + ((i % 3) * 17) + 7,
						screenHeight - barHeight - (38 * (4 - (i / 3))) - (5 * (4 - (i / 3))),
						Graphics.TOP | Graphics.LEFT);
			} else if ((prevItemCounts[i][1] + "").length() == 1) {
				g.drawRegion(itemcountimage,
						(prevItemCounts[i][1] * (itemcountimage.getWidth() / 10)),
						0,
						itemcountimage.getWidth() / 10,
						itemcountimage.getHeight(),
						0,
						(66 * ((i % 3) + 1)) + (28 * (i % 3)) + 10 + ((i % 3) * 17) + 7,
						screenHeight - barHeight - (38 * (4 - (i / 3))) - (5 * (4 - (i / 3))),
						Graphics.TOP | Graphics.LEFT);
			}
		}
		// The selection frame is fixed on slot 0; 24 is the 6 px row gap times four rows.
		g.drawRegion(itemSelected, 0, 0, itemSelected.getWidth(), itemSelected.getHeight(), 0,
				itemSelected.getWidth() * 0 + 0 + 10, screenHeight - barHeight - (itemSelected.getHeight() * 4) - 24,
				Graphics.TOP | Graphics.LEFT);
	}

	// -----------------------------------------------------------------------
	// Static utilities
	// -----------------------------------------------------------------------

	/** Debug print helper. */
	private static void logMessage(String s) {
		System.out.println(s);
	}

	/** Sorts a CSV string of numeric tokens and returns the result as a CSV string. */
	private static String sortCsvNumbers(String i, String separator) {
		// Tokens must be whole numbers that fit in a byte, or Byte.parseByte throws
		// NumberFormatException.
		StringBuffer sb = null;
		int count = 0;

		// The first pass only counts separators; "3,1,2" has 2, so the array holds 3 tokens.
		for (int p = 0;
			 i.indexOf(separator, p) != -1;
			 count++) {
			p = i.indexOf(separator, p) + 1;
		}

		byte[] j = new byte[count + 1];
		byte k;
		count = k = 0;

		for (;
			 i.indexOf(separator, count) != -1;
			 k++) {
			j[k] = Byte.parseByte(i.substring(
					count, i.indexOf(separator, count)));
			count = i.indexOf(separator, count) + 1;
		}

		// The text after the last separator is the last token, and with no separator it is the
		// whole string.
		j[k] = Byte.parseByte(i.substring(count));
		// Each pair is compared, and the two are swapped when the later-indexed value is larger;
		// over all pairs this gives ascending order, so "3,1,2" becomes "1,2,3". Duplicates stay,
		// as in "2,2".
		for (byte a = 0; a <= k; a++) {
			for (byte b = 0; b <= k; b++) {
				if (j[b] > j[a]) {
					byte temp = j[a];
					j[a] = j[b];
					j[b] = temp;
				}
			}
		}

		for (byte a = 0; a <= k; a++) {
			if (sb == null)
				sb = new StringBuffer().append(Integer.toString(j[a]));
			else
				sb.append("," + Integer.toString(j[a]));
		}
		return sb.toString();
	}

	/** Creates a new dish of the given recipe at the top of the conveyor. */
	private void addDish(byte breadtype) {
		// dishCount only grows during a day and is reset in resetDay, so each closed net takes a
		// new slot and the day's array length (20, 30 or 40) limits how many dishes the day can
		// hold.
		this.dishes[dishCount] = new Customer();
		// The achievement check uses the recipe kind before the dish is filled in.
		checkRecipeAchievement(breadtype);
		this.dishes[dishCount].kind = breadtype;
		this.dishes[dishCount].frame = GameData.dishCells[breadtype];
		this.dishes[dishCount].price = GameData.prices[breadtype];
		// The dish is centred on the conveyor strip: strip left edge (screenWidth - strip width -
		// inset) plus half the strip width minus half the dish width.
		this.dishes[dishCount].posX = (short) (screenWidth - grayBarImage.getWidth() + ((grayBarImage.getWidth() / 2) - emptyDish.getWidth() / 2) - grayBarInset);
		// Dishes start at the top of the conveyor, the same y where the strip wraps.
		this.dishes[dishCount].posY = grayBarFloorY;
		Customer.dishesMade++;
		dishCount++;
	}

	/** Renders all active dishes and serves them via serveDish(). */
	private void drawDishes(Graphics g) {
		for (byte i = 0; i < dishCount; i++) {
			// Each dish is checked against the customers in every frame it is drawn; served dishes
			// stay in the array until the next day.
			this.dishes[i].draw(g);
			serveDish(dishes[i]);
		}
	}

	/** Spawns a customer on a regular interval with a random look and order. */
	private void spawnCustomer() {
		spawnCheckTime = GameData.updateElapsed();
		// Two ways to spawn: the first customer of the day at the first second where t + 1 is a
		// multiple of 3 (t = 2); after that, once in each second that is a multiple of SpawnRate
		// (6, 12, 18…), while fewer than maxCustomers slots were created. lastSpawnTime is 0 after
		// resetDay, so second 0 never spawns.
		if (spawnReady && (spawnCheckTime + 1) % 3 == 0 || (
				lastSpawnTime != spawnCheckTime && (spawnCheckTime % SpawnRate == 0) && enemySpawnedCustomers < maxCustomers)) {
			spawnReady = false;
			byte nd = -1;

			// reuse the slot of a customer who has left
			for (byte k = 0; k < this.customersCount; k++) {
				if (this.customers[k].phase == 3 || this.customers[k].phase == 4) {
					nd = k;
					k = this.customersCount;
					this.customers[nd].reset();
				}
			}
			String characterName = GameData.characterNames[randomBetween(0, 8)];

			// A new slot is added only when no slot can be reused, and only new slots count toward
			// maxCustomers, so spawning continues through reuses until five slots have been
			// created.
			if (nd == -1) {
				nd = this.customersCount;
				this.customersCount++;
				enemySpawnedCustomers++;
				this.customers[nd] = new Enemy();
			}

			this.customers[nd].framePrefix =
					"/characters/" + characterName + "/character-" + characterName;

			try {
				this.customers[nd].idleImage = Image.createImage(
						"/characters/" + characterName + "/character-" + characterName + "1.png");
				this.customers[nd].imageA = Image.createImage(
						"/characters/" + characterName + "/character-" + characterName + "2.png");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Slots are lined up from the left by slot index times the idle image width; slot 2
			// with a 100 px image stands at x 200.
			this.customers[nd].posX = (short) (nd * (this.customers[nd].idleImage.getWidth()));

			// Orders are drawn from 0 to recipeCount - 1; on day 1 (recipeCount 2) every order is
			// 0 or 1.
			this.customers[nd].order = (byte) randomBetween(0, recipeCount);
			System.out.println(this.customers[nd].order);
			specialCustomer = (this.customers[nd].order == 19);
			this.customers[nd].orderCell = GameData.orderCells[this.customers[nd].order];
			this.customers[nd].posY = 170;
			this.lastSpawnTime = spawnCheckTime;
			if (hardMode)
				this.customers[nd].health = (byte) randomBetween(0, 4);

			// Every spawn, reused slot or not, counts toward the day's pass ratio.
			totalCustomers++;
		}
	}

	/**
	 * Draws all customers.
	 */
	private void drawCustomers(Graphics g) {
		for (byte k = 0; k < this.customersCount; k++) {
			this.customers[k].draw(g);
		}
	}

	/** Serves the dish to a waiting customer who ordered it and is in reach. */
	private void serveDish(Customer dish) {
		for (byte k = 0; k < this.customersCount; k++) {
			// A dish is matched only when it has stopped and is not animating, and only to a
			// customer whose order equals the dish's kind.
			if (dish.kind == this.customers[k].order && !dish.moving && !dish.animating) {

				if (this.customers[k].phase == 1) {

					// Reach window: from customer x + (half the idle width - dish width) to
					// customer x + idle width; a customer at 200, 100 px wide, with a 40 px dish
					// accepts dishes from x 210 to 300.
					if (dish.posX >= (this.customers[k].posX + ((this.customers[k].idleImage.getWidth() / 2) - emptyDish.getWidth())) && dish.posX <= (this.customers[k].posX + (this.customers[k].idleImage.getWidth()))) {
						// The dish moves to the customer's centre, 45 px up, before the customer
						// is activated.
						dish.setPosition((short) (this.customers[k].posX + ((this.customers[k].idleImage.getWidth() / 2) - emptyDish.getWidth() / 2)), (short) (dish.posY - 45));
						this.customers[k].activate();

						// the score depends on the customer's patience and the star rating
						if (this.customers[k].health == 4) {
							// Star multiplier: 0 or 1 star gives 1, 2 or 3 give 2, 4 gives 3, and
							// 5 gives 5. Patience scales the price: 4 doubles it, 3 keeps it, 2
							// gives three quarters, 1 half, 0 a quarter, with integer division;
							// price 100, patience 2 and 3 stars give 75 × 2 = 150.
							newScore += dish.price * 2 * (Stars == 0 ? 1 : Stars == 1 ? 1 : Stars == 2 ? 2 : Stars == 3 ? 2 : Stars == 4 ? 3 : 5);
						} else if (this.customers[k].health == 3) {
							newScore += dish.price * 1 * (Stars == 0 ? 1 : Stars == 1 ? 1 : Stars == 2 ? 2 : Stars == 3 ? 2 : Stars == 4 ? 3 : 5);
						} else if (this.customers[k].health == 2) {
							newScore += (dish.price * 3 / 4) * (Stars == 0 ? 1 : Stars == 1 ? 1 : Stars == 2 ? 2 : Stars == 3 ? 2 : Stars == 4 ? 3 : 5);
						} else if (this.customers[k].health == 1) {
							newScore += (dish.price / 2) * (Stars == 0 ? 1 : Stars == 1 ? 1 : Stars == 2 ? 2 : Stars == 3 ? 2 : Stars == 4 ? 3 : 5);
						} else if (this.customers[k].health == 0) {
							newScore += (dish.price / 4) * (Stars == 0 ? 1 : Stars == 1 ? 1 : Stars == 2 ? 2 : Stars == 3 ? 2 : Stars == 4 ? 3 : 5);
						}
						// Cash always gets the full price whatever the patience; only the score
						// depends on it.
						moneyCount += (dish.price);
						Revenue = moneyCount - moneyCountTemp;

					}

				}
			}
		}
	}

	/** Starts the selected music track if music is enabled. */
	public final void playMusic(int track) {
		// Nothing plays while music is off; sp has to exist, which init makes sure of before its
		// first call.
		if (!MusicOn) {
			return;
		}
		switch (track) {
			// Only one track plays at a time: each case pauses the other track before starting its
			// own; other track numbers are ignored.
			case 0:
				sp.pause(1);
				sp.play(0);
				return;
			case 1:
				sp.pause(0);
				sp.play(1);
				break;
		}
	}

	/** Stops the selected music track. */
	private void stopMusicTrack(int track) {
		// Both tracks are stopped the same way; other numbers do nothing.
		switch (track) {
			case 0:
				sp.stop(track);
				return;
			case 1:
				sp.stop(track);
				break;
		}
	}

	/**
	 * Configures all day-specific parameters (timer, day length, recipe, unlock limits)
	 * and calls resetDay().
	 */
	public final void startDay(byte d) {
		// Each case sets the arrays, timer, recipeCount and maxIngredient before resetDay, because
		// resetDay uses maxIngredient for the day's stock and cost; the recipe name is set
		// afterwards. Days outside 1 to 32 change nothing.
		switch (d) {
			case (1): {
				dishes = null;
				customers = null;

				// Both arrays are replaced, so dishes and customers from the day before are
				// dropped.
				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 9; // seconds per timer-mark step

				this.markStep = 10; // pixels per timer-mark step
				this.dayLength = 45; // day length in seconds
				this.recipeCount = 2;
				// From day 1 to 6, maxIngredient equals recipeCount; from day 7 on it falls behind
				// it (7 recipes with 6 as the highest ingredient).
				this.maxIngredient = this.recipeCount;
				resetDay();

				// Day 1 unlocks no recipe, so the empty literal keeps the scoreboard button
				// hidden.
				this.recipe = "";
				break;
			}

			case (2): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 6;
				this.markStep = 5;
				this.dayLength = 60;
				this.recipeCount = 3;
				this.maxIngredient = this.recipeCount;
				resetDay();

				this.recipe = "Cucumber Roll";

			}
			break;
			case (3): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 6;
				this.markStep = 5;
				this.dayLength = 60;
				this.recipeCount = 4;
				this.maxIngredient = this.recipeCount;
				resetDay();

				this.recipe = "California Roll";

			}
			break;
			case (4): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 6;
				this.markStep = 5;
				this.dayLength = 60;
				this.recipeCount = 5;
				this.maxIngredient = this.recipeCount;
				resetDay();

				this.recipe = "Fish Roe Sushi";

			}
			break;
			case (5): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 8;
				this.markStep = 5;
				this.dayLength = 80;
				this.recipeCount = 5;
				this.maxIngredient = this.recipeCount;
				resetDay();

				this.recipe = "Fish Roe Sushi";

			}
			break;
			case (6): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 8;
				this.markStep = 5;
				this.dayLength = 80;
				this.recipeCount = 6;
				this.maxIngredient = this.recipeCount;
				resetDay();

				this.recipe = "Tuna Roll";

			}
			break;
			case (7): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 8;
				this.markStep = 5;
				this.dayLength = 80;
				this.recipeCount = 7;
				this.maxIngredient = 6;
				resetDay();

				this.recipe = "Spider Roll";

			}
			break;
			case (8): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 8;
				this.markStep = 5;
				this.dayLength = 80;
				this.recipeCount = 8;
				this.maxIngredient = 7;
				resetDay();

				this.recipe = "Dynamite Roll";

			}
			break;
			case (9): {

				dishes = null;
				customers = null;

				dishes = new Customer[20];
				customers = new Enemy[20];

				this.markInterval = 8;
				this.markStep = 5;
				this.dayLength = 80;
				this.recipeCount = 8;
				this.maxIngredient = 7;
				resetDay();

				this.recipe = "Dynamite Roll";

			}
			break;
			case (10): {

				dishes = null;
				customers = null;
				// Day 10 adds a star (capped at 5) before resetDay, so checkLegendary in resetDay
				// already sees it.
				if (Stars < 5)
					Stars++;
				// From day 10, the arrays have 30 slots instead of 20.
				dishes = new Customer[30];
				customers = new Enemy[30];

				// Day 10 to 15: a 1 px step every 2 s over 100 s, that is 49 steps, moving the
				// mark from 354 to 403.
				this.markInterval = 2;
				this.markStep = 1;
				this.dayLength = 100;
				this.recipeCount = 9;
				this.maxIngredient = 8;
				resetDay();

				this.recipe = "Salmon Nigiri";

			}
			break;
			case (11): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 2;
				this.markStep = 1;
				this.dayLength = 100;
				this.recipeCount = 9;
				this.maxIngredient = 8;
				resetDay();

				this.recipe = "Salmon Nigiri";

			}
			break;
			case (12): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 2;
				this.markStep = 1;
				this.dayLength = 100;
				this.recipeCount = 10;
				this.maxIngredient = 8;
				resetDay();

				this.recipe = "Rainbow Roll";

			}
			break;
			case (13): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 2;
				this.markStep = 1;
				this.dayLength = 100;
				this.recipeCount = 11;
				this.maxIngredient = 9;
				resetDay();

				this.recipe = "Philadelphia Roll";

			}
			break;
			case (14): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 2;
				this.markStep = 1;
				this.dayLength = 100;
				this.recipeCount = 11;
				this.maxIngredient = 9;
				resetDay();

				this.recipe = "Philadelphia Roll";

			}
			break;
			case (15): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 2;
				this.markStep = 1;
				this.dayLength = 100;
				this.recipeCount = 12;
				this.maxIngredient = 9;
				resetDay();

				this.recipe = "Alaska Roll";

			}
			break;
			case (16): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 12;
				this.markStep = 5;
				this.dayLength = 120;
				this.recipeCount = 13;
				this.maxIngredient = 10;
				resetDay();

				this.recipe = "Shrimp Nigiri";

			}
			break;
			case (17): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 12;
				this.markStep = 5;
				this.dayLength = 120;
				this.recipeCount = 14;
				this.maxIngredient = 10;
				resetDay();

				this.recipe = "Hawaiian Roll";

			}
			break;
			case (18): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 12;
				this.markStep = 5;
				this.dayLength = 120;
				this.recipeCount = 14;
				this.maxIngredient = 10;
				resetDay();

				this.recipe = "Hawaiian Roll";

			}
			break;
			case (19): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 12;
				this.markStep = 5;
				this.dayLength = 120;
				this.recipeCount = 15;
				this.maxIngredient = 10;
				resetDay();

				this.recipe = "Crunch Roll";

			}
			break;
			case (20): {

				dishes = null;
				customers = null;
				// Day 20 adds a second star in the same way as day 10.
				if (Stars < 5)
					Stars++;
				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 12;
				this.markStep = 5;
				this.dayLength = 120;
				this.recipeCount = 15;
				this.maxIngredient = 10;
				resetDay();

				this.recipe = "Crunch Roll";

			}
			break;
			case (21): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 14;
				this.markStep = 5;
				this.dayLength = 140;
				this.recipeCount = 16;
				this.maxIngredient = 10;
				resetDay();

				this.recipe = "Godzilla Roll";

			}
			break;
			case (22): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 14;
				this.markStep = 5;
				this.dayLength = 140;
				this.recipeCount = 17;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Eel Nigiri";

			}
			break;
			case (23): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 14;
				this.markStep = 5;
				this.dayLength = 140;
				this.recipeCount = 17;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Eel Nigiri";

			}
			break;
			case (24): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 14;
				this.markStep = 5;
				this.dayLength = 140;
				this.recipeCount = 18;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Caterpillar Roll";

			}
			break;
			case (25): {

				dishes = null;
				customers = null;

				dishes = new Customer[30];
				customers = new Enemy[30];

				this.markInterval = 14;
				this.markStep = 5;
				this.dayLength = 140;
				this.recipeCount = 18;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Caterpillar Roll";

			}
			break;
			case (26):
			case (27):
			case (28): {

				dishes = null;
				customers = null;

				// From day 26, dishes get 40 slots while customers go back to 20.
				dishes = new Customer[40];
				customers = new Enemy[20];

				this.markInterval = 16;
				this.markStep = 5;
				this.dayLength = 160;
				this.recipeCount = 19;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Dragon Roll";

			}
			break;
			case (29):
			case (30): {

				dishes = null;
				customers = null;

				dishes = new Customer[40];
				customers = new Enemy[20];

				this.markInterval = 18;
				this.markStep = 5;
				this.dayLength = 180;
				this.recipeCount = 19;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Dragon Roll";

			}
			break;
			case (31): {

				dishes = null;
				customers = null;

				dishes = new Customer[40];
				customers = new Enemy[20];

				// Day 31: a 1 px step every 4 s over 200 s.
				this.markInterval = 4;
				this.markStep = 1;
				this.dayLength = 200;
				this.recipeCount = 19;
				this.maxIngredient = 11;
				resetDay();

				this.recipe = "Dragon Roll";

			}

			break;
			case (32): {

				// Day 32 only resets the counters; the arrays, timer and recipe stay as day 31
				// left them.
				resetDay();

				break;
			}
		}
	}

	/** Draws the end-of-day scoreboard and saves the game after a passed day. */
	private void drawScoreboard(Graphics g) {

		try {
			// The board and both faces are loaded on the first frame of the scoreboard; if either
			// face is missing, both are loaded again.
			if (scoreBoard == null)
				scoreBoard = Image.createImage("/score_board.png");

			if (face == null || sadFace == null) {
				face = Image.createImage("/scoreboard_face.png");
				sadFace = Image.createImage("/scoreboard_face_sad.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(scoreBoard, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Faces go at a quarter of the width minus 10, which is x 110 on a 480 px screen.
		g.drawImage(face, (screenWidth / 4) + 10 - 20, 420, Graphics.TOP | Graphics.LEFT);
		g.drawImage(sadFace, (screenWidth / 4) + 10 - 20, 480, Graphics.TOP | Graphics.LEFT);

		if (recipe != "")
			GameData.drawAlphabetText(g, "New Receipe : " + recipe, (short) 33, (short) 220);

		GameData.drawAlphabetText(g, "New Score : " + newScore, (short) 50,
				(short) 260);
		GameData.drawAlphabetText(g, "   Revenue : " + Revenue, (short) 50,
				(short) 300);
		// costTemp is the finished day's totalcost that resetDay set aside: on day 1 (items 0 to
		// 2) that is 100 + 100 + 150 = 350, so revenue 600 gives a profit of 250.
		GameData.drawAlphabetText(g, "         Cost : " + costTemp, (short) 50,
				(short) 340);
		GameData.drawAlphabetText(g, "        Profit : " + (Revenue - (costTemp)), (short) 50,
				(short) 380);

		GameData.drawAlphabetText(g, "     " + lastSatisfied, (short) (screenWidth / 4 + face.getWidth() + 8 - 30),
				(short) 430);
		// The unsatisfied count is derived as the day's customers minus the satisfied ones.
		GameData.drawAlphabetText(g, "     " + (lastTotalCustomers - lastSatisfied), (short) (screenWidth / 4 + face.getWidth() + 8 - 30),
				(short) 490);

		System.out.println(lastSatisfied);
		System.out.println(lastTotalCustomers);

		// Percent thresholds use integer division: 10 of 10 is Perfect, 9 of 10 (90) is Great
		// because Excellent needs more than 90, and 50 or less is Try Again, the same line
		// drawDayTimer uses for a fail.
		if (lastSatisfied * 100 / lastTotalCustomers == 100)
			rating = "Perfect";
		else if (lastSatisfied * 100 / lastTotalCustomers > 90)
			rating = "Excellent";
		else if (lastSatisfied * 100 / lastTotalCustomers > 75)
			rating = "Great";
		else if (lastSatisfied * 100 / lastTotalCustomers > 50)
			rating = "OK!";
		else {
			rating = "Try Again";
		}
		// After a fail the day counter did not move, so it is shown as is; after a pass it already
		// points to the next day, so one is taken off.
		if (rating == "Try Again")
			GameData.drawAlphabetText(g, "Day " + day, (short) 302,
					(short) 90);
		else
			GameData.drawAlphabetText(g, "Day " + (day - 1), (short) 302,
					(short) 90);

		GameData.drawAlphabetText(g, rating, (short) 302,
				(short) 110);
		GameData.drawAlphabetText(g, "Game Saved", (short) 302,
				(short) 130);
		if (recipe != "")
			GameData.drawButtonText(gc, "New Receipe", (short) 0, (short) (screenHeight - BitmapFont.getSecondary().glyphHeight));
		GameData.drawButtonText(gc, "Proceed", (short) (screenWidth - BitmapFont.getSecondary().measureText("Proceed")), (short) (screenHeight - BitmapFont.getSecondary().glyphHeight));
		// The save runs while dayPassed is set, and dayPassed is cleared once it succeeds, so it
		// runs once even though the scoreboard redraws every frame; if it throws, dayPassed stays
		// set and the next frame tries again.
		if (dayPassed && rating != "Try Again") {
			// Save fields: score, day, hard mode, money, stars, active-save flag
			try {
				RecordStore rs;
				// An empty store gets a first record whose stored id string is "1" (record count +
				// 1).
				if ((rs = RecordStore.openRecordStore(GameData.storeName, true)).getNumRecords() == 0) {
					// scoreTemp already holds the finished day's score, because resetDay copied
					// newScore into it at the day change.
					fields[1] = ("" + scoreTemp);
					fields[2] = ("" + day);
					fields[3] = ("" + hardMode);
					fields[4] = ("" + moneyCount);
					fields[5] = ("" + Stars);
					// After day 31 the record is marked inactive ("false"); before that it stays
					// the active save.
					if (day == 32)
						fields[6] = ("false");
					else
						fields[6] = ("true");

					rs.closeRecordStore();
					rs = RecordStore.openRecordStore(GameData.storeName, true);
					byte b[] = packSave(("" + (rs.getNumRecords() + 1)), fields);
					recordManager.addData(GameData.storeName, b);

					Vector savedRecords = recordManager.getRecordData(GameData.storeName);
					for (int i = 0; i < savedRecords.size(); i++) {
						unpackSave((byte[]) savedRecords.elementAt(i));
					}
					saveAchievements();
					rs.closeRecordStore();
				} else {
					// Otherwise the first record whose active flag is "true" is rewritten in
					// place, using the RMS id at the same position in saveIds.
					int found = 0;
					rs.closeRecordStore();
					rs = RecordStore.openRecordStore(GameData.storeName, true);
					saveIds = recordManager.getRecordIds(GameData.storeName);
					saveRecords = recordManager.getRecordData(GameData.storeName);
					for (byte k = 0; k < saveRecords.size(); k++) {
						// A record that can't be unpacked gives null, and reading its flag throws
						// into the catch below, which only logs.
						fields1 = unpackSave((byte[]) saveRecords.elementAt(k));
						if (fields1[6].equals("true") && found == 0) {
							found = 1;
							fields1[1] = ("" + scoreTemp);
							fields1[2] = ("" + day);
							fields1[3] = ("" + hardMode);
							fields1[4] = ("" + moneyCount);
							fields1[5] = ("" + Stars);
							if (day == 32)
								fields1[6] = ("false");
							else
								fields1[6] = ("true");

							// The id string inside the record is the record count + 1; the record
							// being replaced is chosen by the id from saveIds.
							byte b[] = packSave(("" + (rs.getNumRecords() + 1)), fields1);
							recordManager.updateData(GameData.storeName, b, Integer.parseInt(saveIds.elementAt(k).toString()));
							saveAchievements();
							rs.closeRecordStore();
						}
					}
					// With no active record, a new one is appended with the same fields.
					if (found == 0) {
						fields1[1] = ("" + scoreTemp);
						fields1[2] = ("" + day);
						fields1[3] = ("" + hardMode);
						fields1[4] = ("" + moneyCount);
						fields1[5] = ("" + Stars);
						if (day == 32)
							fields1[6] = ("false");
						else
							fields1[6] = ("true");

						byte b[] = packSave(("" + (rs.getNumRecords() + 1)), fields1);
						recordManager.addData(GameData.storeName, b);
						saveAchievements();

						rs.closeRecordStore();
					}
				}
				dayPassed = false;
			} catch (Exception ex) {
				logMessage("Error in RecordStore : " + ex.toString());
			}

		}
	}

	/** Gives the ingredients available today the starting stock and the others none. */
	private void resetItemCounts() {
		for (byte i = 0; i < 12; i++) {
			// The lookup goes through GameData.slotSortIndex, so the stocked entries are the ones
			// reached through the first maxIngredient + 1 table entries. On day 1 (maxIngredient
			// 2), entries 0, 1 and 2 get startStock and the rest 0.
			ItemCounts[GameData.slotSortIndex[i]][0] = i;
			if (i < maxIngredient + 1) {
				ItemCounts[GameData.slotSortIndex[i]][1] = startStock;
			} else {
				ItemCounts[GameData.slotSortIndex[i]][1] = 0;
			}
		}

	}

	/**
	 * If the player has sufficient cash, buys `counts` units of the item at the given order slot; says whether it did.
	 */
	private boolean buyItem(byte index, byte counts) {
		System.out.println("Passed " + index);
		// The order slot is first turned into an item index, and the stock and price are read for
		// that item.
		byte newIndex = GameData.orderSlotItem[index];
		System.out.println("Retrived " + newIndex);
		System.out.println("itemCounter : " + (ItemCounts[newIndex][1] < 10));
		System.out.println("Cash - counter : " + (moneyCount - itemCosts[newIndex] > -1));
		System.out.println("Item Value : " + (ItemCounts[newIndex][1]));
		System.out.println("Cost  : " + (itemCosts[newIndex]));
		// The purchase needs cash of at least one itemCosts entry and stock below 90. It adds
		// counts units but charges the cost once: with 300 cash and a cost of 250, stock goes up
		// by 10 and cash down to 50, and a second try is refused.
		if (moneyCount - itemCosts[newIndex] > -1 && (ItemCounts[newIndex][1] < 90)) {
			ItemCounts[newIndex][1] += counts;
			moneyCount -= itemCosts[newIndex];
			return true;
		}
		return false;
	}

	/** Resets all per-day accumulators and saves the session state. */
	private void resetDay() {
		spawnReady = true;
		// These snapshots have to come before the counters are cleared, since the scoreboard shows
		// the finished day from scoreTemp, costTemp, lastSatisfied and lastTotalCustomers, and
		// moneyCountTemp is the baseline both for Revenue and for the cash rollback after a fail.
		scoreTemp = newScore;
		costTemp = totalcost;
		moneyCountTemp = moneyCount;
		lastSatisfied = satisfiedCount;
		lastTotalCustomers = totalCustomers;
		totalcost = 0;
		startStock = 10;
		satisfiedCount = 0;
		totalCustomers = 0;
		System.out.println("2 " + lastTotalCustomers);
		netItems = new byte[12];
		animFrame = 1;
		// A last spawn at second 0 blocks the interval spawn at second 0 of the new day.
		this.lastSpawnTime = 0L;
		dishCount = 0;

		enemySpawnedCustomers = 0;
		customersCount = 0;
		timerX = 354;
		netStage = 0;
		netCount = 0;
		itemLog = null;
		animFrame = 1;
		resetItemCounts();
		// netStage is already 0, so this draws nothing.
		drawNet(gc);
		LastExecutedTime = 0L;
		GameData.firstRun = true;
		totalcost = 0;
		selectedItem = 0;
		// The day's cost is the sum of the prices for items 0 to maxIngredient: on day 2
		// (maxIngredient 3), 100 + 100 + 150 + 250 = 600.
		for (byte i = 0; i < maxIngredient + 1; i++) {
			totalcost += itemCosts[i];
		}
		satisfiedChain = 0;
		// Checked after startDay may have added a star, so reaching five stars on day 10 or 20
		// counts at once.
		checkLegendary();
		// The session is saved only from play or menu scene 8; the reset during init (state 1)
		// writes nothing.
		if (day_state == 3 || (day_state == 9 && MenuScreen.scene == 8)) {
			saveSession(day, hardMode);
		}
		System.gc();
	}

	/** Draws the phone (page 1) or the order page with cursor and locked items (page 2). */
	private void drawMenu(Graphics g, byte page) {
		if (page == 1) {
			g.drawImage(phoneImage, screenWidth / 2 - phoneImage.getWidth() / 2, screenHeight / 2 - phoneImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
		} else if (page == 2) {
			g.drawImage(cookbookImage, screenWidth / 2 - cookbookImage.getWidth() / 2, cookBookY, Graphics.TOP | Graphics.LEFT);
			// The cursor sits on a 3-column grid that steps by the image size plus 1 px; with
			// selection 7 (column 1, row 2), it is placed one width + 9 px right of the page's
			// left edge and 2 heights + 52 px below cookBookY.
			g.drawRegion(orderSelected, 0, 0, orderSelected.getWidth(), orderSelected.getHeight(),
					0,
					screenWidth / 2 - cookbookImage.getWidth() / 2 + orderSelected.getWidth() * (cookbookSelIndex % 3) + 8 + (cookbookSelIndex % 3),
					cookBookY + (orderSelected.getHeight() * (cookbookSelIndex / 3)) + 25 + (cookbookSelIndex / 3),
					Graphics.TOP | Graphics.LEFT);
			for (byte i = 0; i < 12; i++) {
				// Slots whose sort index is above today's maxIngredient get the disabled overlay,
				// trimmed by 1 px on the right and bottom.
				if (GameData.orderSortIndex[i] > maxIngredient)
					g.drawRegion(itemDisabled, 0, 0, itemDisabled.getWidth() - 1, itemDisabled.getHeight() - 1,
							0,
							screenWidth / 2 - cookbookImage.getWidth() / 2 + itemDisabled.getWidth() * (i % 3) + 8 + (i % 3),
							cookBookY + (itemDisabled.getHeight() * (i / 3)) + 25 + (i / 3),
							Graphics.TOP | Graphics.LEFT
					);
			}
		}

		if (!MenuScreen.tutorialShowing)
			g.drawImage(MenuScreen.exitButtonImage, screenWidth - MenuScreen.exitButtonImage.getWidth(), screenHeight - MenuScreen.exitButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	/** Draws the phone (page 1) or the centred order page (page 2). */
	public final void drawMenuOverlay(Graphics g, byte page) {
		if (page == 1) {
			g.drawImage(phoneImage, screenWidth / 2 - phoneImage.getWidth() / 2, screenHeight / 2 - phoneImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
		} else if (page == 2) {

			// Unlike drawMenu, the page is centred on the screen, and the cursor is drawn only
			// while cookbookSlot is below 12.
			g.drawImage(cookbookImage, screenWidth / 2 - cookbookImage.getWidth() / 2, screenHeight / 2 - cookbookImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			if (cookbookSlot < 12)
				g.drawRegion(orderSelected, 0, 0, orderSelected.getWidth(), orderSelected.getHeight(),
						0,
						screenWidth / 2 - cookbookImage.getWidth() / 2 + orderSelected.getWidth() * (cookbookSelIndex % 3) + 8 + (cookbookSelIndex % 3),
						screenHeight / 2 - cookbookImage.getHeight() / 2 + (orderSelected.getHeight() * (cookbookSelIndex / 3)) + 25 + (cookbookSelIndex / 3),
						Graphics.TOP | Graphics.LEFT);
			for (byte i = 0; i < 12; i++) {
				if (GameData.orderSortIndex[i] > maxIngredient)
					g.drawRegion(itemDisabled, 0, 0, itemDisabled.getWidth() - 1, itemDisabled.getHeight() - 1,
							0,
							screenWidth / 2 - cookbookImage.getWidth() / 2 + itemDisabled.getWidth() * (i % 3) + 8 + (i % 3),
							screenHeight / 2 - cookbookImage.getHeight() / 2 + (itemDisabled.getHeight() * (i / 3)) + 25 + (i / 3),
							Graphics.TOP | Graphics.LEFT);
			}
		}

	}

	/** Packs a save record: the id followed by fields 1-6. */
	public final byte[] packSave(String id, String[] values) {
		try {
			ByteArrayOutputStream memStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(memStream);
			// values[0] is never written; the id argument takes its place, so unpackSave returns
			// that id at index 0. A null value makes writeUTF throw, and the method returns null.
			dataStream.writeUTF(id);
			dataStream.writeUTF(values[1]);
			dataStream.writeUTF(values[2]);
			dataStream.writeUTF(values[3]);
			dataStream.writeUTF(values[4]);
			dataStream.writeUTF(values[5]);
			dataStream.writeUTF(values[6]);
			return memStream.toByteArray();
		} catch (Exception ex) {
			logMessage("Error in packDB : " + ex.toString());
			return null;
		}
	}

	/** Unpacks a save record into seven fields; null if it can't be read. */
	public final String[] unpackSave(byte[] record) {
		String[] values = new String[7];
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
			// A short or damaged record ends in EOFException or another read error, and the method
			// returns null.
			values[0] = dis.readUTF();
			values[1] = dis.readUTF();
			values[2] = dis.readUTF();
			values[3] = dis.readUTF();
			values[4] = dis.readUTF();
			values[5] = dis.readUTF();
			values[6] = dis.readUTF();
			dis.close();
			return values;
		} catch (Exception ex) {
			logMessage("Error in unpackDB : " + ex.toString());
			return null;
		}
	}

	/** Draws the achievements screen. */
	private static void drawAchievements(Graphics g) {
		AchievementScreen.drawAchievements(g);
	}

	/** Unlocks the achievement of a special recipe the first time it is made. */
	private void checkRecipeAchievement(byte kind) {
		// The list and the key are both wrapped in commas so that only whole ids match: kind 1
		// looks for ",1," and is not found in ",9,15,17,18,19,".
		if (",9,15,17,18,19,".indexOf("," + kind + ",") != -1) {
			// Already-unlocked ids fall through both branches and nothing happens. A status loaded
			// as "" becomes ",0" after a Rainbow Roll, and ",,0," still matches ",0," in later
			// searches.
			if (achievementStatus != null && ("," + achievementStatus + ",").indexOf("," + achievementIndex(kind) + ",") == -1) {
				if (kind == 9) {
					achievementStatus = achievementStatus + ",0";
					achievementMsg = "Rainbow Roll";
				} else if (kind == 15) {
					achievementStatus = achievementStatus + ",1";
					achievementMsg = "Godzilla Roll";
				} else if (kind == 17) {
					achievementStatus = achievementStatus + ",2";
					achievementMsg = "Catepillar Roll";
				} else if (kind == 18) {
					achievementStatus = achievementStatus + ",3";
					achievementMsg = "Dragon Roll";
				} else if (kind == 19) {
					achievementStatus = achievementStatus + ",4";
					// The last special recipe also grants a star, up to 5.
					if (Stars < 5)
						Stars++;
					achievementMsg = "Hot Lover's Roll";
				}
				showMessage();
				return;
			}
			// The first special recipe ever made starts the list with its id alone.
			if (achievementStatus == null) {
				if (kind == 9) {
					achievementStatus = "0";
					achievementMsg = "Rainbow Roll";
				} else if (kind == 15) {
					achievementStatus = "1";
					achievementMsg = "Godzilla Roll";
				} else if (kind == 17) {
					achievementStatus = "2";
					achievementMsg = "Catepillar Roll";
				} else if (kind == 18) {
					achievementStatus = "3";
					achievementMsg = "Dragon Roll";
				} else if (kind == 19) {
					achievementStatus = "4";
					if (Stars < 5)
						Stars++;
					achievementMsg = "Hot Lover's Roll";
				}
				showMessage();
			}
		}
	}

	private void checkModeFinished(byte day) {
		// The day passed in is the one after the finished day, so 32 means day 31 was passed; each
		// mode's flag is set once and then stays.
		if (day == 32 && !hardMode && modeAchievements[0] == 0) {

			modeAchievements[0] = 1;

			achievementMsg = "31 Days complete easy mode";
			showMessage();
		} else if (day == 32 && hardMode && modeAchievements[1] == 0) {

			modeAchievements[1] = 1;

			achievementMsg = "31 Days complete hard mode";
			showMessage();
		}
	}

	private void checkHoarder(byte breadType) {
		// The argument is the order slot that was bought, so each purchase from slot 11 adds 10 to
		// the eel count.
		if (breadType == 11) {
			eelsBought += 10;
		}
		// 100 purchases from slot 11 reach 1000, which grants a star up to 5, once.
		if (eelsBought > 999 && !eelHoarder) {
			if (Stars < 5)
				Stars++;

			eelHoarder = true;

			achievementMsg = "Eeel Hoarder";
			showMessage();
		}
	}

	private void checkLegendary() {
		// resetDay checks this at each day change, so five stars unlock it once.
		if (Stars == 5 && !legendaryHouse) {
			legendaryHouse = true;

			achievementMsg = "Legendary Sushi house";
			showMessage();
		}
	}

	public final void checkSatisfied() {
		// Unlocks once; the caller decides when the condition is met.
		if (!satisfiedCustomerAchieved) {
			satisfiedCustomerAchieved = true;

			achievementMsg = "Satisfied Customer";
			showMessage();
		}
	}

	/**
	 * Packs the achievement fields into a byte record for RMS storage.
	 *
	 * @return The serialised byte array.
	 */
	private byte[] packAchieve(String[] fields) {
		try {
			ByteArrayOutputStream memStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(memStream);
			// An empty string fills index 0, so the record has the same six-field layout
			// unpackAchieve reads.
			dataStream.writeUTF("");
			dataStream.writeUTF(fields[1]); // unlocked recipe list
			dataStream.writeUTF(fields[2]); // easy and hard mode flags
			dataStream.writeUTF(fields[3]); // eel counter
			dataStream.writeUTF(fields[4]); // legendary flag
			dataStream.writeUTF(fields[5]); // satisfied customer flag
			return memStream.toByteArray();
		} catch (Exception ex) {
			logMessage("Error in AchieveDB : " + ex.toString());
			return null;
		}
	}

	/**
	 * Unpacks a byte record from RMS into the achievement fields array.
	 *
	 * @return The decoded string fields, or null if the record can't be read.
	 */
	private String[] unpackAchieve(byte[] record) {
		String[] fields = new String[6];

		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
			fields[0] = dis.readUTF();
			fields[1] = dis.readUTF(); // unlocked recipe list
			fields[2] = dis.readUTF(); // easy and hard mode flags
			fields[3] = dis.readUTF(); // eel counter
			fields[4] = dis.readUTF(); // legendary flag
			fields[5] = dis.readUTF(); // satisfied customer flag

			dis.close();
			return fields;
		} catch (Exception ex) {
			logMessage("Error in AchieveDB : " + ex.toString());
			return null;
		}
	}

	private void loadAchievements() {
		try {
			logMessage("test");
			// The store is created if missing; with no records, the static defaults stay.
			RecordStore store = RecordStore.openRecordStore(GameData.achieveStoreName, true);
			Vector records = recordManager.getRecordData(GameData.achieveStoreName);
			logMessage("size " + records.size());
			if (store.getNumRecords() == 0) {
				store.closeRecordStore();
				return;
			}
			logMessage("size " + records.size());
			// Only the first record is read, matching saveAchievements, which always writes record
			// 1.
			String saved[] = unpackAchieve((byte[]) records.firstElement());
			achievementStatus = saved[1];
			// The mode flags are stored as "e,h", so characters 0 and 2 minus '0' give each flag:
			// "1,0" means easy done and hard not.
			modeAchievements[0] = (byte) (saved[2].charAt(0) - 48);
			modeAchievements[1] = (byte) (saved[2].charAt(2) - 48);
			// A parse error here is only logged; the fields already assigned keep their loaded
			// values.
			eelsBought = Short.parseShort(saved[3]);
			legendaryHouse = saved[4].equals("true");
			satisfiedCustomerAchieved = saved[5].equals("true");
			store.closeRecordStore();
		} catch (Exception e) {
			logMessage("Error in Load Achievements : " + e.toString());
		}
	}

	private static void showMessage() {
		// The caller sets achievementMsg first; drawHud shows it while this flag is set.
		achievementState = true;
	}

	private void saveAchievements() {
		// A null list is stored as "", so after a reload the list is an empty string instead of
		// null.
		if (achievementStatus != null)
			fieldsA[1] = achievementStatus;
		else fieldsA[1] = "";
		// Written as "easy,hard" single digits, the layout loadAchievements reads by character
		// position.
		fieldsA[2] = modeAchievements[0] + "," + modeAchievements[1];
		fieldsA[3] = ("" + eelsBought);
		fieldsA[4] = ("" + legendaryHouse);
		fieldsA[5] = ("" + satisfiedCustomerAchieved);
		byte b[] = packAchieve(fieldsA);
		try {
			RecordStore rs;
			// Record 1 is rewritten if the store has any record, which relies on the first record
			// added to an RMS store getting id 1.
			if ((rs = RecordStore.openRecordStore(GameData.achieveStoreName, true)).getNumRecords() != 0) {
				recordManager.updateData(GameData.achieveStoreName, b, 1);
			} else {
				recordManager.addData(GameData.achieveStoreName, b);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			logMessage("Error in Achieve : " + ex.toString());
		}
	}

	/** Whether the order slot is available today; on day 3 some moves are redirected instead. */
	private boolean canSelectItem(int index) {
		// On day 3, a move between selections 1 and 7 with index 4 or 10 only moves the cursor and
		// buys nothing: from 1, pressing 5 (index 4) jumps to 7, and pressing 5 again jumps back
		// to 1.
		if (day == 3 && cookbookSelIndex == 7 && index == 4) {
			cookbookSelIndex = 1;
			return false;
		}
		if (day == 3 && cookbookSelIndex == 7 && index == 10) {
			cookbookSelIndex = 1;
			return false;
		}
		if (day == 3 && cookbookSelIndex == 1 && index == 4) {
			cookbookSelIndex = 7;
			return false;
		}
		if (day == 3 && cookbookSelIndex == 1 && index == 10) {
			cookbookSelIndex = 7;
			return false;
		}

		// Otherwise a slot can be chosen only when its order sort index is unlocked today.
		if (GameData.orderSortIndex[index] <= maxIngredient)
			return true;

		else
			return false;
	}

	/** Maps a special recipe to its id in the unlocked list. */
	private static byte achievementIndex(byte input) {
		// The ids 0 to 4 are the ones stored in achievementStatus; 5 only comes back for kinds
		// outside the five checked by the caller.
		if (input == 9) return 0;
		if (input == 15) return 1;
		if (input == 17) return 2;
		if (input == 18) return 3;
		if (input == 19) return 4;
		return 5;
	}

	/** Draws the phone menu entries with a frame around the selected one. */
	private void drawPhoneMenuDetails(Graphics g, byte selectedIndex) {

		logMessage("SelectedIndex : " + selectedIndex);

		try {
			// Images are loaded on first use here and in pointerPressed, whichever runs first.
			if (phoneImage == null)
				phoneImage = Image.createImage("/phone.png");
			if (cookBook == null)
				cookBook = Image.createImage("/cookbook.png");
			if (quit == null)
				quit = Image.createImage("/quit.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (hardMode) {
			// The clamp changes only the local copy; keyPressed and paint keep cookbookSelIndex in
			// range themselves.
			if (selectedIndex > 2 || selectedIndex < 0)
				selectedIndex = 0;
			// Hard mode puts the three icons at a quarter, a half and three quarters of the width,
			// all centred vertically.
			g.drawImage(phoneImage, screenWidth / 4 - phoneImage.getWidth() / 2, screenHeight / 2 - phoneImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(cookBook, screenWidth / 2 - cookBook.getWidth() / 2, screenHeight / 2 - cookBook.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(quit, screenWidth / 2 + (screenWidth / 4 - cookBook.getWidth() / 2), screenHeight / 2 - cookBook.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

			g.setColor(255, 0, 0);

			if (selectedIndex == 0) {
				// Three nested 1 px rectangles, 5, 6 and 7 px out from the icon, make a 3 px red
				// frame.
				g.drawRect(screenWidth / 4 - phoneImage.getWidth() / 2 - 5, screenHeight / 2 - phoneImage.getHeight() / 2 - 5, phoneImage.getWidth() + 10, phoneImage.getHeight() + 10);
				g.drawRect(screenWidth / 4 - phoneImage.getWidth() / 2 - 6, screenHeight / 2 - phoneImage.getHeight() / 2 - 6, phoneImage.getWidth() + 12, phoneImage.getHeight() + 12);
				g.drawRect(screenWidth / 4 - phoneImage.getWidth() / 2 - 7, screenHeight / 2 - phoneImage.getHeight() / 2 - 7, phoneImage.getWidth() + 14, phoneImage.getHeight() + 14);
			}
			if (selectedIndex == 1) {
				g.drawRect(screenWidth / 2 - cookBook.getWidth() / 2 - 5, screenHeight / 2 - cookBook.getHeight() / 2 - 5, cookBook.getWidth() + 10, cookBook.getHeight() + 10);
				g.drawRect(screenWidth / 2 - cookBook.getWidth() / 2 - 6, screenHeight / 2 - cookBook.getHeight() / 2 - 6, cookBook.getWidth() + 12, cookBook.getHeight() + 12);
				g.drawRect(screenWidth / 2 - cookBook.getWidth() / 2 - 7, screenHeight / 2 - cookBook.getHeight() / 2 - 7, cookBook.getWidth() + 14, cookBook.getHeight() + 14);
			}

			if (selectedIndex == 2) {
				g.drawRect(screenWidth / 2 + (screenWidth / 4 - quit.getWidth() / 2 - 5), screenHeight / 2 - quit.getHeight() / 2 - 5, quit.getWidth() + 10, quit.getHeight() + 10);
				g.drawRect(screenWidth / 2 + (screenWidth / 4 - quit.getWidth() / 2 - 6), screenHeight / 2 - quit.getHeight() / 2 - 6, quit.getWidth() + 12, quit.getHeight() + 12);
				g.drawRect(screenWidth / 2 + (screenWidth / 4 - quit.getWidth() / 2 - 7), screenHeight / 2 - quit.getHeight() / 2 - 7, quit.getWidth() + 14, quit.getHeight() + 14);
			}
		} else {
			if (selectedIndex > 1 || selectedIndex < 0)
				selectedIndex = 0;
			// Easy mode shows only the cookbook, in the left position, and quit, in the right.
			g.drawImage(cookBook, screenWidth / 4 - phoneImage.getWidth() / 2, screenHeight / 2 - cookBook.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(quit, screenWidth / 2 + (screenWidth / 4 - cookBook.getWidth() / 2), screenHeight / 2 - cookBook.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

			g.setColor(255, 0, 0);

			if (selectedIndex == 0) {
				g.drawRect(screenWidth / 4 - cookBook.getWidth() / 2 - 5, screenHeight / 2 - cookBook.getHeight() / 2 - 5, cookBook.getWidth() + 10, cookBook.getHeight() + 10);
				g.drawRect(screenWidth / 4 - cookBook.getWidth() / 2 - 6, screenHeight / 2 - cookBook.getHeight() / 2 - 6, cookBook.getWidth() + 12, cookBook.getHeight() + 12);
				g.drawRect(screenWidth / 4 - cookBook.getWidth() / 2 - 7, screenHeight / 2 - cookBook.getHeight() / 2 - 7, cookBook.getWidth() + 14, cookBook.getHeight() + 14);
			}
			if (selectedIndex == 1) {
				g.drawRect(screenWidth / 2 + (screenWidth / 4 - quit.getWidth() / 2 - 5), screenHeight / 2 - quit.getHeight() / 2 - 5, quit.getWidth() + 10, quit.getHeight() + 10);
				g.drawRect(screenWidth / 2 + (screenWidth / 4 - quit.getWidth() / 2 - 6), screenHeight / 2 - quit.getHeight() / 2 - 6, quit.getWidth() + 12, quit.getHeight() + 12);
				g.drawRect(screenWidth / 2 + (screenWidth / 4 - quit.getWidth() / 2 - 7), screenHeight / 2 - quit.getHeight() / 2 - 7, quit.getWidth() + 14, quit.getHeight() + 14);
			}

		}

		// The colour is set back to black for whatever is drawn after this.
		g.setColor(0, 0, 0);

		g.drawImage(MenuScreen.backButtonImage, screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	/** Buys ten units of the selected order slot; the first selection only switches to the order page. */
	private void advanceMenu() {
		// Purchases go through buyItem, which charges one price for ten units; only a successful
		// purchase counts toward the eel total.
		if (cookbookPageNumber == 2 && GameData.orderSlotItem[cookbookSelIndex] <= maxIngredient + 1) {
			if (buyItem(cookbookSelIndex, (byte) 10))
				checkHoarder(cookbookSelIndex);
		} else if (day == 2 && cookbookSelIndex == 5) {
			if (buyItem(cookbookSelIndex, (byte) 10))
				checkHoarder(cookbookSelIndex);
		}

		// The page is set to 2 whatever happened above.
		cookbookPageNumber = 2;

	}

	/**
	 * Routes pointer-press coordinates to the appropriate item grid, key event, or nav button.
	 */
	public final void pointerPressed(int x, int y) {

		System.out.println(x + "  " + y);
		try {
			switch (day_state) {
				case (3):
					// Tap rectangles add yOffset because paint draws everything 80 px lower. Play
					// items sit at x 9, 123 and 237 and y 397, 443, 490 and 536 before the offset,
					// and each sends the same key code as the keypad.
					if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 9, 397 + yOffset, x, y)) {     //1
						keyPressed(49);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 123, 397 + yOffset, x, y)) {      //2
						keyPressed(50);

					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 237, 397 + yOffset, x, y)) {     //3
						keyPressed(51);

					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 9, 443 + yOffset, x, y)) {      //4
						keyPressed(52);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 123, 443 + yOffset, x, y)) {     //5
						keyPressed(53);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 237, 443 + yOffset, x, y)) {     //6
						keyPressed(54);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 9, 490 + yOffset, x, y)) {      //7
						keyPressed(55);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 123, 490 + yOffset, x, y)) {     //8
						keyPressed(56);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 237, 490 + yOffset, x, y)) {     //9
						keyPressed(57);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 9, 536 + yOffset, x, y)) {      //*
						keyPressed(42);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 123, 536 + yOffset, x, y)) {     //0
						keyPressed(48);
					} else if (hitTest(itemSelected.getWidth(), itemSelected.getHeight(), 237, 536 + yOffset, x, y)) {     //#
						keyPressed(35);

					} else if (hitTest(netImages[0].getWidth(), netImages[0].getHeight(), 180, 210 + yOffset, x, y)) {
						addNetItem(-5);
					} else if (hitTest(menuButton.getWidth(), menuButton.getHeight(), screenWidth - menuButton.getWidth(), 44 + yOffset, x, y)) {
						keyPressed(-5);
					}
					break;
				case (5):
					// The scoreboard soft buttons match where drawButtonText puts "New Receipe"
					// and "Proceed" on the bottom line.
					if (hitTest(BitmapFont.getSecondary().measureText("New Receipe"), BitmapFont.getSecondary().glyphHeight, 0, screenHeight - BitmapFont.getSecondary().glyphHeight + yOffset, x, y)) {
						keyPressed(-6);
					} else if (hitTest(BitmapFont.getSecondary().measureText("Proceed"), BitmapFont.getSecondary().glyphHeight, screenWidth - BitmapFont.getSecondary().measureText("Proceed"), screenHeight - BitmapFont.getSecondary().glyphHeight + yOffset, x, y)) {
						keyPressed(-7);
					}

					break;

				case (6)://help page
					System.out.println("Cam here");
					if (hitTest(BoardPainter.arrowDownImage.getWidth(), BoardPainter.arrowDownImage.getHeight(), screenWidth - BoardPainter.arrowDownImage.getWidth(), screenHeight / 2 + ((screenHeight / 4) - BoardPainter.arrowDownImage.getHeight() / 2) + yOffset, x, y)) {
						System.out.println("Help.PageNumber!=1 : " + (BoardPainter.currentPage != 1));

						// Down pages forward from page 1, or from any later page except the last.
						if (BoardPainter.currentPage != 1) {
							if (BoardPainter.currentPage != BoardPainter.pageCount) {

								BoardPainter.handleKey((byte) -2);
							}
						} else {
							BoardPainter.handleKey((byte) -2);
						}
					} else if (hitTest(BoardPainter.arrowUpImage.getWidth(), BoardPainter.arrowUpImage.getHeight(), screenWidth - BoardPainter.arrowUpImage.getWidth(), screenHeight / 4 - BoardPainter.arrowUpImage.getHeight() / 2 + yOffset, x, y)) {
						System.out.println("(Help.PageNumber!=1 && Help.PageNumber!=Help.PageCount) : " + (BoardPainter.currentPage != 1 && BoardPainter.currentPage != BoardPainter.pageCount));

						// Up pages back from any page except page 1.
						if (BoardPainter.currentPage != 1) {
							BoardPainter.handleKey((byte) -1);
						}
					} else if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
						BoardPainter.handleKey((byte) -7);
					}
					break;
				case (7):

					if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3, cookBookY + 17 + yOffset, x, y)) {     //1
						this.keyPressed(49);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth(), cookBookY + 17 + yOffset, x, y)) {      //2
						this.keyPressed(50);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth() * 2, cookBookY + 17 + yOffset, x, y)) {     //3
						this.keyPressed(51);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3, cookBookY + 17 + itemDisabled.getHeight() + yOffset, x, y)) {      //4
						this.keyPressed(52);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth(), cookBookY + 17 + itemDisabled.getHeight() + yOffset, x, y)) {     //5
						this.keyPressed(53);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth() * 2, cookBookY + 17 + itemDisabled.getHeight() + yOffset, x, y)) {     //6
						this.keyPressed(54);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3, cookBookY + 17 + itemDisabled.getHeight() * 2 + yOffset, x, y)) {      //7
						this.keyPressed(55);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth(), cookBookY + 17 + itemDisabled.getHeight() * 2 + yOffset, x, y)) {     //8
						this.keyPressed(56);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth() * 2, cookBookY + 17 + itemDisabled.getHeight() * 2 + yOffset, x, y)) {     //9
						this.keyPressed(57);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3, cookBookY + 17 + itemDisabled.getHeight() * 3 + yOffset, x, y)) {      //*
						this.keyPressed(42);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth(), cookBookY + 17 + itemDisabled.getHeight() * 3 + yOffset, x, y)) {     //0
						this.keyPressed(48);
					} else if (hitTest(itemDisabled.getWidth(), itemDisabled.getHeight(), screenWidth / 2 - cookbookImage.getWidth() / 2 + 3 + itemDisabled.getWidth() * 2, cookBookY + 17 + itemDisabled.getHeight() * 3 + yOffset, x, y)) {     //#
						this.keyPressed(35);
					}

					if (hitTest(MenuScreen.exitButtonImage.getWidth(), MenuScreen.exitButtonImage.getHeight(), screenWidth - MenuScreen.exitButtonImage.getWidth(), screenHeight - MenuScreen.exitButtonImage.getHeight() + yOffset, x, y)) {
						this.keyPressed(-7);
					}

					break;

				case (8): // achievements

					if (hitTest(BoardPainter.arrowDownImage.getWidth(), BoardPainter.arrowDownImage.getHeight(), screenWidth - BoardPainter.arrowDownImage.getWidth(), screenHeight / 2 + ((screenHeight / 4) - BoardPainter.arrowDownImage.getHeight() / 2) + yOffset, x, y)) {
						// Down works only before the last page, and up only on or after it.
						if (AchievementScreen.currentPage < AchievementScreen.pageCount)
							AchievementScreen.handleKey((byte) -2);
					} else if (hitTest(BoardPainter.arrowUpImage.getWidth(), BoardPainter.arrowUpImage.getHeight(), screenWidth - BoardPainter.arrowUpImage.getWidth(), screenHeight / 4 - BoardPainter.arrowUpImage.getHeight() / 2 + yOffset, x, y)) {
						if (AchievementScreen.currentPage >= AchievementScreen.pageCount)
							AchievementScreen.handleKey((byte) -1);
					} else if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
						AchievementScreen.handleKey((byte) -7);
					}

					break;

				case (9):
					switch (MenuScreen.scene) {
						case (1):
							if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (2):
							// Main menu buttons are 70 px apart, starting at 105, and set
							// menuIndex 0 to 4 before confirming with -6.
							if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 105 + yOffset, x, y)) {
								MenuScreen.menuIndex = 0;
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 175 + yOffset, x, y)) {
								MenuScreen.menuIndex = 1;
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 245 + yOffset, x, y)) {
								MenuScreen.menuIndex = 2;
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 315 + yOffset, x, y)) {
								MenuScreen.menuIndex = 3;
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 385 + yOffset, x, y)) {
								MenuScreen.menuIndex = 4;
								MenuScreen.handleKey((byte) -6);
							}

							if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (4):
							if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (7):
							// With saveStatus 3, the menu has five buttons 70 px apart and skips
							// menuIndex 1; otherwise it has six buttons 60 px apart and uses
							// menuIndex 0 to 5.
							if (MenuScreen.saveStatus == 3) {
								if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 105 + yOffset, x, y)) {
									MenuScreen.menuIndex = 0;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 175 + yOffset, x, y)) {
									MenuScreen.menuIndex = 2;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 245 + yOffset, x, y)) {
									MenuScreen.menuIndex = 3;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 315 + yOffset, x, y)) {
									MenuScreen.menuIndex = 4;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 385 + yOffset, x, y)) {
									MenuScreen.menuIndex = 5;
									MenuScreen.handleKey((byte) -6);
								}
							} else {
								if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 105 + yOffset, x, y)) {
									MenuScreen.menuIndex = 0;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 165 + yOffset, x, y)) {
									MenuScreen.menuIndex = 1;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 225 + yOffset, x, y)) {
									MenuScreen.menuIndex = 2;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 285 + yOffset, x, y)) {
									MenuScreen.menuIndex = 3;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 345 + yOffset, x, y)) {
									MenuScreen.menuIndex = 4;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 405 + yOffset, x, y)) {
									MenuScreen.menuIndex = 5;
									MenuScreen.handleKey((byte) -6);
								}
							}

							if (hitTest(MenuScreen.exitButtonImage.getWidth(), MenuScreen.exitButtonImage.getHeight(), screenWidth - MenuScreen.exitButtonImage.getWidth(), screenHeight - MenuScreen.exitButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (8):
							try {
								// This scene has three buttons starting at 102, 70 px apart.
								if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 102 + yOffset, x, y)) {
									MenuScreen.menuIndex = 0;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 172 + yOffset, x, y)) {
									MenuScreen.menuIndex = 1;
									MenuScreen.handleKey((byte) -6);
								} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, 242 + yOffset, x, y)) {
									MenuScreen.menuIndex = 2;
									MenuScreen.handleKey((byte) -6);
								}

								if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
									MenuScreen.handleKey((byte) -7);
								}
							} catch (Exception e) {
								System.out.println("Error : " + e.toString());
							}
							break;
						case (9):
							// Yes and no buttons sit one and three button heights below a base
							// made of the icon height, one glyph height and a fifth of the screen;
							// scenes 11 and 16 use two and three glyph heights instead.
							if (hitTest(MenuScreen.yesButtonImage.getWidth(), MenuScreen.yesButtonImage.getHeight(), screenWidth / 2 - MenuScreen.yesButtonImage.getWidth() / 2, MenuScreen.menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + screenHeight / 5 + MenuScreen.yesButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.yesButtonImage.getWidth(), MenuScreen.yesButtonImage.getHeight(), screenWidth / 2 - MenuScreen.yesButtonImage.getWidth() / 2, MenuScreen.menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + screenHeight / 5 + MenuScreen.yesButtonImage.getHeight() * 3 + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (16):
							if (hitTest(MenuScreen.yesButtonImage.getWidth(), MenuScreen.yesButtonImage.getHeight(), screenWidth / 2 - MenuScreen.yesButtonImage.getWidth() / 2, MenuScreen.menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 3 + screenHeight / 5 + MenuScreen.yesButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.yesButtonImage.getWidth(), MenuScreen.yesButtonImage.getHeight(), screenWidth / 2 - MenuScreen.yesButtonImage.getWidth() / 2, MenuScreen.menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 3 + screenHeight / 5 + MenuScreen.yesButtonImage.getHeight() * 3 + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (11):
							if (hitTest(MenuScreen.yesButtonImage.getWidth(), MenuScreen.yesButtonImage.getHeight(), screenWidth / 2 - MenuScreen.yesButtonImage.getWidth() / 2, MenuScreen.menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 2 + screenHeight / 5 + MenuScreen.yesButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(MenuScreen.yesButtonImage.getWidth(), MenuScreen.yesButtonImage.getHeight(), screenWidth / 2 - MenuScreen.yesButtonImage.getWidth() / 2, MenuScreen.menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 2 + screenHeight / 5 + MenuScreen.yesButtonImage.getHeight() * 3 + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;

						case (10):
							if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (12):
							// The tutorial's bottom labels map Previous to -6, End to -5 and Next
							// to -7.
							if (hitTest(BitmapFont.getSecondary().measureText("Previous"), BitmapFont.getSecondary().glyphHeight, 0, screenHeight - BitmapFont.getSecondary().glyphHeight + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -6);
							} else if (hitTest(BitmapFont.getSecondary().measureText("End"), BitmapFont.getSecondary().glyphHeight, screenWidth / 2 - BitmapFont.getSecondary().measureText("End") / 2, screenHeight - BitmapFont.getSecondary().glyphHeight + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -5);
							} else if (hitTest(BitmapFont.getSecondary().measureText("Next"), BitmapFont.getSecondary().glyphHeight, screenWidth - BitmapFont.getSecondary().measureText("Next"), screenHeight - BitmapFont.getSecondary().glyphHeight + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							// On tutorial step 9, the arrows are loaded if needed and page the
							// help board: down only from page 0 or 1, up only from later pages.
							if (MenuScreen.tutorialStep == 9) {
								try {
									if (BoardPainter.arrowUpImage == null) {
										BoardPainter.arrowUpImage = Image.createImage("/arrow_up.png");
									}
									if (BoardPainter.arrowDownImage == null) {
										BoardPainter.arrowDownImage = Image.createImage("/arrow_down.png");
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								if (hitTest(BoardPainter.arrowDownImage.getWidth(), BoardPainter.arrowDownImage.getHeight(), screenWidth - BoardPainter.arrowDownImage.getWidth(), screenHeight / 2 + ((screenHeight / 4) - BoardPainter.arrowDownImage.getHeight() / 2) + yOffset, x, y)) {
									if (BoardPainter.currentPage == 1 || BoardPainter.currentPage == 0) {
										BoardPainter.handleKey((byte) -2);
									}
								} else if (hitTest(BoardPainter.arrowUpImage.getWidth(), BoardPainter.arrowUpImage.getHeight(), screenWidth - BoardPainter.arrowUpImage.getWidth(), screenHeight / 4 - BoardPainter.arrowUpImage.getHeight() / 2 + yOffset, x, y)
										&& BoardPainter.currentPage != 1 && BoardPainter.currentPage != 0) {
									BoardPainter.handleKey((byte) -1);
								}
							}
							break;
						case (13): // splash
							// Any tap skips the splash scene.
							MenuScreen.handleKey((byte) -7);
							break;
						case (15):
							if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
						case (17):
							// Two buttons sit one button height above and below the centre; they
							// confirm with -5 instead of -6.
							if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, screenHeight / 2 - MenuScreen.menuButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.menuIndex = 0;
								MenuScreen.handleKey((byte) -5);
							} else if (hitTest(MenuScreen.menuButtonImage.getWidth(), MenuScreen.menuButtonImage.getHeight(), screenWidth / 2 - MenuScreen.menuButtonImage.getWidth() / 2, screenHeight / 2 + MenuScreen.menuButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.menuIndex = 1;
								MenuScreen.handleKey((byte) -5);
							} else if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
								MenuScreen.handleKey((byte) -7);
							}
							break;
					}
					break;
				case (11):
					// The images have to exist before their sizes are used; paint normally loads
					// them first.
					try {
						if (phoneImage == null)
							phoneImage = Image.createImage("/phone.png");
						if (cookBook == null)
							cookBook = Image.createImage("/cookbook.png");
						if (quit == null)
							quit = Image.createImage("/quit.png");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (hardMode) {
						// A tap chooses the entry and confirms it at once by sending -5, as if the
						// selection had been made with the keys.
						if (hitTest(phoneImage.getWidth(), phoneImage.getHeight(), screenWidth / 4 - phoneImage.getWidth() / 2, screenHeight / 2 - phoneImage.getHeight() / 2 + yOffset, x, y)) {
							cookbookSelIndex = 0;
							keyPressed(-5);
						} else if (hitTest(cookBook.getWidth(), cookBook.getHeight(), screenWidth / 2 - cookBook.getWidth() / 2, screenHeight / 2 - cookBook.getHeight() / 2 + yOffset, x, y)) {
							cookbookSelIndex = 1;
							keyPressed(-5);
						} else if (hitTest(quit.getWidth(), quit.getHeight(), screenWidth / 2 + (screenWidth / 4 - cookBook.getWidth() / 2), screenHeight / 2 - cookBook.getHeight() / 2 + yOffset, x, y)) {
							cookbookSelIndex = 2;
							keyPressed(-5);
						}
					} else {
						if (hitTest(cookBook.getWidth(), phoneImage.getHeight(), screenWidth / 4 - phoneImage.getWidth() / 2, screenHeight / 2 - phoneImage.getHeight() / 2 + yOffset, x, y)) {
							cookbookSelIndex = 0;
							keyPressed(-5);
						} else if (hitTest(quit.getWidth(), quit.getHeight(), screenWidth / 2 + (screenWidth / 4 - cookBook.getWidth() / 2), screenHeight / 2 - cookBook.getHeight() / 2 + yOffset, x, y)) {
							cookbookSelIndex = 1;
							keyPressed(-5);
						}
					}
					// The back button is tested after the icons, and -7 closes the phone menu.
					if (hitTest(MenuScreen.backButtonImage.getWidth(), MenuScreen.backButtonImage.getHeight(), screenWidth - MenuScreen.backButtonImage.getWidth(), screenHeight - MenuScreen.backButtonImage.getHeight() + yOffset, x, y)) {
						keyPressed(-7);
					}
					break;
			}
		} catch (Exception e) {
			// Any failure, such as an image not loaded yet, is printed and the tap is dropped.
			e.printStackTrace();
		}
	}

	/** Whether (x, y) lies strictly inside the rectangle at (minX, minY) of size w × h. */
	private static boolean hitTest(int w, int h, int minX, int minY, int x, int y) {
		// The test uses strict bounds, so border pixels miss; for a 100 px rectangle at x 9, x
		// from 10 to 108 hits.
		if (x > minX && x < (minX + w) && y > minY && y < (minY + h)) {
			return true;
		} else {
			return false;
		}
	}

	public final void loadImages() {
		try {
			// unloadImages sets the array to null, so it is recreated here before the frames are
			// filled.
			if (netImages == null)
				netImages = new Image[11];
			// Files /net/1.png to /net/11.png go into indices 0 to 10; only missing entries are
			// loaded, so repeated calls are cheap.
			for (byte i = 1; i < 12; i++) {
				if (netImages[i - 1] == null)
					netImages[i - 1] = Image.createImage("/net/" + i + ".png");

			}

			if (grayPatch == null)
				grayPatch = Image.createImage("/gray_patch.png");
			if (grayBarImage == null)
				grayBarImage = Image.createImage("/gray_patch1.png");
			if (rawMaterialStrip == null)
				rawMaterialStrip = Image.createImage("/raw material tray/Raw-Material-Strip.png");

			if (menuOrderStrip == null)
				menuOrderStrip = Image.createImage("/menu order/MENU_ORDER_STRIP.png");

			if (redStar == null)
				redStar = Image.createImage("/topbar/star_red.png");
			if (yellowStar == null)
				yellowStar = Image.createImage("/topbar/star_yellow.png");
			if (timerMark == null)
				timerMark = Image.createImage("/topbar/mark_triangle.png");
			if (GameData.warningImage == null)
				GameData.warningImage = Image.createImage("/timerwarning.png");

			if (itemSelected == null)
				itemSelected = Image.createImage("/ItemSelected.png");

			if (itemcountimage == null)
				itemcountimage = Image.createImage("/Numbers.png");

			if (receiptStrip == null)
				receiptStrip = Image.createImage("/character receipe/Consumer-Receipe_strip.png");

			if (emptyDish == null)
				emptyDish = Image.createImage("/empty_dish.png");

			if (menuButton == null)
				menuButton = Image.createImage("/menu_bt.png");

			// The net is anchored to the right edge, with its bottom on the floor strip line at
			// screenHeight - Y1 (341 on a 640 px screen).
			netX = (short) (screenWidth - netImages[0].getWidth());
			netY = (short) ((screenHeight - Y1) - netImages[0].getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unloadImages() {
		// Play images are released while the menu is up, and loadImages brings them back.
		netImages = null;
		grayPatch = null;
		grayBarImage = null;
		rawMaterialStrip = null;
		menuOrderStrip = null;
		redStar = null;
		yellowStar = null;
		timerMark = null;
		GameData.warningImage = null;
		itemSelected = null;

		// itemcountimage is set only when it is already null, so the digit strip stays loaded.
		if (itemcountimage == null)
			itemcountimage = null;
		receiptStrip = null;
		splashImage = null;
		emptyDish = null;
		menuButton = null;
	}

	/**
	 * Releases the sound player resources.
	 */
	public final void stopMusic() {
		sp.releasePlayers();
	}

	/**
	 * Saves the day and difficulty to the temporary store.
	 */
	private void saveSession(byte day, boolean hardMode) {
		try {
			ByteArrayOutputStream os = null;
			DataOutputStream dos = null;
			try {
				os = new ByteArrayOutputStream();
				dos = new DataOutputStream(os);
				// The record holds only the day as one byte and the difficulty as one boolean.
				dos.writeByte(day);
				dos.writeBoolean(hardMode);
			} catch (Exception ex) {
				logMessage("Error in packDB : " + ex.toString());
			}
			byte[] data = os.toByteArray();
			RecordStore rs = null;
			// The first call adds the record; later calls overwrite record 1, which is the id RMS
			// gives the first record of a store.
			if ((rs = RecordStore.openRecordStore(GameData.tmpStoreName, true)).getNumRecords() == 0) {

				rs.addRecord(data, 0, data.length);
				System.out.println("TempDb Record Added Done");
			} else {
				rs.setRecord(1, data, 0, data.length);
				System.out.println("TempDb Record Set Done");
			}

			dos.close();
			os.close();
			rs.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Funtion : tempDBOperation; ex : " + ex.toString());
		}
	}

	/**
	 * Toggles music on/off.
	 */
	public final void toggleSound() {
		try {
			// The flag flips first, so playMusic sees the new value; turning music off stops both
			// tracks.
			MusicOn = !MusicOn;
			if (MusicOn) {
				playMusic(0);
			} else {
				stopMusicTrack(0);
				stopMusicTrack(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Persists the current music enabled/disabled state to RMS.
	 */
	public final void saveSoundState() {
		try {
			// Music on is stored as no store at all and music off as a "0" record, which is how
			// init reads it at start-up; each save while music is off adds another record.
			if (MusicOn) {
				RmsStore.deleteStore(GameData.soundStoreName);
			} else {
				recordManager.addData(
						GameData.soundStoreName,
						"0".getBytes());
			}
		} catch (Exception e4) {
			System.out.println("ex : " + e4.toString());
		}
	}
}
