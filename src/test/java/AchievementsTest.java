/*
 * Runs in two JVMs that share record stores. The first JVM jumps to day 10 and rolls recipe 9
 * twice. It checks that the Rainbow Roll banner appears only the first time, then saves and
 * restarts. The second JVM checks that the achievement status was kept and that the achievements
 * screen has two pages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AchievementsTest extends GameTest {
	@Test
	public void aSpecialRecipeUnlocksOnceIsKeptAndShownOnTwoPages() throws Exception {
		if (restarts == 0) {
			newGame(false);
			startDay(10);
			putIngredients(9);
			key(-6);
			assertEquals("Rainbow Roll", GameScreen.achievementMsg);
			assertEquals("0", GameScreen.achievementStatus);
			assertTrue("banner", GameScreen.achievementState);
			waitFor("the banner to go", () -> !GameScreen.achievementState);
			putIngredients(9);
			key(-6);
			assertFalse("unlocked once", GameScreen.achievementState);
			assertEquals("0", GameScreen.achievementStatus);
			passDay();
			waitFor("the save", () -> savedGames() == 1);
			restart("0");
			return;
		}
		openOptions();
		assertEquals("kept", System.getProperty("expected"), GameScreen.achievementStatus);
		choose(4);
		waitFor("achievements", () -> game.day_state == 8);
		assertEquals(1, AchievementScreen.currentPage);
		// Two presses of down still leave page 2, so page 2 is the last page; up then returns to
		// page 1.
		key(-2, -2);
		assertEquals("two pages", 2, AchievementScreen.currentPage);
		key(-1);
		assertEquals(1, AchievementScreen.currentPage);
	}
}
