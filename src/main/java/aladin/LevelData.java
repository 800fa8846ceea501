/*
 * Loads one level's layout from a text resource into public int arrays and counts. loadLevel picks
 * the resource by level number, and readLevelFile parses it top to bottom, reading one integer per
 * line through FixedMath.readLine. Each section starts with a count, which sizes that section's
 * arrays and sets the matching count field, and then that many records fill them. Sections must
 * appear in exactly the order they are read, because nothing in the file marks where one ends.
 * Callers read the fields directly once loadLevel returns.
 */
package aladin;

import java.io.DataInputStream;
import java.io.IOException;

import unnamed.FixedMath;

/**
 * Holds one level at a time. Each public array is sized by its matching count field, and the x and
 * y arrays at the same index describe one object.
 */
public final class LevelData{
	public int[]
		   _platformY,
		   _platformLength, 
		   _platformX,
		   _enemyX,
		   _enemyY,
		   _headX,
		   _headY,
		   _waterLength,
		   _jar2X,
		   _jar2Y;
	private int[] jar2Flags;
	public int[]
		   _lampX,
		   _lampY,
		   _goldX,
		   _goldY,
		   _trapX,
		   _trapY,
		   _platformRows,
		   _waterX,
		   _waterY,
		   _waterIndex,
		   _jarX,
		   _jarY;
	private int[] jarFlags;
	public int[]
		   _enemy2X,
		   _enemy2Y,
		   _trap2X,
		   _trap2Y,
		   _platformEdge;
	
	/**
	 * Counts default to 0 before any load. After a load each one equals the length of its
	 * section's arrays, except _segmentCount, which sizes no array.
	 */
	public int _waterCount=0,
			   _segmentCount=0,
			   _platformCount=0,
			   _enemyCount=0,
			   _enemy2Count,
			   _headCount=0,
			   _lampCount=0,
			   _goldCount=0,
			   _trapCount=0,
			   _trap2Count,
			   _jarCount,
			   _jar2Count,
			   _heroStartX,_heroStartY;
	/**
	 * Loop counter shared by every section of readLevelFile and reset to 0 before each loop, so
	 * after a load it holds the last section's count.
	 */
	private int index;
	
	public int _waterBottomCount;
	public int[] _waterBottomX,_waterBottomY,_waterBottomLength,_waterBottomIndex;
	/**
	 * Indices 1 to 10 select "/level1.txt" to "/level10.txt". Any other value matches no case,
	 * reads nothing and leaves the previous level's data in place.
	 */
	public final void loadLevel(int levelIndex){
        switch (levelIndex) {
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
	 * The resource is a run of integers, one per line, in a fixed order. With every count zero it
	 * is 16 lines: hero x, hero y, the water, water bottom and segment counts, the ignored line,
	 * then the platform, enemy, second enemy, head, lamp, gold, trap, second trap, jar and second
	 * jar counts. Each record's lines come right after its count, so one missing line shifts every
	 * later value.
	 */
	private void readLevelFile(String resourceName) {
			final byte[] buffer=new byte[255];
			DataInputStream dataInputStream;
			java.io.InputStream inputStream= getClass().getResourceAsStream(resourceName);
			try {
				dataInputStream=
		        new DataInputStream(inputStream);
				String input;
				// The hero start takes the first two lines. A line that is not a decimal int makes
				// parseInt throw NumberFormatException, which the IOException handler below does
				// not catch, so it reaches the caller of loadLevel.
				_heroStartX= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				_heroStartY= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				// Each water run is four lines: x, y, length, index. With _waterCount 2, eight
				// lines follow before _waterBottomCount. _waterLength is sized by _waterCount, not
				// _waterBottomCount.
				_waterCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				// A count of 0 gives empty arrays and skips the loop, but the count line itself
				// must still be present. A negative count throws NegativeArraySizeException here.
				_waterX=new int[_waterCount];
				_waterY=new int[_waterCount];
				_waterLength=new int[_waterCount];
				_waterIndex=new int[_waterCount];
				index=0;
				for (;index!=_waterCount;++index){
					input=FixedMath.readLine(dataInputStream,buffer);
				    _waterX[index]= Integer.parseInt(input);
				    input=FixedMath.readLine(dataInputStream,buffer);	
				    _waterY[index]= Integer.parseInt(input);	
				    input=FixedMath.readLine(dataInputStream,buffer);
				    _waterLength[index]= Integer.parseInt(input);
				    input=FixedMath.readLine(dataInputStream,buffer);
				    _waterIndex[index]= Integer.parseInt(input);
				}
			    // Each water bottom run is four lines: x, y, length, index.
			    _waterBottomCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _waterBottomX=new int[_waterBottomCount];
			    _waterBottomY=new int[_waterBottomCount];
			    _waterBottomLength=new int[_waterBottomCount];
			    _waterBottomIndex=new int[_waterBottomCount];
			    index=0;
			    for (;index!=_waterBottomCount;++index){
			    	_waterBottomX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _waterBottomY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    _waterBottomLength[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    _waterBottomIndex[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    // The line after _segmentCount must still be present. It is read only so that _platformCount
			    // lands on the right line.
			    _segmentCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    // parsed but not kept
			    Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _platformCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				_platformY=new int[_platformCount];
				_platformLength=new int[_platformCount];
				_platformX=new int[_platformCount];
				_platformRows=new int[_platformCount];
				_platformEdge=new int[_platformCount];
				index=0;
				// A platform is five lines: x, y, length, rows and edge code, which is not the
				// order the arrays are declared in.
				for (;index!=_platformCount;++index){
				    _platformX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _platformY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    _platformLength[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    _platformRows[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    _platformEdge[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				}
			    // Enemies, second enemies, heads, lamps, gold, traps and second traps each use two
			    // lines per record: x, then y.
			    _enemyCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    
			    // Every section replaces its arrays with new ones even when the count is
			    // unchanged, so arrays a caller kept from the previous load no longer reflect the
			    // level.
			    _enemyX=new int[_enemyCount];
			    _enemyY=new int[_enemyCount];
			    index=0;
			    for (;index!=_enemyCount;++index){
			    	_enemyX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _enemyY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    // Unlike _enemyCount, _enemy2Count has no initializer, so it holds Java's default
			    // 0 until the first load sets it here.
			    _enemy2Count= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _enemy2X=new int[_enemy2Count];
			    _enemy2Y=new int[_enemy2Count];
			    index=0;
			    for (;index!=_enemy2Count;++index){
			    	_enemy2X[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _enemy2Y[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    _headCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _headX=new int[_headCount];
			    _headY=new int[_headCount];
			    index=0;
			    for (;index!=_headCount;++index){
			    	_headX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _headY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    _lampCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _lampX=new int[_lampCount];
			    _lampY=new int[_lampCount];
			    index=0;
			    for (;index!=_lampCount;++index){
			    	_lampX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _lampY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    _goldCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _goldX=new int[_goldCount];
			    _goldY=new int[_goldCount];
			    index=0;
			    for (;index!=_goldCount;++index){
			    	_goldX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _goldY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    _trapCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    _trapX=new int[_trapCount];
			    _trapY=new int[_trapCount];
			    index=0;
			    for (;index!=_trapCount;++index){
			    	_trapX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _trapY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    _trap2Count= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));

			    _trap2X=new int[_trap2Count];
			    _trap2Y=new int[_trap2Count];
			    index=0;
			    for (;index!=_trap2Count;++index){
			    	_trap2X[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _trap2Y[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    }
			    
			    // Jar and second jar records are three lines each: x, y, flags.
			    _jarCount= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
			    // The third value of each jar record goes to the private jarFlags, not to a public
			    // array.
			    _jarX=new int[_jarCount];
			    _jarY=new int[_jarCount];
			    jarFlags=new int[_jarCount];
			    index=0;
			    for (;index!=_jarCount;++index){
			    	_jarX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _jarY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    jarFlags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    _jar2Count= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				
			    _jar2X=new int[_jar2Count];
			    _jar2Y=new int[_jar2Count];
			    jar2Flags=new int[_jar2Count];
			    index=0;
			    for (;index!=_jar2Count;++index){
			    	_jar2X[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));
				    _jar2Y[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
				    jar2Flags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,buffer));	
			    }
			    
			    // Close runs only when every section has parsed, and any lines after the last
			    // second-jar record are left unread.
			    dataInputStream.close();
			} catch (IOException ioe) {
					// An IOException ends loading without a signal. Sections already parsed hold
					// the new level, and the later ones keep the previous level's values.
					return;
			}
			
		}
}
