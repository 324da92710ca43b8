/*
 * Drives an enemy that chases the player's ship. Each frame, doLogic sets the velocity toward the
 * ship. Within 150 pixels it switches to a brief circling phase that mixes a sideways sweep with a
 * slow approach. move turns that velocity into direction flags, lets the game's shared collision
 * checker mark blocked axes, and then hands off to Entity for the position update. Health drops
 * from shots and from timed poison ticks, and a health bar is drawn above the sprite. Death by
 * poison removes the enemy, notifies the game and drops a coin.
 */
package main;

import java.awt.Color;
import java.awt.Graphics;

public class AlienEntity extends Entity {
    private double moveSpeed = 100; // pixels/sec
    private long circlingStartTime;
    /**
     * Compared with a difference of currentTimeMillis values in doLogic, so circling ends on the
     * first call at least 2 ms after it started.
     */
    private long circlingDuration = 2; // Circling duration in milliseconds
    private boolean isCircling = false;
    private Game game;
    private double circlingDistance = 150; // Distance at which goblins start to circle the player
    private double approachSpeed = 35; // Speed at which goblins approach the player
    private double health;
    private double maxHealth;
    
    private Color healthColor = Color.RED;
    private boolean poisoned = false;
    private long lastAnimation = 0;
    private long AnimationInterval = 300;
    private int animationCount = 1;

    private long lastPoison = 0;
    private long poisonInterval = 30;
    private int reducedHealthByPoison = 0;

 
    public AlienEntity(Game game, String ref, int x, int y, double health) {
        super(ref, x, y);
        this.game = game;
        this.health = health;
        this.maxHealth = health;
    }

    @Override
    public void move(long delta) {
        // Flags are cleared every call so that last frame's direction or blocked axis does not
        // carry over.
        this.goingUp = false;
        this.goingDown = false;
        this.goingLeft = false;
        this.goingRight = false;

        this.collisionXOn = false;
        this.collisionYOn = false;
        
        if (dy < 0) {
            this.goingUp = true;
        } else if (dy > 0) {
            this.goingDown = true;
        } // No else, in order to include diagonal movement

        if (dx < 0) {
            this.goingLeft = true;
        } else if (dx > 0) {
            this.goingRight = true;
        }
        
        // proceed with normal move
        game.cCollisions.checkTile(this);
        super.move(delta);
    }


    private void drawHealthBar(Graphics g, int x, int y) {
        int barWidth = 32;
        int barHeight = 4;
        // The filled part is proportional to remaining health, e.g. 50 of 100 health gives
        // (50/100)*32 = 16 pixels.
        int healthWidth = (int)((health / maxHealth) * barWidth);

        g.setColor(Color.BLACK);
        g.fillRect(x, y, barWidth, barHeight);

        g.setColor(healthColor);
        g.fillRect(x, y, healthWidth, barHeight);
    }
    
    @Override
    public void draw(Graphics g) {
        super.draw(g);

        int healthBarX = (int)x;
        // Places the bar 10 pixels above the entity's top edge, aligned with its left side.
        int healthBarY = (int)y - 10;

        drawHealthBar(g, healthBarX, healthBarY);
    }

    public void shootAtPlayer() {
        int ddx = 0, ddy = 0;
        double px, py, difference;
        int speed = 200;

        // Vector from the ship to this enemy. It is scaled to length 200 and negated so the shot
        // heads toward the ship, e.g. an enemy 300 px right of the ship gives px=300,
        // difference=300, ddx=-200.
        px = this.x - game.ship.x;
        py = this.y - game.ship.y;
        difference = Math.sqrt(px * px + py * py);

        ddx = (int) ((px * (speed / difference))) * -1;
        ddy = (int) ((py * (speed / difference))) * -1;

        BossShotEntity shot = new BossShotEntity(game, "sprites/bullet/bullet_4.png", (int)this.x, (int)this.y, ddx, ddy);
        game.entities.add(shot);
    }


    @Override
    public void doLogic() {
        // Aims at the ship's position offset by half of this enemy's own sprite size; the locals
        // dx and dy shadow the velocity fields.
        double shipX = game.ship.getX() + (sprite.getWidth() / 2);
        double shipY = game.ship.getY() + (sprite.getHeight() / 2);

        double dx = shipX - this.x;
        double dy = shipY - this.y;
        double distanceToShip = Math.sqrt(dx * dx + dy * dy);

        if (!isCircling && distanceToShip < circlingDistance) {
            circlingStartTime = System.currentTimeMillis();
            isCircling = true;
        }

        if (isCircling) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - circlingStartTime >= circlingDuration) {
                isCircling = false;
            } else {
                // Subtracting PI/2 turns the unit vector toward the ship by a quarter turn. With
                // the ship directly to the right (angle 0), the sweep is (0,-1), so the enemy
                // moves up at moveSpeed while drifting right at approachSpeed.
                double angle = Math.atan2(dy, dx);
                double circleX = Math.cos(angle - Math.PI / 2);
                double circleY = Math.sin(angle - Math.PI / 2);

                double approachX = (dx / distanceToShip) * approachSpeed;
                double approachY = (dy / distanceToShip) * approachSpeed;

                setHorizontalMovement(circleX * moveSpeed + approachX);
                setVerticalMovement(circleY * moveSpeed + approachY);
            }
        } else {
            // Normalising makes the chase speed equal moveSpeed at any distance.
            dx /= distanceToShip;
            dy /= distanceToShip;

            setHorizontalMovement(dx * moveSpeed);
            setVerticalMovement(dy * moveSpeed);
        }
    }

    @Override
    public void collidedWith(Entity other) {
    }

    public void reduceHealthByPosion(long currentT) {
        // A tick happens at most every poisonInterval ms and only while poisoned; each tick costs
        // 1 health.
        if (currentT - lastPoison < poisonInterval || !poisoned) {
            return;
        }

        lastPoison = currentT;
        healthColor = Color.MAGENTA;
        
        reduceHealth(1);
        reducedHealthByPoison++;

        if (this.health <= 0) {
            game.removeEntity(this);
            game.notifyAlienKilled();


            CoinEntity coin = new CoinEntity(game, "sprites/coin/coin_0.png", (int)this.x, (int)this.y);
            game.entities.add(coin);
        } else if (reducedHealthByPoison >= 50) {
            poisoned = false;
            healthColor = Color.RED;
            reducedHealthByPoison = 0;
        }
    }

    @Override
    public String returnType() {
        return "Goblin";
    }

    @Override
    public void Animation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (game.level == 10) {
            if (animationCount == 1) {
                setSprite("sprites/orc/orc_1.png");
                animationCount = 2;
            } else {
                setSprite("sprites/orc/orc_2.png");
                animationCount = 1;
            }
        } else {
            if (animationCount == 1) {
                setSprite("sprites/goblin/goblin_1.png");
                animationCount = 2;
            } else {
                setSprite("sprites/goblin/goblin_2.png");
                animationCount = 1;
            }
        }
    }

    public double getHealth() {
        return this.health;
    }

    public void reduceHealth(int amount) {
        this.health -= amount;
    }

    public void setPoisoned() {
        this.poisoned = true;
        // Resetting the counter means a new poisoning restarts the full 50-tick run.
        this.reducedHealthByPoison = 0;
    }

    public void slowDown() {
        // A fixed value rather than a division, so repeated slows do not stack below 50.
        this.moveSpeed = 50;
    }
}
