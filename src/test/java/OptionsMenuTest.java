/*
 * Opens each of the first four options, expecting the scene at the same index in the array, and
 * returns to the options menu. The fifth option opens achievements, and back leaves the menus.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsMenuTest extends GameTest {
	@Test
	public void optionsOpenEachScreenAndComeBack() throws Exception {
		openOptions();
		int[] scenes = {10, 15, 12, 17};
		for (int i = 0; i < scenes.length; i++) {
			choose(i);
			assertEquals("option " + i, scenes[i], MenuScreen.scene);
			key(i == 2 ? -5 : -7); // the tutorial ends with End
			assertEquals("back to options", 2, MenuScreen.scene);
		}
		choose(4);
		waitFor("achievements", () -> game.day_state == 8);
		key(-7);
		assertEquals(2, MenuScreen.scene);
		assertEquals(9, game.day_state);
	}
}
