/*
 * Checks that ingredients matching no recipe roll a dish of kind recipeIngredients.length that
 * nobody takes. The order's ingredients, tapped in reverse, still make its dish.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecipeRulesTest extends GameTest {
	@Test
	public void onlyTheRecipesMixMakesItsDishInAnyOrder() throws Exception {
		newGame(false);
		Enemy customer = waitingCustomer();
		key(49, 51, -6); // rice and avocado: no recipe
		Customer wrong = game.dishes[0];
		assertEquals("no recipe", GameData.recipeIngredients.length, wrong.kind);
		waitFor("the dish to pass everyone", () -> wrong.posX >= GameScreen.screenWidth);
		assertEquals("nobody took it", 0, GameScreen.satisfiedCount);
		String[] ids = GameData.recipeIngredients[customer.order].split(",");
		for (int i = ids.length - 1; i >= 0; i--) {
			for (int slot = 0; slot < 12; slot++) {
				// Slots form three columns 114 px apart from x 50 and rows 46 px apart from y 417;
				// for example, slot 4 is tapped at (164, 463).
				if (GameData.slotSortIndex[slot] == Byte.parseByte(ids[i])) tap(50 + 114 * (slot % 3), 417 + 46 * (slot / 3));
			}
		}
		tap(300, 260);
		assertEquals("the order", customer.order, game.dishes[1].kind);
		waitFor("a customer to take it", () -> GameScreen.satisfiedCount == 1);
	}
}
