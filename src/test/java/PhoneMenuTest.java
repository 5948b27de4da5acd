/*
 * On Hard, serves one customer, then opens the phone menu, which pauses the day. It orders ten
 * rice, leaving no money. Other entries open the recipe book and the quit prompt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneMenuTest extends GameTest {
	@Test
	public void hardModePhoneMenuOrdersOpensTheBookAndQuits() throws Exception {
		newGame(true);
		serve(waitingCustomer());
		int rice = game.ItemCounts[0][1];
		key(-5);
		assertEquals("phone menu", 11, game.day_state);
		assertTrue("paused", GameData.paused);
		key(-5);
		assertEquals("order page", 7, game.day_state);
		key(49);
		assertEquals("ten units of rice", rice + 10, game.ItemCounts[0][1]);
		assertEquals("paid", 0, game.moneyCount);
		key(-7, -5, -4, -5);
		assertEquals("recipe book", 6, game.day_state);
		key(-7, -5, -4, -4, -5);
		assertEquals("quit asks", 11, MenuScreen.scene);
		assertEquals(9, game.day_state);
	}
}
