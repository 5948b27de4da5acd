/*
 * Opens the recipe book on day 1 with two selects and checks it has two pages. Down stops at the
 * last page and up goes back. Back resumes the running day.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RecipeBookTest extends GameTest {
	@Test
	public void pagesThroughTheRecipesKnownToday() throws Exception {
		newGame(false);
		key(-5, -5);
		assertEquals("recipe book", 6, game.day_state);
		assertEquals("recipes known on day 1", 2, BoardPainter.pageCount);
		assertEquals(1, BoardPainter.currentPage);
		key(-2);
		assertEquals(2, BoardPainter.currentPage);
		key(-2);
		assertEquals("last page", 2, BoardPainter.currentPage);
		key(-1);
		assertEquals(1, BoardPainter.currentPage);
		key(-7);
		assertEquals("back to the day", 3, game.day_state);
		assertFalse("running again", GameData.paused);
	}
}
