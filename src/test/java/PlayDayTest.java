/*
 * Plays one order by hand: waits until a waiting customer has lost some patience, puts its
 * ingredients on the mat and taps the mat to roll. It checks that the customer turns happy, pays
 * the recipe's price, raises the score and leaves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayDayTest extends GameTest {
	@Test
	public void aServedCustomerPaysAndLeavesHappy() throws Exception {
		newGame(false);
		Enemy customer = waitingCustomer();
		waitFor("the customer's patience to run down", () -> customer.health < 4);
		putIngredients(customer.order);
		assertEquals("on the mat", GameData.recipeIngredients[customer.order].split(",").length, game.netCount);
		tap(300, 260); // the mat rolls the sushi
		assertEquals("the dish of the order", customer.order, game.dishes[0].kind);
		waitFor("the dish to reach the customer", () -> customer.phase != 1);
		assertEquals("happy", 2, customer.phase);
		assertEquals("paid", GameData.prices[customer.order], game.moneyCount);
		assertTrue("scored", game.newScore > 0);
		waitFor("the customer to leave", () -> customer.phase == 3);
	}
}
