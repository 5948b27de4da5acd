/*
 * Passes a Hard day, then checks that the records screen lists one save. Its row fields 3, 2, 4, 1
 * and 5 must show the mode, day 1, the money, the score and the stars.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordsTest extends GameTest {
	@Test
	public void recordsShowTheSavedGame() throws Exception {
		newGame(true);
		passDay();
		waitFor("the save", () -> savedGames() == 1);
		String[] shown = {"Hard", "1", "" + game.moneyCount, "" + game.newScore, "" + game.Stars};
		key(-7, -7, -6); // Proceed, then quit to the start menu
		choose(2);
		assertEquals("records", 1, MenuScreen.scene);
		assertEquals(1, MenuScreen.currentRecords.size());
		String[] row = MenuScreen.currentRecord;
		assertEquals(String.join(",", shown), String.join(",", row[3], row[2], row[4], row[1], row[5]));
	}
}
