/*
 * Runs the game's menus, save handling, tutorial and intro/end cut-scenes from static state shared
 * with the game canvas in gameCanvas. The byte in scene picks what paintScene draws each frame and
 * how handleKey reacts. Most key handling only changes scene and menuIndex. Handing play back
 * means writing gameCanvas fields, calling startDay and setting day_state. Saves are unpacked into
 * seven-string arrays whose field 6 reads "true" while a save is still in play. checkSaveState
 * turns that, plus the temporary store, into saveStatus, which the start menu uses to show or hide
 * its resume entry.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Being abstract with only static members, the class acts as a shared module rather than an
 * object. Every field below is visible to the canvas and to each scene, so values left by one
 * scene carry into the next unless a handler resets them.
 */
public abstract class MenuScreen {
   /**
    * Must be assigned before any paint or key call, since nearly every scene reads or writes the
    * canvas through it.
    */
   public static GameScreen gameCanvas;
   /**
    * The menu images below start null and are created on demand by loadMenuImages. A null
    * reference means "not loaded", and releaseMenuImages returns five of them to that state.
    */
   public static Image menuSelectedImage = null;
   public static Image menuIconImage = null;
   public static Image menuButtonImage = null;
   public static Image menuStringImage = null;
   public static Image menuBackgroundImage = null;
   public static Image copyrightImage = null;
   /**
    * Highlighted entry of the current list. Its range depends on the scene: 0..4 on the start
    * menu, 0..2 on the mode menu, 0..1 in settings, and 0..3 or 0..4 in the submenu depending on
    * GameData.achievementsEnabled.
    */
   public static byte menuIndex = 0;
   public static RmsStore database = new RmsStore();
   /**
    * Record ids of the main store, filled in the same order as currentRecords, so index k in one
    * matches index k in the other when a save is replaced.
    */
   public static Vector saveSlots = new Vector();
   /**
    * Packed save records read from the main store; paintRecordTable unpacks each element on every
    * frame.
    */
   public static Vector currentRecords = new Vector();
   /**
    * Unpacked save fields as the code reads them: 1 score, 2 day, 3 hard mode as "true"/"false", 4
    * money, 5 stars, and 6 "true" while the save is still in play.
    */
   public static String[] currentRecord = new String[7];
   public static String[] loadedRecord = new String[7];
   /**
    * Width share, in percent, of each record-table column. Five entries of 20 give equal columns;
    * paintRecordTable uses entry i to position column i.
    */
   public static byte[] columnPercents = new byte[]{20, 20, 20, 20, 20};
   public static String[] statLabels = new String[]{"Mode", "Day", "Money", "Score", "Stars"};
   /**
    * 1 means "unknown, recheck"; checkSaveState only queries the stores while the value is 1. That
    * is why every caller sets it to 1 just before calling.
    */
   public static byte saveStatus = 1;
   /**
    * Starts at 13, so the first paint shows the opening cut-scene before the start menu.
    */
   public static byte scene = 13;
   /**
    * True when data reset was requested from settings, false when the start menu asked to start
    * over. The shared confirm handler uses it to pick the screen to return to and whether the main
    * store is deleted.
    */
   public static boolean newGame = false;
   /**
    * Scratch layout coordinates reused by several paint methods; each method sets them before use,
    * so no value survives meaningfully between frames.
    */
   public static short regionY;
   public static short buttonY;
   public static Image exitButtonImage = null;
   public static Image backButtonImage = null;
   public static Image yesButtonImage = null;
   public static Image noButtonImage = null;
   public static Vector saveSlotRecords = new Vector();
   /**
    * Vertical gap in pixels between the bottom of the menu icon and the header divider of the
    * record table; rows start at the same offset.
    */
   public static byte dividerOffset = 30;
   /**
    * Scratch state shared by paintIntroText and paintHelpText's word wrap: current word, position
    * of the space found, start of the next word and running line width.
    */
   public static String wordBuffer;
   public static short searchPos = 0;
   public static short segmentStart = 0;
   public static short lineWidth = 0;
   /**
    * Line-break count of the wrapped help text, used to size the rendered image as descLines + 1
    * lines.
    */
   public static byte descLines = 0;
   /**
    * Line-break count of the wrapped intro text, used the same way as descLines.
    */
   public static byte introLines = 0;
   public static String introText = "Welcome to Suzie's Sushi House. To get started, we have a tutorial to get you going. The goal of this game is to make as much sushi for your customers as fast as possible to keep them happy. The happier they are, the higher of a score you will get.                                                                                                   Inspired by other simulation games such as Sally's Salon and Diner Dash, we hope you will enjoy this game just as much. Thank you for buying this game and we hope you can help us tell your friends. ";
   /**
    * Built once from introText with "~" before each word that starts a new line; introLaidOut
    * stops it being appended to again on later frames.
    */
   public static String introWrapped = "";
   public static boolean introLaidOut = false;
   public static String helpText = "In Easy mode, Ingredients are automatically replenished (no phonebook) even if you don't have the money, In addition a new cool feature about Easy mode is tapping the customer's order will show the receipe of the order. On the other hand, Hard mode will be quite challenging without this features and only recommended for the experienced. ";
   public static boolean helpLaidOut = false;
   public static String helpWrapped = "";
   /**
    * Tutorial page, 0..17. paintTutorial draws and sets up the page, and the tutorial keys move it
    * by one within those bounds.
    */
   public static byte tutorialStep = 1;
   /**
    * Tutorial customer, created lazily by paintTutorial when null; the tutorial entry points set
    * it to null so a new one is built each run.
    */
   public static Enemy customer = null;
   /**
    * Dish sprite used on tutorial pages 5 and 6; set to null to make page 5 rebuild it at its
    * starting position.
    */
   public static Customer sushiSprite = null;
   public static boolean tutorialShowing = false;
   /**
    * Reused as a one-shot flag: on page 6 it marks the dish as already placed, and on pages 8 to
    * 10 it marks the recipe board as loaded.
    */
   public static boolean sushiPlaced = false;
   public static short sushiX = 0;
   public static short sushiY = 0;
   public static Image endTutorialImage = null;
   /**
    * Paint calls since the cut-scene last advanced. Starting at 20 makes the very first
    * paintIntroScene call load frame 1 immediately.
    */
   public static byte frameCounter = 20;
   /**
    * Cut-scene frame currently shown; 0 means none has been loaded yet.
    */
   public static byte introFrame = 0;
   public static Image sceneImage = null;
   /**
    * Parallel to controlHints: entry i of each is printed on the same row of the controls screen.
    */
   public static String[] controlFunctions = new String[]{"Select Ingredients", "Roll Sushi", "Quit Game", "Open Recipe Book", "Prev/Next Recipe", "Open Order Menu"};
   public static String[] controlHints = new String[]{"Tap Ingredients", "Tap the mat", "Tap Quit Button", "Tap \"Receipe\" button", "Tap Arrows", "Tap \"Receipe\" button"};
   /**
    * Pixel gap below the menu icon to the controls-screen divider line.
    */
   public static byte controlsDivider = 30;

   /**
    * Loads each image only while it is null, so the per-frame calls from scenes 2, 7 and 8 cost
    * only null checks after the first time. One try covers all loads, so a failure logs the error
    * and leaves the images after it unloaded.
    */
   public static void loadMenuImages() {
      try {
         if (menuButtonImage == null) {
            menuButtonImage = Image.createImage("/Menu.png");
         }

         if (menuStringImage == null) {
            menuStringImage = Image.createImage("/menuString.png");
         }

         if (menuSelectedImage == null) {
            menuSelectedImage = Image.createImage("/menuSelected.png");
         }

         if (menuIconImage == null) {
            menuIconImage = Image.createImage("/menu_icon.png");
         }

         if (menuBackgroundImage == null) {
            menuBackgroundImage = Image.createImage("/menu_bg.png");
         }

         if (copyrightImage == null) {
            copyrightImage = Image.createImage("/copyright.png");
         }

         if (exitButtonImage == null) {
            exitButtonImage = Image.createImage("/exit_but.png");
         }

         if (backButtonImage == null) {
            backButtonImage = Image.createImage("/back_but.png");
         }

         if (yesButtonImage == null) {
            yesButtonImage = Image.createImage("/yes.png");
         }

         if (noButtonImage == null) {
            noButtonImage = Image.createImage("/no.png");
         }
      } catch (Exception ex) {
         logError(new StringBuffer().append("Error in Image : ").append(ex.toString()).toString());
      }

   }

   /**
    * Drops five menu images before gameplay and resets the highlight. It leaves menuIconImage and
    * the exit, back, yes and no images loaded.
    */
   public static void releaseMenuImages() {
      menuButtonImage = null;
      menuStringImage = null;
      menuSelectedImage = null;
      menuBackgroundImage = null;
      copyrightImage = null;
      menuIndex = 0;
   }

   /**
    * Dispatches on scene. Most branches draw the background first and then the scene's content.
    * Branches 5, 6 and any unknown value draw nothing.
    */
   public static void paintScene(Graphics graphics) {
      switch(scene) {
      case 1:
         paintMenuBackground(graphics);
         paintRecordTable(graphics);
         break;
      case 2:
         paintMenuBackground(graphics);
         loadMenuImages();
         paintMenu(graphics);
         break;
      case 3:
         paintMenuBackground(graphics);
         // hands control back to the game canvas
         gameCanvas.day_state = 8;
         break;
      case 4:
         paintMenuBackground(graphics);
         paintAbout(graphics);
         break;
      case 5:
      case 6:
      default:
         break;
      case 7:
         paintMenuBackground(graphics);
         loadMenuImages();
         checkSaveState();
         paintStartMenu(graphics);
         break;
      case 8:
         paintMenuBackground(graphics);
         loadMenuImages();
         paintModeMenu(graphics);
         break;
      case 9:
         paintMenuBackground(graphics);
         paintClearDataConfirm(graphics);
         break;
      case 10:
         paintMenuBackground(graphics);
         // The icon height is the top edge for the intro text, so the text starts just below the
         // icon drawn by paintMenuBackground.
         paintIntroText(graphics, (short)menuIconImage.getHeight());
         break;
      case 11:
         paintMenuBackground(graphics);
         paintQuitConfirm(graphics);
         break;
      case 12:
         // The tutorial draws the game HUD rather than a menu background, so the reference is
         // dropped; paintMenuBackground reloads it on the next menu scene.
         if (menuBackgroundImage != null) {
            menuBackgroundImage = null;
         }

         paintTutorial(graphics);
         break;
      case 13:
         paintMenuBackground(graphics);
         // Type 0 plays the start cut-scene; scene 14 below passes 1 for the end cut-scene.
         paintIntroScene(graphics, (byte)0);
         break;
      case 14:
         paintMenuBackground(graphics);
         paintIntroScene(graphics, (byte)1);
         break;
      case 15:
         paintMenuBackground(graphics);
         paintControls(graphics);
         break;
      case 16:
         paintMenuBackground(graphics);
         paintNewGameConfirm(graphics);
         break;
      case 17:
         paintMenuBackground(graphics);
         paintSettings(graphics);
      }

   }

   /**
    * Prints to standard output only; nothing is shown to the player.
    */
   public static void logError(String message) {
      System.out.println(message);
   }

   /**
    * Applies a raw key code to the current scene. Several codes share one action, such as -6, -5
    * and 53 for select, -2 and 56 for down, and -1 and 50 for up. Many cases end by falling into a
    * bare return. The RecordStoreException catch covers the store calls made while confirming a
    * reset.
    */
   public static void handleKey(byte keyCode) {
      try {
         switch(scene) {
         case 1:
            switch(keyCode) {
            // Record table: key -7 returns to the start menu, rechecking save state first so the
            // menu shows the right entries.
            case -7:
               menuIndex = 0;
               saveStatus = 1;
               checkSaveState();
               scene = 7;
            default:
               return;
            }
         case 2:
            switch(keyCode) {
            case -7:
               menuIndex = 0;
               saveStatus = 1;
               checkSaveState();
               scene = 7;
               return;
            case -6:
            case -5:
            case 53:
               System.out.println(new StringBuffer().append("menuIndex ").append(menuIndex).toString());
               // Submenu mapping: 0 intro text (scene 10), 1 controls (15), 2 tutorial (12), 3
               // settings (17), 4 scene 3, which hands control to the canvas. Entry 4 can only be
               // reached when achievements are enabled.
               if (menuIndex == 0) {
                  scene = 10;
                  return;
               }

               if (menuIndex == 1) {
                  scene = 15;
                  return;
               }

               if (menuIndex == 2) {
                  // Resets the tutorial to page 0 and clears its sprites so paintTutorial rebuilds
                  // them. menuIndex stays at 2, which the tutorial's end key later reads to return
                  // here instead of to the mode menu.
                  tutorialStep = 0;
                  customer = null;
                  sushiSprite = null;
                  tutorialShowing = false;
                  sushiPlaced = false;
                  sushiX = 0;
                  sushiY = 0;
                  gameCanvas.loadImages();
                  scene = 12;
                  return;
               }

               if (menuIndex == 3) {
                  menuIndex = 0;
                  scene = 17;
                  return;
               }

               if (menuIndex == 4) {
                  menuIndex = 0;
                  scene = 3;
                  return;
               }
               break;
            case -2:
            case 56:
               ++menuIndex;
               // Wraps around a list of five entries with achievements and four without. For
               // example, without achievements, index 3 plus one gives 4, which is above 3, so it
               // becomes 0.
               if (GameData.achievementsEnabled) {
                  if (menuIndex > 4) {
                     menuIndex = 0;
                     return;
                  }
               } else if (menuIndex > 3) {
                  menuIndex = 0;
                  return;
               }
               break;
            case -1:
            case 50:
               --menuIndex;
               if (GameData.achievementsEnabled) {
                  if (menuIndex < 0) {
                     menuIndex = 4;
                     return;
                  }
               } else if (menuIndex < 0) {
                  menuIndex = 3;
                  return;
               }
            }

            return;
         case 3:
         case 5:
         case 6:
         default:
            return;
         case 4:
            switch(keyCode) {
            case -7:
               menuIndex = 0;
               scene = 7;
               return;
            default:
               return;
            }
         case 7:
            switch(keyCode) {
            // Leaving from the start menu clears the paused flag and exits the MIDlet at once.
            case -7:
               saveStatus = 1;
               GameData.paused = false;
               GameScreen.midlet.exitMIDlet();
               return;
            case -6:
            case -5:
            case 53:
               // Resume is offered only when saveStatus is 2. A paused game is resumed in memory.
               // Otherwise the main store is read.
               if (menuIndex == 0 && saveStatus == 2) {
                  if (GameData.paused) {
                     gameCanvas.playMusic(1);
                     GameData.setPaused(false);
                     releaseMenuImages();
                     gameCanvas.loadImages();
                     gameCanvas.day_state = 3;
                  } else {
                     Vector records;
                     // Only the active save is restored: score, day, mode, money and stars are
                     // copied into the canvas before startDay runs for the restored day. If the
                     // store is empty, or its active save is no longer in play, continueGame
                     // decides from the temporary store.
                     if ((records = database.getRecordData(GameData.storeName)).size() > 0) {
                        gameCanvas.playMusic(1);
                        byte active = activeSave(records);
                        loadedRecord = gameCanvas.unpackSave((byte[])records.elementAt(active));
                        if (loadedRecord[6].equals("true")) {
                           gameCanvas.newScore = Integer.parseInt(loadedRecord[1]);
                           gameCanvas.day = Byte.parseByte(loadedRecord[2]);
                           if (loadedRecord[3].equals("false")) {
                              gameCanvas.hardMode = false;
                           } else {
                              gameCanvas.hardMode = true;
                           }

                           gameCanvas.moneyCount = Integer.parseInt(loadedRecord[4]);
                           gameCanvas.Stars = Byte.parseByte(loadedRecord[5]);
                           gameCanvas.startDay(gameCanvas.day);
                           releaseMenuImages();
                           gameCanvas.loadImages();
                           gameCanvas.day_state = 3;
                        } else {
                           continueGame();
                        }
                     } else {
                        continueGame();
                     }
                  }
               }

               // Without a resumable save, entry 0 starts a new game through the mode menu.
               if (menuIndex == 0 && saveStatus == 3) {
                  scene = 8;
               }

               // With a save, entry 1 asks for confirmation first (scene 16); newGame false makes
               // "no" come back here and "yes" lead to the mode menu.
               if (menuIndex == 1 && saveStatus == 2) {
                  newGame = false;
                  scene = 16;
               }

               if (menuIndex == 2) {
                  // The table is loaded here, once, because paintRecordTable only reads
                  // currentRecords and never fetches it.
                  currentRecords = database.getRecordData(GameData.storeName);
                  menuIndex = 0;
                  scene = 1;
               }

               if (menuIndex == 3) {
                  menuIndex = 0;
                  scene = 4;
               }

               if (menuIndex == 4) {
                  menuIndex = 0;
                  scene = 2;
               }

               if (menuIndex == 5) {
                  return;
               }
               break;
            case -2:
            case 56:
               // When no save exists, entry 1 is hidden, so moving skips it: down from 0 lands on
               // 2, and up from 2 lands on 0.
               ++menuIndex;
               if (saveStatus == 3 && menuIndex == 1) {
                  menuIndex = 2;
               }

               if (menuIndex > 4) {
                  menuIndex = 0;
                  return;
               }
               break;
            case -1:
            case 50:
               --menuIndex;
               if (saveStatus == 3 && menuIndex == 1) {
                  menuIndex = 0;
               }

               if (menuIndex < 0) {
                  menuIndex = 4;
                  return;
               }
               break;
            default:
               break;
            }

            return;
         case 8:
            // Mode menu: entry 0 opens the tutorial, 1 starts easy, 2 starts hard. Leaving resets
            // the secondary font's lastWrapText and lastWrapImage fields along with the save
            // check.
            switch(keyCode) {
            case -7:
               menuIndex = 0;
               saveStatus = 1;
               checkSaveState();
               BitmapFont.getSecondary().lastWrapText = null;
               BitmapFont.getSecondary().lastWrapImage = null;
               scene = 7;
               return;
            case -6:
            case -5:
            case 53:
               if (menuIndex == 0) {
                  // Same tutorial reset as in the submenu, but menuIndex is 0 here, so ending the
                  // tutorial returns to this mode menu.
                  tutorialStep = 0;
                  customer = null;
                  sushiSprite = null;
                  tutorialShowing = false;
                  sushiPlaced = false;
                  sushiX = 0;
                  sushiY = 0;
                  BitmapFont.getSecondary().lastWrapText = null;
                  BitmapFont.getSecondary().lastWrapImage = null;
                  gameCanvas.loadImages();
                  scene = 12;
                  return;
               }

               // A fresh game always starts at day 1 with zero score, money and stars. hardMode is
               // true only for entry 2.
               gameCanvas.playMusic(1);
               gameCanvas.newScore = 0;
               gameCanvas.day = 1;
               gameCanvas.hardMode = menuIndex == 2;
               gameCanvas.moneyCount = 0;
               gameCanvas.Stars = 0;
               gameCanvas.startDay(gameCanvas.day);
               releaseMenuImages();
               BitmapFont.getSecondary().lastWrapText = null;
               BitmapFont.getSecondary().lastWrapImage = null;
               gameCanvas.loadImages();
               gameCanvas.day_state = 3;
               return;
            case -2:
            case 56:
               ++menuIndex;
               if (menuIndex > 2) {
                  menuIndex = 0;
                  return;
               }
               break;
            case -1:
            case 50:
               --menuIndex;
               if (menuIndex < 0) {
                  menuIndex = 2;
                  return;
               }
            }

            return;
         // Shared handler for the clear-data and new-game confirmations. Only -6 and -5 confirm;
         // -7 declines.
         case 9:
         case 16:
            switch(keyCode) {
            case -7:
               menuIndex = 0;
               if (newGame) {
                  scene = 17;
               } else {
                  scene = 7;
               }
               break;
            case -6:
            case -5:
               try {
                  // The achievements store is opened with create set, so it always exists here. It
                  // is deleted only when it holds records; an empty one is just closed.
                  RecordStore achieveStore = RecordStore.openRecordStore(GameData.achieveStoreName, true);
                  if (achieveStore.getNumRecords() == 0) {
                     achieveStore.closeRecordStore();
                  } else {
                     achieveStore.closeRecordStore();
                     RmsStore.deleteStore(GameData.achieveStoreName);
                  }
               } catch (Exception ex) {
                  System.out.println(new StringBuffer().append("AcheiveDB e : ").append(ex.toString()).toString());
               }

               RecordStore mainStore = RecordStore.openRecordStore(GameData.storeName, true);

               try {
                  saveSlots = database.getRecordIds(GameData.storeName);
                  currentRecords = database.getRecordData(GameData.storeName);
                  // The active save is kept but retired: its field 6 is set to "false", its old
                  // record is deleted and it is re-added under a new id. It then still appears in
                  // the record table but no longer counts as resumable.
                  if (currentRecords.size() > 0) {
                     byte active = activeSave(currentRecords);
                     currentRecord = gameCanvas.unpackSave((byte[])currentRecords.elementAt(active));
                     currentRecord[6] = "false";
                     String firstId = saveSlots.elementAt(active).toString();
                     database.deleteRecord(GameData.storeName, Integer.parseInt(firstId));
                     // The new id is one more than mainStore's record count at this point, written
                     // as a decimal string and passed to packSave.
                     String recordId = new StringBuffer().append("").append(mainStore.getNumRecords() + 1).toString();
                     byte[] packed = gameCanvas.packSave(recordId, currentRecord);
                     database.addData(GameData.storeName, packed);
                  }
               } catch (Exception ex) {
                  System.out.println(new StringBuffer().append("MainDB e : ").append(ex.toString()).toString());
               }

               mainStore.closeRecordStore();
               RecordStore.deleteRecordStore(GameData.tmpStoreName);
               System.out.println("Temp DB Deleted Success");
               // Clears the canvas's achievement progress so a new run does not inherit counters
               // or chains from the reset one.
               GameScreen.achievementTimer = 0;
               GameScreen.achievementMsg = "";
               GameScreen.modeAchievements[0] = 0;
               GameScreen.modeAchievements[1] = 0;
               GameScreen.eelHoarder = false;
               GameScreen.eelsBought = 0;
               GameScreen.achievementStatus = null;
               GameScreen.legendaryHouse = false;
               GameScreen.satisfiedCount = 0;
               GameScreen.satisfiedChain = 0;
               GameScreen.satisfiedCustomerAchieved = false;
               GameScreen.specialCustomer = false;
               saveStatus = 1;
               checkSaveState();
               menuIndex = 0;
               // A reset from settings also deletes the whole main store and returns to settings.
               // The new-game path keeps the retired records and goes on to the mode menu.
               if (newGame) {
                  GameData.firstRun = true;
                  GameData.paused = false;
                  gameCanvas.recipe = "";
                  gameCanvas.recipeTemp = "";
                  gameCanvas.day = 1;
                  gameCanvas.startDay(gameCanvas.day);

                  try {
                     RecordStore.deleteRecordStore(GameData.storeName);
                     System.out.println("Main DB Deleted Success");
                  } catch (Exception ex) {
                     System.out.println("Record Store might be open");
                     System.out.println("Main DB Deleted Success");
                  }

                  menuIndex = 0;
                  scene = 17;
                  return;
               }

               GameData.firstRun = true;
               GameData.paused = false;
               saveStatus = 1;
               checkSaveState();
               gameCanvas.recipe = "";
               gameCanvas.recipeTemp = "";
               gameCanvas.day = 1;
               gameCanvas.startDay(gameCanvas.day);
               scene = 8;
               return;
            default:
               return;
            }

            return;
         case 10:
            switch(keyCode) {
            // Leaving the intro text resets the secondary font's wrap fields before returning to
            // the submenu.
            case -7:
               scene = 2;
               BitmapFont.getSecondary().lastWrapText = null;
               BitmapFont.getSecondary().lastWrapImage = null;
            default:
               return;
            }
         case 11:
            switch(keyCode) {
            // Quit confirmation: -7 unpauses and returns to play, while -6 or -5 goes back to the
            // start menu with playMusic(0) after a save recheck.
            case -7:
               GameData.setPaused(false);
               gameCanvas.loadImages();
               gameCanvas.day_state = 3;
               return;
            case -6:
            case -5:
               saveStatus = 1;
               checkSaveState();
               menuIndex = 0;
               scene = 7;
               gameCanvas.playMusic(0);
            default:
               return;
            }
         case 12:
            // On page 9 the recipe board receives the arrow codes; the switch below has no case
            // for them, so they do nothing else.
            if (tutorialStep == 9) {
               // the recipe book page handles its own arrow keys
               switch(keyCode) {
               case -2:
               case -1:
                  BoardPainter.handleKey(keyCode);
                  break;
               default:
                  break;
               }
            }

            switch(keyCode) {
            // Next and previous stay within 0..17, matching the "Next" and "Previous" labels
            // paintTutorial draws only inside those bounds.
            case -7:
               if (tutorialStep < 17) {
                  ++tutorialStep;
                  return;
               }
               break;
            case -6:
               // Going back from page 6 drops the dish. Page 5 advances by itself once the dish's
               // posX is 0, so a reused dish already at 0 would skip straight forward again.
               if (tutorialStep == 6) {
                  sushiSprite = null;
               }

               if (tutorialStep > 0) {
                  --tutorialStep;
                  return;
               }
               break;
            case -5:
            case 53:
               // Ending returns to the submenu when it opened the tutorial (menuIndex 2),
               // otherwise to the mode menu. It then closes the overlay, resets the cook stage and
               // unloads the canvas images.
               if (menuIndex == 2) {
                  scene = 2;
               } else {
                  scene = 8;
               }

               menuIndex = 0;
               endTutorialImage = null;
               BoardPainter.overlayOpen = false;
               gameCanvas.cookStage = 1;
               tutorialShowing = false;
               gameCanvas.unloadImages();
            default:
               return;
            }

            return;
         case 13:
            // Any key skips the start cut-scene and goes to the start menu, resetting the frame so
            // a later play starts from the beginning.
            clearSceneImage();
            scene = 7;
            introFrame = 0;
            return;
         case 14:
            // The end cut-scene ignores keys; only advanceIntro leaves it, after its last frame.
            return;
         case 15:
            switch(keyCode) {
            case -7:
               menuIndex = 0;
               scene = 2;
            default:
               return;
            }
         case 17:
            switch(keyCode) {
            case -7:
               menuIndex = 0;
               scene = 2;
               break;
            case -5:
               // Reset data sets newGame true, so the confirmation returns here and also deletes
               // the main store.
               if (menuIndex == 0) {
                  saveStatus = 1;
                  checkSaveState();
                  newGame = true;
                  scene = 9;
                  return;
               }

               // Toggling sound is persisted immediately; the label in paintSettings reads MusicOn
               // on the next paint.
               if (menuIndex == 1) {
                  gameCanvas.toggleSound();
                  gameCanvas.saveSoundState();
                  return;
               }
               break;
            case -2:
               ++menuIndex;
               if (menuIndex > 1) {
                  menuIndex = 0;
                  return;
               }
               break;
            case -1:
               --menuIndex;
               if (menuIndex < 0) {
                  menuIndex = 1;
                  return;
               }
               break;
            default:
               break;
            }

            return;
         }
      } catch (RecordStoreException ex) {
         ex.printStackTrace();
      }
   }

   // Works out whether a resumable save exists: 2 = continue available, 3 = none.
   public static void checkSaveState() {
      // Example: with records whose field 6 is "false", "true", "false", the status becomes 3 and
      // then 2 at the second record. The loop then ends by pushing i to the size.
      if (saveStatus == 1) {
         try {
            RecordStore mainStore;
            if ((mainStore = RecordStore.openRecordStore(GameData.storeName, true)).getNumRecords() != 0) {
               saveSlotRecords = database.getRecordData(GameData.storeName);

               for(byte i = 0; i < saveSlotRecords.size(); ++i) {
                  // currentRecord is overwritten by each unpacked record, so afterwards it holds
                  // the last one examined, not necessarily the active save.
                  currentRecord = gameCanvas.unpackSave((byte[])saveSlotRecords.elementAt(i));
                  saveStatus = currentRecord[6].equals("true") ? (byte)2 : (byte)3;
                  if (saveStatus == 2) {
                     i = (byte)saveSlotRecords.size();
                  }
               }

               // When no main-store save is in play, a temporary store holding exactly one record
               // also counts as resumable. Zero or several records count as none.
               if (saveStatus == 3) {
                  RecordStore tempStore;
                  int tempCount = (tempStore = RecordStore.openRecordStore(GameData.tmpStoreName, true)).getNumRecords();
                  System.out.println(new StringBuffer().append("Main DB Checked.Records Found In TempDB : ").append(tempCount).toString());
                  if (tempCount == 1) {
                     saveStatus = 2;
                  } else {
                     saveStatus = 3;
                  }

                  tempStore.closeRecordStore();
               }
            } else {
               RecordStore tempStore;
               int tempCount = (tempStore = RecordStore.openRecordStore(GameData.tmpStoreName, true)).getNumRecords();
               System.out.println(new StringBuffer().append("Records Found In TempDB : ").append(tempCount).toString());
               if (tempCount == 1) {
                  saveStatus = 2;
               } else {
                  saveStatus = 3;
               }

               tempStore.closeRecordStore();
            }

            mainStore.closeRecordStore();
         } catch (Exception ex) {
         }
      }

      // A paused game always counts as resumable, whatever the stores say.
      if (GameData.paused) {
         saveStatus = 2;
      }

   }

   public static void paintRecordTable(Graphics graphics) {
      // Header x is i times the column width: with a 240-pixel screen and 20 percent, the columns
      // start at 0, 48, 96, 144 and 192.
      for(byte i = 0; i < statLabels.length; ++i) {
         GameData.drawAlphabetText(graphics, statLabels[i], (short)(i * (GameScreen.screenWidth * columnPercents[i] / 100)), (short)(menuIconImage.getHeight() + 5));
      }

      graphics.setColor(0);
      graphics.drawLine(0, menuIconImage.getHeight() + dividerOffset, GameScreen.screenWidth, menuIconImage.getHeight() + dividerOffset);

      for(byte i = 0; i < currentRecords.size(); ++i) {
         currentRecord = gameCanvas.unpackSave((byte[])currentRecords.elementAt(i));
         // The stored day is shown one lower; for example, a stored "5" is displayed as "4". Mode
         // text replaces the "true"/"false" field for display only.
         currentRecord[2] = new StringBuffer().append(Byte.parseByte(currentRecord[2]) - 1).append("").toString();
         if (currentRecord[3].equals("false")) {
            currentRecord[3] = "Easy";
         } else {
            currentRecord[3] = "Hard";
         }

         // Column order on screen is mode, day, money (field 4), score (field 1) and stars (field
         // 5). Row i sits i glyph heights below the divider.
         GameData.drawAlphabetText(graphics, currentRecord[3], (short)(0 * (GameScreen.screenWidth * 20 / 100)), (short)(menuIconImage.getHeight() + dividerOffset + i * BitmapFont.getPrimary().glyphHeight));
         GameData.drawAlphabetText(graphics, currentRecord[2], (short)(1 * (GameScreen.screenWidth * 20 / 100)), (short)(menuIconImage.getHeight() + dividerOffset + i * BitmapFont.getPrimary().glyphHeight));
         GameData.drawAlphabetText(graphics, currentRecord[4], (short)(2 * (GameScreen.screenWidth * 20 / 100)), (short)(menuIconImage.getHeight() + dividerOffset + i * BitmapFont.getPrimary().glyphHeight));
         GameData.drawAlphabetText(graphics, currentRecord[1], (short)(3 * (GameScreen.screenWidth * 20 / 100)), (short)(menuIconImage.getHeight() + dividerOffset + i * BitmapFont.getPrimary().glyphHeight));
         GameData.drawAlphabetText(graphics, currentRecord[5], (short)(4 * (GameScreen.screenWidth * 20 / 100)), (short)(menuIconImage.getHeight() + dividerOffset + i * BitmapFont.getPrimary().glyphHeight));
      }

      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }

   public static void paintMenu(Graphics graphics) {
      // The label strip is treated as 14 equal-height rows. The first three buttons take labels
      // from pixel row 140 down, and the rest from pixel row 240. Buttons sit at 80 + 70·i + 25,
      // so 105, 175, 245, 315 and 385.
      buttonY = 80;
      regionY = 140;

      for(byte i = 0; i < 3; ++i) {
         if (i == menuIndex) {
            graphics.drawImage(menuSelectedImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY + 25, 0);
         } else {
            graphics.drawImage(menuButtonImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY + 25, 0);
         }

         graphics.drawRegion(menuStringImage, 0, regionY, menuStringImage.getWidth(), menuStringImage.getHeight() / 14, 0, GameScreen.screenWidth / 2 - menuStringImage.getWidth() / 2, buttonY + 35, 0);
         buttonY = (short)(buttonY + 70);
         regionY = (short)(regionY + menuStringImage.getHeight() / 14);
      }

      regionY = 240;

      // Draws entry 3, and entry 4 only when achievements are enabled, matching the wrap limits in
      // handleKey.
      for(byte i = 3; GameData.achievementsEnabled ? i < 5 : i < 4; ++i) {
         if (i == menuIndex) {
            graphics.drawImage(menuSelectedImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY + 25, 0);
         } else {
            graphics.drawImage(menuButtonImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY + 25, 0);
         }

         graphics.drawRegion(menuStringImage, 0, regionY, menuStringImage.getWidth(), menuStringImage.getHeight() / 14, 0, GameScreen.screenWidth / 2 - menuStringImage.getWidth() / 2, buttonY + 30, 0);
         buttonY = (short)(buttonY + 70);
         regionY = (short)(regionY + menuStringImage.getHeight() / 14);
      }

      graphics.drawImage(copyrightImage, GameScreen.screenWidth / 2 - copyrightImage.getWidth() / 2, GameScreen.screenHeight - copyrightImage.getHeight(), 0);
      graphics.setColor(255, 255, 255);
      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }

   public static void paintStartMenu(Graphics graphics) {
      // Buttons are spaced 70 pixels when no save exists, since only four are drawn, and 60 pixels
      // when all five are.
      buttonY = 80;
      int swapStage = 0;

      // with a save present the first two labels (new game / continue) swap places
      for(byte i = 0; i < 5; ++i) {
         // Without a save, slot 1 is skipped by jumping to 2, which is why handleKey also skips
         // menuIndex 1.
         if (i == 1 && saveStatus == 3) {
            i = 2;
         }

         if (i == menuIndex) {
            graphics.drawImage(menuSelectedImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY + 25, 0);
         } else {
            graphics.drawImage(menuButtonImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY + 25, 0);
         }

         // Trace with a save: slot 0 is highlighted as i 0, then i becomes 1 for its label. After
         // drawing, i is set back to 0 with swapStage 1. The loop raises i to 1, which highlights
         // slot 1, and i is set to 0 for its label. After drawing, i returns to 1 with swapStage
         // 2, and from i 2 on the loop runs normally.
         if (swapStage == 2 && saveStatus == 2) {
            swapStage = 3;
            i = 2;
         }

         if (swapStage == 1 && saveStatus == 2 && i == 1) {
            i = 0;
         }

         if (i == 0 && saveStatus == 2 && swapStage == 0) {
            i = 1;
         }

         graphics.drawRegion(menuStringImage, 0, i * (menuStringImage.getHeight() / 14), menuStringImage.getWidth(), menuStringImage.getHeight() / 14, 0, GameScreen.screenWidth / 2 - menuStringImage.getWidth() / 2, buttonY + 37, 0);
         if (saveStatus == 3) {
            buttonY = (short)(buttonY + 70);
         } else {
            buttonY = (short)(buttonY + 60);
         }

         if (swapStage == 1 && saveStatus == 2 && i == 0) {
            i = 1;
            swapStage = 2;
         }

         if (i == 1 && saveStatus == 2 && swapStage == 0) {
            i = 0;
            swapStage = 1;
         }
      }

      graphics.drawImage(copyrightImage, GameScreen.screenWidth / 2 - copyrightImage.getWidth() / 2, GameScreen.screenHeight - copyrightImage.getHeight(), 0);
      graphics.setColor(255, 255, 255);
      graphics.drawImage(exitButtonImage, GameScreen.screenWidth - exitButtonImage.getWidth(), GameScreen.screenHeight - exitButtonImage.getHeight(), 0);
   }

   public static void paintModeMenu(Graphics graphics) {
      // Buttons start one and a half icon heights down, and the help text is placed below the
      // third button.
      buttonY = (short)(menuIconImage.getHeight() + menuIconImage.getHeight() / 2);

      byte i;
      for(i = 9; i < 12; ++i) {
         // Label strip rows 9 to 11 correspond to menuIndex 0 to 2, the same entries the mode-menu
         // keys act on.
         if (i - 9 == menuIndex) {
            graphics.drawImage(menuSelectedImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY, 0);
         } else {
            graphics.drawImage(menuButtonImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, buttonY, 0);
         }

         graphics.drawRegion(menuStringImage, 0, i * (menuStringImage.getHeight() / 14), menuStringImage.getWidth(), menuStringImage.getHeight() / 14, 0, GameScreen.screenWidth / 2 - menuStringImage.getWidth() / 2, buttonY + 10, 0);
         buttonY = (short)(buttonY + 70);
      }

      paintHelpText(graphics, buttonY);
      graphics.drawImage(copyrightImage, GameScreen.screenWidth / 2 - copyrightImage.getWidth() / 2, GameScreen.screenHeight - copyrightImage.getHeight(), 0);
      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }

   public static void paintAbout(Graphics graphics) {
      // Each line is centred using the secondary font's measured width and placed one primary
      // glyph height plus 10 pixels below the last. Name, version and vendor come from the
      // MIDlet's application properties.
      buttonY = (short)(menuIconImage.getHeight() + GameScreen.screenHeight / 6);
      GameData.drawButtonText(graphics, new StringBuffer().append(GameScreen.midlet.getAppProperty("MIDlet-Name")).append(" V").append(GameScreen.midlet.getAppProperty("MIDlet-Version")).toString(), (short)((GameScreen.screenWidth - BitmapFont.getSecondary().measureText(new StringBuffer().append(GameScreen.midlet.getAppProperty("MIDlet-Name")).append(" V").append(GameScreen.midlet.getAppProperty("MIDlet-Version")).toString())) / 2), buttonY);
      buttonY = (short)(buttonY + (BitmapFont.getPrimary().glyphHeight + 10));
      GameData.drawButtonText(graphics, new StringBuffer().append("Developed By ").append(GameScreen.midlet.getAppProperty("MIDlet-Vendor")).toString(), (short)((GameScreen.screenWidth - BitmapFont.getSecondary().measureText(new StringBuffer().append("Developed By ").append(GameScreen.midlet.getAppProperty("MIDlet-Vendor")).toString())) / 2), buttonY);
      buttonY = (short)(buttonY + (BitmapFont.getPrimary().glyphHeight + 10));
      GameData.drawButtonText(graphics, "Copyright Example Games LLC", (short)((GameScreen.screenWidth - BitmapFont.getSecondary().measureText("Copyright Example Games LLC")) / 2), buttonY);
      buttonY = (short)(buttonY + (BitmapFont.getPrimary().glyphHeight + 10));
      GameData.drawButtonText(graphics, "ALL RIGHTS RESERVED", (short)((GameScreen.screenWidth - BitmapFont.getSecondary().measureText("ALL RIGHTS RESERVED")) / 2), buttonY);
      buttonY = (short)(buttonY + (BitmapFont.getPrimary().glyphHeight + 10));
      GameData.drawButtonText(graphics, "www.game-site.example", (short)((GameScreen.screenWidth - BitmapFont.getSecondary().measureText("www.game-site.example")) / 2), buttonY);
      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }

   public static void paintClearDataConfirm(Graphics graphics) {
      // Text lines start one fifth of the screen height below the icon. The yes button sits one
      // button height below the last line and the no button three heights below it.
      GameData.drawButtonText(graphics, "Are you sure want to", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("Are you sure want to") / 2), (short)(menuIconImage.getHeight() + GameScreen.screenHeight / 5));
      GameData.drawButtonText(graphics, "clear data ?", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("clear data ?") / 2), (short)(menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + GameScreen.screenHeight / 5));
      graphics.drawImage(yesButtonImage, GameScreen.screenWidth / 2 - yesButtonImage.getWidth() / 2, menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + GameScreen.screenHeight / 5 + yesButtonImage.getHeight(), 0);
      graphics.drawImage(noButtonImage, GameScreen.screenWidth / 2 - yesButtonImage.getWidth() / 2, menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + GameScreen.screenHeight / 5 + yesButtonImage.getHeight() * 3, 0);
   }

   public static void paintNewGameConfirm(Graphics graphics) {
      // Same layout as the clear-data prompt, with four text lines, so both buttons move down by
      // two glyph heights.
      GameData.drawButtonText(graphics, "Starting a new game will", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("Starting a new game will") / 2), (short)(menuIconImage.getHeight() + GameScreen.screenHeight / 5));
      GameData.drawButtonText(graphics, "erase your previous saved", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("erase your previous saved") / 2), (short)(menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + GameScreen.screenHeight / 5));
      GameData.drawButtonText(graphics, "game, are you sure you", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("game, are you sure you") / 2), (short)(menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 2 + GameScreen.screenHeight / 5));
      GameData.drawButtonText(graphics, "want to continue?", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("want to continue?") / 2), (short)(menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 3 + GameScreen.screenHeight / 5));
      graphics.drawImage(yesButtonImage, GameScreen.screenWidth / 2 - yesButtonImage.getWidth() / 2, menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 3 + GameScreen.screenHeight / 5 + yesButtonImage.getHeight(), 0);
      graphics.drawImage(noButtonImage, GameScreen.screenWidth / 2 - yesButtonImage.getWidth() / 2, menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 3 + GameScreen.screenHeight / 5 + yesButtonImage.getHeight() * 3, 0);
   }

   public static void paintQuitConfirm(Graphics graphics) {
      // Same layout with three text lines; the buttons sit two glyph heights below the first
      // line's baseline offset.
      GameData.drawButtonText(graphics, "Are you sure you want to", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("Are you sure you want to") / 2), (short)(menuIconImage.getHeight() + GameScreen.screenHeight / 5));
      GameData.drawButtonText(graphics, "quit? Your last day", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("quit? Your last day") / 2), (short)(menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight + GameScreen.screenHeight / 5));
      GameData.drawButtonText(graphics, "will not be saved.", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("will not be saved.") / 2), (short)(menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 2 + GameScreen.screenHeight / 5));
      graphics.drawImage(yesButtonImage, GameScreen.screenWidth / 2 - yesButtonImage.getWidth() / 2, menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 2 + GameScreen.screenHeight / 5 + yesButtonImage.getHeight(), 0);
      graphics.drawImage(noButtonImage, GameScreen.screenWidth / 2 - yesButtonImage.getWidth() / 2, menuIconImage.getHeight() + BitmapFont.getSecondary().glyphHeight * 2 + GameScreen.screenHeight / 5 + yesButtonImage.getHeight() * 3, 0);
   }

   public static void paintIntroText(Graphics graphics, short top) {
      // The title sits one glyph height below top, and the wrapped body starts four glyph heights
      // below top.
      graphics.drawImage(BitmapFont.getPrimary().drawText("Suzie's Sushi House", 0xffffff), GameScreen.screenWidth / 2 - BitmapFont.getPrimary().measureText("Suzie's Sushi House") / 2, top + BitmapFont.getPrimary().glyphHeight, 0);
      top = (short)(top + (short)(BitmapFont.getPrimary().glyphHeight * 4));
      // word-wrap the text once; "~" marks a line break
      if (!introLaidOut) {
         searchPos = 0;
         segmentStart = 0;
         // The width starts at one glyph height, acting as an indent on the first line only; later
         // lines restart at their first word's width.
         lineWidth = (short)BitmapFont.getPrimary().glyphHeight;

         // Each step takes the text up to and including the next space as one word. The loop ends
         // when no space remains (indexOf gives -1, below segmentStart), and introText ends with a
         // space, so its last word is consumed.
         for(introLines = 0; introText.indexOf(" ", searchPos) != -1 && segmentStart <= searchPos; searchPos = (short)introText.indexOf(" ", searchPos + 1)) {
            searchPos = (short)introText.indexOf(" ", searchPos);
            wordBuffer = introText.substring(segmentStart, searchPos + 1);
            segmentStart = (short)(searchPos + 1);
            lineWidth = (short)(lineWidth + (short)BitmapFont.getPrimary().measureText(wordBuffer));
            // Example: with a 240-pixel screen and a line at 230, a 20-pixel word makes 250, so
            // "~" plus the word starts a new line at width 20 and introLines grows by one.
            if (lineWidth > GameScreen.screenWidth) {
               lineWidth = (short)BitmapFont.getPrimary().measureText(wordBuffer);
               introWrapped = new StringBuffer().append(introWrapped).append("~").append(wordBuffer).toString();
               ++introLines;
            } else {
               introWrapped = new StringBuffer().append(introWrapped).append(wordBuffer).toString();
            }
         }

         introLaidOut = true;
      }

      // The image is sized for introLines + 1 lines, one more than the number of breaks inserted.
      graphics.drawImage(BitmapFont.getPrimary().drawWrapped(introWrapped, 0xffffff, (short)((introLines + 1) * BitmapFont.getPrimary().glyphHeight)), 5, top, 0);
      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }

   public static void paintHelpText(Graphics graphics, short top) {
      if (!helpLaidOut) {
         searchPos = 0;
         segmentStart = 0;

         // Same wrap as paintIntroText, but the first line starts at width 5, matching the 5-pixel
         // left margin used when drawing. helpText also ends with a space.
         for(lineWidth = 5; helpText.indexOf(" ", searchPos) != -1 && segmentStart <= searchPos; searchPos = (short)helpText.indexOf(" ", searchPos + 1)) {
            searchPos = (short)helpText.indexOf(" ", searchPos);
            wordBuffer = helpText.substring(segmentStart, searchPos + 1);
            segmentStart = (short)(searchPos + 1);
            lineWidth = (short)(lineWidth + (short)BitmapFont.getPrimary().measureText(wordBuffer));
            if (lineWidth > GameScreen.screenWidth) {
               lineWidth = (short)BitmapFont.getPrimary().measureText(wordBuffer);
               helpWrapped = new StringBuffer().append(helpWrapped).append("~").append(wordBuffer).toString();
               ++descLines;
            } else {
               helpWrapped = new StringBuffer().append(helpWrapped).append(wordBuffer).toString();
            }
         }

         helpLaidOut = true;
      }

      graphics.drawImage(BitmapFont.getPrimary().drawWrapped(helpWrapped, 0xffffff, (short)((descLines + 1) * BitmapFont.getPrimary().glyphHeight)), 5, top, 0);
   }

   public static void paintTutorial(Graphics graphics) {
      // Painting drives the tutorial state: each page also sets canvas fields such as ingredient
      // counts, cook stage and picked items. Stepping back or forward therefore shows a consistent
      // board.
      tutorialShowing = true;
      if (customer == null) {
         customer = new Enemy();
         // A random character folder is picked, and its frames 1 and 2 are loaded from paths built
         // from the name. A failed load is printed and leaves that image unset.
         String characterName = GameData.characterNames[gameCanvas.randomBetween(0, 8)];
         customer.framePrefix = new StringBuffer().append("/characters/").append(characterName).append("/character-").append(characterName).toString();
         customer.posX = 0;
         customer.order = 1;
         customer.phase = 1;

         try {
            customer.idleImage = Image.createImage(new StringBuffer().append("/characters/").append(characterName).append("/character-").append(characterName).append("1.png").toString());
            customer.imageA = Image.createImage(new StringBuffer().append("/characters/").append(characterName).append("/character-").append(characterName).append("2.png").toString());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         customer.orderCell = GameData.orderCells[customer.order];
      }

      // Phase 4 hides the customer: it is neither repositioned nor drawn while that phase lasts.
      if (customer.phase != 4) {
         customer.posY = 170;
      }

      gameCanvas.drawInitialHud(graphics);
      gameCanvas.paintMovingBar(graphics);
      gameCanvas.drawCookbookCounts(graphics);
      if (customer.phase != 4) {
         customer.drawState(graphics);
      }

      graphics.setColor(255, 255, 255);
      switch(tutorialStep) {
      case 0:
         // Page 0 and page 1 show the first three ingredients at 10 and the rest at 0. Page 3 then
         // shows 9 after one of each is used, and page 16 shows rice at 19.
         gameCanvas.prevItemCounts[0][1] = 10;
         gameCanvas.prevItemCounts[1][1] = 10;
         gameCanvas.prevItemCounts[2][1] = 10;
         gameCanvas.prevItemCounts[3][1] = 0;
         gameCanvas.prevItemCounts[4][1] = 0;
         gameCanvas.prevItemCounts[5][1] = 0;
         gameCanvas.prevItemCounts[6][1] = 0;
         gameCanvas.prevItemCounts[7][1] = 0;
         gameCanvas.prevItemCounts[8][1] = 0;
         gameCanvas.prevItemCounts[9][1] = 0;
         gameCanvas.prevItemCounts[10][1] = 0;
         gameCanvas.prevItemCounts[11][1] = 0;
         break;
      case 1:
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "A customer just came in", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "and ordered an Avocado Roll", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         gameCanvas.prevItemCounts[0][1] = 10;
         gameCanvas.prevItemCounts[1][1] = 10;
         gameCanvas.prevItemCounts[2][1] = 10;
         gameCanvas.prevItemCounts[3][1] = 0;
         gameCanvas.prevItemCounts[4][1] = 0;
         gameCanvas.prevItemCounts[5][1] = 0;
         gameCanvas.prevItemCounts[6][1] = 0;
         gameCanvas.prevItemCounts[7][1] = 0;
         gameCanvas.prevItemCounts[8][1] = 0;
         gameCanvas.prevItemCounts[9][1] = 0;
         gameCanvas.prevItemCounts[10][1] = 0;
         gameCanvas.prevItemCounts[11][1] = 0;
         customer.phase = 1;
         break;
      case 2:
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 3);
         GameData.drawAlphabetText(graphics, "To make an Avocado Roll,", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "you need 1 rice,1 seaweed and 1 avocado.", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         GameData.drawAlphabetText(graphics, "Tap rice,seaweed and avocado", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight * 2));
         customer.phase = 1;
         break;
      case 3:
         gameCanvas.prevItemCounts[0][1] = 9;
         gameCanvas.prevItemCounts[1][1] = 9;
         gameCanvas.prevItemCounts[2][1] = 9;
         gameCanvas.cookStage = 1;
         // Marks ingredients 0, 1 and 2 as picked so the cook animation shows them on the mat.
         // netImages is null after page 9 released it, so the images are reloaded here.
         gameCanvas.pickedItems[0] = 0;
         gameCanvas.pickedItems[1] = 1;
         gameCanvas.pickedItems[2] = 2;
         if (gameCanvas.netImages == null) {
            gameCanvas.loadImages();
         }

         gameCanvas.drawCookAnimation(graphics);
         customer.phase = 1;
         break;
      case 4:
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Good job.Now tap the mat", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "to roll the sushi", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         customer.phase = 1;
         if (sushiSprite != null) {
            sushiSprite = null;
         }

         gameCanvas.drawCookAnimation(graphics);
         break;
      case 5:
         // Moves the cook stage from 1 to 2 only once. A new dish starts at the right edge of the
         // gray bar, centred in the bar and shifted left by grayBarInset.
         if (gameCanvas.cookStage == 1) {
            gameCanvas.cookStage = 2;
         }

         gameCanvas.drawCookAnimation(graphics);
         if (sushiSprite == null) {
            sushiSprite = new Customer();
            sushiSprite.kind = 1;
            sushiSprite.frame = GameData.dishCells[1];
            sushiSprite.price = GameData.prices[1];
            sushiSprite.posX = (short)(GameScreen.screenWidth - gameCanvas.grayBarImage.getWidth() + (gameCanvas.grayBarImage.getWidth() / 2 - gameCanvas.emptyDish.getWidth() / 2) - gameCanvas.grayBarInset);
            sushiSprite.posY = gameCanvas.grayBarFloorY;
         }

         sushiSprite.draw(graphics);
         customer.phase = 1;
         // The page advances by itself once the dish's posX reaches exactly 0.
         if (sushiSprite.posX == 0) {
            ++tutorialStep;
         }
         break;
      case 6:
         if (customer.phase == 4) {
            customer.phase = 2;
         }

         // Places the dish once. x centres it under the customer's idle image; for example, posX
         // 0, a 60-pixel image and a 20-pixel dish give 20. y sits 10 pixels above gameCanvas.Y1
         // from the bottom, less the dish height.
         if (!sushiPlaced) {
            sushiPlaced = true;
            sushiX = (short)(customer.posX + (customer.idleImage.getWidth() / 2 - gameCanvas.emptyDish.getWidth() / 2));
            sushiY = (short)(GameScreen.screenHeight - gameCanvas.Y1 - gameCanvas.emptyDish.getHeight() - 10);
            sushiSprite.animating = true;
            sushiSprite.state = 0;
            customer.phase = 1;
         }

         sushiSprite.posX = sushiX;
         sushiSprite.posY = sushiY;
         sushiSprite.draw(graphics);
         // After placing, the customer moves from phase 1 to phase 2 on the next paint.
         if (customer.phase == 1) {
            customer.phase = 2;
         }
         break;
      case 7:
         customer.phase = 4;
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Looks like the customer liked our Avocado Roll.", (short)0, (short)40);
         break;
      case 8:
         graphics.fillRect(0, 68, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Now let's take a look at our Recipe Book,", (short)0, (short)68);
         GameData.drawAlphabetText(graphics, "Tap the Receipe button", (short)0, (short)(68 + BitmapFont.getPrimary().glyphHeight));
         // Coming back from page 9 leaves the board loaded (flag true), so its images are released
         // here before the flag is cleared.
         if (sushiPlaced) {
            BoardPainter.releaseImages();
         }

         sushiPlaced = false;
         break;
      case 9:
         // Sets up the single recipe page once and drops the canvas's netImages, which page 3
         // reloads if it is shown again.
         if (!sushiPlaced) {
            gameCanvas.netImages = null;
            BoardPainter.setupSinglePage();
            sushiPlaced = true;
         }

         BoardPainter.paintBoard(graphics);
         break;
      case 10:
         // Coming forward from page 9 releases the board the same way page 8 does when coming
         // back.
         if (sushiPlaced) {
            sushiPlaced = false;
            BoardPainter.releaseImages();
         }

         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Cool, right now we only have recipes for", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "Ongiri and Avocado Roll.", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         break;
      case 11:
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "As we progress through the game,", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "we will learn more recipes.", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         break;
      case 12:
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Now let's have a look at,", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "how to order ingredients (in hard mode)", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         break;
      case 13:
         graphics.fillRect(0, 68, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Tap Receipe button to ", (short)0, (short)68);
         GameData.drawAlphabetText(graphics, "call up the Ingredients Order menu", (short)0, (short)(68 + BitmapFont.getPrimary().glyphHeight));

         // Pages 13 to 15 load the order-overlay images only when they are null, so moving among
         // these pages reuses them. Page 16 drops all three.
         try {
            if (gameCanvas.cookbookImage == null) {
               gameCanvas.cookbookImage = Image.createImage("/OrderItem.png");
            }

            if (gameCanvas.itemDisabled == null) {
               gameCanvas.itemDisabled = Image.createImage("/ItemDisabled.png");
            }

            if (gameCanvas.orderSelected == null) {
               gameCanvas.orderSelected = Image.createImage("/PhoneItemSelected.png");
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         gameCanvas.cookbookSlot = 13;
         gameCanvas.drawMenuOverlay(graphics, (byte)2);
         break;
      case 14:
         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Tap rice button to order more rice", (short)0, (short)40);
         gameCanvas.cookbookSlot = 13;

         try {
            if (gameCanvas.cookbookImage == null) {
               gameCanvas.cookbookImage = Image.createImage("/OrderItem.png");
            }

            if (gameCanvas.itemDisabled == null) {
               gameCanvas.itemDisabled = Image.createImage("/ItemDisabled.png");
            }

            if (gameCanvas.orderSelected == null) {
               gameCanvas.orderSelected = Image.createImage("/PhoneItemSelected.png");
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         gameCanvas.drawMenuOverlay(graphics, (byte)2);
         break;
      case 15:
         // Page 15 shows the overlay with slot 0 selected instead of slot 13.
         gameCanvas.cookbookSlot = 0;

         try {
            if (gameCanvas.cookbookImage == null) {
               gameCanvas.cookbookImage = Image.createImage("/OrderItem.png");
            }

            if (gameCanvas.itemDisabled == null) {
               gameCanvas.itemDisabled = Image.createImage("/ItemDisabled.png");
            }

            if (gameCanvas.orderSelected == null) {
               gameCanvas.orderSelected = Image.createImage("/PhoneItemSelected.png");
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         gameCanvas.drawMenuOverlay(graphics, (byte)2);
         break;
      case 16:
         if (gameCanvas.cookbookImage != null) {
            gameCanvas.cookbookImage = null;
         }

         if (gameCanvas.itemDisabled != null) {
            gameCanvas.itemDisabled = null;
         }

         if (gameCanvas.orderSelected != null) {
            gameCanvas.orderSelected = null;
         }

         graphics.fillRect(0, 40, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
         GameData.drawAlphabetText(graphics, "Nice, notice how we now", (short)0, (short)40);
         GameData.drawAlphabetText(graphics, "have more rice to make sushi with", (short)0, (short)(40 + BitmapFont.getPrimary().glyphHeight));
         gameCanvas.prevItemCounts[0][1] = 19;
         break;
      case 17:
         // Loaded once on the last page and kept until the end key sets it to null.
         if (endTutorialImage == null) {
            try {
               endTutorialImage = Image.createImage("/End-Tutorial.png");
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         graphics.drawImage(endTutorialImage, 0, 0, 0);
      }

      // "End" is always drawn; "Previous" and "Next" appear only where the key handler lets the
      // page move.
      GameData.drawButtonText(graphics, "End", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("End") / 2), (short)(GameScreen.screenHeight - BitmapFont.getSecondary().glyphHeight));
      if (tutorialStep > 0) {
         GameData.drawButtonText(graphics, "Previous", (short)0, (short)(GameScreen.screenHeight - BitmapFont.getSecondary().glyphHeight));
      }

      if (tutorialStep < 17) {
         GameData.drawButtonText(graphics, "Next", (short)(GameScreen.screenWidth - BitmapFont.getSecondary().measureText("Next")), (short)(GameScreen.screenHeight - BitmapFont.getSecondary().glyphHeight));
      }

   }

   public static void paintIntroScene(Graphics graphics, byte sceneType) {
      // Each cut-scene frame stays up for 20 paint calls, after which advanceIntro replaces it and
      // the count restarts at 0.
      if (frameCounter >= 20) {
         advanceIntro(sceneType);
         frameCounter = 0;
      }

      // Skips drawing when the image failed to load or was just cleared, so a missing frame shows
      // only the background.
      if (sceneImage != null) {
         graphics.drawImage(sceneImage, 0, 0, 0);
      }

      ++frameCounter;
   }

   public static void loadSceneImage(byte sceneType, byte frame) {
      // Frame paths are built from a folder per scene type plus the frame number; other types load
      // nothing, leaving sceneImage null.
      try {
         if (sceneType == 0) {
            sceneImage = Image.createImage(new StringBuffer().append("/Start Scene/intro_").append(frame).append(".png").toString());
         } else if (sceneType == 1) {
            sceneImage = Image.createImage(new StringBuffer().append("/End Scene/end_").append(frame).append(".png").toString());
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   // Index of the first save still in play, or of the last save if none is.
   private static byte activeSave(Vector records) {
      // Stops at the last index, so the result is always a valid index for a non-empty list. For
      // example, field 6 values "false", "true" give 1, and "false", "false" also give 1. Callers
      // check the size first.
      byte active = 0;
      while (active < records.size() - 1 && !gameCanvas.unpackSave((byte[])records.elementAt(active))[6].equals("true")) ++active;
      return active;
   }

   public static void clearSceneImage() {
      // Dropping the reference before the next load means only one frame image is held at a time.
      sceneImage = null;
   }

   public static void advanceIntro(byte sceneType) {
      // The start scene plays frames 1 to 12 and the end scene frames 1 to 13. After the last
      // frame, each returns to the start menu with the frame reset. The end scene also rechecks
      // save state before returning.
      clearSceneImage();
      if (sceneType == 0) {
         if (introFrame < 12) {
            ++introFrame;
            loadSceneImage(sceneType, introFrame);
         } else {
            introFrame = 0;
            menuIndex = 0;
            scene = 7;
         }
      } else if (sceneType == 1) {
         if (introFrame < 13) {
            ++introFrame;
            loadSceneImage(sceneType, introFrame);
         } else {
            introFrame = 0;
            menuIndex = 0;
            saveStatus = 1;
            checkSaveState();
            scene = 7;
         }
      }

   }

   public static void paintControls(Graphics graphics) {
      // Two columns start at x 3 and at half the screen width. Row i sits at icon height + 2 glyph
      // heights + i·(glyph height + 10); with 12-pixel glyphs, rows fall at +24, +46, +68 and so
      // on.
      GameData.drawAlphabetText(graphics, "Function", (short)3, (short)(menuIconImage.getHeight() + 5));
      GameData.drawAlphabetText(graphics, "Controls", (short)(GameScreen.screenWidth * 50 / 100), (short)(menuIconImage.getHeight() + 5));
      graphics.setColor(0);
      graphics.drawLine(0, menuIconImage.getHeight() + controlsDivider, GameScreen.screenWidth, menuIconImage.getHeight() + controlsDivider);

      for(byte i = 0; i < controlFunctions.length; ++i) {
         GameData.drawAlphabetText(graphics, controlFunctions[i], (short)3, (short)(menuIconImage.getHeight() + BitmapFont.getPrimary().glyphHeight * 2 + i * BitmapFont.getPrimary().glyphHeight + i * 10));
         GameData.drawAlphabetText(graphics, controlHints[i], (short)(1 * (GameScreen.screenWidth * 50 / 100)), (short)(menuIconImage.getHeight() + BitmapFont.getPrimary().glyphHeight * 2 + i * BitmapFont.getPrimary().glyphHeight + i * 10));
      }

      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }

   public static void paintMenuBackground(Graphics graphics) {
      // Only the background is reloaded here; the icon drawn after it comes from loadMenuImages
      // and is kept by releaseMenuImages.
      if (menuBackgroundImage == null) {
         try {
            menuBackgroundImage = Image.createImage("/menu_bg.png");
         } catch (Exception ex) {
            logError(new StringBuffer().append("Error in Image : ").append(ex.toString()).toString());
         }
      }

      graphics.drawImage(menuBackgroundImage, 0, 0, 0);
      graphics.drawImage(menuIconImage, GameScreen.screenWidth / 2 - menuIconImage.getWidth() / 2, 5, 0);
   }

   // Starts a fresh game, or resumes day and mode from the temporary store if it holds a record.
   public static void continueGame() {
      try {
         RecordStore tempStore;
         int recordCount = (tempStore = RecordStore.openRecordStore(GameData.tmpStoreName, true)).getNumRecords();
         // With an empty temporary store the game starts at day 1 with zero score, money and
         // stars; hardMode is left as it was.
         if (recordCount == 0) {
            gameCanvas.playMusic(1);
            gameCanvas.newScore = 0;
            gameCanvas.day = 1;
            gameCanvas.moneyCount = 0;
            gameCanvas.Stars = 0;
            gameCanvas.startDay(gameCanvas.day);
            releaseMenuImages();
            BitmapFont.getSecondary().lastWrapText = null;
            BitmapFont.getSecondary().lastWrapImage = null;
            gameCanvas.loadImages();
            gameCanvas.day_state = 3;
         } else {
            System.out.println("Loading Through TempDB");
            // Reads record id 1 as a byte day followed by a boolean hard-mode flag. Score, money
            // and stars still restart at zero, and a read error is logged without starting the
            // game.
            byte[] record = tempStore.getRecord(1);

            try {
               DataInputStream stream = new DataInputStream(new ByteArrayInputStream(record));
               byte savedDay = stream.readByte();
               boolean savedHardMode = stream.readBoolean();
               stream.close();
               gameCanvas.playMusic(1);
               gameCanvas.newScore = 0;
               gameCanvas.day = savedDay;
               gameCanvas.hardMode = savedHardMode;
               gameCanvas.moneyCount = 0;
               gameCanvas.Stars = 0;
               gameCanvas.startDay(gameCanvas.day);
               releaseMenuImages();
               BitmapFont.getSecondary().lastWrapText = null;
               BitmapFont.getSecondary().lastWrapImage = null;
               gameCanvas.loadImages();
               gameCanvas.day_state = 3;
            } catch (Exception ex) {
               logError(new StringBuffer().append("Error in Starting Game from Continue : ").append(ex.toString()).toString());
            }
         }

         tempStore.closeRecordStore();
      } catch (Exception ex) {
         System.out.println(new StringBuffer().append(" ").append(ex.getMessage()).toString());
      }

   }

   private static void paintSettings(Graphics graphics) {
      // Two buttons sit one button height above and below the vertical centre; the highlight is
      // drawn over whichever matches menuIndex 0 or 1.
      graphics.drawImage(menuButtonImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, GameScreen.screenHeight / 2 - menuButtonImage.getHeight(), 0);
      graphics.drawImage(menuButtonImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, GameScreen.screenHeight / 2 + menuButtonImage.getHeight(), 0);
      if (menuIndex == 0) {
         graphics.drawImage(menuSelectedImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, GameScreen.screenHeight / 2 - menuButtonImage.getHeight(), 0);
      } else if (menuIndex == 1) {
         graphics.drawImage(menuSelectedImage, GameScreen.screenWidth / 2 - menuButtonImage.getWidth() / 2, GameScreen.screenHeight / 2 + menuButtonImage.getHeight(), 0);
      }

      // Each label is centred in its button: its y is the button top plus half the button height
      // minus half a glyph height.
      GameData.drawButtonText(graphics, "Reset Game Data", (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText("Reset Game Data") / 2), (short)(GameScreen.screenHeight / 2 - menuButtonImage.getHeight() + (menuButtonImage.getHeight() / 2 - BitmapFont.getSecondary().glyphHeight / 2)));
      GameData.drawButtonText(graphics, new StringBuffer().append("Sound ").append(gameCanvas.MusicOn ? "On" : "Off").toString(), (short)(GameScreen.screenWidth / 2 - BitmapFont.getSecondary().measureText(new StringBuffer().append("Sound ").append(gameCanvas.MusicOn ? "On" : "Off").toString()) / 2), (short)(GameScreen.screenHeight / 2 + menuButtonImage.getHeight() + (menuButtonImage.getHeight() / 2 - BitmapFont.getSecondary().glyphHeight / 2)));
      graphics.drawImage(backButtonImage, GameScreen.screenWidth - backButtonImage.getWidth(), GameScreen.screenHeight - backButtonImage.getHeight(), 0);
   }
}
