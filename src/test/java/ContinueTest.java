import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest extends GameTest {
	@Test
	public void continueAfterARestartResumesTheSavedDay() throws Exception {
		if (restarts == 0) {
			newGame(true);
			passDay();
			waitFor("the save", () -> savedGames() == 1);
			restart(state());
			return;
		}
		toStartMenu();
		assertEquals("Continue offered", 2, MenuScreen.saveStatus);
		choose(0);
		waitFor("the saved day", () -> game.day_state == 3);
		assertEquals(System.getProperty("expected"), state());
	}

	private static String state() {
		return "day " + game.day + " hard " + game.hardMode + " $" + game.moneyCount + " score " + game.newScore + " stars " + game.Stars;
	}
}
