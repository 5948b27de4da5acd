import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest extends GameTest {
	@Test
	public void soundOffAndOnAreKeptAcrossRestarts() throws Exception {
		openOptions();
		choose(3);
		assertEquals(System.getProperty("expected", "true"), "" + game.MusicOn);
		if (restarts < 2) {
			choose(1);
			restart("" + game.MusicOn);
		}
	}
}
