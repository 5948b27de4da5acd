import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest extends GameTest {
	@Test
	public void continueAfterARestartResumesTheSavedDay() throws Exception {
		// The first JVM builds two saves and restarts; the second checks that Continue loads the
		// active one.
		if (restarts == 0) {
			newGame(true);
			passDay();
			waitFor("the save", () -> savedGames() == 1);
			// a finished game's save, as day 31 leaves it, comes first in the store
			game.recordManager.addData(GameData.storeName, game.packSave("2", new String[] {null, "900", "32", "false", "900", "3", "false"}));
			// Field 2 of each save is its day, listed in store order.
			assertEquals("32,2", saved(2));
			key(-7);
			passDay();
			waitFor("the save of day 3", () -> ("," + saved(2) + ",").contains(",3,"));
			assertEquals("the finished game kept, the active save updated", "32,3", saved(2));
			// The state is captured here so the restarted game can be compared with it.
			restart(state());
			return;
		}
		toStartMenu();
		assertEquals("Continue offered", 2, MenuScreen.saveStatus);
		choose(0);
		waitFor("the saved day", () -> game.day_state == 3);
		assertEquals(System.getProperty("expected"), state());
		key(-7, -6); // quit to the start menu
		choose(1); // New Game
		key(-6); // Yes
		// New Game over a saved game closes every save, the finished one included.
		assertEquals("the saves all closed", "false,false", saved(6));
	}

	private static String state() {
		return "day " + game.day + " hard " + game.hardMode + " $" + game.moneyCount + " score " + game.newScore + " rating " + game.Stars;
	}

	/** The given field of every saved game, in store order. */
	private static String saved(int field) {
		StringBuilder values = new StringBuilder();
		for (Object record : game.recordManager.getRecordData(GameData.storeName)) {
			values.append(values.length() > 0 ? "," : "").append(game.unpackSave((byte[]) record)[field]);
		}
		return values.toString();
	}
}
