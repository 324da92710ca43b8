/*
 * Loads the level 1 map and checks that map characters become the right tile numbers and that each
 * tile number range has an image, a kind and a collision flag.
 */
package tile;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TileManagerTest {

	@Test
	void mapCharactersBecomeTilesOfTheirKind() {
		// Built without a game.
		TileManager tiles = new TileManager(null);
		tiles.loadTiles("level1.txt");
		assertEquals(44, tiles.tileNums[0][0]); // 'M', wall
		assertEquals(0, tiles.tileNums[10][10]); // '!', grass
		String[] types = { "grass", "water", "wall", "grass", "wall" };
		boolean[] collision = { false, true, true, false, true };
		// Each kind covers the numbers from its entry up to the next one: water 1 to 43, wall 44
		// to 72.
		int[] firsts = { 0, 1, 44, 73, 81, 82 }; // grass, water, wall, bridge, portal
		for (int kind = 0; kind < types.length; kind++) {
			for (int i = firsts[kind]; i < firsts[kind + 1]; i++) {
				assertNotNull(tiles.tile[i].image);
				assertEquals(types[kind], tiles.tile[i].type, "tile " + i);
				assertEquals(collision[kind], tiles.tile[i].collision, "tile " + i);
			}
		}
	}
}
