/*
 * Checks that a day ended with a customer unserved rates "Try Again", is played again as day 1 and
 * is not saved. Passed days keep a single save record.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DayRulesTest extends GameTest {
	@Test
	public void aFailedDayIsPlayedAgainAPassedDayIsSavedOnce() throws Exception {
		newGame(false);
		waitingCustomer();
		endDay();
		waitFor("the rating", () -> "Try Again".equals(game.rating));
		assertEquals("played again", 1, game.day);
		assertEquals("not saved", 0, savedGames());
		key(-7);
		passDay();
		waitFor("the save", () -> savedGames() == 1);
		key(-7);
		passDay();
		// A fixed wait gives a second save time to appear, since a wait on the count could not
		// detect one that never comes.
		Thread.sleep(500);
		assertEquals("one save", 1, savedGames());
		assertEquals("of day 3", "3", game.unpackSave((byte[]) game.recordManager.getRecordData(GameData.storeName).firstElement())[2]);
	}
}
