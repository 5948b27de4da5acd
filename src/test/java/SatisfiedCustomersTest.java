/*
 * On day 5, checks that nine served customers give neither the achievement nor a star, while the
 * tenth gives Satisfied Customer and one star.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SatisfiedCustomersTest extends GameTest {
	@Test
	public void tenHappyCustomersInARowGiveTheAchievementAndAStar() throws Exception {
		newGame(false);
		startDay(5);
		serveCustomers(9);
		assertFalse(GameScreen.satisfiedCustomerAchieved);
		assertEquals(0, game.Stars);
		serveCustomers(1);
		assertTrue(GameScreen.satisfiedCustomerAchieved);
		assertEquals("Satisfied Customer", GameScreen.achievementMsg);
		assertEquals("a star", 1, game.Stars);
	}
}
