/*
 * The first JVM earns the Rainbow Roll status and a save, then opens the reset in settings. It
 * checks that No keeps both and Yes clears the status and deletes the save. The restarted JVM
 * checks that the status stays cleared and Continue is not offered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResetRulesTest extends GameTest {
	@Test
	public void resetClearsAchievementsAndTheSaveOnlyAfterYes() throws Exception {
		if (restarts == 1) {
			toStartMenu();
			assertNull("achievements cleared", GameScreen.achievementStatus);
			assertEquals("no Continue", 3, MenuScreen.saveStatus);
			return;
		}
		newGame(false);
		startDay(10);
		putIngredients(9);
		key(-6);
		passDay();
		waitFor("the save", () -> savedGames() == 1);
		key(-7, -7, -6); // Proceed, then quit to the start menu
		openOptions();
		choose(3);
		choose(0);
		assertEquals("asks", 9, MenuScreen.scene);
		key(-7); // No
		assertEquals("0", GameScreen.achievementStatus);
		assertEquals(1, savedGames());
		choose(0);
		key(-6); // Yes
		assertEquals("back to settings", 17, MenuScreen.scene);
		assertNull(GameScreen.achievementStatus);
		assertEquals(0, savedGames());
		restart("");
	}
}
