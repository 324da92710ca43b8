/*
 * Builds a fixed table of tile sprites, reads a level text file into a 20 by 20 grid of indices
 * into that table, and paints the grid. The constructor fills the table through getTileImage, so
 * every index a level uses must already have a Tile. Until loadTiles runs, tileNums is all zeros
 * and draw paints grass everywhere. Each cell is drawn as a square of game.tileSize pixels.
 */
package tile;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

import main.Game;

public class TileManager {
    
    Game game;
    public Tile[] tile;
    /**
     * Indexed as [row][col]; each value is a slot in tile.
     */
    public int[][] tileNums = new int[20][20];
    
    public TileManager(Game game){
        this.game = game;
        
        // 82 slots: 0 grass, 1 to 43 water, 44 to 72 wall, 73 to 80 bridge, 81 portal.
        tile = new Tile[82];
        getTileImage();
        
    }
    
    public void getTileImage(){
        String waterNameFormat = "/sprites/water/water_";
        String wallNameFormat = "/sprites/wall/wall_";
        String bridgeNameFormat = "/sprites/bridge/bridge_";
        
        try {
            tile[0] = new Tile();
            tile[0].image = ImageIO.read(getClass().getResourceAsStream("/sprites/grass.png"));
            tile[0].type = "grass";
            
            for(int i = 0; i < 43; i++){
                String CurrentName;
                // Indices below 10 are zero padded, so i = 7 gives water_07.png and i = 12 gives
                // water_12.png.
                if(i < 10){
                    CurrentName = waterNameFormat + "0" + i + ".png";
                } else {
                    CurrentName = waterNameFormat + i + ".png";
                }
                System.out.println(CurrentName);
                tile[i+1] = new Tile();
                tile[i+1].image = ImageIO.read(getClass().getResourceAsStream(CurrentName));
                tile[i+1].collision = true;
                tile[i+1].type = "water";
            }
            
            for(int i = 0; i < 29; i++){
                String CurrentName;
                if(i < 10){
                    CurrentName = wallNameFormat + "0" + i + ".png";
                } else {
                    CurrentName = wallNameFormat + i + ".png";
                }
                System.out.println(CurrentName);
                tile[i+44] = new Tile();
                tile[i+44].image = ImageIO.read(getClass().getResourceAsStream(CurrentName));
                tile[i+44].collision = true;
                tile[i+44].type = "wall";
            }
            for(int i = 0; i < 8; i++){
                // Bridge names are not padded, so i = 3 gives bridge_3.png.
                String CurrentName = bridgeNameFormat + i + ".png";
                System.out.println(CurrentName);
                tile[i+73] = new Tile();
                tile[i+73].image = ImageIO.read(getClass().getResourceAsStream(CurrentName));
                // Bridges are typed grass and keep collision false, so they can be walked over.
                tile[i+73].type = "grass";
            }
            tile[81] = new Tile();
            tile[81].image = ImageIO.read(getClass().getResourceAsStream("/sprites/portal.png"));
            tile[81].collision = true;
            // The portal blocks movement and is typed wall.
            tile[81].type = "wall";
        } catch(IOException e){
            e.printStackTrace();
        }
        
    }
    
    public void draw(Graphics2D g2){
        
        for(int col = 0; col < 20; col++){
            for(int row = 0; row < 20; row++){
                // A cell value outside 0 to 81 has no Tile here.
                BufferedImage image = tile[tileNums[row][col]].image;
                g2.drawImage(image, col*game.tileSize, row*game.tileSize, game.tileSize, game.tileSize, null);
            }
        }
    }
    
    
    public void loadTiles(String levelName){
        String[] levelInfo = getFileContents(levelName);
        for(int i = 0; i < levelInfo.length; i++){
            for(int j = 0; j < 20; j++){
                // Each line is split on spaces, and the first character of each of the first 20
                // tokens is shifted down by 33, so '!' (33) gives 0, grass, and '"' (34) gives 1,
                // the first water tile.
                tileNums[i][j] = levelInfo[i].split(" ")[j].charAt(0) - 33;
            }
        }
    }
    
    public static String[] getFileContents(String filename)
	{
	    String[] contents = null;
	    try
	    {
	    	String dir = "/subFolder/";
	    	// Looks first under /subFolder/, then falls back to the classpath root.
	    	InputStream in = TileManager.class.getResourceAsStream(dir + filename);
	    	if(in == null) in = TileManager.class.getClassLoader().getResourceAsStream(filename);
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        // The read-ahead limit means reset only works if the file is at most 32767 characters
	        // long.
	        br.mark(Short.MAX_VALUE);
	        
	        // The first pass only counts lines so the array can be sized. The second pass after
	        // reset reads the same lines again.
	        int fileLength = 0; while(br.readLine() != null) fileLength++;
	        
	        br.reset();
	        
	        contents = new String[fileLength];
	        
	        for(int i = 0; i < contents.length; i++) contents[i] = br.readLine();
	        
	        br.close();
	    }
	    catch (Exception e)
	    {
	        // Any failure ends up here. The caller then gets null if the failure came before the
	        // array was allocated.
	        System.out.println("File Input Error");
	    }
	    return contents;
	}
}
