/*
 * Represents the player character. move derives direction flags from the game's w/s/a/d key
 * states, lets the collision checker mark blocked axes, and then moves. Touching an enemy (except
 * on level 10) or an enemy projectile removes that entity and costs a life. Both cases share one
 * 3-second invincibility window, and the death notice is sent when lives reach 0. shipAnimation
 * picks a sprite each call from the up/down/left/right flags and the w/s/a/d flags. The walk-cycle
 * helpers share one timer and frame counter.
 */
package main;

/**
 * The player character that can be controlled in the game.
 *
 */
public class ShipEntity extends Entity {
	private Game game;

    private long lastCollisionTime = 0;
    private long invincibilityDuration = 3000; // 3 seconds of invincibility after collision
    protected boolean collisionOn;

    private long lastAnimation = 0;
    private long AnimationInterval = 300;
    private int animationCount = 1;

    public ShipEntity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
        game = g;
		
	}

	/**
	 * Sets the movement directions from the pressed keys and checks tile collisions before moving
	 */
	public void move(long delta) {
        
        // Opposite keys can both be set. checkTile tests goingUp before goingDown and goingLeft
        // before goingRight, so the first of each pair decides the collision check.
        this.goingUp = false;
        this.goingDown = false;
        this.goingLeft = false;
        this.goingRight = false;

        
        if (game.wPressed) {
            this.goingUp = true;
        } 
        if (game.sPressed) {
            this.goingDown = true;
        }

        if (game.aPressed) {
            this.goingLeft = true;
        }
        if (game.dPressed) {
            this.goingRight = true;
        }
        
        this.collisionXOn = false;
        this.collisionYOn = false;
        game.cCollisions.checkTile(this);
        super.move(delta);
    }
	

	@Override
    public void collidedWith(Entity other) {
        // On level 10 contact with an enemy has no effect, since the boss-shot branch below does
        // not match an enemy either.
        if (other instanceof AlienEntity && game.level!=10) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastCollisionTime >= invincibilityDuration) {
                lastCollisionTime = currentTime;
                // The enemy is removed on contact and counted in totalKills, but no coin is
                // dropped here.
                game.removeEntity(other);
                game.playerLives--;
                game.totalKills++;
                if (game.playerLives == 0) {
                    game.notifyDeath();
                }
            }
        } else if (other instanceof BossShotEntity) {
            long currentTime = System.currentTimeMillis();
            // Uses the same lastCollisionTime as the enemy branch, so a hit from either source
            // starts the invincibility window for both.
            if (currentTime - lastCollisionTime >= invincibilityDuration) {
                lastCollisionTime = currentTime;
                game.removeEntity(other);
                game.playerLives--;
                if (game.playerLives == 0) {
                    game.notifyDeath();
                }
            }
        }
    }


	/**
	 * lastAnimation and animationCount are shared by all walk helpers. The 300 ms throttle is
	 * therefore global, and switching direction continues the two-frame alternation instead of
	 * restarting it.
	 */
	public void frontAttackAnimation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (animationCount == 1) {
            setSprite("sprites/mc_front/mc_front_attacking_walking1.png");
            animationCount = 2;
        } else {
            setSprite("sprites/mc_front/mc_front_attacking_walking2.png");
            animationCount = 1;
        }
    }

    public void frontWalkAnimation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (animationCount == 1) {
            setSprite("sprites/mc_front/mc_front_walking1.png");
            animationCount = 2;
        } else {
            setSprite("sprites/mc_front/mc_front_walking2.png");
            animationCount = 1;
        }
    }
	
	public void backAnimation(boolean attacking) {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (attacking) {
            if (animationCount == 1) {
                setSprite("sprites/mc_back/mc_back_attack_walking1.png");
                animationCount = 2;
            } else {
                setSprite("sprites/mc_back/mc_back_attack_walking2.png");
                animationCount = 1;
            }
        } else if (attacking == false){
            if (animationCount == 1) {
                setSprite("sprites/mc_back/mc_back_walking1.png");
                animationCount = 2;
            } else if (animationCount == 2) {
                setSprite("sprites/mc_back/mc_back_walking2.png");
                animationCount = 1;
            }
        }
    }

    public void leftAnimation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (animationCount == 1) {
            setSprite("sprites/mc_left/mc_left_attack_walking1.png");
            animationCount = 2;
        } else {
            setSprite("sprites/mc_left/mc_left_attack_walking2.png");
            animationCount = 1;
        }
    }

    public void rightAnimation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (animationCount == 1) {
            setSprite("sprites/mc_right/mc_right_attack_walking1.png");
            animationCount = 2;
        } else {
            setSprite("sprites/mc_right/mc_right_attack_walking2.png");
            animationCount = 1;
        }
    }
    @Override
    public void shipAnimation(boolean upPressed, boolean downPressed, boolean leftPressed, boolean rightPressed, boolean wPressed, boolean sPressed, boolean aPressed, boolean dPressed) {
        // Attack flags are checked in the order up, down, left, right. Each shows a walk cycle if
        // any movement key is held, and a still attack pose otherwise. For example, left plus w
        // gives leftAnimation.
        if (upPressed && (wPressed || sPressed || aPressed || dPressed)) {
            backAnimation(true);
        
        } else if (upPressed) {
            setSprite("sprites/mc_back/mc_back_attacking.png");

        } else if (downPressed && (wPressed || sPressed || aPressed || dPressed)) {
            frontAttackAnimation();
        
        } else if (downPressed) {
            setSprite("sprites/mc_front/mc_front_attacking.png");
        
        } else if (leftPressed && (wPressed || sPressed || aPressed || dPressed)) {
            leftAnimation();
        
        } else if (leftPressed) {
            setSprite("sprites/mc_left/mc_left_attacking.png");
        
        } else if (rightPressed && (wPressed || sPressed || aPressed || dPressed)) {
            rightAnimation();
        
        } else if (rightPressed) {
            setSprite("sprites/mc_right/mc_right_attacking.png");
        
        } else if (dPressed || sPressed || aPressed) {
            frontWalkAnimation();
        
        } else if (!upPressed && wPressed) {
            backAnimation(false);
        
        } else {
            setSprite("sprites/mc_front/mc_front_standing.png");
        }
        
    }

    public String returnType() {
        return "Player";
    }

}
