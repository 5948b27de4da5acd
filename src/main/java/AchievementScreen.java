/*
 * Draws a two-page list of ten achievements and switches between the pages on key presses.
 * drawAchievements reads unlock state from GameScreen and draws each entry's name, an icon cut
 * from a 6-by-2 sprite strip, and its description. The first five entries take their state from a
 * comma-separated id string; the last five use separate flags and a counter. handleKey changes
 * currentPage through nextPage and previousPage, and drawAchievements reads the new page on its
 * next call; one key leaves the screen by setting MenuScreen and GameScreen state. The primary
 * BitmapFont must be loaded before drawing, because its glyph height spaces the two-line
 * description.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementScreen {
    /**
     * Must be set before handleKey receives -7, because that case writes its day_state.
     */
    public static GameScreen game;
    /**
     * Running vertical position while drawing; each drawAchievements call resets it to the menu
     * icon's height.
     */
    public static short cursorY = 10;
    public static byte rowSpacing = 10;
    public static byte columnX = 5;
    /**
     * Loaded on the first draw and cleared on leaving the screen, so it is loaded again the next
     * time the screen is drawn.
     */
    public static Image stripImage = null;
    /**
     * Copy of GameScreen.achievementStatus, taken on each draw.
     */
    public static String unlockedIds = null;
    /**
     * Sprite-cell number for each achievement, parallel to achievementNames; cell n sits in column
     * n % 6 and row n / 6 of the strip.
     */
    public static byte[] iconIndices = new byte[]{10, 6, 0, 2, 8, 7, 3, 4, 5, 11};
    public static String[] achievementNames = new String[]{"Rainbow Roll", "Godzilla Roll", "Caterpillar Roll", "Dragon Roll", "Hot Lover's Roll", "Easy Finish", "Hard Finish", "Eel Hoarder", "Legendary Sushi House", "Satisfied Customers"};
    /**
     * The "!" in the last entry marks where drawAchievements breaks that description into two
     * lines, and it is not drawn.
     */
    public static String[] achievementDescriptions = new String[]{"Make your first Rainbow Roll", "Make your first Godzilla Roll", "Make your first Caterpillar Roll", "Make your first Dragon Roll", "Make your first Hot Lover's Roll", "Finish day 31 Easy Mode", "Finish day 31 Hard Mode", "Buy 1000 Eels", "Earn a 5 star Reputation", "Make a chain of 10 fully !satisfied customers"};
    public static byte pageSize = 5;
    public static byte pageCount;
    public static byte currentPage;

    static {
        // Integer division: 10 names / 5 per page gives 2 pages, so currentPage runs from 1 to 2.
        pageCount = (byte)(achievementNames.length / pageSize);
        currentPage = 1;
    }

    public static void drawAchievements(Graphics graphics) {
        graphics.drawImage(MenuScreen.menuBackgroundImage, 0, 0, 0);
        graphics.drawImage(MenuScreen.menuIconImage, GameScreen.screenWidth / 2 - MenuScreen.menuIconImage.getWidth() / 2, 5, 0);
        if (stripImage == null) {
            try {
                stripImage = Image.createImage("/Achievement-Strip.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        cursorY = (short)MenuScreen.menuIconImage.getHeight();
        unlockedIds = GameScreen.achievementStatus;
        
        // Page 1 starts at entry 0 and page 2 at entry 5; each page draws exactly pageSize
        // entries.
        int firstIndex = (currentPage - 1) * pageSize;

        for (byte index = (byte) firstIndex; index < firstIndex + pageSize; index++) {
            // Each row draws the name at cursorY + rowSpacing, then the icon and description
            // rowSpacing lower, and then moves the cursor down by one icon-cell height.
            cursorY += rowSpacing;
            GameData.drawAlphabetText(graphics, achievementNames[index], columnX, cursorY);
            cursorY += rowSpacing;

            // Logic to find which icon to draw (Unlocked vs Locked)
            if (unlockedIds != null && ("," + unlockedIds + ",").indexOf("," + index + ",") != -1 && index >= 0 && index <= 4) {
                // Entries 0 to 4 count as unlocked when their index appears in the id list.
                // Wrapping both sides in commas keeps "1" from matching inside "10": ",2,10,"
                // contains ",10," but not ",1,". Example: index 0 uses cell 10, the source
                // rectangle at column 4, row 1.
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndices[index] % 6), stripImage.getHeight() / 2 * (iconIndices[index] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            } else if (GameScreen.modeAchievements[0] == 1 && index == 5) {
                // Entry 5 reads the first mode flag and entry 6 the second.
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndices[index] % 6), stripImage.getHeight() / 2 * (iconIndices[index] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            } else if (GameScreen.modeAchievements[1] == 1 && index == 6) {
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndices[index] % 6), stripImage.getHeight() / 2 * (iconIndices[index] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            } else if (GameScreen.eelsBought > 999 && index == 7) {
                // Entry 7 unlocks once more than 999 eels have been bought, that is, from 1000 on.
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndices[index] % 6), stripImage.getHeight() / 2 * (iconIndices[index] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            } else if (GameScreen.legendaryHouse && index == 8) {
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndices[index] % 6), stripImage.getHeight() / 2 * (iconIndices[index] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            } else if (GameScreen.satisfiedCustomerAchieved && index == 9) {
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndices[index] % 6), stripImage.getHeight() / 2 * (iconIndices[index] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            } else {
                // Every locked entry draws cell 9, which is column 3 of the second row.
                graphics.drawRegion(stripImage, stripImage.getWidth() / 6 * 3, stripImage.getHeight() / 2 * 1, stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, columnX, cursorY, 0);
            }
            
            // Draw Description Text
             if (index == 9) {
                 // Splits at "!" into "Make a chain of 10 fully " and "satisfied customers", and
                 // draws the second part one glyph height lower.
                 GameData.drawAlphabetText(graphics, achievementDescriptions[index].substring(0, achievementDescriptions[index].indexOf("!")), (short)(columnX + stripImage.getWidth() / 6), (short)(cursorY + rowSpacing / 2));
                 GameData.drawAlphabetText(graphics, achievementDescriptions[index].substring(achievementDescriptions[index].indexOf("!") + 1), (short)(columnX + stripImage.getWidth() / 6), (short)(cursorY + rowSpacing / 2 + BitmapFont.getPrimary().glyphHeight));
             } else {
                 GameData.drawAlphabetText(graphics, achievementDescriptions[index], (short)(columnX + stripImage.getWidth() / 6), (short)(cursorY + rowSpacing / 2));
             }
             cursorY += stripImage.getHeight() / 2;
        }

         // If more pages follow, the down arrow is shown; the last page shows the up arrow. With
         // two pages, page 1 gets the down arrow and page 2 the up arrow.
         if (currentPage < pageCount) {
             graphics.setColor(0, 0, 0);
             drawArrow(graphics, (byte)0);
         } else {
             graphics.setColor(0, 0, 0);
             drawArrow(graphics, (byte)1);
         }
         // The back button is anchored to the bottom-right corner.
         graphics.drawImage(MenuScreen.backButtonImage, GameScreen.screenWidth - MenuScreen.backButtonImage.getWidth(), GameScreen.screenHeight - MenuScreen.backButtonImage.getHeight(), 0);
    }

    /**
     * Stops at pageCount, and previousPage stops at 1, so presses past either end do nothing.
     */
    private static void nextPage() {
        if (currentPage < pageCount) {
            currentPage++;
        }
    }

    private static void previousPage() {
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * Fills a white band two glyph lines tall at y 20, puts a fixed heading on the first line and
     * the given text on the second; needs the primary font loaded.
     */
    public static void drawUnlockBanner(Graphics graphics, String text) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 20, GameScreen.screenWidth, BitmapFont.getPrimary().glyphHeight * 2);
        GameData.drawAlphabetText(graphics, "Congrates!You have unlocked an Acheivement", (short)0, (short)20);
        GameData.drawAlphabetText(graphics, text, (short)0, (short)(20 + BitmapFont.getPrimary().glyphHeight));
    }

    public static void handleKey(byte keyCode) {
        switch(keyCode) {
            // -7 leaves the screen: it resets the menu selection, sets MenuScreen.scene to 2 and
            // game.day_state to 9, and drops the strip image.
            case -7:
                MenuScreen.menuIndex = 0;
                MenuScreen.scene = 2;
                game.day_state = 9;
                stripImage = null;
                break;
            // Key codes -4 and -2 both advance a page, while -3 and -1 go back.
            case -4:
            case -2:
                nextPage();
                break;
            case -3:
            case -1:
                previousPage();
                break;
        }
    }

    /**
     * Loads both arrow images into BoardPainter's shared fields once. It then draws the down arrow
     * (direction 0) at the right edge, centred on three quarters of the screen height, or the up
     * arrow centred on one quarter.
     */
    private static void drawArrow(Graphics graphics, byte direction) {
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

        if (direction == 0) {
            graphics.drawImage(BoardPainter.arrowDownImage, GameScreen.screenWidth - BoardPainter.arrowDownImage.getWidth(), GameScreen.screenHeight / 2 + GameScreen.screenHeight / 4 - BoardPainter.arrowDownImage.getHeight() / 2, 0);
        } else {
            graphics.drawImage(BoardPainter.arrowUpImage, GameScreen.screenWidth - BoardPainter.arrowUpImage.getWidth(), GameScreen.screenHeight / 4 - BoardPainter.arrowUpImage.getHeight() / 2, 0);
        }
    }
}
