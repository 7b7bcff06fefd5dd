// Stand-in for the game server, not the real API: a recipe laid out on the 3 x 3 crafting grid.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {

	private final ItemStack result;
	private final Map<Character, Material> ingredients = new HashMap<>();
	private String[] rows = new String[0];

	public ShapedRecipe(ItemStack result) {
		this.result = result;
	}

	public ShapedRecipe shape(String... rows) {
		this.rows = rows;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() {
		return result;
	}

	/** Whether the grid, row by row, holds this recipe's ingredients in its shape (null: empty). */
	public boolean matches(Material[] grid) {
		for (int i = 0; i < 9; i++) {
			String row = i / 3 < rows.length ? rows[i / 3] : "";
			if (ingredients.get(i % 3 < row.length() ? row.charAt(i % 3) : ' ') != grid[i]) {
				return false;
			}
		}
		return true;
	}
}
