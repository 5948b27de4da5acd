import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest extends GameTest {
	@Test
	public void exitFromTheStartMenuEndsTheMidlet() throws Exception {
		toStartMenu();
		key(-7);
		assertNull("destroyed", GameScreen.midlet.canvas);
		assertNull("players released", game.sp.players);
	}
}
