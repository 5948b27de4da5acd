/*
 * Checks that the menu theme plays at the start menu and that a new game plays the day theme,
 * leaving the menu theme prefetched. Showing another screen silences both themes. Showing the game
 * again returns to the start menu with the menu theme playing.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest extends GameTest {
	@Test
	public void menuAndDayThemesStopWhileHidden() throws Exception {
		toStartMenu();
		Player menu = game.sp.players[0];
		Player day = game.sp.players[1];
		assertEquals("menu theme", Player.STARTED, menu.getState());
		newGame(false);
		assertEquals("day theme", Player.STARTED, day.getState());
		assertEquals(Player.PREFETCHED, menu.getState());
		Display display = Display.getDisplay(GameScreen.midlet);
		onDisplay(() -> display.setCurrent(new Form("another screen")));
		waitFor("silence while hidden", () -> day.getState() != Player.STARTED && menu.getState() != Player.STARTED);
		onDisplay(() -> display.setCurrent(game));
		waitFor("the menu theme again", () -> menu.getState() == Player.STARTED);
		assertEquals("back at the start menu", 7, MenuScreen.scene);
	}
}
