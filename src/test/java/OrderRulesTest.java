/*
 * On Hard, opens the order page with two selects and checks that an order needs cash, that a
 * locked item can't be ordered and that rice stops at 90.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderRulesTest extends GameTest {
	@Test
	public void ordersNeedCashStopAtNinetyAndNotLockedItems() throws Exception {
		newGame(true);
		key(-5, -5);
		key(49);
		assertEquals("no cash", 10, game.ItemCounts[0][1]);
		onDisplay(() -> game.moneyCount = 1000);
		key(52);
		assertEquals("locked today", 0, game.ItemCounts[3][1]);
		assertEquals(1000, game.moneyCount);
		for (int i = 0; i < 8; i++) key(49);
		assertEquals(90, game.ItemCounts[0][1]);
		// Rice starts at 10 and each order adds 10 for 100, so 8 orders reach 90 and leave 1000 -
		// 800 = 200.
		assertEquals("eight orders at 100", 200, game.moneyCount);
		key(49);
		assertEquals("past 90", 90, game.ItemCounts[0][1]);
		assertEquals(200, game.moneyCount);
	}
}
