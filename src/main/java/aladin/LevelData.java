package aladin;

import java.io.DataInputStream;
import java.io.IOException;

import unnamed.FixedMath;

/**
 * Level tables read from a text resource. Every section is a count line followed by that many
 * fixed-size records, one decimal integer per line. A count of 0 gives empty arrays and reads no
 * record lines.
 */
public final class LevelData{
	public int[]
		   tileStarts,
		   tileEnds, 
		   tileIds,
		   linkFrom,
		   linkTo,
		   portalX,
		   portalY,
		   segmentKinds,
		   doorX,
		   doorY;
	private int[] doorFlags;
	public int[]
		   spawnX,
		   spawnY,
		   triggerX,
		   triggerY,
		   exitX,
		   exitY,
		   tileTypes,
		   rowStarts,
		   rowEnds,
		   rowFlags,
		   itemX,
		   itemY;
	private int[] itemFlags;
	public int[]
		   pathFrom,
		   pathTo,
		   hazardX,
		   hazardY,
		   tileFlags;
	
	public int rowCount=0,
			   colCount=0,
			   tileCount=0,
			   linkCount=0,
			   pathCount,
			   portalCount=0,
			   spawnCount=0,
			   triggerCount=0,
			   exitCount=0,
			   hazardCount,
			   itemCount,
			   doorCount,
			   levelWidth,levelHeight;
	/**
	 * One loop counter shared by every section. Each loop resets it to 0 before it starts.
	 */
	private int index;
	
	public int segmentCount;
	public int[] segX,segY,segW,segH;
	/**
	 * Only indexes 1 to 10 load anything. Any other value leaves every field as the previous load
	 * left it.
	 */
	public final void loadLevel(int incoming_level_index){
        switch (incoming_level_index) {
        	case 1:
        		readLevelFile("/level1.txt");
        		break;
        	case 2:
        		readLevelFile("/level2.txt");
        		break;
        	case 3:
        		readLevelFile("/level3.txt");
        		break;
        	case 4:
        		readLevelFile("/level4.txt");
        		break;
        	case 5:
        		readLevelFile("/level5.txt");
        		break;
        	case 6:
        		readLevelFile("/level6.txt");
        		break;
        	case 7:
        		readLevelFile("/level7.txt");
        		break;
        	case 8:
        		readLevelFile("/level8.txt");
        		break;
        	case 9:
            	readLevelFile("/level9.txt");
        		break;
        	case 10:
            	readLevelFile("/level10.txt");
        		break;
        }
	}
    
	/**
	 * The order of the reads below is the file format. Moving a read shifts every later value onto
	 * the wrong field. An IOException stops the load silently, so fields read before it hold the
	 * new level and the rest keep the old one. A line that is not an integer throws
	 * NumberFormatException, which is not caught here.
	 */
	private void readLevelFile(String incoming_resource_name) {
			// One scratch buffer is reused for every line read.
			final byte[] LARGE_BUFFER=new byte[255];
			DataInputStream dataInputStream;
			java.io.InputStream inputStream= getClass().getResourceAsStream(incoming_resource_name);
			try {
				dataInputStream=
		        new DataInputStream(inputStream);
				String input;
				levelWidth= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				levelHeight= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				// Each row record is four lines: start, end, kind, flags. With rowCount 2, eight
				// lines follow before segmentCount. segmentKinds is sized by rowCount, not
				// segmentCount.
				rowCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				rowStarts=new int[rowCount];
				rowEnds=new int[rowCount];
				segmentKinds=new int[rowCount];
				rowFlags=new int[rowCount];
				index=0;
				// A negative count has already thrown NegativeArraySizeException at allocation, so
				// the != test only ever stops at the count.
				for (;index!=rowCount;++index){
					input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);
				    rowStarts[index]= Integer.parseInt(input);
				    input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);	
				    rowEnds[index]= Integer.parseInt(input);	
				    input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);
				    segmentKinds[index]= Integer.parseInt(input);
				    input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);
				    rowFlags[index]= Integer.parseInt(input);
				}
			    // Each segment record is four lines: x, y, w, h.
			    segmentCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    segX=new int[segmentCount];
			    segY=new int[segmentCount];
			    segW=new int[segmentCount];
			    segH=new int[segmentCount];
			    index=0;
			    for (;index!=segmentCount;++index){
			    	segX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    segY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    segW[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    segH[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    // The line after colCount must still be present. It is read only so that tileCount
			    // lands on the right line.
			    colCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    // parsed but not kept
			    Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    tileCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				tileStarts=new int[tileCount];
				tileEnds=new int[tileCount];
				tileIds=new int[tileCount];
				tileTypes=new int[tileCount];
				tileFlags=new int[tileCount];
				index=0;
				// A tile record starts with its id, ahead of start, end, type and flags, which is
				// not the order the arrays are declared in.
				for (;index!=tileCount;++index){
				    tileIds[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    tileStarts[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    tileEnds[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    tileTypes[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    tileFlags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				}
			    // Links, paths, portals, spawns, triggers, exits and hazards each use two lines
			    // per record: the first value, then the second.
			    linkCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    
			    linkFrom=new int[linkCount];
			    linkTo=new int[linkCount];
			    index=0;
			    for (;index!=linkCount;++index){
			    	linkFrom[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    linkTo[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    pathCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    pathFrom=new int[pathCount];
			    pathTo=new int[pathCount];
			    index=0;
			    for (;index!=pathCount;++index){
			    	pathFrom[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    pathTo[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    portalCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    portalX=new int[portalCount];
			    portalY=new int[portalCount];
			    index=0;
			    for (;index!=portalCount;++index){
			    	portalX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    portalY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    spawnCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    spawnX=new int[spawnCount];
			    spawnY=new int[spawnCount];
			    index=0;
			    for (;index!=spawnCount;++index){
			    	spawnX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    spawnY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    triggerCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    triggerX=new int[triggerCount];
			    triggerY=new int[triggerCount];
			    index=0;
			    for (;index!=triggerCount;++index){
			    	triggerX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    triggerY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    exitCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    exitX=new int[exitCount];
			    exitY=new int[exitCount];
			    index=0;
			    for (;index!=exitCount;++index){
			    	exitX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    exitY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    hazardCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));

			    hazardX=new int[hazardCount];
			    hazardY=new int[hazardCount];
			    index=0;
			    for (;index!=hazardCount;++index){
			    	hazardX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    hazardY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    }
			    
			    // Item and door records are three lines each: x, y, flags.
			    itemCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    itemX=new int[itemCount];
			    itemY=new int[itemCount];
			    itemFlags=new int[itemCount];
			    index=0;
			    for (;index!=itemCount;++index){
			    	itemX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    itemY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    itemFlags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    doorCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				
			    doorX=new int[doorCount];
			    doorY=new int[doorCount];
			    doorFlags=new int[doorCount];
			    index=0;
			    for (;index!=doorCount;++index){
			    	doorX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    doorY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    doorFlags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    dataInputStream.close();
			} catch (IOException ioe) {
					// Fields already replaced stay replaced.
					return;
			}
			
		}
}
