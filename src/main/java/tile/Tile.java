/*
 * Holds one tile sprite with its collision flag and type label.
 */
package tile;

import java.awt.image.BufferedImage;

public class Tile {
    
    public BufferedImage image;
    public boolean collision = false;
    public String type = "";
    
}
