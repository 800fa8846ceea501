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
	private int[] doorFlags;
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
	private int[] itemFlags;
	public int[]
		   _enemy2X,
		   _enemy2Y,
		   _trap2X,
		   _trap2Y,
		   _platformEdge;
	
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
	 * One loop counter shared by every section. Each loop resets it to 0 before it starts.
	 */
	private int index;
	
	public int _waterBottomCount;
	public int[] _waterBottomX,_waterBottomY,_waterBottomLength,_waterBottomIndex;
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
				_heroStartX= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				_heroStartY= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				// Each row record is four lines: start, end, kind, flags. With _waterCount 2, eight
				// lines follow before _waterBottomCount. _waterLength is sized by _waterCount, not
				// _waterBottomCount.
				_waterCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				_waterX=new int[_waterCount];
				_waterY=new int[_waterCount];
				_waterLength=new int[_waterCount];
				_waterIndex=new int[_waterCount];
				index=0;
				// A negative count has already thrown NegativeArraySizeException at allocation, so
				// the != test only ever stops at the count.
				for (;index!=_waterCount;++index){
					input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);
				    _waterX[index]= Integer.parseInt(input);
				    input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);	
				    _waterY[index]= Integer.parseInt(input);	
				    input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);
				    _waterLength[index]= Integer.parseInt(input);
				    input=FixedMath.readLine(dataInputStream,LARGE_BUFFER);
				    _waterIndex[index]= Integer.parseInt(input);
				}
			    // Each segment record is four lines: x, y, w, h.
			    _waterBottomCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _waterBottomX=new int[_waterBottomCount];
			    _waterBottomY=new int[_waterBottomCount];
			    _waterBottomLength=new int[_waterBottomCount];
			    _waterBottomIndex=new int[_waterBottomCount];
			    index=0;
			    for (;index!=_waterBottomCount;++index){
			    	_waterBottomX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _waterBottomY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    _waterBottomLength[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    _waterBottomIndex[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    // The line after _segmentCount must still be present. It is read only so that _platformCount
			    // lands on the right line.
			    _segmentCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    // parsed but not kept
			    Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _platformCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				_platformY=new int[_platformCount];
				_platformLength=new int[_platformCount];
				_platformX=new int[_platformCount];
				_platformRows=new int[_platformCount];
				_platformEdge=new int[_platformCount];
				index=0;
				// A tile record starts with its id, ahead of start, end, type and flags, which is
				// not the order the arrays are declared in.
				for (;index!=_platformCount;++index){
				    _platformX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _platformY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    _platformLength[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    _platformRows[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    _platformEdge[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				}
			    // Links, paths, portals, spawns, triggers, exits and hazards each use two lines
			    // per record: the first value, then the second.
			    _enemyCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    
			    _enemyX=new int[_enemyCount];
			    _enemyY=new int[_enemyCount];
			    index=0;
			    for (;index!=_enemyCount;++index){
			    	_enemyX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _enemyY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _enemy2Count= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _enemy2X=new int[_enemy2Count];
			    _enemy2Y=new int[_enemy2Count];
			    index=0;
			    for (;index!=_enemy2Count;++index){
			    	_enemy2X[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _enemy2Y[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _headCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _headX=new int[_headCount];
			    _headY=new int[_headCount];
			    index=0;
			    for (;index!=_headCount;++index){
			    	_headX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _headY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _lampCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _lampX=new int[_lampCount];
			    _lampY=new int[_lampCount];
			    index=0;
			    for (;index!=_lampCount;++index){
			    	_lampX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _lampY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _goldCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _goldX=new int[_goldCount];
			    _goldY=new int[_goldCount];
			    index=0;
			    for (;index!=_goldCount;++index){
			    	_goldX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _goldY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _trapCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _trapX=new int[_trapCount];
			    _trapY=new int[_trapCount];
			    index=0;
			    for (;index!=_trapCount;++index){
			    	_trapX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _trapY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _trap2Count= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));

			    _trap2X=new int[_trap2Count];
			    _trap2Y=new int[_trap2Count];
			    index=0;
			    for (;index!=_trap2Count;++index){
			    	_trap2X[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _trap2Y[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    }
			    
			    // Item and door records are three lines each: x, y, flags.
			    _jarCount= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
			    _jarX=new int[_jarCount];
			    _jarY=new int[_jarCount];
			    itemFlags=new int[_jarCount];
			    index=0;
			    for (;index!=_jarCount;++index){
			    	_jarX[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _jarY[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    itemFlags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    _jar2Count= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				
			    _jar2X=new int[_jar2Count];
			    _jar2Y=new int[_jar2Count];
			    doorFlags=new int[_jar2Count];
			    index=0;
			    for (;index!=_jar2Count;++index){
			    	_jar2X[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));
				    _jar2Y[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
				    doorFlags[index]= Integer.parseInt(FixedMath.readLine(dataInputStream,LARGE_BUFFER));	
			    }
			    
			    dataInputStream.close();
			} catch (IOException ioe) {
					// Fields already replaced stay replaced.
					return;
			}
			
		}
}
