/*
 * Checks that the game shows the splash, then intro frames up to frame 12, then the start menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void splashThenIntroFramesThenStartMenu() throws Exception {
		waitFor("the splash", () -> game.day_state == 1);
		assertEquals("intro frames shown", 12, framesShown(13));
		assertEquals("start menu", 7, MenuScreen.scene);
	}
}
