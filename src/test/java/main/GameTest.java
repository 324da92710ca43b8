/*
 * Runs one real game in its window for every test, starting it through Game.main on a daemon
 * thread once and keeping the frame and the Game panel in static fields. Each test resets the
 * shared game with newGame, usually clears goblins with calm, then sends mouse and key events on
 * the AWT event thread and polls game state until a condition holds or ten seconds pass. Private
 * Game fields are read and written by reflection through get and set. Only the title-screen test
 * is pinned to run first; the rest depend on newGame for their starting state.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// One game runs for all tests, started as Game.main starts it, and is driven as a player drives it.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
	static JFrame frame;
	static Game game;

	@BeforeAll
	static void startGame() throws Exception {
		// A game already found is reused, so a second window is never launched.
		if (game != null) {
			return;
		}
		// Game.main keeps running its loop, so it gets its own thread; as a daemon it does not
		// keep the JVM alive once the tests end.
		Thread loop = new Thread(() -> Game.main(new String[0]));
		loop.setDaemon(true);
		loop.start();
		await(() -> {
			for (Frame f : Frame.getFrames()) {
				// The frame is picked by title and visibility, and the first component of its
				// content pane is taken as the Game panel.
				if ("Mage Madness".equals(f.getTitle()) && f.isVisible() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponentCount() > 0) {
					frame = (JFrame) f;
					game = (Game) frame.getContentPane().getComponent(0);
				}
			}
			return game != null && game.getMouseListeners().length > 0; // the game loop runs
		});
	}

	@Test
	@Order(1)
	void startOpensTheTitleScreen() throws Exception {
		assertTrue(frame.isVisible());
		assertEquals(640, game.getWidth());
		assertEquals(640, game.getHeight());
		// A true waitingForKeyPress is the title screen state.
		assertEquals(true, get("waitingForKeyPress"));
		// the yellow "MAGE MADNESS" title is on the screen
		Robot robot = new Robot();
		// Drawing happens on the game's own schedule, so the screen is captured repeatedly until
		// more than 500 pixels in the top 60 rows exactly match yellow.
		await(() -> {
			BufferedImage screen = robot.createScreenCapture(new Rectangle(game.getLocationOnScreen(), game.getSize()));
			int yellow = 0;
			for (int x = 0; x < 640; x++) {
				for (int y = 0; y < 60; y++) {
					yellow += screen.getRGB(x, y) == Color.yellow.getRGB() ? 1 : 0;
				}
			}
			return yellow > 500;
		});
		assertEquals(1, game.getMouseListeners().length); // not one more every frame
	}

	@Test
	void newGameAfterADefeatStartsLevelOne() throws Exception {
		// Builds a dirty state: two upgrades taken, a third upgrade screen left open, a portal
		// tile (81), ten kills, a coin and poison shots.
		newGame();
		calm();
		levelUp();
		click(116, 260);
		levelUp();
		click(515, 260);
		levelUp(); // its upgrade left open
		Entity oldShip = game.ship;
		game.tileM.tileNums[5][5] = 81;
		game.totalKills = 10;
		game.increasePlayerCoins();
		ShotEntity.poisoned = true;
		game.notifyDeath();
		// Clicking 320,460 after a death must restore every value checked below: 3 lives, no
		// coins, 10 goblins, a 1000 ms interval and 75 damage.
		click(320, 460);
		assertEquals(false, get("waitingForKeyPress"));
		assertNotSame(oldShip, game.ship);
		assertEquals(320, game.ship.getX());
		assertEquals(320, game.ship.getY());
		assertEquals(3, game.playerLives);
		assertEquals(0, get("playerCoins"));
		assertFalse(ShotEntity.poisoned);
		assertEquals(0, game.tileM.tileNums[5][5]);
		assertEquals(10, get("maxEnemyAmount"));
		assertEquals(1000L, get("firingInterval"));
		assertEquals(75, ShotEntity.damage);
		// the kills of the lost game don't end the new level
		Thread.sleep(300);
		assertEquals(1, game.level);
		assertEquals(false, get("waitingForUpgrade"));
	}

	@Test
	void wasdMovesThePlayerSlowerOnDiagonals() throws Exception {
		newGame();
		calm();
		key(true, KeyEvent.VK_D);
		// D alone gives a horizontal speed of 100.
		await(() -> game.ship.getX() > 340 && game.ship.getHorizontalMovement() == 100);
		assertEquals(320, game.ship.getY());
		key(true, KeyEvent.VK_W);
		// With W and D held both speeds must be exactly 71, which is 100 divided by the square
		// root of 2 (70.7) rounded.
		await(() -> game.ship.getHorizontalMovement() == 71 && game.ship.getVerticalMovement() == -71);
		// Keys are released so later tests don't start with a key held down.
		key(false, KeyEvent.VK_D, KeyEvent.VK_W);
	}

	@Test
	void waterAndWallTilesStopThePlayerOnEachAxis() throws Exception {
		newGame();
		calm();
		// Tiles are 32 pixels, so column 8 spans x 256 to 288 and row 7 spans y 224 to 256.
		for (int row = 9; row <= 12; row++) {
			game.tileM.tileNums[row][8] = 1; // water, left of the player
		}
		for (int col = 9; col <= 12; col++) {
			game.tileM.tileNums[7][col] = 44; // wall, above the player
		}
		key(true, KeyEvent.VK_A);
		// The player is walked into the tiles until its position stops changing.
		awaitStill(() -> game.ship.getX());
		key(false, KeyEvent.VK_A);
		// The stop point must fall in 282 to 289, allowing a 2 pixel overshoot.
		assertTrue(game.ship.getX() >= 284 - 2 && game.ship.getX() < 290, "x " + game.ship.getX());
		key(true, KeyEvent.VK_W);
		awaitStill(() -> game.ship.getY());
		key(false, KeyEvent.VK_W);
		assertTrue(game.ship.getY() >= 240 - 2 && game.ship.getY() < 246, "y " + game.ship.getY());
	}

	@Test
	void arrowsFireOncePerIntervalAndWallsRemoveShots() throws Exception {
		newGame();
		calm();
		for (int col = 9; col <= 12; col++) {
			game.tileM.tileNums[5][col] = 44; // wall, y 160 to 192, above the player
		}
		// Each shot maps to the smallest y it reached, sampled every 2 ms.
		Map<Entity, Integer> lowestY = new HashMap<>();
		// Counted before firing so the closing of every shot's sound can be checked at the end.
		int openLines = openSoundLines();
		key(true, KeyEvent.VK_UP);
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			for (Entity e : game.entities.toArray(new Entity[0])) {
				if (e instanceof ShotEntity) {
					lowestY.merge(e, e.getY(), Math::min);
				}
			}
			Thread.sleep(2);
		}
		key(false, KeyEvent.VK_UP);
		// newGame cleared lastFire, so with a 1000 ms interval holding UP for 1.5 s fires once at
		// the start and once near 1000 ms: two shots.
		assertEquals(2, lowestY.size());
		for (Entity shot : lowestY.keySet()) {
			assertEquals(0, shot.getHorizontalMovement());
			assertTrue(shot.getVerticalMovement() < 0);
			// The wall ends at y 192; a shot reaching above y 150 would mean it flew through.
			assertTrue(lowestY.get(shot) > 150, "shot passed the wall: " + lowestY.get(shot));
		}
		await(() -> count(ShotEntity.class) == 0);
		// Waits out the firing interval so the diagonal shot is not blocked.
		Thread.sleep(1000);
		key(true, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		await(() -> count(ShotEntity.class) == 1);
		key(false, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		Entity diagonal = first(ShotEntity.class);
		// 212 on each axis is 300 divided by the square root of 2, rounded.
		assertEquals(212, diagonal.getHorizontalMovement());
		assertEquals(212, diagonal.getVerticalMovement());
		await(() -> openSoundLines() <= openLines); // each shot's sound is closed when it ends
	}

	@Test
	void goblinsSpawnAtAnEdgeRunAtThePlayerAndKeepApart() throws Exception {
		newGame();
		await(() -> count(AlienEntity.class) == 1);
		AlienEntity goblin = first(AlienEntity.class);
		// Four spawn points, the midpoint of each map edge; the goblin must be within 6 pixels of
		// one.
		int[][] spawns = { { 320, 32 }, { 544, 320 }, { 320, 544 }, { 32, 320 } };
		boolean atEdge = false;
		for (int[] spawn : spawns) {
			atEdge |= Math.hypot(goblin.getX() - spawn[0], goblin.getY() - spawn[1]) < 6;
		}
		assertTrue(atEdge, goblin.getX() + "," + goblin.getY());
		// Distance to the player at 320,320 counted as x plus y difference; after 300 ms it must
		// shrink by more than 20.
		int before = Math.abs(goblin.getX() - 320) + Math.abs(goblin.getY() - 320);
		Thread.sleep(300);
		assertTrue(Math.abs(goblin.getX() - 320) + Math.abs(goblin.getY() - 320) < before - 20);
		// its health bar is drawn above it
		BufferedImage image = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
		int x = goblin.getX(), y = goblin.getY();
		goblin.draw(image.getGraphics());
		assertEquals(Color.RED.getRGB(), image.getRGB(x + 16, y - 8));
		// two goblins close together push apart
		AlienEntity a = goblin(100, 500, 100);
		AlienEntity b = goblin(110, 500, 100);
		Thread.sleep(1000);
		assertTrue(Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()) > 15);
	}

	@Test
	void shotsKillGoblinsThatDropCoinsToCollect() throws Exception {
		newGame();
		calm();
		// Placed straight above the player at 320 so UP shots hit it; slowDown keeps it in the
		// line of fire.
		AlienEntity goblin = goblin(320, 40, 100);
		goblin.slowDown();
		key(true, KeyEvent.VK_UP);
		await(() -> goblin.getHealth() < 100);
		// One shot of 75 damage leaves 100 minus 75, which is 25; the second shot kills it.
		assertEquals(25, goblin.getHealth());
		await(() -> !game.entities.contains(goblin));
		key(false, KeyEvent.VK_UP);
		assertEquals(1, count(CoinEntity.class));
		Entity coin = first(CoinEntity.class);
		// The coin is moved to just above the player so walking up picks it up.
		coin.x = 320;
		coin.y = 250;
		key(true, KeyEvent.VK_W);
		await(() -> (int) get("playerCoins") == 1);
		key(false, KeyEvent.VK_W);
		assertFalse(game.entities.contains(coin));
	}

	@Test
	void goblinsTakeALifeThenThePlayerIsSafeForThreeSecondsAndLosesAtZero() throws Exception {
		newGame();
		calm();
		levelUp();
		// The click at 315 takes the extra-life upgrade.
		click(315, 260);
		// Called again because the newly loaded level may spawn goblins.
		calm();
		game.playerLives = 2;
		AlienEntity first = goblin(game.ship.getX(), game.ship.getY(), 100);
		// A goblin placed on the player costs one life, counts as a kill and is removed.
		await(() -> game.playerLives == 1);
		long hit = System.currentTimeMillis();
		assertEquals(1, game.totalKills);
		assertFalse(game.entities.contains(first));
		AlienEntity second = goblin(game.ship.getX(), game.ship.getY(), 100);
		// A second goblin within 200 ms of the hit takes no life and stays in the game.
		Thread.sleep(200);
		assertEquals(1, game.playerLives);
		assertTrue(game.entities.contains(second));
		game.removeEntity(second);
		// Sleeps until 3.1 s after the first hit, just past the safe period, so the third goblin
		// takes the last life.
		Thread.sleep(hit + 3100 - System.currentTimeMillis());
		goblin(game.ship.getX(), game.ship.getY(), 100);
		await(() -> game.playerLives == 0);
		assertEquals(true, get("waitingForKeyPress"));
		assertEquals("Defeat!!!", get("winOrLoss"));
	}

	@Test
	void reachingTheKillCountOffersUpgradesAndLoadsTheNextLevel() throws Exception {
		newGame();
		calm();
		game.tileM.tileNums[5][5] = 81;
		// Nine kills keep level 1; the tenth reaches the level's kill count of 10.
		for (int i = 0; i < 9; i++) {
			game.notifyAlienKilled();
		}
		Thread.sleep(50);
		assertEquals(1, game.level);
		game.notifyAlienKilled();
		await(() -> (boolean) get("waitingForUpgrade"));
		Thread.sleep(50);
		assertEquals(2, game.level);
		assertEquals(0, game.tileM.tileNums[5][5]);
		// Level 2 raises the goblin count to 15 and goblin health to 150, and reloads the tiles,
		// clearing the portal.
		assertEquals(15, get("maxEnemyAmount"));
		assertEquals(150, get("enemyHealth"));
		// Each column of the upgrade screen is checked: 116 cuts the interval by 50 ms (1000 to
		// 950), 315 adds a life (3 to 4), 515 adds 25 damage (75 to 100).
		click(116, 260);
		assertEquals(950L, get("firingInterval"));
		levelUp();
		click(315, 260);
		assertEquals(4, game.playerLives);
		levelUp();
		click(515, 260);
		assertEquals(100, ShotEntity.damage);
		assertEquals(false, get("waitingForUpgrade"));
		assertEquals(4, game.level);
	}

	@Test
	void specialUpgradesCostFiftyCoins() throws Exception {
		newGame();
		calm();
		levelUp();
		for (int i = 0; i < 49; i++) {
			game.increasePlayerCoins();
		}
		// With 49 coins the special upgrade at 450,430 is refused and the screen stays open.
		click(450, 430);
		assertFalse(ShotEntity.poisoned);
		assertEquals(true, get("waitingForUpgrade"));
		game.increasePlayerCoins();
		// The fiftieth coin makes the purchase work, and all 50 coins are spent.
		click(450, 430);
		assertTrue(ShotEntity.poisoned);
		assertEquals(0, get("playerCoins"));
		assertEquals(false, get("waitingForUpgrade"));
		for (int i = 0; i < 2; i++) {
			levelUp();
			for (int c = 0; c < 50; c++) {
				game.increasePlayerCoins();
			}
			// Clicks 450,510 and then 450,590, buying explosive and then freezing shots; three
			// level-ups put the game on level 4.
			click(450, 510 + 80 * i);
		}
		assertTrue(ShotEntity.explodable);
		assertTrue(ShotEntity.freezing);
		assertEquals(4, game.level);
	}

	@Test
	void specialShotsPoisonExplodeAndFreeze() throws Exception {
		newGame();
		calm();
		ShotEntity.poisoned = true;
		ShotEntity.explodable = true;
		ShotEntity.freezing = true;
		// hit is straight above the player; near is 80 pixels to its side and far is 180 pixels
		// away.
		AlienEntity hit = goblin(320, 40, 100);
		AlienEntity near = goblin(400, 40, 100);
		AlienEntity far = goblin(140, 40, 100);
		key(true, KeyEvent.VK_UP);
		await(() -> hit.getHealth() < 100);
		key(false, KeyEvent.VK_UP);
		Thread.sleep(50);
		// near is in reach of the explosion and far is not.
		assertTrue(near.getHealth() <= 25 && near.getHealth() > 15); // 75 off, then the poison
		assertEquals(100, far.getHealth());
		// Frozen goblins move at about 50 pixels per second.
		assertEquals(50, Math.hypot(hit.getHorizontalMovement(), hit.getVerticalMovement()), 1);
		assertEquals(50, Math.hypot(near.getHorizontalMovement(), near.getVerticalMovement()), 1);
		await(() -> hit.getHealth() < 20);
		BufferedImage image = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
		int x = hit.getX(), y = hit.getY();
		hit.draw(image.getGraphics());
		// Once poisoned and below 20 health the goblin's bar is expected to show magenta at this
		// pixel.
		assertEquals(Color.MAGENTA.getRGB(), image.getRGB(x + 1, y - 8));
	}

	@Test
	void theOrcBossThrowsAxesAndItsDeathIsAVictory() throws Exception {
		newGame();
		calm();
		// Set to 9 so the next level-up loads level 10, the boss level, which moves the player to
		// 160,320.
		game.level = 9;
		levelUp();
		assertEquals(160, game.ship.getX());
		assertEquals(320, game.ship.getY());
		click(315, 260);
		await(() -> game.bossOrc != null && game.entities.contains(game.bossOrc));
		AlienEntity boss = game.bossOrc;
		assertTrue(Math.hypot(boss.getX() - 480, boss.getY() - 320) < 6);
		assertEquals(1000, boss.getHealth());
		await(() -> count(BossShotEntity.class) > 0);
		assertTrue(first(BossShotEntity.class).getHorizontalMovement() < 0);
		// Waits until an axe has taken the life the upgrade click just added.
		await(() -> game.playerLives == 3);
		// Leaves the boss 1000 minus 925, which is 75, exactly one shot's damage, so the direct
		// collidedWith call kills it.
		boss.reduceHealth(925);
		new ShotEntity(game, "sprites/bullet/bullet_4.png", boss.getX(), boss.getY(), true, false, false, false).collidedWith(boss);
		await(() -> (boolean) get("waitingForKeyPress"));
		assertEquals("Victory!", get("winOrLoss"));
	}

	@Test
	void axesStopAtWallsAndAtThePlayersShots() throws Exception {
		newGame();
		calm();
		for (int row = 2; row <= 4; row++) {
			// The wall covers x 160 to 192 and y 64 to 160, across the path of the axe flying left
			// at y 100.
			game.tileM.tileNums[row][5] = 44; // wall, x 160 to 192
		}
		BossShotEntity toWall = new BossShotEntity(game, "sprites/bullet/bullet_4.png", 260, 100, -200, 0);
		// This axe flies down at the player and must meet the player's upward shot first.
		BossShotEntity toPlayer = new BossShotEntity(game, "sprites/bullet/bullet_4.png", 320, 100, 0, 200);
		game.entities.add(toWall);
		game.entities.add(toPlayer);
		key(true, KeyEvent.VK_UP);
		await(() -> count(ShotEntity.class) == 1);
		key(false, KeyEvent.VK_UP);
		int lowestX = toWall.getX();
		while (game.entities.contains(toWall) || game.entities.contains(toPlayer)) {
			lowestX = Math.min(lowestX, toWall.getX());
			Thread.sleep(2);
		}
		// Reaching x 150 or less would mean the axe passed the wall.
		assertTrue(lowestX > 150, "axe passed the wall: " + lowestX);
		assertEquals(0, count(ShotEntity.class));
		// Both the shot and the axe are gone, and no life was lost.
		assertEquals(3, game.playerLives);
	}

	@Test
	void escapeQuitsTheGame() throws Exception {
		frame.setLocation(640, 0); // out of the way of the child's window
		File out = File.createTempFile("game", ".out");
		out.deleteOnExit();
		// A second JVM runs the game with the same classpath, writing output and errors to the
		// temp file.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "main.Game")
				.redirectOutput(out).redirectErrorStream(true).start();
		try {
			// More than 6000 bytes of output is taken as the sign that the child's game is up.
			await(() -> out.length() > 6000);
			Robot robot = new Robot();
			// Clicks inside the child's window at the screen origin so it gets the keyboard focus.
			robot.mouseMove(320, 200);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			Thread.sleep(300);
			robot.keyPress(KeyEvent.VK_ESCAPE);
			robot.keyRelease(KeyEvent.VK_ESCAPE);
			// Escape must end the child within 10 s with exit status 0.
			assertTrue(child.waitFor(10, TimeUnit.SECONDS));
			assertEquals(0, child.exitValue());
		} finally {
			// Kills the child if it is still running and puts this frame back.
			child.destroyForcibly();
			frame.setLocation(0, 0);
		}
	}

	// A new game from the title screen, as after a defeat.
	static void newGame() throws Exception {
		// notifyDeath puts the game on the title screen, and the click at 320,460 starts level 1.
		game.notifyDeath();
		click(320, 460);
		assertEquals(false, get("waitingForKeyPress"));
		set("lastFire", 0L);
	}

	// No more goblins spawn on this level, and those there are gone.
	static void calm() throws Exception {
		set("alienCount", 1000);
		// Lets the loop run once with the raised alienCount before the goblins are removed.
		Thread.sleep(20);
		for (Entity e : game.entities.toArray(new Entity[0])) {
			if (e instanceof AlienEntity) {
				game.removeEntity(e);
			}
		}
		// Removals are applied by the loop, so this waits until no goblin is left.
		await(() -> count(AlienEntity.class) == 0);
	}

	static void levelUp() throws Exception {
		int level = game.level;
		// 1000 kills is above any level's kill count, so the loop ends the level.
		game.totalKills = 1000;
		await(() -> (boolean) get("waitingForUpgrade") && game.level == level + 1);
		Thread.sleep(50); // the rest of increaseLevel
	}

	static AlienEntity goblin(int x, int y, double health) {
		// Added straight to the entity list, without the game's spawn rules.
		AlienEntity goblin = new AlienEntity(game, "sprites/goblin/goblin_0.png", x, y, health);
		game.entities.add(goblin);
		return goblin;
	}

	static int count(Class<?> type) {
		int n = 0;
		// Iterates a snapshot because the game loop changes the list at the same time.
		for (Entity e : game.entities.toArray(new Entity[0])) {
			n += type.isInstance(e) ? 1 : 0;
		}
		return n;
	}

	@SuppressWarnings("unchecked")
	static <T> T first(Class<T> type) {
		for (Entity e : game.entities.toArray(new Entity[0])) {
			if (type.isInstance(e)) {
				return (T) e;
			}
		}
		// null when no entity of that type exists.
		return null;
	}

	// returns when the game loop has handled the click
	static void click(int x, int y) throws Exception {
		// invokeAndWait sends the event on the AWT event thread and returns once it is dispatched.
		EventQueue.invokeAndWait(() -> game.dispatchEvent(
				new MouseEvent(game, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
		await(() -> ((Queue<?>) get("clicks")).isEmpty());
	}

	static int openSoundLines() {
		int n = 0;
		for (Mixer.Info mixer : AudioSystem.getMixerInfo()) {
			// Sums the open source lines of every mixer.
			n += AudioSystem.getMixer(mixer).getSourceLines().length;
		}
		return n;
	}

	static void key(boolean pressed, int... codes) throws Exception {
		// All codes are sent in one task so pressed keys, such as two for a diagonal, arrive
		// together.
		EventQueue.invokeAndWait(() -> {
			for (int code : codes) {
				game.dispatchEvent(new KeyEvent(game, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
						System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	static Object get(String name) throws Exception {
		// Looks only at fields declared in Game itself, not in its superclasses.
		Field field = Game.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	static void set(String name, Object value) throws Exception {
		Field field = Game.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 2 ms and fails the test with "timed out" after 10 s.
	 */
	static void await(Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!check.holds()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(2);
		}
	}

	// waits until the value has not changed for 200 ms
	static void awaitStill(IntSupplier value) throws Exception {
		int last = value.getAsInt();
		long still = System.currentTimeMillis();
		while (System.currentTimeMillis() - still < 200) {
			Thread.sleep(10);
			if (value.getAsInt() != last) {
				last = value.getAsInt();
				still = System.currentTimeMillis();
			}
		}
	}
}
