import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest extends GameTest {
	@Test
	public void soundOffAndOnAreKeptAcrossRestarts() throws Exception {
		openOptions();
		choose(3);
		// on at first; turned Off, restarted, still Off; turned On, restarted, still On
		assertEquals(System.getProperty("expected", "true"), "" + game.MusicOn);
		if (restarts < 2) {
			// Toggles sound; the new value is what the next JVM must show. Stops after two
			// restarts.
			choose(1);
			restart("" + game.MusicOn);
		}
	}
}
