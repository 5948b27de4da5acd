/*
 * Checks that the right soft key during a day opens a quit prompt and pauses the day. No resumes
 * the day, and Yes returns to the start menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest extends GameTest {
	@Test
	public void quitPausesThenResumesOrConfirms() throws Exception {
		newGame(false);
		key(-7);
		assertEquals("quit asks", 11, MenuScreen.scene);
		assertTrue("paused", GameData.paused);
		key(-7); // No
		assertEquals("resumed", 3, game.day_state);
		assertFalse(GameData.paused);
		key(-7, -6); // Yes
		assertEquals("start menu", 7, MenuScreen.scene);
		assertEquals(9, game.day_state);
	}
}
