package aladin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapFont;
import unnamed.TextNode;
import unnamed.Viewport;
import unnamed.Node;
import unnamed.NullNode;
import unnamed.SpriteNode;
import unnamed.Stage;

public final class GameScreen implements aladin.Updatable{
	// Khai bao bien cuc bo-----------------------------------------
	// Game engine
	private Stage game;
	// High-level keypad flow event interface
	private com.galreria.gameflow.GameContext flow;
	// Chi so muc menu dang chon (0~)
	public static short selectedRow;
	// Menu Sprite layer
	private SpriteLayer menuFont;

	// Menu display graphics ------------------------------------
	// Root menu group
	private Node rootGroup;
	// Menu background
	private SpriteNode titleImage;
	private Viewport menuBox;
	private TextNode[][] rowLabels;
	private TextNode[] guideLines;
	// Su dung de reload
	public static boolean needsInit;

	private boolean guideOpen = false;
	
	private boolean optionsOpen = false;

	/**
	 * Single-byte styles passed to setText. refreshDisplay gives the selected row selectedRowStyle,
	 * and every other row uses rowStyle.
	 */
	private static final byte[] rowStyle = new byte[] {1};

	private static final byte[] selectedRowStyle = new byte[] {10};

	/**
	 * Static, so the row count chosen by the last constructor persists across instances.
	 */
	private static short rowCount = 7;


	/**
	 * Set to 0 on construction and rebuild, 1 when a game starts, and 3 together with
	 * ResultScreen.openRequested.
	 */
	private static short phase ;
	
	// new GameProgress instance
	private GameProgress progress;
	
	// Khởi tạo
	public GameScreen()
	{
		// Khoi tao lai du lieu
		// Load data
	    progress = new GameProgress();
	    progress.load();
		level = (short)progress.level;
		
		// Mode 1 builds the 8-item menu with Continue at index 1, which shifts every later item by
		// one. Other mode values keep whatever rowCount the static field already holds.
		if(progress.mode == 0)
		{
			rowCount = 7;
		}
		
		if(progress.mode == 1)
		{
			rowCount = 8;
		}	
		// Reinitialize
		needsInit = true;
		// Trang thai chuyen man
		phase = 0;
	}
	
	// Render khung hinh sau moi lan cap nhat
	public final void runFrame()
	{
		// Builds the whole menu scene once. needsInit is still cleared at the end when a resource
		// fails to load, because those IOExceptions are caught.
		if (needsInit)
		{
			// Trang thai chuyen man
			phase = 0;
			
			// Clear screen 
			game.getRoot().clearLayers();
			
			// Force GC 
			Runtime.getRuntime().gc();
			final short canvasWidth = game.getCanvas().getScreenWidth();
			final short canvasHeight = game.getCanvas().getScreenHeight();
			// Canh giua cac muc trong khung menu
			short posY = (short)(146 - 16 * rowCount >> 1);
			short itemCount;
			try {
				// On failure, bitmapFont keeps its previous static value, and the labels below use
				// it.
				bitmapFont = new BitmapFont("/mfont.bmf");
			}
			catch (IOException e) {
				// Ignore this case
			}
			textPalette = new byte[] {
					(byte)0xFF, (byte)0xFF, 
					0, 0, 
					1 };
			// One label per row and language: [row][0] is English and [row][1] is the other text.
			// refreshDisplay shows one set at a time.
			rowLabels = new TextNode[rowCount][];
			
			// Khởi tạo menu
			menuFont = new SpriteLayer();
			rootGroup = new NullNode();

			// Khung menu
			menuBox = new Viewport();
			menuBox.setViewport((short)106, (short)146,  
	                        (short)0,	(short)0, (short)106,
	                        (short)320,	(short)26,
	                        (short)36,		(short)53,
	                        (short)73,	0x00280000,
	                        (byte)1,
	                        null,
	                        true);
			// Canh giua man hinh
			menuBox.setOffset(
	                (short)((game.getCanvas().getWidth() - 106)>>1),
	                (short)((game.getCanvas().getHeight() - 146)>>1));
			// Vị trí menu radio ico text
			for(itemCount = 0; itemCount < rowCount; itemCount++)
			{
				 rowLabels[itemCount] = new TextNode[2];
				 for (int lang = 0; lang != 2; lang++) {
					 rowLabels[itemCount][lang] = new TextNode();
	                // Cau hinh menu
					if(rowCount == 7)
						rowLabels[itemCount][lang].setText(menuFont, FrameTable.menuRows7[lang][itemCount], rowStyle, 0, 0, 0, false);
	                
					if(rowCount == 8){
						rowLabels[itemCount][lang].setText(menuFont, FrameTable.menuRows8[lang][itemCount], rowStyle, 0, 0, 0, false);
					}
					 
					// Canh giua theo chieu ngang trong khung menu
	                rowLabels[itemCount][lang].setOffset(
				                    (short)(((106 - rowLabels[itemCount][lang].getWidth())>>1)),
				                    posY);
					// Dang ky thanh phan
					Node.addChild(rowLabels[itemCount][lang], menuBox.getContent());
				}
				posY += 16;
			}
			
			// logo
			try
			  {
				// Menu background
			    titleImage = new SpriteNode(game.getCanvas().loadImage("/menu.png"));
			    titleImage.visible = true;
				titleImage.setOffset(
					        // Chinh giua
							(short)((game.getCanvas().getWidth()  - titleImage.getWidth())>>1), 
						    (short)((game.getCanvas().getHeight() - titleImage.getHeight())>>1));
				// Dang ky nen menu
				 Node.addChild(titleImage, rootGroup);
			  }
			catch (java.io.IOException ex)
			  {
				// Ignore this case
			  }			
			
		try {
			
			backdrop = new CursorSprite();
			// Initially hidden
			backdrop.visible = false;
			backdrop.setOffset((short) 0, (short) 0);
			backdrop.setBox(canvasWidth, canvasHeight,
					(short) 0);
			Node.addChild(backdrop, rootGroup);
			backLabel = new TextNode();
			Node.addChild(backLabel, rootGroup);
			backLabel.visible = false;
			backLabel.setText(
					bitmapFont,
					FrameTable.backLabels[languageIndex], 
					// Palette
					textPalette, 
					// Alignment
					9,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
					// Xac dinh co hien thi level tren man hinh
			String levelStr = String.valueOf(progress.values[0]); 
			// The five progress labels stack around the vertical centre in steps of one line
			// height. With 12-px lines, level is at -48, turns -24, stage 0, score 24 and lives 48.
			labelLevel = new TextNode();
			labelLevel.setText(
					bitmapFont,
					levelStr, 
					// Palette
					textPalette, 
					// Alignment
					48,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
			// Xac dinh vi tri lable Level
			labelLevel.setOffset(
					(short)0, (short)(-(bitmapFont.getLineHeight()<<2)));
			Node.addChild(labelLevel, rootGroup);
			labelLevel.visible = false;
			String turnsStr = String.valueOf(progress.values[1]); 
			labelTurns = new TextNode();
			labelTurns.setText(
					bitmapFont,
					turnsStr, 
					// Palette
					textPalette, 
					// Alignment
					48,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
					// Xac dinh vi tri lable
			labelTurns.setOffset(
					(short)0, (short)(-(bitmapFont.getLineHeight()<<1)));
			Node.addChild(labelTurns, rootGroup);
			labelTurns.visible = false;
			
			optionLabel = new TextNode();
			optionLabel.setText(
					bitmapFont,
					FrameTable.optionCaptions[languageIndex], 
					// Palette
					textPalette, 
					// Alignment
					5,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
			Node.addChild(optionLabel, rootGroup);
			optionLabel.visible = false;
			
			//Xac dinh vi tri hien thi stage current
			String stageStr = String.valueOf(progress.values[2]); 
			labelStage = new TextNode();
			labelStage.setText(
					bitmapFont,
					stageStr, 
					// Palette
					textPalette, 
					// Alignment
					48,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
				
			Node.addChild(labelStage, rootGroup);
			labelStage.visible = false;
			
			String scoreStr = String.valueOf(progress.values[3]); 
			labelScore = new TextNode();
			labelScore.setText(
					bitmapFont,
					scoreStr, 
					// Palette
					textPalette, 
					// Alignment
					48,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
					// Xac dinh vi tri lable
			labelScore.setOffset(
					(short)0, (short)(bitmapFont.getLineHeight()<<1));				
			Node.addChild(labelScore, rootGroup);			
			labelScore.visible = false;
			
			String livesStr = String.valueOf(progress.values[4]); 
			labelLives = new TextNode();
			labelLives.setText(
					bitmapFont,
					livesStr, 
					// Palette
					textPalette, 
					// Alignment
					48,
					// Size
					canvasWidth, 
					canvasHeight, 
					false);
					// Xac dinh vi tri lable
			labelLives.setOffset(
					(short)0, (short)(bitmapFont.getLineHeight()<<2));
			Node.addChild(labelLives, rootGroup);
			labelLives.visible = false;
			
				final InputStream is = getClass().getResourceAsStream("/guide.txt");
				// Bo dem doc
				final byte[] buffer = new byte[1024];
				int byteCount;
				byte byteRead;
				// Guide screen
				byte[] guideFlag = {
						(byte)0xFF, (byte)0xFF, 
						0, 0, 
						0 };
				guideLines = new TextNode[2];
				for (int lang = 0; lang != 2; lang++) {
					guideLines[lang] = new TextNode();
					// Both languages read from the same stream, so the first line of guide.txt
					// goes to index 0 and the second to index 1.
					final DataInputStream guideStream = new DataInputStream(is);
					// Doc tu phan tu thu 2 (khong doc phan dau cua buffer de luu do dai)
					for(byteCount = 2; (guideStream.available() > 0) && (byteCount < buffer.length) && ((byteRead = guideStream.readByte()) != '\r') && (byteRead != '\n');)
					   buffer[byteCount++] = byteRead;
					// Consume byte
					if (guideStream.available() != 0)
						guideStream.readByte();
					// Big-endian payload length for readUTF. A 300-byte line gives 0x01 and 0x2C.
					buffer[0] = (byte)((byteCount - 2)>>8);
					buffer[1] = (byte)(byteCount - 2);
					guideLines[lang].setText(bitmapFont, 
							(new DataInputStream(new ByteArrayInputStream(buffer, 0, byteCount))).readUTF(), 
							guideFlag, 
							0, 
							canvasWidth, canvasHeight, true);
					Node.addChild(guideLines[lang], rootGroup);
					guideLines[lang].visible = false;
				}
				is.close();
			}catch (java.io.IOException ex) { 
					// Ignore this case - cannot re-initialize
				}
			// Object rong
			footer = new TextNode();
			footer.setOffset((short)0, (short)2);
			// Them cac doi tuong vao root group de quan ly
			Node.addChild(footer, rootGroup);
			Node.addChild(menuBox, rootGroup);
			//Thêm đối tượng vào màn hình hiển thị
			Node.addChild(rootGroup, game.getRoot().getLayer(0));
			// (Re)activate the Menu
			selectedRow =0;
			// Selection restarts at the first item on every rebuild.
			refreshDisplay();
			// Load completed
			needsInit = false;			
			}
		// Man hinh huong dan
		if(guideOpen)
		{
			// While this screen is up, only key bit 0x20 is acted on. The return skips menu
			// navigation and selection.
			if((flow.keys & 0x20) != 0)
			{
				guideOpen = false;
				backLabel.visible = false;
				titleImage.visible = true;
				backdrop.visible = false;
				guideLines[languageIndex].visible = false;
				refreshDisplay();
		        game.getInput().holdKeys(500);
			}
			return;
		}
		
		// Options screen
		if(optionsOpen)
		{
			// Return to main menu
			if((flow.keys & 0x20) != 0)
			{
				labelLevel.visible = false;
				labelTurns.visible = false;
				labelStage.visible = false;
				labelScore.visible = false;
				labelLives.visible = false;
				backLabel.visible = false;
				optionsOpen = false;
				optionLabel.visible = false;
				titleImage.visible = true;
				backdrop.visible = false;
				refreshDisplay();
		        game.getInput().holdKeys(500);
			}
			return;
		}
		// Phim len
		if(rowCount == 7)
		{
			
			// Before moving, the current row is reset to rowStyle, and refreshDisplay then marks the
			// new row. Up and down are both tested, so both bits in one frame move up and then
			// down.
			if ((flow.keys & 1) != 0)
				if(GameScreen.selectedRow != 0)
				{
				rowLabels[selectedRow][languageIndex].setText(menuFont, FrameTable.menuRows7[languageIndex][selectedRow], rowStyle, 0, 0, 0, false);
				selectedRow--;
				refreshDisplay();
				}
			// Phim xuong
			if ((flow.keys & 4) != 0)
				if(selectedRow != (rowCount-1) )
				{
				rowLabels[selectedRow][languageIndex].setText(menuFont, FrameTable.menuRows7[languageIndex][selectedRow], rowStyle, 0, 0, 0, false);
				selectedRow++;
				refreshDisplay();
				}
		}
		// Phim len
		if(rowCount == 8)
		{
			if ((flow.keys & 1) != 0)
				if(selectedRow != 0)
				{
				rowLabels[selectedRow][languageIndex].setText(menuFont, FrameTable.menuRows8[languageIndex][selectedRow], rowStyle, 0, 0, 0, false);
				selectedRow--;
				refreshDisplay();
				}
			// Phim xuong
			if ((flow.keys & 4) != 0)
				if(selectedRow != (rowCount-1) )
				{
				rowLabels[selectedRow][languageIndex].setText(menuFont, FrameTable.menuRows8[languageIndex][selectedRow], rowStyle, 0, 0, 0, false);
				selectedRow++;
				refreshDisplay();
				}
		}
			
		if ((flow.keys & 0x10) != 0)
		{						
			if(rowCount == 7)
			{
				switch (selectedRow)
				{
				// New game
				case 0:
					// Starting a game needs a turn. It spends one, saves, and sets mode 1 so the
					// next GameScreen builds the 8-item menu.
					if(this.progress.turns > 0 )
					{
						phase = 1; 
				        level = 1;
				        AladinLevelScreen._countdownTimer = 0;
				        AladinLevelScreen._levelState = 1;
				        this.progress.mode = 1;
				        this.progress.turns--;
				        this.progress.save();
					}
			        else
			        	showBuyMoreMessage();
						break;
				// Doi ngon ngu
				case 1:
					// Toggles between 0, which is English in refreshDisplay, and 1.
					languageIndex ^= 1;
					this.backLabel.setText(
						bitmapFont, 
						FrameTable.backLabels[languageIndex], 
						textPalette, 
						9,
						this.game.getCanvas().getWidth(), 
						this.game.getCanvas().getHeight(),
						false);
					// Chuyen ve menu
					refreshDisplay();
					// Doi
			        game.getInput().holdKeys(500);
					break;
				case 2:
					Dialog dlg = new Dialog();
					dlg.show("6711", "QQALADIN",this);
					break;
				// Huong dan
				case 3:
						titleImage.visible = false;
						backdrop.visible = true;
						guideLines[languageIndex].visible = true;
						backLabel.visible = true;
						for( int itemCount = 0; itemCount < rowCount; itemCount++ )			
						{
							rowLabels[itemCount][languageIndex].visible = false; 		
						}			 
					guideOpen = true;
			        game.getInput().holdKeys(500);
					break;
				// Option
				case 4:
					backdrop.visible = true;
					titleImage.visible = false;
					optionLabel.setText(
							bitmapFont,
							FrameTable.optionCaptions[languageIndex], 
							// Palette
							textPalette, 
							// Alignment
							5,
							// Size
							this.game.getCanvas().getWidth(), 
							this.game.getCanvas().getHeight(), 
							false);
					optionLabel.visible = true;
					// Xac dinh level process hien tai
					labelLevel.visible = true;
					// Xac lable
					labelTurns.visible = true;
					// Xac lable stage
					labelStage.visible = true;
					// Xac lable score
					labelScore.visible = true;
					// Xac lable lives
					labelLives.visible = true;
					backLabel.visible = true;
					for( int itemCount = 0; itemCount < rowCount; itemCount++ )			
					{
						rowLabels[itemCount][languageIndex].visible = false; 		
					}
					// Chuyen sang man shop
					optionsOpen = true;
					break;
				// Thoat
				case 5:
				
					ResultScreen.openRequested = true;
					phase = 3;
					break;			
				case 6:
					releaseResources();
					gameEnded = true;		
					this.progress.save();				
					break;				
				}
			}
			
			if(rowCount == 8)
			{
				switch (selectedRow)
				{
				// New game
				case 0:
				if(this.progress.turns > 0)
				{
					phase = 1; 
			        level = 1;
			        AladinLevelScreen._countdownTimer = 0;
			        AladinLevelScreen._levelState = 1;
			        this.progress.mode = 1;
			        this.progress.turns--;
			        this.progress.save();
				}
		        else
		        	showBuyMoreMessage();
				break;			
				// Continue
				case 1:
					// A turn is spent and saved whenever turns > 0, including when the saved level
					// is 0 and phase stays 0.
					if(this.progress.turns > 0)
					{
						level = (short)this.progress.level;
						AladinLevelScreen._stageNum = (short)this.progress.stage;
						AladinLevelScreen._scoreThousands = (short)this.progress.thousands;
						AladinLevelScreen._scoreHundreds = (short)this.progress.hundreds;
						AladinLevelScreen._scoreTens= (short)this.progress.tens;
						AladinLevelScreen._scoreOnes = (short)this.progress.ones;
						AladinLevelScreen._lifeNum = (short)this.progress.livesLeft;
						if (level == 0)
							phase = 0;
						else
						{
							AladinLevelScreen._countdownTimer = 0;
							phase = 1;
					        AladinLevelScreen._levelState = 1;
						}
						this.progress.turns--;
						this.progress.save();
					}
					else
						showBuyMoreMessage();
					break;
				// Doi ngon ngu
				case 2:				
				
					languageIndex ^= 1;
					this.backLabel.setText(
						bitmapFont, 
						FrameTable.backLabels[languageIndex], 
						textPalette, 
						9,
						this.game.getCanvas().getWidth(), 
						this.game.getCanvas().getHeight(),
						false);
					// Chuyen ve menu
					refreshDisplay();
					// Doi
			        game.getInput().holdKeys(500);
					break;					
				case 3:
					Dialog dlg = new Dialog();
					dlg.show("6711", "QQALADIN",this);
					break;
				/// Huong dan
				case 4:
						titleImage.visible = false;
						backdrop.visible = true;
						guideLines[languageIndex].visible = true;
						backLabel.visible = true;
						for( int itemCount = 0; itemCount < rowCount; itemCount++ )			
						{
							rowLabels[itemCount][languageIndex].visible = false; 		
						}			 
					guideOpen = true;
			        game.getInput().holdKeys(500);
					break;
				/// Option
				case 5:
					backdrop.visible = true;
					titleImage.visible = false;
					optionLabel.setText(
							bitmapFont,
							FrameTable.optionCaptions[languageIndex], 
							// Palette
							textPalette, 
							// Alignment
							5,
							// Size
							this.game.getCanvas().getWidth(), 
							this.game.getCanvas().getHeight(), 
							false);
					optionLabel.visible = true;
					labelLevel.visible = true;
					labelTurns.visible = true;
					labelStage.visible = true;
					labelScore.visible = true;
					labelLives.visible = true;
					backLabel.visible = true;
					for( int itemCount = 0; itemCount < rowCount; itemCount++ )			
					{
						rowLabels[itemCount][languageIndex].visible = false; 		
					}
					// Chuyen sang man shop
					optionsOpen = true;
					break;
				// Exit
				case 6:
					ResultScreen.openRequested = true;
					phase = 3;
					break;	
				// Quit game
				case 7:
					releaseResources();
					// Only this quit path writes level back into progress before saving.
					this.progress.level = level;
					System.out.println("Processor.level="+this.progress.level);
					gameEnded = true;
					this.progress.save();	
					break;		
				}
			}
		}
	}
	
	// Methods----------------------------------------------------------------------
	
	// Xoa cac doi tuong game khi load lai man hinh
	private void releaseResources()
	{
		// Detaches the whole menu from layer 0 before dropping the references. The nulled fields
		// are rebuilt only by the needsInit block of runFrame.
		rootGroup.remove();
		
		menuFont = null;
		menuBox = null;
		rootGroup = null;
		rowLabels = null;
		guideLines = null;	
		Runtime.getRuntime().gc();
	}
	
	// Cong turn choi sau khi mua menu shop
	public final void addBonusTurns()
	{
		// Save before refreshDisplay, because refreshDisplay reloads progress and would discard an
		// unsaved change. For example, 2 turns become 152.
		progress.turns += 150;
		progress.save();
		// Redraw
		refreshDisplay();
	}
	
	// bind game instance with new data pack
	public final void setProgress(GameProgress prog)
	{
		this.progress = prog;
	}
	
	public static short getPhase()
	{
		// Kiem tra barrier
		return (phase);
	}
	
	// Current level getter
    public final short getLevel()
    {
      return level;
    }		
	// Cau hinh
	// Reference
	public final void bind(Stage engine, com.galreria.gameflow.GameContext gtx)
	{
		// Target game engine to display
		game = engine;
		// And command box
		flow = gtx; 
		
	}
	
	// Painter
	private void refreshDisplay()
	{		
		// Trang thai 
		boolean usesEnglish = languageIndex == 0;
		// Shows only the current language's row labels. It then marks the selected row with
		// selectedRowStyle and rebuilds the footer from freshly loaded progress.
		for (int i = 0; i != rowCount; i++) {
			rowLabels[i][0].visible = usesEnglish;
			rowLabels[i][1].visible = !usesEnglish;
		}
		// A return from the score table jumps the selection to index 5, whichever item that is in
		// the current menu.
		if(ResultScreen.returning)
		{
			ResultScreen.returning = false;		
			selectedRow = 5;
		}
		
		if(rowCount == 7)
		rowLabels[selectedRow][languageIndex].setText(menuFont, FrameTable.menuRows7[languageIndex][selectedRow], selectedRowStyle, 0, 0, 0, false);	
		if(rowCount == 8)
			rowLabels[selectedRow][languageIndex].setText(menuFont, FrameTable.menuRows8[languageIndex][selectedRow], selectedRowStyle, 0, 0, 0, false);	
		// Lay so turn hien co 
		progress.load();		
		String str;
		// Get the language
		if(languageIndex == 0)
		{
			// Cap nhat 
			str = "You have " + progress.turns + " turn(s) left";
		}
		else
		{
			// Cap nhat 
			str = "Bạn còn " + progress.turns + " lượt chơi";
		}
	    footer.setText(
	    		menuFont,
	    		str, 
	    		rowStyle, 
	    		16,
	    		// Canvas width
	    		AladinLevelScreen._graphicsStage.getCanvas().getWidth(), 
	    		0,
	    		false);		
	}
	
	private void showBuyMoreMessage()
	{
		String str;
		// Get the language
		if(languageIndex == 0)
		{
			// Cap nhat 
			str = "Please buy more turns.";
		}
		else
		{
			// Cap nhat 
			str = "Xin hãy mua thêm lượt";
		}
	    footer.setText(
	    		menuFont,
	    		str, 
	    		rowStyle, 
	    		16,
	    		// Canvas width
	    		AladinLevelScreen._graphicsStage.getCanvas().getWidth(), 
	    		0,
	    		false);		
	}
	
	// Bitmap font
	// Font to use
	public static BitmapFont bitmapFont;
	
	public static byte[] textPalette ;

	private TextNode labelLevel, labelTurns, labelStage, labelScore, labelLives;

	private TextNode backLabel;

	private TextNode optionLabel;
	
	private CursorSprite backdrop;

	private TextNode footer;
	
	private short level;

	/**
	 * Set after releaseResources in the quit items.
	 */
	public static boolean gameEnded = false;
	// language
	public static short languageIndex = 1;
}
