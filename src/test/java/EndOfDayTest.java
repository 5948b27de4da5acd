/*
 * Passes day 1 on Easy and checks the scoreboard: every customer satisfied, a Perfect rating, one
 * save, day 2 and Cucumber Roll learnt. It also checks that the recipe overlay opens and closes,
 * and that Proceed starts the next day.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndOfDayTest extends GameTest {
	@Test
	public void passedDayShowsTheScoreboardIsSavedAndProceeds() throws Exception {
		newGame(false);
		passDay();
		assertTrue(game.lastTotalCustomers > 0);
		assertEquals("all happy", game.lastTotalCustomers, GameScreen.lastSatisfied);
		// A new game starts with no money, so after one day the money equals the day's revenue.
		assertEquals("revenue", game.moneyCount, game.Revenue);
		waitFor("the rating", () -> "Perfect".equals(game.rating));
		waitFor("the save", () -> savedGames() == 1);
		assertEquals("passed", 2, game.day);
		assertEquals("recipe learnt", "Cucumber Roll", game.recipe);
		key(-6); // New Recipe
		assertEquals("recipe shown", 6, game.day_state);
		assertTrue(BoardPainter.overlayOpen);
		key(-7);
		assertEquals("back to the scoreboard", 5, game.day_state);
		key(-7); // Proceed
		assertEquals("next day plays", 3, game.day_state);
		assertEquals(60, game.dayLength);
	}
}
