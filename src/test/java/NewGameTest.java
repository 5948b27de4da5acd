/*
 * Checks that New Game then Easy starts day 1 in play, not in hard mode, with no money.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NewGameTest extends GameTest {
	@Test
	public void newGameEasyStartsDayOne() throws Exception {
		toStartMenu();
		choose(0);
		assertEquals("Easy or Hard", 8, MenuScreen.scene);
		choose(1);
		assertEquals("playing", 3, game.day_state);
		assertEquals(1, game.day);
		assertFalse(game.hardMode);
		assertEquals(0, game.moneyCount);
	}
}
