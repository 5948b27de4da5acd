/*
 * Checks that the start menu's fourth entry opens the About screen, which shows the MIDlet's name,
 * version and vendor, and that the right soft key returns to the start menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest extends GameTest {
	@Test
	public void aboutShowsTheMidletProperties() throws Exception {
		toStartMenu();
		choose(3);
		assertEquals("about", 4, MenuScreen.scene);
		assertEquals("Suzie's Sushi House 1.0.0 Example Games LLC", GameScreen.midlet.getAppProperty("MIDlet-Name") + " "
				+ GameScreen.midlet.getAppProperty("MIDlet-Version") + " " + GameScreen.midlet.getAppProperty("MIDlet-Vendor"));
		key(-7);
		assertEquals(7, MenuScreen.scene);
	}
}
