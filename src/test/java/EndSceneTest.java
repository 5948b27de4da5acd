/*
 * The first JVM passes day 31 and checks Easy Finish is set, a save is made and the end scene's 13
 * frames lead to the start menu. The restarted JVM checks that Easy Finish was kept.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EndSceneTest extends GameTest {
	@Test
	public void afterDay31TheEndSceneLeadsToTheStartMenu() throws Exception {
		if (restarts == 1) {
			toStartMenu();
			assertEquals("Easy Finish kept", 1, GameScreen.modeAchievements[0]);
			return;
		}
		newGame(false);
		startDay(31);
		passDay();
		assertEquals(32, game.day);
		assertEquals("Easy Finish", 1, GameScreen.modeAchievements[0]);
		waitFor("the save", () -> savedGames() == 1);
		key(-7);
		assertEquals("end frames shown", 13, framesShown(14));
		assertEquals("start menu", 7, MenuScreen.scene);
		restart("");
	}
}
