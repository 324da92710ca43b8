package main;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import tile.TileManager;

public class Game extends Canvas {
    private BufferStrategy strategy;
    private boolean waitingForKeyPress = true;	
	private boolean gameRunning = true;	
	Entity ship;
	AlienEntity bossOrc;
	/**
	 * Loops walk this list by index and re-read size each step, so entities added during a pass
	 * are still visited in that pass.
	 */
	ArrayList<Entity> entities = new ArrayList<>();	
	private ArrayList<Entity> removeEntities = new ArrayList<>(); 
	/**
	 * Concurrent because the AWT event thread adds to it while the game loop thread removes.
	 */
	private ConcurrentLinkedQueue<MouseEvent> clicks = new ConcurrentLinkedQueue<>();
	TileManager tileM = new TileManager(this);
	CollisionChecker cCollisions = new CollisionChecker(this);
	protected boolean aPressed = false;
	protected boolean dPressed = false;
	protected boolean wPressed = false;
	protected boolean sPressed = false;
	private boolean leftPressed = false;	
	private boolean rightPressed = false;	
	private boolean upPressed = false;
	private boolean downPressed = false;
	private double moveSpeed = 200;
	private long lastFire = 0; // time player last fired in milliseconds
	private long bossLastFire = 0;
	private long firingInterval = 1000; // minimum time between shots in milliseconds
	private long bossFireInterval = 1000;
	private long lastAttack = 0;
	private long attackingInterval = 500;
	private int alienCount;
	private boolean logicRequiredThisLoop = false;
	protected int level = 1;
	private int maxEnemyAmount = 10;
	private int enemyHealth = 100; 
	private long enemySpawnInterval = 4000; 
	int totalKills;
	int playerLives = 3;
	private int playerCoins;
	public final int tileSize = 32;
	protected long delta = 0;
	private boolean bossSpawned;
	private boolean waitingForUpgrade;
	private String winOrLoss = "";
	private Color colorOfResult = Color.green;
	
	/**
	 * The index order must match the switch in handleMouseClick and the image names
	 * upgrade0..2.png.
	 */
	String[] upgrades = { "Bullet Speed", "+1 Lives", "Bullet Damage"};
	String[] specialUpgrades = { "Posionous Bullets (50)", "Explosive Bullets (50)", "Freezing Bullets (50)" };
	/**
	 * Index-aligned with specialUpgrades and the ShotEntity flags set in handleMouseClick.
	 */
	boolean[] specialUpradesBought = new boolean[3];


	/**
	 * Builds the 640x640 window and never returns, because gameLoop runs here. The frame must be
	 * visible before createBufferStrategy, which needs a displayable canvas.
	 */
	public Game() {
		JFrame container = new JFrame("Mage Madness");
		JPanel panel = (JPanel) container.getContentPane();
		panel.setPreferredSize(new Dimension(640, 640));
		panel.setLayout(null);

		setBounds(0, 0, 640, 640);
		panel.add(this);

		setIgnoreRepaint(true);

		container.pack();
		container.setResizable(false);
		container.setVisible(true);

		container.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		addKeyListener(new KeyInputHandler());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				clicks.add(e); // handled by the game loop, between frames
			}
		});

        requestFocus();
		createBufferStrategy(2);
		strategy = getBufferStrategy();


		initEntities();

		gameLoop();
	}

	/**
	 * Returns null if the file cannot be read, so callers must check before use.
	 */
	public static String[] getFileContents(String fileName) {
		String[] content = null;

		try {
			List<String> lines = Files.lines(Paths.get(fileName)).collect(Collectors.toList());

			content = lines.toArray(new String[0]);

		} catch (IOException e) {

			System.out.println("File Read Error");

			e.printStackTrace();
		}

		return content;
	}
	

	// Initialize entities (player, enemies, objects etc.)
	private void initEntities() {
		ship = new ShipEntity(this, "sprites/mc_front/mc_front_standing.png", 320, 320);
		entities.add(ship);
		
	}

	// update the logic of the game
	public void updateLogic() {
		// Requests one extra doLogic pass over all entities, run after collisions in the current
		// frame.
		logicRequiredThisLoop = true;
	}

	// mark an entity to be removed from the game this loop
	public void removeEntity(Entity entity) {
		removeEntities.add(entity);
	}

	// notification that the player has died
	public void notifyDeath() {
		waitingForKeyPress = true;
		winOrLoss = "Defeat!!!";
		colorOfResult = Color.red;
	}
	
	// notification that the player has won
	public void notifyWin() {
		waitingForKeyPress = true;
		winOrLoss = "Victory!";
		colorOfResult = Color.GREEN;
	}

	// notification that an alien has been killed
	public void notifyAlienKilled() {
		// Every kill multiplies each remaining alien's horizontal speed by 1.04, so 100 becomes
		// 104 and then 108.16.
		totalKills++;
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
	
			if (entity instanceof AlienEntity) {
				entity.setHorizontalMovement(entity.getHorizontalMovement() * 1.04);
	
			}
		}
	}
	
	/**
	 * Hit boxes here must match the drawn buttons. The regular upgrade buttons are at x = 56 +
	 * i*200, y 230..290, so i = 1 covers x 256..376. The special buttons are at x 390..510, y =
	 * 320 + 80*(1+i), so i = 0 covers y 400..460. The two rows never overlap, so one click applies
	 * at most one upgrade.
	 */
	private void handleMouseClick(int x, int y) {
		// Check if the click occurred within the button area
		if (waitingForKeyPress && isWithinButtonArea(x, y)) {
			// Start the game
			waitingForKeyPress = false;
			startGame();
		}
		if (waitingForUpgrade) {
			// Check the button of each upgrade
			for (int i = 0; i < upgrades.length ; i++) {
				int buttonX = 56 + i * 200;
				int buttonY = 230;
				int buttonWidth = 120;
				int buttonHeight = 60;

				if (x >= buttonX && x <= buttonX + buttonWidth && y >= buttonY && y <= buttonY + buttonHeight) {

					// Apply the selected upgrade
					switch (i) {
						case 0:
							firingInterval -= 50; // Decrease firing interval by 50ms
							break;
						case 1:
							playerLives++; // Increase the player's life count by 1
							break;
						case 2:
							ShotEntity.damage += 25; // Increase bullet damage by 25
							break;
					}
	
					// Disable the flag to exit upgrade mode
					waitingForUpgrade = false;
					break;
				}
			}
			// Check the button of each special upgrade
			if(playerCoins >= 50){
				for (int i = 0; i < specialUpgrades.length; i++) {
					int buttonX = 390;
					int buttonY = 320 + 80 * (1+i);
					int buttonWidth = 120;
					int buttonHeight = 60;
		
					// Check if the mouse click position is within the button bounds
					if (x >= buttonX && x <= buttonX + buttonWidth && y >= buttonY && y <= buttonY + buttonHeight){
						switch(i) {
							case 0: 
								ShotEntity.poisoned = true;
								break;
							case 1: 
								ShotEntity.explodable = true;
								break;
							case 2: 
								ShotEntity.freezing = true;
								break;
						}
						// Disable the flag to exit upgrade mode
						waitingForUpgrade = false;
						playerCoins -= 50;
						specialUpradesBought[i] = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Shots are limited to one per firingInterval. Each "Bullet Speed" upgrade lowers that
	 * interval by 50 ms from 1000. The direction comes from the arrow-key flags at the moment of
	 * firing.
	 */
	public void tryToFire() {
		// Check minimum time between shots
		if (System.currentTimeMillis() - lastFire < firingInterval) {
			return;
		}
		playSound("shot.wav");
		lastFire = System.currentTimeMillis(); 
		// Create a new shot entity and add it to the game
		ShotEntity shot = new ShotEntity(this, "sprites/bullet/bullet_4.png", 
		ship.getX(), ship.getY(), upPressed, leftPressed, downPressed, rightPressed); 

		entities.add(shot); 
	}
	
	// main game loop
	public void gameLoop() {
		long lastLoopTime = System.currentTimeMillis();	
		// The first alien appears 2000 ms after the loop starts.
		long alienSpawnTime = System.currentTimeMillis() + 2000;	
		playSound("backMusic.wav");

		// Keep the loop running as long as game is running
		while (gameRunning) {
			System.out.println(waitingForKeyPress);
			// Clicks arrive on the AWT event thread and are drained here, so handleMouseClick
			// never runs while a loop below is walking entities. Each click is removed only after
			// it has been handled.
			for (MouseEvent click; (click = clicks.peek()) != null; clicks.remove()) {
				handleMouseClick(click.getX(), click.getY());
			}
			long currentTime = System.currentTimeMillis(); // get the current time for this iteration
			// delta is in milliseconds and is passed to each entity's move.
			delta = System.currentTimeMillis() - lastLoopTime; // calculate how much time has passed
			lastLoopTime = System.currentTimeMillis(); // update the last loop time
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics(); // get, clear, and prepare the graphics
			g.setColor(Color.black); // set the color to black
			// if the game is not in a waiting state, update all entities
			if (!waitingForKeyPress && !waitingForUpgrade) {
				for (int i = 0; i < entities.size(); i++) { 
					Entity entity = entities.get(i); // get the entity at index i
					entity.move(delta); // move the entity
					entity.doLogic(); // perform any logic for the entity
				}
			}
			
			tileM.draw(g); 
			BufferedImage heartsImage = null; // Load HUD images
			BufferedImage coinsImage = null;
			
			try{
				heartsImage = ImageIO.read(getClass().getResourceAsStream("/sprites/upgrade1.png"));
				coinsImage = ImageIO.read(getClass().getResourceAsStream("/sprites/coin/coin_0.png"));
			}
			catch(IOException e){
			
			}
			g.setColor(new Color(0, 0, 0, 160));
			g.fillRect(20, 20, 120, 130);
			g.drawImage(heartsImage, 40, 30, 50, 50, null);
			g.setColor(Color.WHITE);
			g.drawString("X "+playerLives, 95, 60);
			g.drawImage(coinsImage, 40, 80, 50, 50, null);
			g.setColor(Color.WHITE);
			g.drawString("X "+playerCoins, 95, 107);
			avoidAlienGrouping();

			for (int i = 0; i < entities.size(); i++) {
				Entity entity = entities.get(i); 
				// Behaviour is chosen by the type string. On the title screen goblins are reset to
				// their first frame instead of animating.
				if(entity.returnType().equals("Goblin")){
					if(!waitingForKeyPress){
						entity.Animation();
						entity.reduceHealthByPosion(System.currentTimeMillis());

					}
					else{
						entity.setSprite("sprites/goblin/goblin_0.png");
					}
				}
				else if(entity.returnType().equals("Shot")  || entity.returnType().equals("Coin") || entity.returnType().equals("Attack") 
				|| entity.returnType().equals("BossShotEntity")){
					entity.Animation();
				}
				else if(entity.returnType().equals("Player")){
					entity.shipAnimation(upPressed, downPressed, leftPressed, rightPressed, wPressed, sPressed, aPressed, dPressed);
				}
				entity.draw(g); 
				entity.reduceHealthByPosion(delta);
			}

			for (int i = 0; i < entities.size(); i++) { 
				// Each pair is tested once because j starts after i, and both sides are notified.
				// That gives n*(n-1)/2 checks per frame.
				for (int j = i + 1; j < entities.size(); j++) { 
					Entity me = entities.get(i); // get the first entity
					Entity him = entities.get(j); // get the second entity
					if (me.collidesWith(him)) { 
						me.collidedWith(him); 
						him.collidedWith(me); 
					}
				}
			}
			// Removal is deferred to this point so the index loops above, including collision
			// handling, never see the list shrink mid-pass.
			entities.removeAll(removeEntities); // remove all entities marked for removal
			removeEntities.clear(); // clear the list of entities marked for removal

			if (logicRequiredThisLoop) { 
				for (int i = 0; i < entities.size(); i++) {
					Entity entity = entities.get(i);
					entity.doLogic(); 
				}
				logicRequiredThisLoop = false;
			}
			// if it's time, spawn a new alien and update the time for the next spawn
			if (currentTime >= alienSpawnTime) {
				spawnAlien();
				alienSpawnTime = currentTime + enemySpawnInterval;
			}
			// if the player has defeated the maximum number of enemies, start the upgrade phase or win the game
			if (totalKills >= maxEnemyAmount) { 
				totalKills = 0; 
				if(level>=10){
					System.out.println("won");
					notifyWin();
				}
				else{
					waitingForUpgrade = true;
					playSound("upgrade.wav");
					increaseLevel();
				}   
			}
			// Any exception here skips the rest of the overlay for this frame only; the loop keeps
			// running.
			try {
				BufferedImage backgroundImage = ImageIO.read(getClass().getResourceAsStream("/sprites/windowImage.png"));
				BufferedImage buttonImage = ImageIO.read(getClass().getResourceAsStream("/sprites/button_sprite.png"));
				if (waitingForKeyPress) {

					g.setColor(new Color(0, 0, 0, 235));
					g.fillRect(0, 0, 640, 640);
					g.drawImage(backgroundImage, 32, 32, 576, 576,null);
					
					// Set font for instructions
					Font instructionFont = new Font("Arial", Font.PLAIN, 20);
					g.setFont(instructionFont);
					g.setColor(Color.white);
					
					// Instructions and game details to display
					String[] instructions = {
						"INSTRUCTIONS:",
						"--------------",
						"Use WASD keys to move your character.",
						"Press arrow keys to shoot in the direction.",
						"Press the ESC key to quit the game.",
						"",
						"GAME DETAILS:",
						"--------------",
						"You have 3 lives.",
						"Collect coins to earn upgrades and power-ups."
					};
					
					// Starting position for the text
					int instructionX = 130;
					int instructionY = 150;
					int lineHeight = 25;
					
					// Draw each instruction line
					for (String instruction : instructions) {
						g.drawString(instruction, instructionX, instructionY);
						instructionY += lineHeight;
					}
					
					// Draw the result of the last game
					Font placeholderFont = new Font("Arial", Font.BOLD, 18);
					g.setFont(placeholderFont);
					g.setColor(colorOfResult);
					String placeholderText = winOrLoss;
					// Centres the result text on x = 320 using its measured width.
					int placeholderX = 320 - g.getFontMetrics().stringWidth(placeholderText) / 2;
					int placeholderY = 420;
					g.drawString(placeholderText, placeholderX, placeholderY);
					System.out.println("screen");
					g.setColor(Color.green);
					int buttonX = 320 - 300 / 2;
					int buttonY = 420;
					int buttonWidth = 300;
					int buttonHeight = 80;
					// Draw the button image
					g.drawImage(buttonImage, buttonX, buttonY, buttonWidth, buttonHeight, null);

					// Draw the text on top of the button
					Font buttonFont = new Font("Arial", Font.BOLD, 36);
					g.setFont(buttonFont);
					FontMetrics fontMetrics = g.getFontMetrics(buttonFont);
					int textX = buttonX + (buttonWidth - fontMetrics.stringWidth("PLAY")) / 2;
					// Centres the text box vertically in the button, then adds the ascent because
					// drawString takes the baseline.
					int textY = buttonY + (buttonHeight - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent();
					g.setColor(Color.white);
					g.drawString("PLAY", textX, textY);

					Font titleFont = new Font("Verdana", Font.BOLD, 48);
					g.setFont(titleFont);
					// Calculate the position to center the text horizontally
					FontMetrics titleFontMetrics = g.getFontMetrics(titleFont);
					int titleX = (640 - titleFontMetrics.stringWidth("MAGE MADNESS")) / 2;
					int titleY = 50; // Position from the top
					g.setColor(Color.yellow);
					g.drawString("MAGE MADNESS", titleX, titleY);
					
				}
				if(waitingForUpgrade){
					g.setColor(new Color(0, 0, 0, 200));
					g.fillRect(0, 0, 640, 640);
					// Draw upgrade options
					for (int i = 0; i < upgrades.length; i++) {
						// Draw background
						g.drawImage(backgroundImage, 16 + i * 200, 32, 200, 300, null);

						// Draw upgrade image
						BufferedImage upgradeImage = ImageIO.read(getClass().getResourceAsStream("/sprites/upgrade"+ i +".png"));
						g.drawImage(upgradeImage, 16 + i * 200 + 25, 87, 150, 150, null);
						// Draw upgrade description
                    	g.setColor(Color.white);
						g.drawString(upgrades[i], 16 + i * 200 + 50, 87);

                    	// Draw a button for selecting the upgrade
						int buttonX =56 + i * 200;
						int buttonY = 230;
						int buttonWidth = 120;
						int buttonHeight = 60;
						g.drawImage(buttonImage, buttonX, buttonY, buttonWidth, buttonHeight, null);
						
						// Draw the text on top of the button
						Font buttonFont = new Font("Arial", Font.BOLD, 15);
						g.setFont(buttonFont);
						FontMetrics fontMetrics = g.getFontMetrics(buttonFont);
						int textX = buttonX + (buttonWidth - fontMetrics.stringWidth("PLAY")) / 2;
						int textY = buttonY + (buttonHeight - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent();
						g.setColor(Color.white);
						g.drawString("SELECT", textX - 10, textY);
					}
					g.drawString("Special Upgrades", 320 -g.getFontMetrics().stringWidth("Special Upgrades")/2 , 320 + 50);
					g.drawString("Coins: "+  playerCoins,320 -g.getFontMetrics().stringWidth("Coins: "+  playerCoins)/2 - 200, 320 + 50);
					for(int i = 0; i < 3 ; i++){

						// Draw background
						int backgroundX = 320 - 500/2;
						int backgroundY = 390 + 80 * i;
						int backgroundWidth = 500;
						int backgroundHeight = 80;
						g.drawImage(backgroundImage, backgroundX, backgroundY , backgroundWidth, backgroundHeight, null);
						// Draw upgrade image
						BufferedImage specialUpgradeImage = ImageIO.read(getClass().getResourceAsStream("/sprites/special_upgrade"+ i +".png"));
						int imageX = 320 - backgroundWidth/2 + 20;
						int imageY = 395 + 80 * i;
						g.drawImage(specialUpgradeImage, imageX, imageY , 90, 70, null);
						// Draw upgrade description
                    	g.drawString(specialUpgrades[i], imageX + 100, imageY + 43);
						// Bought upgrades lose their button. The y formula must stay equal to the
						// one in handleMouseClick.
						if(!specialUpradesBought[i]){	
							// Define button parameters
							int buttonX = 390;
							int buttonY = 320 + 80 * (1+i);
							int buttonWidth = 120;
							int buttonHeight = 60;

							// Draw the button
							g.drawImage(buttonImage, buttonX, buttonY, buttonWidth, buttonHeight, null);

							Font buttonFont = new Font("Arial", Font.BOLD, 15);
							g.setFont(buttonFont);
							FontMetrics fontMetrics = g.getFontMetrics(buttonFont);
							int textX = buttonX + (buttonWidth - fontMetrics.stringWidth("PLAY")) / 2;
							int textY = buttonY + (buttonHeight - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent();
							g.setColor(Color.white);
							g.drawString("BUY", textX + 5, textY);
						}
					}
				}
			} catch (Exception e) {
				
			}

			g.dispose(); 

			strategy.show(); 
			// Velocity is zeroed each frame and rebuilt from the key flags, so releasing a key
			// stops the ship at once and opposite keys cancel out.
			ship.setHorizontalMovement(0); 
			ship.setVerticalMovement(0); 
            // Calculate the movement speed of the ship
			// roughly divide speed by sqrt2 to move diagonally
			if ((wPressed && aPressed) || (wPressed && dPressed) || (sPressed && aPressed) || (sPressed && dPressed)){
				// 71 is about 100/√2, so the diagonal speed is 71*1.414 ≈ 100.4, close to the
				// straight speed of 100. This overwrites the field's initial 200 every frame.
				moveSpeed = 71;
			}
			else{
				moveSpeed = 100;
			}
            // Move horizontally when only one of 'A' and 'D' is pressed
			if (aPressed && !dPressed) { 
				ship.setHorizontalMovement(-moveSpeed); 
				
			} else if (dPressed && !aPressed) { 
				ship.setHorizontalMovement(moveSpeed); 
			}
            // Move vertically when only one of 'W' and 'S' is pressed
			if (wPressed && !sPressed) { 
				ship.setVerticalMovement(-moveSpeed); 
			} 
			else if (sPressed && !wPressed) { 
				ship.setVerticalMovement(moveSpeed); 
			}
            // Fire when any arrow key is pressed
			if(upPressed || downPressed || leftPressed || rightPressed){
				tryToFire(); 
			} 
            // Check if it's time for the boss to fire its weapon
			if((System.currentTimeMillis() - bossLastFire) > bossFireInterval && bossSpawned){
				bossOrc.shootAtPlayer();
				bossLastFire = System.currentTimeMillis();
			}
			try {
				// A 1 ms sleep yields the CPU between frames.
				Thread.sleep(1); 
			} catch (Exception e) {
			} 
		} 
	} 

	/**
	 * Each call starts its own thread, so sounds overlap. The lock covers only starting the
	 * thread, not playback. A missing sound resource exits the whole program.
	 */
	public static synchronized void playSound(String ref) {	
		// play the given file
		new Thread(new Runnable(){
			@Override
			public void run(){
				try {					
					Clip clip = AudioSystem.getClip(); 
					//Retrieve the packaged audio resource and initialize the input stream 
					URL url = this.getClass().getClassLoader().getResource("sounds/" + ref); 
					if (url == null) { 
						System.out.println("Failed to load: " + ref); 
						System.exit(0); 
					} 
					AudioInputStream inputStream = AudioSystem.getAudioInputStream(url); 
					clip.open(inputStream); // open the audio clip
					inputStream.close();
					// The line is freed when playback stops. Without this, every shot would hold
					// an open Clip.
					clip.addLineListener(event -> { if (event.getType() == LineEvent.Type.STOP) clip.close(); }); // release the line when it ends
					clip.start(); // start playing the sound
					}
				catch(Exception e){ 
					e.printStackTrace(); 
					}
			}
			}).start();
		} 

	public static void main(String[] argv) {
		new Game();
	}
	
	// is called frame by frame prevents the aliens from grouping up
	 private void avoidAlienGrouping() {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity1 = entities.get(i);
            if (entity1 instanceof AlienEntity) {
                for (int j = i + 1; j < entities.size(); j++) {
                    Entity entity2 = entities.get(j);
                    if (entity2 instanceof AlienEntity) {
                        // Calculate the distance between two alien entities
                        double dx = entity2.getX() - entity1.getX();
                        double dy = entity2.getY() - entity1.getY();
                        double distance = Math.sqrt(dx * dx + dy * dy);

                        // If the distance is smaller than a certain threshold, apply forces to separate them
                        double separationDistance = 50; // Define the desired separation distance
                        if (distance < separationDistance) {
                            double moveX = dx / 2;
                            double moveY = dy / 2;
                            entity1.setHorizontalMovement(entity1.getHorizontalMovement() - moveX);
                            entity1.setVerticalMovement(entity1.getVerticalMovement() - moveY);
                            entity2.setHorizontalMovement(entity2.getHorizontalMovement() + moveX);
                            entity2.setVerticalMovement(entity2.getVerticalMovement() + moveY);
                        }
                    }
                }
            }
        }
    }

	// Spawn a new alien at the edge of the battle area
    private void spawnAlien() {
        // Normal aliens are capped at maxEnemyAmount per level, and none spawn while the upgrade
        // screen is up. On level 10 only the boss spawns, once, at (480,320) with 1000 health.
        if (alienCount < maxEnemyAmount && !waitingForUpgrade && level != 10) {
            // Randomize the spawn location of the alien at the edges of the battle area
            int randomEdge = (int) (Math.random() * 4); // 0: 320, 32 - top , 1: 544, 320 - right , 2: 320, 544 - bottom, 3: 32, 320 - left
            int randomX = 0;
            int randomY = 0;

	 // Adjust the initial position of the alien based on the spawn position
			switch (randomEdge) {
				case 0: // Top edge
					randomX = 320;
					randomY = 32;
					break;
				case 1: // Right edge
					randomX = 544;
					randomY = 320;
					break;
				case 2: // Bottom edge
					randomX = 320;
					randomY = 544;
					break;
				case 3: // Left edge
					randomX = 32;
					randomY = 320;
					break;
			}

            // Create a new alien entity and add it to the game
            AlienEntity alien = new AlienEntity(this, "sprites/goblin/goblin_0.png", randomX, randomY, enemyHealth);
            entities.add(alien);
            alienCount++;
			
		}
		// Boss stage logic for level 10
		else if(level == 10 && !bossSpawned){
			bossOrc = new AlienEntity(this, "sprites/goblin/goblin_0.png", 480, 320, 1000);
			entities.add(bossOrc);
            bossSpawned = true;
		}
	}

	 /**
	  * Worked values, with level starting at 1. maxEnemyAmount is 10 + 5*(level-1), giving 15 at
	  * level 2, until level 10 forces it to 1. enemyHealth is 100 + 50*(level-1), giving 150 at
	  * level 2. enemySpawnInterval is 4000 - 500*(level-1), which reaches 0 at level 9, so from
	  * then on a spawn is attempted every frame.
	  */
	 private void increaseLevel() {
        // Increase the level
		alienCount = 0;
        level++;
		System.out.println(level);
  
        // Adjust game parameters based on the new level
        maxEnemyAmount += 5; // Increase the maximum number of enemies to spawn
        // Reset player position for new level
		if(level == 10){
			 // On the boss level the player starts at x = 160, away from the boss at x = 480.
			 ship.x = 160;
			 ship.y = 320;
		}
		else{
			 ship.x = 320;
			 ship.y = 320;
		}
        // Map files follow the pattern "level<N>.txt", so each level from 1 to 10 needs one.
        tileM.loadTiles("level"+ level + ".txt");
		if(level == 10){
           	 maxEnemyAmount = 1; // only the boss has to be defeated on the last level
        }
		enemyHealth += 50;
		enemySpawnInterval-=500; 
    }

	/**
	 * Resets every run-wide value, including the static ShotEntity fields, which would otherwise
	 * carry upgrades into the next game. The key flags are cleared because keyReleased ignores
	 * input while the title screen is shown.
	 */
	private void startGame() {
		// clear out any existing entities and initialize a new set
		alienCount = 0;
		bossSpawned = false;
		aPressed = false;
		sPressed = false;
		wPressed = false;
		dPressed = false;	
		leftPressed = false;
		rightPressed = false;
		upPressed = false;
		downPressed = false;
		level = 1;	
		maxEnemyAmount = 10;
		totalKills = 0;
		enemyHealth = 100;
		enemySpawnInterval = 4000;
		playerLives = 3;
		playerCoins = 0;
		firingInterval = 1000;
		ShotEntity.damage = 75;
		waitingForUpgrade = false;
		entities.clear();
		initEntities();
		tileM.loadTiles("level1.txt");
		winOrLoss = "";
		colorOfResult = Color.green;
		ShotEntity.explodable = false;
		ShotEntity.freezing = false;
		ShotEntity.poisoned = false;
		for(int i = 0; i < specialUpradesBought.length; i++){
			specialUpradesBought[i] = false;
		}
	}
	
	 /**
	  * Must match the PLAY button drawn in gameLoop: x 170..470, y 420..500, edges inclusive.
	  */
	 private boolean isWithinButtonArea(int x, int y) {
        int buttonX = 320 - 300 / 2; // Center the button horizontally
        int buttonY = 420;
        int buttonWidth = 300;
        int buttonHeight = 80;

        // Check if the click position is within the button area
        if (x >= buttonX && x <= buttonX + buttonWidth && y >= buttonY && y <= buttonY + buttonHeight) {
            return true;
        }
        return false;
    }


	// get nearbyAliens
	public ArrayList<AlienEntity> getNearbyAliens(AlienEntity currentAlien, double radius) {
        ArrayList<AlienEntity> nearbyAliens = new ArrayList<>();
          // Iterate over all entities and check if they are AlienEntity
        for (Entity entity : entities) {
            if (entity instanceof AlienEntity && entity != currentAlien) {
                AlienEntity alien = (AlienEntity) entity;
                // Calculate the distance between the current alien and the potential nearby alien
                double distance = Math.sqrt(Math.pow(alien.getX() - currentAlien.getX(), 2) +
                                            Math.pow(alien.getY() - currentAlien.getY(), 2));
                // If the distance is within the specified radius, add the alien to the list of nearby aliens
                if (distance <= radius) {
                    nearbyAliens.add(alien);
                }
            }
        }
        return nearbyAliens;
    }

	// A class to handle keyboard input from the user
	private class KeyInputHandler extends KeyAdapter {
		private int pressCount = 1;


		/**
		 * Movement and fire keys are ignored on the title screen.
		 */
		public void keyPressed(KeyEvent e) {
			if (waitingForKeyPress) {
				return;
			}
			if (e.getKeyCode() == KeyEvent.VK_W) {
				wPressed = true; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_A) {
			aPressed = true; 
		}
		if (e.getKeyCode() == KeyEvent.VK_D) {
			dPressed = true; 
		}
		if (e.getKeyCode() == KeyEvent.VK_S) {
			sPressed = true; 
		}
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			leftPressed = true; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			rightPressed = true; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			upPressed = true; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			downPressed = true; 
		}

	}
	public void keyReleased(KeyEvent e) {
		if (waitingForKeyPress) {
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_A) {
			aPressed = false; 
		}
		if (e.getKeyCode() == KeyEvent.VK_D) {
			dPressed = false; 
		}
		if (e.getKeyCode() == KeyEvent.VK_W) {
			wPressed = false; 
		}
		if (e.getKeyCode() == KeyEvent.VK_S) {
			sPressed = false; 
		}
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			leftPressed = false; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			rightPressed = false; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			upPressed = false; 
		}	
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			downPressed = false; 
		}
	}
	public void keyTyped(KeyEvent e) {
		// 27 is the ESC character, and it quits even on the title screen.
		if (e.getKeyChar() == 27) {
			System.exit(0);
		}

	}
}

/**
 * Adds one coin per call, and a special upgrade needs 50.
 */
public void increasePlayerCoins(){
	playerCoins ++;
}


}
