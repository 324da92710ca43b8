/*
 * Moves an enemy projectile at the fixed velocity given at construction. Before each move, it
 * removes itself if its centre tile lies outside the 20 by 20 map or is a wall. A player shot that
 * touches it removes both, and it cycles through axe frames every 80 ms.
 */
package main;

public class BossShotEntity extends Entity {
    private boolean used = false;
    private Game game;
    private long lastAnimation = 0;
    private long AnimationInterval = 80;
    private int animationCount = 1;


    public BossShotEntity(Game g,String r,int newX,int newY, int moveX, int moveY) {
        super(r,newX,newY);
        game = g;

        dy = moveY;
        dx = moveX;
    }

    public void move(long delta) {
        checkWall();
        super.move(delta);
    }
    
    public void collidedWith(Entity other) {
        if (other instanceof ShotEntity) {
            ShotEntity playerShot = (ShotEntity) other;
            
            game.removeEntity(playerShot);
            game.removeEntity(this);
            this.used = true;
            playerShot.used = true;
        }
    }

    public String returnType() {
        return "BossShotEntity";
    }

    @Override
    public void Animation() {
        if (System.currentTimeMillis() - lastAnimation < AnimationInterval) {
            return;
        }

        lastAnimation = System.currentTimeMillis();

        // The counter runs 1 to 7 on the first pass and then wraps to 0, so later cycles show
        // frames 00 through 07.
        setSprite("sprites/axe/axe_0" + animationCount + ".png");
        animationCount++;
        if (animationCount == 8) {
            animationCount = 0;
        }
    }

    public void checkWall() {
        int positionX = 0;
        int positionY = 0;
        int tileNum = 0;

        // Adding half a tile before dividing picks the tile under the sprite's centre rather than
        // its top-left corner.
        positionY = (int)((this.y + game.tileSize/2)/game.tileSize);
        positionX = (int)((this.x + game.tileSize/2)/game.tileSize);

        // the map is 20 x 20 tiles
        if (positionX >= 20 || positionX < 0 || positionY >= 20 || positionY < 0) {
            game.removeEntity(this);
            return;
        }

        // The bounds test above must come first because out-of-range indices would fall outside
        // tileNums.
        tileNum = game.tileM.tileNums[positionY][positionX];
        if (game.tileM.tile[tileNum].type.equals("wall")) {
            game.removeEntity(this);
        }
    }
    

}
