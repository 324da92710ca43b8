/*
 * Predicts whether an entity's next step runs into a solid tile. It builds a hitbox from the
 * entity's position and projects the leading edge by one frame of travel (velocity times
 * game.delta / 1000). It then looks up the two map tiles that edge would touch and sets
 * collisionYOn or collisionXOn if either tile has collision. The vertical and horizontal axes are
 * tested separately, so an entity blocked on one axis can still move along the other. One
 * Rectangle is reused across calls.
 */
package main;

import java.awt.Rectangle;

public class CollisionChecker {
    Game game;
    Rectangle mySpace = new Rectangle();
    
    public CollisionChecker(Game g){
        game = g;
    }
    public void checkTile(Entity entity) {
        // The hitbox is 24 wide and 16 tall, inset 4 pixels from the entity's left edge and 16
        // from its top.
        mySpace.setBounds(entity.getX() + 4 , entity.getY() + 16, 24, 16); 
        
        int entityLeftWorldX = mySpace.x ;
        int entityRightWorldX = mySpace.x + mySpace.width ;
        int entityTopWorldY = mySpace.y ;
        int entityBottomWorldY = mySpace.y + mySpace.height ;
        
        double entityLeftCol = entityLeftWorldX / game.tileSize ;
        double entityRightCol = entityRightWorldX / game.tileSize ;
        double entityTopRow = 0;
        double entityBottomRow = 0;
        int tileNum1 = 0, tileNum2 = 0;
        
        if (entity.goingUp) {
            // Projects the top edge by this frame's travel plus one extra pixel, e.g. top 100, dy
            // -100, delta 16 gives 100 - 1.6 - 1 = 97.4 before dividing by tileSize.
            entityTopRow = (entityTopWorldY + entity.dy * game.delta / 1000 - 1) / game.tileSize;
            tileNum1 = game.tileM.tileNums[((int)entityTopRow)][((int)entityLeftCol)];
            tileNum2 = game.tileM.tileNums[((int)entityTopRow)][(int)entityRightCol];
                
            if (game.tileM.tile[tileNum1].collision || game.tileM.tile[tileNum2].collision) { //entity collides with tile
                entity.collisionYOn = true;
            }
        } else if (entity.goingDown) {
            // Mirrors the upward case, pushing the bottom edge one pixel further down.
            entityBottomRow = (entityBottomWorldY + entity.dy * game.delta / 1000 + 1) / game.tileSize;
            tileNum1 = game.tileM.tileNums[((int)entityBottomRow)][(int)entityLeftCol];
            tileNum2 = game.tileM.tileNums[((int)entityBottomRow)][(int)entityRightCol];
            
            if (game.tileM.tile[tileNum1].collision || game.tileM.tile[tileNum2].collision) {
                entity.collisionYOn = true;
            }
        }

    
    // The horizontal test uses the current rows, not the projected ones, so the two axes are
    // judged independently.
    entityTopRow = entityTopWorldY / game.tileSize;
    entityBottomRow = entityBottomWorldY / game.tileSize;
    if (entity.goingLeft) {
        // Projects the left edge by this frame's travel minus one pixel, then checks the tiles at
        // both the top and bottom rows of that column.
        entityLeftCol = (entityLeftWorldX + entity.dx * game.delta / 1000 - 1) / game.tileSize;

        tileNum1 = game.tileM.tileNums[(int)entityTopRow][(int)entityLeftCol];
        tileNum2 = game.tileM.tileNums[(int)entityBottomRow][(int)entityLeftCol];
        if (game.tileM.tile[tileNum1].collision || game.tileM.tile[tileNum2].collision) {
            entity.collisionXOn = true;
        }
    } else if (entity.goingRight) {
        entityRightCol = (entityRightWorldX + entity.dx * game.delta / 1000 + 1) / game.tileSize;
        tileNum1 = game.tileM.tileNums[(int)entityTopRow][(int)entityRightCol];
        tileNum2 = game.tileM.tileNums[(int)entityBottomRow][(int)entityRightCol];
        if (game.tileM.tile[tileNum1].collision || game.tileM.tile[tileNum2].collision) {
            entity.collisionXOn = true;
        }
    }
    
}

}
