package aladin;

import java.io.IOException;

import unnamed.Animation;
import unnamed.Dimensions;
import unnamed.Node;
import unnamed.Stage;

public final class HeroSprite
{
	// Khai bao bien cuc bo-----------------------------------------
	private Dimensions walkFrames[];
	private Dimensions dustFrames[];
	private Dimensions bothWayDustFrames[];
	private Dimensions bothWayFrames[];

	// Khai bao doi tuong cuc bo------------------------------------
	// Dua su dung game engine
	private Stage engine;

	// Khai bao bien cuc bo-----------------------------------------
	public short _posX;
	public short _posY;
	public Animation _bodySprite;
	public short _directionValue;
	public short _actionCode;
	public int _canAct; // on by default
	
	public Animation _dustSprite, _shieldSprite;

	// Khoi tao
	public HeroSprite(Stage e)
	{
		// Su dung chung game engine
		engine = e;
		// Khoi tao bien cuc bo-------------------------------------
		_canAct = 1;
		_directionValue = 1;
		_actionCode = 0;
		// Khoi tao cac doi tuong cuc bo--------------------------------
		try
		{
			// Frame bui duoi chan: rong 15px, cao 13px
			dustFrames = engine.getCanvas().loadImage("/bui_duoi_chan.png", (short)15, (short)13);

			// Frame Aladdin: rong 43px, cao 68px
			walkFrames = engine.getCanvas().loadImage("/Aladdin.png", (short)43, (short)68);

			//*********************************************************/
			// Chuyen doi frame tu nhan doi 
			bothWayFrames = new Dimensions[38]; // cho dong tac nhan doi
			// Walk frames, then their mirrored copies in reverse order
			for(int i = 0; i != 19; i++)
				bothWayFrames[i] = walkFrames[i];
			// Indices 19..37 hold mirrored walk frames in reverse order. Index 19 takes
			// walkFrames[18] and 37 takes walkFrames[0], so walkFrames must have at least 19
			// frames.
			for(int i = 19; i!= 38; i++)
				bothWayFrames[i] = engine.getCanvas().createSubSprite(
						// Component
						walkFrames[37-i],
						// Original dimension
						(short)0, (short)0, (short)43, (short)68, 
						// Rotation
						0,
						// Mirror
						(byte)1);		

			//*************************************************************

			// Chuyen doi frame tu nhan doi 
			bothWayDustFrames = new Dimensions[10]; // cho dong tac nhan doi
			// Dust frames, then their mirrored copies in reverse order
			for(int i = 0; i!= 5; i++)
				bothWayDustFrames[i] = dustFrames[i];
			// Same layout for dust. Index 5 takes dustFrames[4] and 9 takes dustFrames[0], so
			// frames 0..4 face direction 1 and 5..9 are the mirrored set.
			for(int i = 5; i!= 10; i++)
				bothWayDustFrames[i] = engine.getCanvas().createSubSprite(
						// Component
						dustFrames[9-i],
						// Original dimension
						(short)0, (short)0, (short)15, (short)13, 
						// Rotation
						0,
						// Mirror
						(byte)1);		

			//*************************************************************

			// Bui duoi chan (ca hai huong)
			_dustSprite = new Animation(bothWayDustFrames);

			// Nhan doi
			_bodySprite = new Animation(bothWayFrames);

			_shieldSprite = new Animation(engine.getCanvas().loadImage("/voi_rong.png", (short)70, (short)70));
		} 
		catch (IOException ex) 
		{
			ex.printStackTrace();
		}		
		// Giai phong bo nho voi cac frames load tu file
		walkFrames = null;
		dustFrames = null;
		_shieldSprite.visible = false;
		_bodySprite.visible= false;
		_dustSprite.visible = false;
	}

	public final void setPosX(short x)
	{
		// Hoanh do x moi
		_posX = x;
	}

	public final void setPosY(short y)
	{
		// Tung do y moi
		_posY = y;
	}

	public final short getPosX()
	{
		// Return x position
		return (_posX);
	}

	/**
	 * 68 is the Aladdin frame height, so _posY 100 gives a floor of 168. The short cast wraps past
	 * 32767.
	 */
	public final short getFloorY()
	{
		// Return y nen chuan cua ta: y anh + do cao dong tac
		return (short)(_posY + 68);
	}
	
	public final Node getBodySprite()
	{
		return this._bodySprite;
	}
	
	public final Node getShieldSprite()
	{
		return this._shieldSprite;
	}
	
	// Xu nhan su kien cua ban phim
	public final void handleKeys(int keys)
	{	
		// Nhan doi
		_bodySprite.setOffset(_posX, (short)(_posY+3));
		
		// _shieldSprite is drawn 10 px left of the hero, and both sprites sit 3 px below _posY.
		_shieldSprite.setOffset((short)(_posX-10), (short)(_posY+3));

		// Key combination or dedicated key, facing direction 1
        if(    (((keys & 1) !=0 && (keys & 8) !=0) 
						|| (keys & 0x400) != 0)&& _canAct == 1)
        {
			// Combination branches are tested before single-key branches, so keys 1 and 8 together
			// give -1, not -4. Only the combination branches clear _canAct, and nothing in this
			// class sets it back to 1.
			_directionValue = 1;
            _actionCode = -1;
            _canAct = 0;
        }
		else if((keys & 8) != 0 && _actionCode != -3&& _canAct==1)
		{
			_directionValue = 1;
			_actionCode = -4;
			
			// Dust is shown only when _shieldSprite is hidden or _bodySprite is shown.
			if(!_shieldSprite.visible || _bodySprite.visible)
			{
				_dustSprite.visible = true;
				_dustSprite.setPlayback(1,0, 4,100, 0);
				_dustSprite.setOffset(_posX, (short)(_posY+60));
			}
		}
		// Key combination or dedicated key, facing direction 2
		else if(((keys & 1) != 0 && (keys & 2) != 0
				|| (keys & 0x100) != 0) && _canAct == 1)
		{
			_directionValue = 2;
			_actionCode = -2;
			
			_canAct = 0;
		}
		else if((keys & 2) != 0 && _actionCode != -3 && _canAct == 1)
		{
			_directionValue = 2;
			_actionCode = -5;
			
			// Frames 27..32 lie in the mirrored half; they are copies of walk frames 10 down to 5.
			_bodySprite.setPlayback(3,27, 32,100, 0);
			_shieldSprite.setPlayback(1,0,3,50, 0);
			
			if(!_shieldSprite.visible || _bodySprite.visible)
			{
				_dustSprite.visible = true;
				_dustSprite.setPlayback(3,5, 9,100, 0);			
				_dustSprite.setOffset((short)(_posX+20), (short)(_posY+60));		
			}
		}
		else if((keys & 1) != 0 && _canAct == 1)
		{
			_actionCode = -3;
			_shieldSprite.setPlayback(1,0,3,50, 0);
		} 
	}
}
