/*
 * Checks that stopping the music closes both theme players and that the right soft key on the
 * start menu destroys the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class ExitTest extends GameTest {
	@Test
	public void exitFromTheStartMenuEndsTheMidlet() throws Exception {
		toStartMenu();
		// The array is copied because exit sets game.sp.players to null, as the last assertion
		// checks.
		Player[] players = game.sp.players.clone();
		onDisplay(game::stopMusic); // what exit does first, before the host ends the MIDlet
		assertEquals("the playing menu theme closed", Player.CLOSED, players[0].getState());
		assertEquals("the day theme, never started, closed", Player.CLOSED, players[1].getState());
		key(-7);
		assertNull("destroyed", GameScreen.midlet.canvas);
		assertNull("players released", game.sp.players);
	}
}
