/*
 * Represents the player's projectile. The constructor sets the velocity from the
 * up/down/left/right flags, scaled by the shared multiplier. Static damage, splash, freezing and
 * poison settings apply to every shot that hits. On hitting an enemy the shot deals damage,
 * optionally splashes nearby enemies within 100 via game.getNearbyAliens, applies poison or
 * slowing, and drops a coin if the target dies. It then stops and plays a six-frame impact
 * animation before removing itself. checkWall removes shots that leave the map or touch a wall.
 */
package main;

import java.util.ArrayList;

public class ShotEntity extends Entity {
	/** The game in which the entity exists */
	private Game game;
	/**
	 * True if this shot has been "used", i.e. its hit something and should be
	 * removed
	 */
	protected boolean used = false;
	/**
	 * Static and read only in the constructor, so a change affects shots created afterward, not
	 * those already flying.
	 */
	protected static int multiplier = 1;

	private double moveSpeedVert;
	private int moveSpeedHori;
	protected static int damage = 75;
	protected static boolean explodable = true;
	protected static boolean freezing = false;
	protected static boolean poisoned = false;

	private long lastAnimation = 0;
	private long AnimationInterval = 80;
	private int animationCount = 1;

	public ShotEntity(Game g, String r, int newX, int newY, boolean up, boolean left, boolean down, boolean right) {
		super(r, newX, newY);
		game = g;

		// 212 is about 300 divided by the square root of 2, so diagonal shots move at roughly the
		// same speed as straight ones: sqrt(212² + 212²) ≈ 299.8.
		if (up && left || up && right || down && left || down && right) {
            moveSpeedVert = -212 * multiplier;
            moveSpeedHori = 212 * multiplier;
        } else {
            moveSpeedVert = -300 * multiplier;
            moveSpeedHori = 300 * multiplier;
        }

		if (up) {
            // moveSpeedVert is negative, so up gives negative dy and down negates it to positive.
            dy = moveSpeedVert;
        } else if (down) {
            dy = -moveSpeedVert;
        }

        if (left) {
            dx = -moveSpeedHori;
        } else if (right) {
            dx = moveSpeedHori;
        }
	}

	public void move(long delta) {
		checkWall();

		super.move(delta);

		// Removes shots that have travelled more than 100 pixels above the top edge.
		if (y < -100) {
			game.removeEntity(this);
		}
	}

	/**
	 * Notification that this shot has collided with another entity
	 * 
	 * @param other The other entity with which we've collided
	 */
	public void collidedWith(Entity other) {
		// Once a shot has hit, later collision reports are ignored, so a single shot damages its
		// primary target only once.
		if (used) {
			return;
		}

		if (other instanceof AlienEntity) {
			AlienEntity alien = (AlienEntity) other;
			alien.reduceHealth(damage);

			if (poisoned) {
				alien.setPoisoned();
			}
			if (explodable) {
				ArrayList<AlienEntity> nearbyAliens = game.getNearbyAliens(alien, 100);
				for (AlienEntity nearbyAlien : nearbyAliens) {
					nearbyAlien.reduceHealth(damage);

					if (poisoned) {
						nearbyAlien.setPoisoned();
					}

					if (freezing) {
						nearbyAlien.slowDown();
					}

				}
			}
			if (freezing) {
				alien.slowDown();
			}

			// The coin appears at the shot's position, and only the directly hit enemy is checked
			// for death here.
			if (alien.getHealth() <= 0) {
				game.removeEntity(alien);
				game.notifyAlienKilled();

				CoinEntity coin = new CoinEntity(game, "sprites/coin/coin_0.png", (int) x, (int) y);
				game.entities.add(coin);
			}

			used = true;

			// Stopping the shot lets its impact animation play at the hit point.
			setHorizontalMovement(0);
			setVerticalMovement(0);
		}
	}

	public String returnType() {
		return "Shot";
	}

	public void Animation() {
		// Frames advance only after a hit, one every 80 ms. After frames 1 to 5, the sixth call
		// shows the last frame and removes the shot.
		if (System.currentTimeMillis() - lastAnimation < AnimationInterval || !used) {
			return;
		}

		lastAnimation = System.currentTimeMillis();

		if (animationCount == 1) {
			setSprite("sprites/bullet/bullet_4/aniNum_1.png");
			animationCount = 2;
		} else if (animationCount == 2) {
			setSprite("sprites/bullet/bullet_4/aniNum_2.png");
			animationCount = 3;
		} else if (animationCount == 3) {
			setSprite("sprites/bullet/bullet_4/aniNum_3.png");
			animationCount = 4;
		} else if (animationCount == 4) {
			setSprite("sprites/bullet/bullet_4/aniNum_4.png");
			animationCount = 5;
		} else if (animationCount == 5) {
			setSprite("sprites/bullet/bullet_4/aniNum_5.png");
			animationCount = 6;
		} else {
			setSprite("sprites/bullet/bullet_4/aniNum_6.png");
			game.removeEntity(this);
		}

	}

	public void checkWall() {
		int topY = 0;
		int bottomY = 0;
		int leftX = 0;
		int rightX = 0;
		int tileNum1 = 0;
		int tileNum2 = 0;
		int tileNum3 = 0;
		int tileNum4 = 0;

		// top of sprite
		topY = (int) ((y) / game.tileSize);
		// bottom of sprite
		bottomY = (int) ((y + game.tileSize) / game.tileSize);
		// left edge
		leftX = (int) ((x) / game.tileSize);
		// right edge
		rightX = (int) ((x + game.tileSize) / game.tileSize);

		// the map is 20 x 20 tiles
		if (topY >= 20 || topY < 0 || bottomY >= 20 || bottomY < 0
				|| leftX >= 20 || leftX < 0 || rightX >= 20 || rightX < 0) {
			game.removeEntity(this);
			return;
		}

		tileNum1 = game.tileM.tileNums[topY][leftX];
		tileNum2 = game.tileM.tileNums[topY][rightX];
		tileNum3 = game.tileM.tileNums[bottomY][leftX];
		tileNum4 = game.tileM.tileNums[bottomY][rightX];

		if (game.tileM.tile[tileNum1].type.equals("wall") || game.tileM.tile[tileNum2].type.equals("wall")
				|| game.tileM.tile[tileNum3].type.equals("wall") || game.tileM.tile[tileNum4].type.equals("wall")) {

				game.removeEntity(this);
		}

	}
}
