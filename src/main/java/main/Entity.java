package main;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The base of everything that moves or is drawn over the tiles: the player, goblins, shots, axes and coins.
 */
public abstract class Entity {
    private static final Map<String, BufferedImage> sprites = new ConcurrentHashMap<>(); // each image read once
    protected double x;
    protected double y;
    protected double dx; // horizontal speed in pixels/sec
    protected double dy; // vertical speed in pixels/sec
    protected BufferedImage sprite;
    protected boolean goingUp, goingDown, goingLeft, goingRight;
    protected boolean collisionXOn, collisionYOn;

    public Entity(String ref, int x, int y) {
        setSprite(ref);
        this.x = x;
        this.y = y;
    }

    // load the sprite from the classpath, e.g. "sprites/goblin/goblin_0.png"
    public void setSprite(String ref) {
        sprite = sprites.computeIfAbsent(ref, r -> {
            try {
                return ImageIO.read(Entity.class.getClassLoader().getResource(r));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    // move by the speed over the elapsed time, unless a tile blocks that axis
    public void move(long delta) {
        if (!collisionXOn) {
            x += (delta * dx) / 1000;
        }
        if (!collisionYOn) {
            y += (delta * dy) / 1000;
        }
    }

    public void draw(Graphics g) {
        g.drawImage(sprite, (int) x, (int) y, null);
    }

    public int getX() {
        return (int) x;
    }

    public int getY() {
        return (int) y;
    }

    public void setHorizontalMovement(double dx) {
        this.dx = dx;
    }

    public double getHorizontalMovement() {
        return dx;
    }

    public void setVerticalMovement(double dy) {
        this.dy = dy;
    }

    public double getVerticalMovement() {
        return dy;
    }

    public boolean collidesWith(Entity other) {
        Rectangle me = new Rectangle(getX(), getY(), sprite.getWidth(), sprite.getHeight());
        return me.intersects(other.getX(), other.getY(), other.sprite.getWidth(), other.sprite.getHeight());
    }

    public void doLogic() {
    }

    // animations and the poison tick, for the entities that have them
    public void Animation() {
    }

    public void shipAnimation(boolean upPressed, boolean downPressed, boolean leftPressed, boolean rightPressed, boolean wPressed, boolean sPressed, boolean aPressed, boolean dPressed) {
    }

    public void reduceHealthByPosion(long currentT) {
    }

    public abstract void collidedWith(Entity other);

    public abstract String returnType();
}
