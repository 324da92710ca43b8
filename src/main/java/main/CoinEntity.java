/*
 * Represents a coin dropped where an enemy dies. On contact with the player's ship it plays a
 * sound, removes itself and adds one coin to the player's total, and it alternates between two
 * sprites every 200 ms.
 */
package main;

public class CoinEntity extends Entity {
    private boolean collected = false;
    private Game game;
    private long lastAnimation = 0;
    private long AnimationInterval = 200;
    /**
     * Starting at 0 sends the first animation call to the else branch, so coin_1 is shown first.
     */
    private int animationCount = 0;


    

    public CoinEntity(Game game, String ref, int x, int y) {
        super(ref, x, y);
        this.game = game;
    }

    @Override
    public void collidedWith(Entity other) {

        // The collected flag ensures a repeated collision report before removal takes effect
        // cannot award a second coin.
        if (other instanceof ShipEntity && !this.collected) {
            this.collected = true;
            Game.playSound("coin.wav");
            game.removeEntity(this);
            game.increasePlayerCoins();
        }
    }

    @Override
    public String returnType() {
        return "Coin";
    }

    @Override
    public void Animation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        if (animationCount == 1) {
            setSprite("sprites/coin/coin_0.png");
            animationCount = 2;
        } else {
            setSprite("sprites/coin/coin_1.png");
            animationCount = 1;
        }
    }

    @Override
    public void move(long delta) {
        super.move(delta);
    }
}
