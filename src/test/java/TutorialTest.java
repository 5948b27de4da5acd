/*
 * Steps through the tutorial with the right soft key, checking each step number. Step 5 advances
 * by itself once the sushi arrives, and step 9 also pages the recipe book.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TutorialTest extends GameTest {
	@Test
	public void eighteenStepsWithPreviousNextAndEnd() throws Exception {
		openOptions();
		choose(2);
		for (int step = 0; step < 17; step++) {
			assertEquals(step, MenuScreen.tutorialStep);
			if (step == 5) {
				waitFor("the rolled sushi to reach the customer", () -> MenuScreen.tutorialStep == 6);
				continue;
			}
			if (step == 9) {
				key(-2);
				assertEquals("recipe book page", 2, BoardPainter.currentPage);
			}
			key(-7);
		}
		// Another press of next stays on step 17, the last step; left goes back one step and
		// select ends the tutorial.
		key(-7);
		assertEquals("last step", 17, MenuScreen.tutorialStep);
		key(-6);
		assertEquals("previous", 16, MenuScreen.tutorialStep);
		key(-5);
		assertEquals("ended", 2, MenuScreen.scene);
	}
}
