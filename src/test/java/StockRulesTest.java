import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StockRulesTest extends GameTest {
	@Test
	public void easyRefillsTheLastUnitHardRunsOut() throws Exception {
		newGame(false);
		// In Easy, nine presses take rice from 10 to 1, and the tenth refills it to 10.
		for (int i = 0; i < 9; i++) key(49);
		assertEquals(1, game.ItemCounts[0][1]);
		key(49);
		assertEquals("refilled", 10, game.ItemCounts[0][1]);
		key(-6, -7, -6); // roll, then quit to the start menu
		choose(1); // New Game, over the game in progress
		// Yes, replace the game in progress.
		key(-6);
		choose(2);
		assertEquals("hard", true, game.hardMode);
		// In Hard, 10 units with no refill: the eleventh press puts nothing on the mat.
		for (int i = 0; i < 11; i++) key(49);
		assertEquals("run out", 0, game.ItemCounts[0][1]);
		assertEquals("the eleventh can't be put on the mat", 10, game.netCount);
	}
}
