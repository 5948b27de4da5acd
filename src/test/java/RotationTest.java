/*
 * Checks that a landscape size pauses the day behind a notice, and that returning to 480 by 640
 * resumes the day with that screen size restored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RotationTest extends GameTest {
	@Test
	public void anotherSizeShowsTheNoticeAndTheOldSizeResumes() throws Exception {
		newGame(false);
		onDisplay(() -> game.sizeChanged(640, 480));
		assertEquals("notice", 12, game.day_state);
		assertTrue("paused", GameData.paused);
		onDisplay(() -> game.sizeChanged(480, 640));
		assertEquals("resumed", 3, game.day_state);
		assertFalse(GameData.paused);
		assertEquals(480, GameScreen.screenWidth);
		assertEquals(640, GameScreen.screenHeight);
	}
}
