package aladin;

import java.io.IOException;

import unnamed.Animation;
import unnamed.BaseCanvas;
import unnamed.Dimensions;
import unnamed.Node;
import unnamed.NullNode;
import unnamed.SpriteNode;
import unnamed.Stage;
import unnamed.TextNode;
import unnamed.Viewport;
import com.galreria.gameflow.FlowStep;
import com.galreria.gameflow.GameContext;

/**
 * Runs the whole game as one flow step: intro, game screen, result screen and the level itself.
 * Score, lives, level and state are static shorts read by other classes. The score is four decimal
 * digits, from _scoreThousands down to _scoreOnes.
 */
public final class AladinLevelScreen implements FlowStep
{
    /**
     * Root of the scrolling map layer. Background segments, water, platform tiles, both enemy
     * kinds and the shared attack effect are its children, all placed in map coordinates, and it
     * is the first node added to the viewport content.
     */
    private NullNode _mapNode;
    /**
     * Holds only the head pickups. It is added to the viewport content after _mapNode, so heads
     * share map coordinates with everything else.
     */
    private NullNode _headNode;
    /**
     * Holds the splash, lamps, gold, jars, both trap sets and the hero's body, dust and shield
     * sprites. It is added to the viewport content last, after _mapNode and _headNode.
     */
    private NullNode _objectNode;
    /**
     * The level labels are rebuilt at each level build and released by releaseImages. Their
     * visible flags are the panel state that _updateLevelFlow reads: bit 0x40 means next level
     * only while _nextLabel shows and restart only while _restartLabel shows, and bit 0x20 opens
     * the pause dialog only while _menuLabel shows.
     */
    private TextNode _levelClearLabel;
    private TextNode _nextLabel;
    private TextNode _menuLabel;
    private TextNode _gameOverLabel;
    private TextNode _levelLabel;
    private TextNode _restartLabel;
    private TextNode _quitQuestion;
    private TextNode _resumeLabel;
    private TextNode _quitLabel;
    private TextNode _clockLabel;
    /**
     * Shown when the hero sinks to y 245 or lower. Its frames come from one of two image strips
     * chosen by level range, and it is frozen with the rest in _levelState 3.
     */
    private Animation _splashAnim;
    /**
     * One effect node serves every attacking enemy of both kinds. Each attack moves it over that
     * enemy and hides it when the attack ends, so attacks running at the same time share it.
     */
    private Animation _attackEffect;
    /**
     * Shows frame 6 of the 14 by 20 number strip beside the lives icon. _livesNumAnim sits next to
     * it and shows frame _lifeNum.
     */
    private Animation _livesMarkAnim;
    private Animation _livesNumAnim;
    /**
     * Its frame is _countdownTimer - 1, so it steps once each time the clock's tens digit is
     * borrowed; update sets it right after _updateTimer.
     */
    private Animation _hourglassAnim;
    /**
     * Four cow-strip animations decorate the two bottom text frames, with frame 0 at the left end
     * and frame 1 at the right end of each frame.
     */
    private Animation _leftCowAnim0;
    private Animation _leftCowAnim1;
    private Animation _rightCowAnim0;
    private Animation _rightCowAnim1;
    /**
     * Plays frames 0 to 3 of a 30 by 30 strip, placed 36 left of the screen centre just before the
     * score digits.
     */
    private Animation _scoreIconAnim;
    /**
     * The per-object arrays below are sized from LevelData counts at each level build and indexed
     * the same way as LevelData's coordinate arrays, so index i of an animation and of its flag
     * array describe the same object.
     */
    private Animation[] _enemyAnims;
    private Animation[] _enemyAttackAnims;
    private Animation[] _enemyHitAnims;
    private Animation[] _enemy2Anims;
    private Animation[] _enemy2AttackAnims;
    private Animation[] _enemy2HitAnims;
    private Animation[] _goldAnims;
    private Animation[] _trapSprayAnims;
    private Animation[] _trap2SprayAnims;
    private Animation[] _lampEffectAnims;
    private Animation[] _lampAnims;
    private Animation[] _jarBreakAnims;
    private Animation[] _trapAnims;
    private Animation[] _trap2Anims;
    private Animation[] _waterAnims;
    /**
     * Four digit animations for the score, thousands first, each showing the frame equal to its
     * digit from the 9 by 9 digit strip.
     */
    private Animation[] _scoreDigitAnims;
    /**
     * Single images and frame strips loaded per level; releaseImages drops them all before the
     * next build reloads them.
     */
    private Dimensions _bgImage;
    private Dimensions _jarImage;
    private Dimensions _headImage;
    private Dimensions _waterBottomImage;
    private Dimensions _textFrameImage;
    /**
     * Six 52 by 59 tiles. Indices 0, 2 and 4 are the left cap, middle and right cap of a
     * platform's top row, and 1, 3 and 5 are the same for the lower row of two-row platforms.
     */
    private Dimensions[] _tileMap;
    private Dimensions[] _waterFrames;
    private Dimensions[] _breakFrames;
    private Dimensions[] _lampFrames;
    private Dimensions[] _lampEffectFrames;
    private Dimensions[] _goldFrames;
    private Dimensions[] _enemyFrames;
    private Dimensions[] _enemyAttackFrames;
    private Dimensions[] _enemyHitFrames;
    private Dimensions[] _trapFrames;
    private Dimensions[] _sprayFrames;
    private Dimensions[] _numberFrames;
    private Dimensions[] _enemy2Frames;
    private Dimensions[] _enemy2AttackFrames;
    private Dimensions[] _enemy2HitFrames;
    private Dimensions[] _cowFrames;
    private Dimensions[] _digitImages;
    private SpriteNode[] _headSprites;
    private SpriteNode[] _jarSprites;
    private SpriteNode[] _waterBottomSprites;
    private SpriteNode _livesIcon;
    private SpriteNode _leftFrameSprite;
    private SpriteNode _rightFrameSprite;
    private SpriteNode _winSprite;
    private SpriteNode _centerFrameSprite;
    private SpriteNode _menuSprite;
    /**
     * The three menu screens run before play. The game and result screens are dropped once a level
     * is built and made anew on quit or after victory, while the intro screen is dropped for good.
     */
    private IntroScreen _introScreen;
    private GameScreen _gameScreen;
    private ResultScreen _resultScreen;
    /**
     * Static so other classes can reach the stage that createStage builds; every screen is bound
     * to this same stage.
     */
    public static Stage _graphicsStage;
    private GameContext _gameContext;
    /**
     * Filled by loadLevel at each build. Its counts size every per-object array, and its
     * coordinates place each sprite and bound each collision box.
     */
    private LevelData _objLevelData;
    private HeroSprite _objHeroSprite;
    private Viewport _objViewport;
    private int _canvasWidth;
    private int _canvasHeight;
    /**
     * Written on quit and when leaving the victory screen, and handed to the game screen each time
     * that screen runs.
     */
    private GameProgress _gameProgress;
    /**
     * Jars that finished breaking, over both jar sets. The level counts as cleared when this
     * equals _jarCount + _jar2Count; it is reset at build, on next level and on quit.
     */
    private short _brokenCount = 0;
    /**
     * -1 runs the intro, 0 the game screen, 3 the result screen and 1 the level. Any other value
     * returned by the game or result screen runs none of these blocks, so update only refreshes
     * the text rows and redraws.
     */
    private short _screenState = -1;
    /**
     * Frames the hero waits below y 320 before a life is taken and he is put back on the current
     * platform; it goes back to 20 after each respawn.
     */
    private short _respawnDelay = 20;
    private short _totalScore;
    /**
     * Frames per clock step. Counting down from 20 and resetting on the call after 0, it lowers
     * the ones digit once every 21 calls while _timerRunning is 1.
     */
    private short _tickCounter = 20;
    /**
     * Clock digits, starting at 60 on each build; the clock text row and _updateTimer read them.
     */
    private short _timeTens = 6;
    private short _timeOnes = 0;
    /**
     * Rising steps left in the current jump. Rising continues while this is not -1, so from 8 the
     * hero rises 9 frames of 8 pixels, 72 in all, then falls 8 per frame until a landing resets it
     * to 8.
     */
    private short _jumpSteps = 8;
    /**
     * Set to 1 on each rising jump frame and to 0 on falling frames. The landing test needs 0, so
     * a rising hero does not snap onto a platform he passes.
     */
    private short _jumping = 0;
    /**
     * Shield frames left after a head pickup, set to 120. It counts down in the shield loop, is
     * cut to 0 by a fall or a trap disarm, and is set to 100 when a level is cleared with the
     * shield up.
     */
    private short _shieldTimer = 0;
    /**
     * One 20-frame countdown for the lamp pickup effect, shared by all lamps; each collecting lamp
     * lowers it once per frame.
     */
    private short _lampTimer = 20;
    /**
     * One 10-frame countdown for a trap spray that hurts the hero, shared by both trap sets.
     */
    private short _trapTimer = 10;
    /**
     * Set to 1 when the hero passes a platform end whose _platformEdge code marks it, and cleared
     * by a landing or by a code that clears it. A pending 1 costs one life when the level is
     * cleared or restarted.
     */
    private short _dieFlag;
    /**
     * Frames of the gold pickup animation, shared by all pieces; the piece's height offset is 3
     * pixels per remaining frame.
     */
    private short _goldTimer = 8;
    /**
     * Frames the hero must stay in a trap box after a spray before it can fire again. Both trap
     * sets share it, and it goes back to 20 after each spray.
     */
    private short _trapCooldown = 20;
    /**
     * Frames of spray shown when a shielded hero disarms a trap; it goes back to 7 when the disarm
     * ends.
     */
    private short _disarmTimer = 7;
    /**
     * Frames the level number label stays up after a build.
     */
    private short _levelLabelTimer = 50;
    /**
     * Frames between breaking the last jar and showing the level clear panel while time is still
     * on the clock.
     */
    private short _clearDelay = 40;
    /**
     * Frames a first-kind enemy holds the hero in its attack, shared by all enemies of that kind.
     */
    private short _attackTimer = 15;
    /**
     * Frames of the knock-out animation for first-kind enemies, shared by all of them; the second
     * kind uses 18.
     */
    private short _enemyHitTimer = 17;
    /**
     * Frames the level clear panel stays up on the last stage before the victory screen replaces
     * it.
     */
    private short _winDelay = 50;
    /**
     * 1 during play and 2 once the level clear panel has been shown. Resuming from the pause
     * dialog uses it to bring that panel back.
     */
    private short _resultState = 1;
    /**
     * Frames a first-kind enemy waits before striking a hero who starts in its box or stays there
     * after a hit; shared by all first-kind enemies.
     */
    private short _attackCooldown = 15;
    private short _attack2Timer = 15;
    private short _attack2Cooldown = 15;
    private short _enemy2HitTimer = 18;
    private short _jarBreakTimer = 17;
    /**
     * Index of the platform last landed on. Respawn, the dust height and every edge check read it,
     * and each build sets it to 0.
     */
    private short _currentPlatform = 0;
    /**
     * 1 asks update to build the level on the next level frame, 0 is play, 3 freezes the scene
     * behind a panel, and 5 is the victory screen, where neither the play branch nor the freeze
     * branch runs. Static so other classes can read it.
     */
    public static short _levelState = 1;
    /**
     * Counts tens-digit borrows of the clock, so it runs from 1 to 6 as the clock counts down from
     * 60 and picks the hourglass frame. It is set to 0 before each rebuild and to 7 on a time-out
     * game over.
     */
    public static short _countdownTimer;
    /**
     * Stage counter that rises with the level. Reaching 10 with all jars broken leads to the
     * victory screen; it is set to 1 on a level 1 build, on the wrap from level 10 and after
     * victory.
     */
    public static short _stageNum = 1;
    /**
     * Level to build, 1 to 10 during play. After quit or victory it is 0, which keeps the build
     * from running until a screen picks a level.
     */
    private static short _levelNum = -1;
    /**
     * Lives left, starting at 5 and reset to 5 on quit and after victory. Each hit, spray, fall
     * and time-out takes one.
     */
    public static short _lifeNum = 5;
    /**
     * Score digits as they were when the level was built. Restart puts them back, and quit stores
     * them in the progress record.
     */
    private static short _savedThousands;
    private static short _savedHundreds;
    private static short _savedTens;
    private static short _savedOnes;
    /**
     * Score kept as four decimal digits. Pickups add straight to the ones digit, so between frames
     * it can hold a value such as 50, which update then carries into the higher digits.
     */
    public static short _scoreThousands = 0;
    public static short _scoreHundreds = 0;
    public static short _scoreTens = 0;
    public static short _scoreOnes = 0;
    /**
     * Floor y of the hero, refreshed on each pass of the platform loop.
     */
    private short _heroFloorY;
    /**
     * 1 lets the clock tick; 0 stops it on clear, on game over and on time-out.
     */
    private short _timerRunning = 0;
    private short[] _enemyFlags;
    /**
     * Starts at 0 for each enemy and becomes 1 whenever the hero, shown and unshielded, is outside
     * that enemy's attack box; each finished attack adds 1. Inside the box the enemy strikes at
     * once only when the value is exactly 1. A fresh approach is therefore hit straight away,
     * while starting inside the box or staying there after a hit waits out _attackCooldown.
     * _enemy2LeftZone works the same way for the second kind.
     */
    private short[] _enemyLeftZone;
    private short[] _enemy2Flags;
    private short[] _enemy2LeftZone;
    /**
     * Sprays a trap has finished while the hero stayed in its box. 0 lets the next contact spray
     * at once, any other value makes contact wait out _trapCooldown, and leaving the box sets it
     * back to 0.
     */
    private short[] _trapHits;
    /**
     * Per enemy, 1 while an attack or a knock-out animation is running.
     */
    private short[] _enemyAttacking;
    private short[] _enemyKilled;
    private short[] _enemy2Attacking;
    private short[] _enemy2Killed;
    /**
     * Per gold piece or lamp, 1 while its pickup animation runs; cleared once the piece is hidden.
     */
    private short[] _goldCollecting;
    private short[] _lampCollecting;
    private short[] _trap2Hits;
    /**
     * _jarBreaking is 1 during the break animation and _jarBroken is 1 after it, so each jar is
     * counted in _brokenCount only once.
     */
    private short[] _jarBreaking;
    private short[] _jarBroken;
    /**
     * 1 for a head whose shield period is still running.
     */
    private short[] _headCollected;
    /**
     * Per trap, 1 while a spray is hurting the hero, or while a disarm spray plays.
     */
    private short[] _trapTriggered;
    private short[] _trapDisarmed;
    private short[] _trap2Triggered;
    private short[] _trap2Disarmed;
    /**
     * _menuAllowed blocks reopening the dialog while it is open; _dialogOpen marks it open.
     */
    private boolean _menuAllowed = true;
    private boolean _dialogOpen = false;
    /**
     * Byte arrays handed to TextNode.setText. _yellowText is used for titles, _blueText for option
     * labels and for level labels from level 6, and _redText for the clock and for level labels 1
     * to 5.
     */
    private byte[] _blueText;
    private byte[] _yellowText;
    private byte[] _redText;
    /**
     * Created hidden at each build so _updateLevelFlow can test its visible flag every frame; the
     * victory screen replaces it with a shown label.
     */
    private TextNode _victoryMenuLabel;
    /**
     * The second jar set mirrors the first, with its own arrays and its own 17-frame timer, and
     * its jars also count toward _brokenCount.
     */
    private SpriteNode[] _jar2Sprites;
    private Animation[] _jar2BreakAnims;
    private short[] _jar2Breaking;
    private short[] _jar2Broken;
    private short _jar2BreakTimer = 17;
    
    /**
     * Builds the stage and every helper object, and stores the context whose key bits update reads
     * each frame, so it must run before update. The canvas size is cached here, and every screen
     * offset below is derived from it.
     */
    public final Stage createStage(final GameContext context) {
        this._gameContext = context;
        (AladinLevelScreen._graphicsStage = Stage.create((byte)(-1), (byte)(-1), (byte)(-1), 4)).getInput().setOption(4, BaseCanvas.ONCE);
        AladinLevelScreen._graphicsStage.getInput().setOption(16, BaseCanvas.ONCE);
        AladinLevelScreen._graphicsStage.getInput().setOption(1, BaseCanvas.ONCE);
        AladinLevelScreen._graphicsStage.getInput().select(11);
        AladinLevelScreen._graphicsStage.getInput().setOption(16, BaseCanvas.LATCHED);
        AladinLevelScreen._graphicsStage.getInput().setOption(32, BaseCanvas.LATCHED);
        AladinLevelScreen._graphicsStage.getInput().setOption(64, BaseCanvas.LATCHED);
        this._canvasWidth = AladinLevelScreen._graphicsStage.getCanvas().getWidth();
        this._canvasHeight = AladinLevelScreen._graphicsStage.getCanvas().getHeight();
        this._objLevelData = new LevelData();
        this._gameProgress = new GameProgress();
        // The hero sprite owns the body, dust and shield sprites on the same stage; each level
        // build adds them to _objectNode.
        this._objHeroSprite = new HeroSprite(AladinLevelScreen._graphicsStage);
        this._resultScreen = new ResultScreen();
        this._gameScreen = new GameScreen();
        this._introScreen = new IntroScreen();
        this._blueText = new byte[] { -1, 0, 0, -1, 1 };
        this._yellowText = new byte[] { -1, -1, -1, 0, 1 };
        this._redText = new byte[] { -1, -1, 0, 0, 1 };
        context.sound = false;
        return AladinLevelScreen._graphicsStage;
    }
    
    /**
     * One frame of the game. While ScoreTable.paused is set it returns at once, so nothing
     * advances or draws on that frame.
     */
    public final void update(final long time) {
        if (ScoreTable.paused) {
            return;
        }
        // The intro runs until it reports a start press; the switch to state 0 takes effect on the
        // next frame.
        if (this._screenState == -1) {
            this._introScreen.bind(AladinLevelScreen._graphicsStage, this._gameContext);
            this._introScreen.runFrame();
            if (IntroScreen.startPressed) {
                this._screenState = 0;
            }
            return;
        }
        // This is not an else branch: if getPhase returns 3 or 1, that state's block also runs in
        // this same frame.
        if (this._screenState == 0) {
            // _screenState never goes back to -1, so dropping the intro screen is final.
            this._introScreen = null;
            // A run always starts from a zero score, and the zero is rewritten on every
            // game-screen frame.
            AladinLevelScreen._scoreThousands = 0;
            AladinLevelScreen._scoreTens = 0;
            AladinLevelScreen._scoreHundreds = 0;
            AladinLevelScreen._scoreOnes = 0;
            this._gameScreen.bind(AladinLevelScreen._graphicsStage, this._gameContext);
            this._gameScreen.setProgress(this._gameProgress);
            this._gameScreen.runFrame();
            AladinLevelScreen._levelNum = this._gameScreen.getLevel();
            this._screenState = GameScreen.getPhase();
        }
        // The result screen works the same way; a next phase of 1 starts the level build in this
        // frame.
        if (this._screenState == 3) {
            this._resultScreen.bind(AladinLevelScreen._graphicsStage, this._gameContext);
            this._resultScreen.runFrame();
            // The level to play is taken from getLevel() here.
            AladinLevelScreen._levelNum = this._resultScreen.getLevel();
            this._screenState = ResultScreen.getNextPhase();
        }
        // level number, lives, score and time digits shown in the text rows
        if (AladinLevelScreen._levelNum == 10) {
            // Level 10 is written as "10", and other levels as '0' plus one digit in positions 7
            // and 8. (char)(n + 48) maps 0 to 9 onto '0' to '9', so level 7 gives "07".
            FrameTable.levelRows[GameScreen.languageIndex][7] = '1';
            FrameTable.levelRows[GameScreen.languageIndex][8] = '0';
        }
        else {
            FrameTable.levelRows[GameScreen.languageIndex][8] = (char)(AladinLevelScreen._levelNum + 48);
            FrameTable.levelRows[GameScreen.languageIndex][7] = '0';
        }
        // Lives and score digits are written the same way, one character each: 5 lives give '5',
        // and score digits 0, 1, 2, 3 give "0123" in positions 6 to 9.
        FrameTable.livesRows[GameScreen.languageIndex][6] = (char)(AladinLevelScreen._lifeNum + 48);
        FrameTable.scoreRows[GameScreen.languageIndex][9] = (char)(AladinLevelScreen._scoreOnes + 48);
        FrameTable.scoreRows[GameScreen.languageIndex][8] = (char)(AladinLevelScreen._scoreTens + 48);
        FrameTable.scoreRows[GameScreen.languageIndex][7] = (char)(AladinLevelScreen._scoreHundreds + 48);
        FrameTable.scoreRows[GameScreen.languageIndex][6] = (char)(AladinLevelScreen._scoreThousands + 48);
        // The clock row takes the tens and ones digits in positions 1 and 2, so a fresh clock
        // reads "60".
        FrameTable.clockRows[GameScreen.languageIndex][1] = (char)(this._timeTens + 48);
        FrameTable.clockRows[GameScreen.languageIndex][2] = (char)(this._timeOnes + 48);
        // Level play. The build below runs only when _levelState asks for it and a level number
        // above 0 is set.
        if (this._screenState == 1) {
            if (AladinLevelScreen._levelNum > 0 && AladinLevelScreen._levelState == 1) {
                // Keeps the score at level start for restart and for the progress record.
                AladinLevelScreen._savedThousands = AladinLevelScreen._scoreThousands;
                AladinLevelScreen._savedHundreds = AladinLevelScreen._scoreHundreds;
                AladinLevelScreen._savedTens = AladinLevelScreen._scoreTens;
                AladinLevelScreen._savedOnes = AladinLevelScreen._scoreOnes;
                // Drops the previous level's nodes and images, and the game and result screens,
                // before new ones are loaded.
                this.releaseImages();
                this._gameScreen = null;
                this._resultScreen = null;
                (this._quitQuestion = new TextNode()).setOffset((short)0, (short)(-3));
                this._resumeLabel = new TextNode();
                this._quitLabel = new TextNode();
                this._restartLabel = new TextNode();
                (this._clockLabel = new TextNode()).setOffset((short)(this._canvasWidth * 7 / 8 - 2), (short)0);
                this._menuLabel = new TextNode();
                (this._levelClearLabel = new TextNode()).setOffset((short)0, (short)(-3));
                this._nextLabel = new TextNode();
                (this._levelLabel = new TextNode()).setOffset((short)(this._canvasWidth / 2 - 50), (short)(this._canvasHeight / 2 - 50));
                (this._gameOverLabel = new TextNode()).setOffset((short)0, (short)(-3));
                (this._victoryMenuLabel = new TextNode()).visible = false;
                // Empties every layer so that no node of the previous level is still drawn.
                AladinLevelScreen._graphicsStage.getRoot().clearLayers();
                // Fills the counts and coordinates for _levelNum; everything below reads them.
                this._objLevelData.loadLevel(AladinLevelScreen._levelNum);
                this._quitQuestion.setText(GameScreen.bitmapFont, FrameTable.quitQuestions[GameScreen.languageIndex], this._yellowText, 48, this._canvasWidth, this._canvasHeight, false);
                // Levels 1 to 5 show the level label with _redText and levels from 6 with
                // _blueText.
                if (AladinLevelScreen._levelNum <= 5 && AladinLevelScreen._levelNum > 0) {
                    this._levelLabel.setText(GameScreen.bitmapFont, FrameTable.levelRows[GameScreen.languageIndex], this._redText, 5, this._canvasWidth, this._canvasHeight, false);
                }
                if (AladinLevelScreen._levelNum >= 6) {
                    this._levelLabel.setText(GameScreen.bitmapFont, FrameTable.levelRows[GameScreen.languageIndex], this._blueText, 5, this._canvasWidth, this._canvasHeight, false);
                }
                this._clockLabel.setText(GameScreen.bitmapFont, FrameTable.clockRows[GameScreen.languageIndex], this._redText, 5, this._canvasWidth, this._canvasHeight, false);
                this._menuLabel.setText(GameScreen.bitmapFont, FrameTable.menuLabels[GameScreen.languageIndex], this._blueText, 9, this._canvasWidth, this._canvasHeight, false);
                this._levelClearLabel.setText(GameScreen.bitmapFont, FrameTable.levelClearTitles[GameScreen.languageIndex], this._yellowText, 48, this._canvasWidth, this._canvasHeight, false);
                this._nextLabel.setText(GameScreen.bitmapFont, FrameTable.nextLabels[GameScreen.languageIndex], this._blueText, 10, this._canvasWidth, this._canvasHeight, false);
                this._gameOverLabel.setText(GameScreen.bitmapFont, FrameTable.gameOverTitles[GameScreen.languageIndex], this._yellowText, 48, this._canvasWidth, this._canvasHeight, false);
                this._restartLabel.setText(GameScreen.bitmapFont, FrameTable.restartLabels[GameScreen.languageIndex], this._blueText, 10, this._canvasWidth, this._canvasHeight, false);
                this._quitLabel.setText(GameScreen.bitmapFont, FrameTable.quitLabels[GameScreen.languageIndex], this._blueText, 10, this._canvasWidth, this._canvasHeight, false);
                this._resumeLabel.setText(GameScreen.bitmapFont, FrameTable.resumeLabels[GameScreen.languageIndex], this._blueText, 9, this._canvasWidth, this._canvasHeight, false);
                this._menuLabel.setOffset((short)5, (short)0);
                this._resumeLabel.setOffset((short)1, (short)0);
                this._quitLabel.setOffset((short)(-1), (short)0);
                this._restartLabel.setOffset((short)(-10), (short)0);
                Node.addChild(this._nextLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._levelClearLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._menuLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._gameOverLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._levelLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                Node.addChild(this._clockLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._restartLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._quitQuestion, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._resumeLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                Node.addChild(this._quitLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(3));
                this._nextLabel.visible = false;
                this._levelClearLabel.visible = false;
                this._menuLabel.visible = true;
                this._gameOverLabel.visible = false;
                this._levelLabel.visible = true;
                this._clockLabel.visible = true;
                this._restartLabel.visible = true;
                this._quitQuestion.visible = false;
                this._quitLabel.visible = false;
                this._resumeLabel.visible = false;
                this._victoryMenuLabel.visible = false;
                // Per-level state goes back to its start values here. An IOException while loading
                // prints its stack trace, and the build goes on.
                try {
                    this._objHeroSprite._bodySprite.visible = true;
                    this._objHeroSprite._shieldSprite.visible = false;
                    this._brokenCount = 0;
                    this._objHeroSprite._directionValue = 1;
                    this._menuAllowed = true;
                    this._dieFlag = 0;
                    this._resultState = 1;
                    this._timerRunning = 1;
                    this._tickCounter = 20;
                    this._timeTens = 6;
                    this._timeOnes = 0;
                    // Only a level 1 build resets the stage counter; later levels keep the value
                    // advanced in _updateLevelFlow.
                    if (AladinLevelScreen._levelNum == 1) {
                        AladinLevelScreen._stageNum = 1;
                    }
                    this._currentPlatform = 0;
                    this._objViewport = new Viewport();
                    this._centerFrameSprite = new SpriteNode(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/khung_giua.png"));
                    // loadImage with a frame width and height returns a frame strip for Animation;
                    // without them it returns a single image for SpriteNode.
                    this._scoreIconAnim = new Animation(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/icon_diem.png", (short)30, (short)30));
                    this._cowFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/con_bo.png", (short)8, (short)16);
                    this._livesIcon = new SpriteNode(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/icon_2.png"));
                    this._numberFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/number.png", (short)14, (short)20);
                    this._digitImages = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/small number.png", (short)9, (short)9);
                    this._textFrameImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/khung_chu.png");
                    this._hourglassAnim = new Animation(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/dong_ho_cat.png", (short)20, (short)31));
                    // Trap frames by level: level 3 uses bay_nuoc_22, levels 4 to 6 use
                    // bay_nuoc_3, and levels from 7 use bay_nuoc_2.
                    if (AladinLevelScreen._levelNum >= 7) {
                        this._trapFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/bay_nuoc_2.png", (short)43, (short)28);
                    }
                    if (AladinLevelScreen._levelNum == 3) {
                        this._trapFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/bay_nuoc_22.png", (short)43, (short)28);
                    }
                    if (AladinLevelScreen._levelNum >= 4 && AladinLevelScreen._levelNum <= 6) {
                        this._trapFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/bay_nuoc_3.png", (short)43, (short)28);
                    }
                    this._attackEffect = new Animation(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/hieu_ung.png", (short)50, (short)50));
                    // Splash, background, tile map and water each pick an image set by level
                    // range. Tile maps split into levels 1-3, 4-6 and 7-10; the others split
                    // between levels 5 and 6.
                    if (AladinLevelScreen._levelNum <= 5 && AladinLevelScreen._levelNum >= 0) {
                        this._splashAnim = new Animation(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/nuoc.png", (short)50, (short)50));
                    }
                    if (AladinLevelScreen._levelNum >= 6 && AladinLevelScreen._levelNum <= 10) {
                        this._splashAnim = new Animation(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/nuoc2.png", (short)50, (short)50));
                    }
                    this._sprayFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/phunNuoc.png", (short)75, (short)75);
                    if (AladinLevelScreen._levelNum > 0 && AladinLevelScreen._levelNum <= 5) {
                        this._bgImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/man1.png");
                    }
                    if (AladinLevelScreen._levelNum >= 6 && AladinLevelScreen._levelNum <= 10) {
                        this._bgImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/man2.png");
                    }
                    if (AladinLevelScreen._levelNum > 0 && AladinLevelScreen._levelNum <= 3) {
                        this._tileMap = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/map_1.png", (short)52, (short)59);
                    }
                    if (AladinLevelScreen._levelNum >= 4 && AladinLevelScreen._levelNum <= 6) {
                        this._tileMap = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/map_2.png", (short)52, (short)59);
                    }
                    if (AladinLevelScreen._levelNum >= 7 && AladinLevelScreen._levelNum <= 10) {
                        this._tileMap = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/map_3.png", (short)52, (short)59);
                    }
                    this._enemyFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/gozila.png", (short)34, (short)47);
                    this._enemyAttackFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/gozila_attack.png", (short)46, (short)57);
                    this._enemyHitFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/gozila_hit.png", (short)65, (short)65);
                    this._enemy2Frames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/gozila_2.png", (short)31, (short)45);
                    this._enemy2AttackFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/gozila_attack2.png", (short)58, (short)71);
                    this._enemy2HitFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/gozila_hit2.png", (short)80, (short)70);
                    this._headImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/Head.png");
                    this._goldFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/Gold12.png", (short)35, (short)15);
                    this._lampFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/magiclamp.png", (short)30, (short)18);
                    this._lampEffectFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/magiclamp effect.png", (short)40, (short)25);
                    this._jarImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/bauvat3.png");
                    this._breakFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/break_tuong.png", (short)36, (short)43);
                    // Levels 1 to 5 use 18 by 18 water frames and levels 6 to 10 use 50 by 37,
                    // which is why the water loops below space tiles 18 or 50 pixels apart.
                    if (AladinLevelScreen._levelNum > 0 && AladinLevelScreen._levelNum <= 5) {
                        this._waterFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/nuoc_1.png", (short)18, (short)18);
                        this._waterBottomImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/nuoc_duoi_1.png");
                    }
                    if (AladinLevelScreen._levelNum >= 6 && AladinLevelScreen._levelNum <= 10) {
                        this._waterBottomImage = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/nuoc_duoi_2.png");
                        this._waterFrames = AladinLevelScreen._graphicsStage.getCanvas().loadImage("/nuoc_2.png", (short)50, (short)37);
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Asks for a collection now that the previous level's objects are released and the
                // new images are loaded.
                Runtime.getRuntime().gc();
                // The panel frame sits 102 left of and 41 above the centre, and stays hidden until
                // a panel or the pause dialog shows it.
                this._centerFrameSprite.setOffset((short)(this._canvasWidth / 2 - 102), (short)(this._canvasHeight / 2 - 41));
                this._centerFrameSprite.visible = false;
                Node.addChild(this._centerFrameSprite, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._livesIcon.setOffset((short)2, (short)0);
                Node.addChild(this._livesIcon, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                // HUD on layer 2: the lives icon at x 2, the mark frame at 17 and the lives count
                // at 25.
                this._livesMarkAnim = new Animation(this._numberFrames);
                this._livesMarkAnim.setOffset((short)17, (short)0);
                this._livesMarkAnim.setPosition(6);
                Node.addChild(this._livesMarkAnim, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._livesNumAnim = new Animation(this._numberFrames);
                this._livesNumAnim.setOffset((short)25, (short)0);
                this._livesNumAnim.setPosition(AladinLevelScreen._lifeNum);
                Node.addChild(this._livesNumAnim, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._scoreIconAnim.setOffset((short)(this._canvasWidth / 2 - 36), (short)(-2));
                this._scoreIconAnim.setPlayback(1, 0, 3, 150, 0);
                Node.addChild(this._scoreIconAnim, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                // Score digits sit 9 pixels apart, matching the 9-wide digit frames; on a 240-wide
                // canvas they are at x 111, 120, 129 and 138.
                this._scoreDigitAnims = new Animation[4];
                for (int i = 0; i != 4; ++i) {
                    this._scoreDigitAnims[i] = new Animation(this._digitImages);
                    Node.addChild(this._scoreDigitAnims[i], AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                }
                this._scoreDigitAnims[0].setPosition(AladinLevelScreen._scoreThousands);
                this._scoreDigitAnims[0].setOffset((short)(this._canvasWidth / 2 - 9), (short)8);
                this._scoreDigitAnims[1].setPosition(AladinLevelScreen._scoreHundreds);
                this._scoreDigitAnims[1].setOffset((short)(this._canvasWidth / 2), (short)8);
                this._scoreDigitAnims[2].setPosition(AladinLevelScreen._scoreTens);
                this._scoreDigitAnims[2].setOffset((short)(this._canvasWidth / 2 + 9), (short)8);
                this._scoreDigitAnims[3].setPosition(AladinLevelScreen._scoreOnes);
                this._scoreDigitAnims[3].setOffset((short)(this._canvasWidth / 2 + 18), (short)8);
                // Placed at 7/8 of the width less 25, which is 185 on a 240-wide canvas, with the
                // clock text at 208.
                this._hourglassAnim.setOffset((short)(this._canvasWidth * 7 / 8 - 25), (short)0);
                Node.addChild(this._hourglassAnim, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._leftFrameSprite = new SpriteNode(this._textFrameImage);
                // The bottom bar sits 16 above the lower edge: the left text frame at x 8 with
                // cows at 0 and 68, the right text frame at width-68 with cows at width-76 and
                // width-8.
                this._leftFrameSprite.setOffset((short)8, (short)(this._canvasHeight - 16));
                Node.addChild(this._leftFrameSprite, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._leftCowAnim0 = new Animation(this._cowFrames);
                this._leftCowAnim0.setOffset((short)0, (short)(this._canvasHeight - 16));
                Node.addChild(this._leftCowAnim0, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._leftCowAnim1 = new Animation(this._cowFrames);
                this._leftCowAnim1.setOffset((short)68, (short)(this._canvasHeight - 16));
                this._leftCowAnim1.setPosition(1);
                Node.addChild(this._leftCowAnim1, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._rightFrameSprite = new SpriteNode(this._textFrameImage);
                this._rightFrameSprite.setOffset((short)(this._canvasWidth - 68), (short)(this._canvasHeight - 16));
                Node.addChild(this._rightFrameSprite, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._rightCowAnim0 = new Animation(this._cowFrames);
                this._rightCowAnim0.setOffset((short)(this._canvasWidth - 76), (short)(this._canvasHeight - 16));
                Node.addChild(this._rightCowAnim0, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._rightCowAnim1 = new Animation(this._cowFrames);
                this._rightCowAnim1.setPosition(1);
                this._rightCowAnim1.setOffset((short)(this._canvasWidth - 8), (short)(this._canvasHeight - 16));
                Node.addChild(this._rightCowAnim1, AladinLevelScreen._graphicsStage.getRoot().getLayer(2));
                this._mapNode = new NullNode();
                this._headNode = new NullNode();
                this._objectNode = new NullNode();
                // One background image every 88 pixels. segmentCount * 88 is the map width used by
                // the viewport and by the hero's x clamp, so 20 segments give 1760.
                for (int i = 0; i < this._objLevelData._segmentCount; ++i) {
                    final SpriteNode background = new SpriteNode(this._bgImage);
                    background.setOffset((short)(i * 88), (short)0);
                    Node.addChild(background, this._mapNode);
                }
                // Only water strip 0 gets a looping two-frame animation, with one tile every 18 or
                // 50 pixels by level range, starting from its start point.
                for (int i = 0; i <= 0; ++i) {
                    this._waterAnims = new Animation[this._objLevelData._waterLength[i]];
                    if (this._objLevelData._waterIndex[i] == 0) {
                        for (int j = 0; j != this._objLevelData._waterLength[i]; ++j) {
                            if (AladinLevelScreen._levelNum > 0 && AladinLevelScreen._levelNum <= 5) {
                                this._waterAnims[j] = new Animation(this._waterFrames);
                                this._waterAnims[j].setPlayback(1, 0, 1, 250, 0);
                                this._waterAnims[j].setOffset((short)(this._objLevelData._waterX[i] + j * 18), (short)this._objLevelData._waterY[i]);
                                Node.addChild(this._waterAnims[j], this._mapNode);
                            }
                            if (AladinLevelScreen._levelNum >= 6 && AladinLevelScreen._levelNum <= 10) {
                                this._waterAnims[j] = new Animation(this._waterFrames);
                                this._waterAnims[j].setPlayback(1, 0, 1, 250, 0);
                                this._waterAnims[j].setOffset((short)(this._objLevelData._waterX[i] + j * 50), (short)this._objLevelData._waterY[i]);
                                Node.addChild(this._waterAnims[j], this._mapNode);
                            }
                        }
                    }
                }
                // Strips from 1 on are drawn only where _waterIndex[i] equals i. Levels 1 to 5
                // show the still frame 2, and levels 6 to 10 loop frames 0 to 2.
                for (int i = 1; i < this._objLevelData._waterCount; ++i) {
                    this._waterAnims = new Animation[this._objLevelData._waterLength[i]];
                    if (this._objLevelData._waterIndex[i] == i) {
                        for (int j = 0; j != this._objLevelData._waterLength[i]; ++j) {
                            if (AladinLevelScreen._levelNum > 0 && AladinLevelScreen._levelNum <= 5) {
                                this._waterAnims[j] = new Animation(this._waterFrames);
                                this._waterAnims[j].setPosition(2);
                                this._waterAnims[j].setOffset((short)(this._objLevelData._waterX[i] + j * 18), (short)this._objLevelData._waterY[i]);
                                Node.addChild(this._waterAnims[j], this._mapNode);
                            }
                            if (AladinLevelScreen._levelNum >= 6 && AladinLevelScreen._levelNum <= 10) {
                                this._waterAnims[j] = new Animation(this._waterFrames);
                                this._waterAnims[j].setPlayback(1, 0, 2, 250, 0);
                                this._waterAnims[j].setOffset((short)(this._objLevelData._waterX[i] + j * 50), (short)this._objLevelData._waterY[i]);
                                Node.addChild(this._waterAnims[j], this._mapNode);
                            }
                        }
                    }
                }
                // Water bottom images are laid 26 pixels apart for each strip whose
                // _waterBottomIndex matches its own index.
                for (int i = 0; i < this._objLevelData._waterBottomCount; ++i) {
                    this._waterBottomSprites = new SpriteNode[this._objLevelData._waterBottomLength[i]];
                    if (this._objLevelData._waterBottomIndex[i] == i) {
                        for (int j = 0; j != this._objLevelData._waterBottomLength[i]; ++j) {
                            this._waterBottomSprites[j] = new SpriteNode(this._waterBottomImage);
                            this._waterBottomSprites[j].setOffset((short)(this._objLevelData._waterBottomX[i] + j * 26), (short)this._objLevelData._waterBottomY[i]);
                            Node.addChild(this._waterBottomSprites[j], this._mapNode);
                        }
                    }
                }
                // platforms: one tile row (type 0) or two tile rows (type 1)
                for (int i = 0; i < this._objLevelData._platformCount; ++i) {
                    // A one-row platform is a left cap, then middles every 52 pixels, then a right
                    // cap at x + 52 * (length - 1). Length 4 at x 100 gives tiles at 100, 152, 204
                    // and 256; with length 1 the middle loop is skipped and both caps share x. The
                    // landing test treats the platform's width as length * 52.
                    if (this._objLevelData._platformRows[i] == 0) {
                        final SpriteNode left = new SpriteNode(this._tileMap[0]);
                        left.setOffset((short)this._objLevelData._platformX[i], (short)this._objLevelData._platformY[i]);
                        Node.addChild(left, this._mapNode);
                        for (int j = 1; j < this._objLevelData._platformLength[i] - 1; ++j) {
                            final SpriteNode middle = new SpriteNode(this._tileMap[2]);
                            middle.setOffset((short)(this._objLevelData._platformX[i] + j * 52), (short)this._objLevelData._platformY[i]);
                            Node.addChild(middle, this._mapNode);
                        }
                        final SpriteNode right = new SpriteNode(this._tileMap[4]);
                        right.setOffset((short)(this._objLevelData._platformX[i] + 52 * (this._objLevelData._platformLength[i] - 1)), (short)this._objLevelData._platformY[i]);
                        Node.addChild(right, this._mapNode);
                    }
                    // A two-row platform repeats the top row and adds a second row one tile height
                    // (59) lower, using tiles 1, 3 and 5.
                    if (this._objLevelData._platformRows[i] == 1) {
                        final SpriteNode left = new SpriteNode(this._tileMap[0]);
                        left.setOffset((short)this._objLevelData._platformX[i], (short)this._objLevelData._platformY[i]);
                        Node.addChild(left, this._mapNode);
                        final SpriteNode leftLower = new SpriteNode(this._tileMap[1]);
                        leftLower.setOffset((short)this._objLevelData._platformX[i], (short)(this._objLevelData._platformY[i] + 59));
                        Node.addChild(leftLower, this._mapNode);
                        for (int j = 1; j < this._objLevelData._platformLength[i] - 1; ++j) {
                            final SpriteNode middle = new SpriteNode(this._tileMap[2]);
                            middle.setOffset((short)(this._objLevelData._platformX[i] + j * 52), (short)this._objLevelData._platformY[i]);
                            Node.addChild(middle, this._mapNode);
                            final SpriteNode middleLower = new SpriteNode(this._tileMap[3]);
                            middleLower.setOffset((short)(this._objLevelData._platformX[i] + j * 52), (short)(this._objLevelData._platformY[i] + 59));
                            Node.addChild(middleLower, this._mapNode);
                        }
                        final SpriteNode right = new SpriteNode(this._tileMap[4]);
                        right.setOffset((short)(this._objLevelData._platformX[i] + 52 * (this._objLevelData._platformLength[i] - 1)), (short)this._objLevelData._platformY[i]);
                        Node.addChild(right, this._mapNode);
                        final SpriteNode rightLower = new SpriteNode(this._tileMap[5]);
                        rightLower.setOffset((short)(this._objLevelData._platformX[i] + 52 * (this._objLevelData._platformLength[i] - 1)), (short)(this._objLevelData._platformY[i] + 59));
                        Node.addChild(rightLower, this._mapNode);
                    }
                }
                // Each first-kind enemy gets idle, attack and hit animations. Only idle shows at
                // first, and the hit animation gets its offset when the enemy is knocked out.
                this._enemyAnims = new Animation[this._objLevelData._enemyCount];
                this._enemyAttackAnims = new Animation[this._objLevelData._enemyCount];
                this._enemyHitAnims = new Animation[this._objLevelData._enemyCount];
                this._enemyAttacking = new short[this._objLevelData._enemyCount];
                this._enemyKilled = new short[this._objLevelData._enemyCount];
                this._enemyLeftZone = new short[this._objLevelData._enemyCount];
                this._enemyFlags = new short[this._objLevelData._enemyCount];
                for (int i = 0; i < this._objLevelData._enemyCount; ++i) {
                    this._enemyLeftZone[i] = 0;
                    this._enemyFlags[i] = 0;
                    this._enemyAttacking[i] = 0;
                    this._enemyKilled[i] = 0;
                    this._enemyAnims[i] = new Animation(this._enemyFrames);
                    this._enemyAttackAnims[i] = new Animation(this._enemyAttackFrames);
                    this._enemyHitAnims[i] = new Animation(this._enemyHitFrames);
                    this._enemyAnims[i].setOffset((short)this._objLevelData._enemyX[i], (short)this._objLevelData._enemyY[i]);
                    this._enemyAttackAnims[i].setOffset((short)this._objLevelData._enemyX[i], (short)this._objLevelData._enemyY[i]);
                    Node.addChild(this._enemyAnims[i], this._mapNode);
                    Node.addChild(this._enemyHitAnims[i], this._mapNode);
                    Node.addChild(this._enemyAttackAnims[i], this._mapNode);
                    this._enemyAttackAnims[i].visible = false;
                    this._enemyAnims[i].visible = true;
                    this._enemyHitAnims[i].visible = false;
                }
                this._enemy2Anims = new Animation[this._objLevelData._enemy2Count];
                this._enemy2AttackAnims = new Animation[this._objLevelData._enemy2Count];
                this._enemy2HitAnims = new Animation[this._objLevelData._enemy2Count];
                this._enemy2Attacking = new short[this._objLevelData._enemy2Count];
                this._enemy2Killed = new short[this._objLevelData._enemy2Count];
                this._enemy2LeftZone = new short[this._objLevelData._enemy2Count];
                this._enemy2Flags = new short[this._objLevelData._enemy2Count];
                for (int i = 0; i < this._objLevelData._enemy2Count; ++i) {
                    this._enemy2LeftZone[i] = 0;
                    this._enemy2Flags[i] = 0;
                    this._enemy2Attacking[i] = 0;
                    this._enemy2Killed[i] = 0;
                    this._enemy2Anims[i] = new Animation(this._enemy2Frames);
                    this._enemy2AttackAnims[i] = new Animation(this._enemy2AttackFrames);
                    this._enemy2HitAnims[i] = new Animation(this._enemy2HitFrames);
                    // Second-kind idle playback is set only once, here, with a period that grows
                    // by 500 per index; first-kind enemies get the same form on every frame in
                    // update.
                    this._enemy2Anims[i].setPlayback(1, 0, 1, 2500 + i * 500, 0);
                    this._enemy2Anims[i].setOffset((short)this._objLevelData._enemy2X[i], (short)this._objLevelData._enemy2Y[i]);
                    this._enemy2HitAnims[i].setOffset((short)this._objLevelData._enemy2X[i], (short)this._objLevelData._enemy2Y[i]);
                    this._enemy2AttackAnims[i].setOffset((short)this._objLevelData._enemy2X[i], (short)this._objLevelData._enemy2Y[i]);
                    Node.addChild(this._enemy2Anims[i], this._mapNode);
                    Node.addChild(this._enemy2HitAnims[i], this._mapNode);
                    Node.addChild(this._enemy2AttackAnims[i], this._mapNode);
                    this._enemy2AttackAnims[i].visible = false;
                    this._enemy2Anims[i].visible = true;
                    this._enemy2HitAnims[i].visible = false;
                }
                // The attack effect lives in map coordinates, like the enemies it is placed over.
                Node.addChild(this._attackEffect, this._mapNode);
                // The three container nodes go into the viewport content in the order map, heads,
                // objects.
                Node.addChild(this._mapNode, this._objViewport.getContent());
                this._headSprites = new SpriteNode[this._objLevelData._headCount];
                this._headCollected = new short[this._objLevelData._headCount];
                for (int i = 0; i < this._objLevelData._headCount; ++i) {
                    this._headCollected[i] = 0;
                    this._headSprites[i] = new SpriteNode(this._headImage);
                    this._headSprites[i].setOffset((short)this._objLevelData._headX[i], (short)this._objLevelData._headY[i]);
                    Node.addChild(this._headSprites[i], this._headNode);
                }
                Node.addChild(this._headNode, this._objViewport.getContent());
                // The splash is a child of the object node and is later moved to the hero's
                // position.
                Node.addChild(this._splashAnim, this._objectNode);
                this._lampEffectAnims = new Animation[this._objLevelData._lampCount];
                this._lampAnims = new Animation[this._objLevelData._lampCount];
                this._lampCollecting = new short[this._objLevelData._lampCount];
                for (int i = 0; i < this._objLevelData._lampCount; ++i) {
                    this._lampCollecting[i] = 0;
                    this._lampEffectAnims[i] = new Animation(this._lampEffectFrames);
                    this._lampAnims[i] = new Animation(this._lampFrames);
                    this._lampAnims[i].setOffset((short)this._objLevelData._lampX[i], (short)this._objLevelData._lampY[i]);
                    this._lampEffectAnims[i].setOffset((short)this._objLevelData._lampX[i], (short)this._objLevelData._lampY[i]);
                    Node.addChild(this._lampAnims[i], this._objectNode);
                    Node.addChild(this._lampEffectAnims[i], this._objectNode);
                    this._lampEffectAnims[i].visible = false;
                    this._lampAnims[i].visible = true;
                }
                // Gold pieces start shown at their LevelData positions.
                this._goldCollecting = new short[this._objLevelData._goldCount];
                this._goldAnims = new Animation[this._objLevelData._goldCount];
                for (int i = 0; i < this._objLevelData._goldCount; ++i) {
                    this._goldCollecting[i] = 0;
                    this._goldAnims[i] = new Animation(this._goldFrames);
                    this._goldAnims[i].setOffset((short)this._objLevelData._goldX[i], (short)this._objLevelData._goldY[i]);
                    Node.addChild(this._goldAnims[i], this._objectNode);
                }
                // Each jar has a break animation added under its sprite at the same spot; the
                // animation stays hidden until the jar breaks.
                this._jarSprites = new SpriteNode[this._objLevelData._jarCount];
                this._jarBreakAnims = new Animation[this._objLevelData._jarCount];
                this._jarBreaking = new short[this._objLevelData._jarCount];
                this._jarBroken = new short[this._objLevelData._jarCount];
                for (int i = 0; i < this._objLevelData._jarCount; ++i) {
                    this._jarBreaking[i] = 0;
                    this._jarBroken[i] = 0;
                    this._jarBreakAnims[i] = new Animation(this._breakFrames);
                    Node.addChild(this._jarBreakAnims[i], this._objectNode);
                    this._jarBreakAnims[i].setOffset((short)this._objLevelData._jarX[i], (short)this._objLevelData._jarY[i]);
                    this._jarSprites[i] = new SpriteNode(this._jarImage);
                    this._jarSprites[i].setOffset((short)this._objLevelData._jarX[i], (short)this._objLevelData._jarY[i]);
                    Node.addChild(this._jarSprites[i], this._objectNode);
                    this._jarBreakAnims[i].visible = false;
                    this._jarSprites[i].visible = true;
                }
                // Trap sprays sit 16 pixels left of and 75 above their trap.
                this._trap2SprayAnims = new Animation[this._objLevelData._trap2Count];
                this._trap2Triggered = new short[this._objLevelData._trap2Count];
                this._trap2Anims = new Animation[this._objLevelData._trap2Count];
                this._trap2Hits = new short[this._objLevelData._trap2Count];
                this._trap2Disarmed = new short[this._objLevelData._trap2Count];
                for (int i = 0; i != this._objLevelData._trap2Count; ++i) {
                    this._trap2Triggered[i] = 0;
                    this._trap2Disarmed[i] = 0;
                    this._trap2Hits[i] = 0;
                    this._trap2SprayAnims[i] = new Animation(this._sprayFrames);
                    this._trap2Anims[i] = new Animation(this._trapFrames);
                    Node.addChild(this._trap2Anims[i], this._objectNode);
                    this._trap2Anims[i].setOffset((short)this._objLevelData._trap2X[i], (short)this._objLevelData._trap2Y[i]);
                    this._trap2SprayAnims[i].setOffset((short)(this._objLevelData._trap2X[i] - 16), (short)(this._objLevelData._trap2Y[i] - 75));
                    Node.addChild(this._trap2SprayAnims[i], this._objectNode);
                    this._trap2SprayAnims[i].visible = false;
                }
                // The hero starts at LevelData's start point. His body sprite joins _objectNode
                // between the second trap set and the second jar set.
                this._objHeroSprite.setPosX((short)this._objLevelData._heroStartX);
                this._objHeroSprite.setPosY((short)this._objLevelData._heroStartY);
                Node.addChild(this._objHeroSprite.getBodySprite(), this._objectNode);
                this._jar2Sprites = new SpriteNode[this._objLevelData._jar2Count];
                this._jar2BreakAnims = new Animation[this._objLevelData._jar2Count];
                this._jar2Breaking = new short[this._objLevelData._jar2Count];
                this._jar2Broken = new short[this._objLevelData._jar2Count];
                for (int i = 0; i < this._objLevelData._jar2Count; ++i) {
                    this._jar2Breaking[i] = 0;
                    this._jar2Broken[i] = 0;
                    this._jar2BreakAnims[i] = new Animation(this._breakFrames);
                    Node.addChild(this._jar2BreakAnims[i], this._objectNode);
                    this._jar2BreakAnims[i].setOffset((short)this._objLevelData._jar2X[i], (short)this._objLevelData._jar2Y[i]);
                    this._jar2Sprites[i] = new SpriteNode(this._jarImage);
                    this._jar2Sprites[i].setOffset((short)this._objLevelData._jar2X[i], (short)this._objLevelData._jar2Y[i]);
                    Node.addChild(this._jar2Sprites[i], this._objectNode);
                    this._jar2BreakAnims[i].visible = false;
                    this._jar2Sprites[i].visible = true;
                }
                this._trapSprayAnims = new Animation[this._objLevelData._trapCount];
                this._trapTriggered = new short[this._objLevelData._trapCount];
                this._trapAnims = new Animation[this._objLevelData._trapCount];
                this._trapHits = new short[this._objLevelData._trapCount];
                this._trapDisarmed = new short[this._objLevelData._trapCount];
                for (int i = 0; i != this._objLevelData._trapCount; ++i) {
                    this._trapTriggered[i] = 0;
                    this._trapDisarmed[i] = 0;
                    this._trapHits[i] = 0;
                    this._trapSprayAnims[i] = new Animation(this._sprayFrames);
                    this._trapAnims[i] = new Animation(this._trapFrames);
                    Node.addChild(this._trapAnims[i], this._objectNode);
                    this._trapAnims[i].setOffset((short)this._objLevelData._trapX[i], (short)this._objLevelData._trapY[i]);
                    this._trapSprayAnims[i].setOffset((short)(this._objLevelData._trapX[i] - 16), (short)(this._objLevelData._trapY[i] - 75));
                    Node.addChild(this._trapSprayAnims[i], this._objectNode);
                    this._trapSprayAnims[i].visible = false;
                }
                // Dust and shield sprites are added last, after the first trap set in _objectNode.
                Node.addChild(this._objHeroSprite._dustSprite, this._objectNode);
                Node.addChild(this._objHeroSprite._shieldSprite, this._objectNode);
                Node.addChild(this._objectNode, this._objViewport.getContent());
                // The viewport goes on layer 0, under the HUD on layer 2 and the labels on layer
                // 3.
                Node.addChild(this._objViewport, AladinLevelScreen._graphicsStage.getRoot().getLayer(0));
                this._splashAnim.setOffset((short)0, (short)(-85));
                this._attackEffect.visible = false;
                // Play starts; no build runs again until something sets _levelState back to 1.
                AladinLevelScreen._levelState = 0;
            }
            // The viewport is set every frame. Only one focus x differs by facing: _canvasWidth/6 - 65 for
            // direction 1, _canvasWidth - 80 for 2, which on a 240-wide canvas is -25 and 160. 320 is the
            // map height, the same value the fall check uses.
            if (this._objHeroSprite._directionValue == 1) {
                this._objViewport.setViewport((short)this._canvasWidth, (short)this._canvasHeight, (short)0, (short)0, (short)(this._objLevelData._segmentCount * 88), (short)320, (short)(this._canvasWidth / 6 - 65), (short)(this._canvasHeight / 4), (short)(this._canvasWidth / 2), (short)(this._canvasHeight / 2), 262144, (byte)2, this._objHeroSprite.getBodySprite(), true);
            }
            if (this._objHeroSprite._directionValue == 2) {
                this._objViewport.setViewport((short)this._canvasWidth, (short)this._canvasHeight, (short)0, (short)0, (short)(this._objLevelData._segmentCount * 88), (short)320, (short)(this._canvasWidth - 80), (short)(this._canvasHeight / 4), (short)(this._canvasWidth / 2), (short)(this._canvasHeight / 2), 262144, (byte)2, this._objHeroSprite.getBodySprite(), true);
            }
            if (AladinLevelScreen._levelState == 0) {
                // Idle first-kind enemies get a period of 2500 plus 500 per index, reapplied on
                // every play frame.
                for (int i = 0; i != this._objLevelData._enemyCount; ++i) {
                    if (this._enemyAnims[i].visible) {
                        this._enemyAnims[i].setPlayback(1, 0, 1, 2500 + i * 500, 0);
                    }
                }
                if (this._shieldTimer != 0 && this._objHeroSprite._shieldSprite.visible) {
                    this._objHeroSprite._shieldSprite.setPlayback(1, 0, 2, 50, 0);
                }
                // Keys go to the hero before the collision pass, which then acts on _actionCode
                // and _canAct.
                this._objHeroSprite.handleKeys(this._gameContext.keys);
                this._updatePlayerCollisions();
                // carry overflowing score digits to the next higher digit
                if (AladinLevelScreen._scoreOnes >= 10) {
                    // The carry divides by ten: ones at 53 gives a carry of 5, so tens gains 5 and
                    // ones becomes 3. Tens and then hundreds carry the same way.
                    final int carry = AladinLevelScreen._scoreOnes / 10;
                    AladinLevelScreen._scoreTens += carry;
                    AladinLevelScreen._scoreOnes -= carry * 10;
                }
                if (AladinLevelScreen._scoreTens >= 10) {
                    final int carry = AladinLevelScreen._scoreTens / 10;
                    AladinLevelScreen._scoreHundreds += carry;
                    AladinLevelScreen._scoreTens -= carry * 10;
                }
                if (AladinLevelScreen._scoreHundreds >= 10) {
                    final int carry = AladinLevelScreen._scoreHundreds / 10;
                    AladinLevelScreen._scoreThousands += carry;
                    AladinLevelScreen._scoreHundreds -= carry * 10;
                }
                // The display is updated only after the carry, so the lower three digits show 0 to
                // 9.
                this._scoreDigitAnims[0].setPosition(AladinLevelScreen._scoreThousands);
                this._scoreDigitAnims[1].setPosition(AladinLevelScreen._scoreHundreds);
                this._scoreDigitAnims[2].setPosition(AladinLevelScreen._scoreTens);
                this._scoreDigitAnims[3].setPosition(AladinLevelScreen._scoreOnes);
                // After a fresh build _countdownTimer is 0. The first _updateTimer call borrows
                // from the tens digit and makes it 1, so the hourglass starts on frame 0 and
                // reaches frame 5 once the tens digit is 0.
                this._updateTimer();
                this._hourglassAnim.setPosition(AladinLevelScreen._countdownTimer - 1);
                this._livesNumAnim.setPosition(AladinLevelScreen._lifeNum);
                // fell below the map: lose a life and respawn on the last platform
                if (this._objHeroSprite._posY >= 320 && AladinLevelScreen._lifeNum >= 0) {
                    this._shieldTimer = 0;
                    // The shield is cut and the hero stays below for 20 frames. Then one life
                    // goes, the respawn delay restarts and the hero is placed back on the current
                    // platform.
                    if (this._respawnDelay != 0) {
                        --this._respawnDelay;
                    }
                    else {
                        --AladinLevelScreen._lifeNum;
                        this._respawnDelay = 20;
                        this._objHeroSprite._bodySprite.visible = true;
                        // The respawn x is clamped to the current platform. For x 100 and length 3
                        // (156 wide), a hero left of 115 goes to 100 and one right of 226 goes to
                        // 212. y is set 63 above the platform top, the same height a landing
                        // gives.
                        if (this._objHeroSprite._posX < this._objLevelData._platformX[this._currentPlatform] + 15) {
                            this._objHeroSprite._posX = (short)this._objLevelData._platformX[this._currentPlatform];
                        }
                        if (this._objHeroSprite._posX > this._objLevelData._platformX[this._currentPlatform] + this._objLevelData._platformLength[this._currentPlatform] * 52 - 30) {
                            this._objHeroSprite._posX = (short)(this._objLevelData._platformX[this._currentPlatform] + this._objLevelData._platformLength[this._currentPlatform] * 52 - 44);
                        }
                        this._objHeroSprite._posY = (short)(this._objLevelData._platformY[this._currentPlatform] - 63);
                    }
                }
                // x is kept from 0 to the map width less 43, or less 70 while the shield sprite
                // shows; with 20 segments that is 1717 or 1690.
                if (this._objHeroSprite._posX <= 0) {
                    // Both clamps run on every play frame, after the collision pass has moved the
                    // hero.
                    this._objHeroSprite._posX = 0;
                }
                if (!this._objHeroSprite._shieldSprite.visible) {
                    if (this._objHeroSprite._posX >= this._objLevelData._segmentCount * 88 - 43) {
                        this._objHeroSprite._posX = (short)(this._objLevelData._segmentCount * 88 - 43);
                    }
                }
                else if (this._objHeroSprite._posX >= this._objLevelData._segmentCount * 88 - 70) {
                    this._objHeroSprite._posX = (short)(this._objLevelData._segmentCount * 88 - 70);
                }
            }
            else if (AladinLevelScreen._levelState == 3) {
                // freeze every visible animation
                for (int i = 0; i != this._objLevelData._trapCount; ++i) {
                    if (this._trapSprayAnims[i].visible) {
                        this._trapSprayAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._trapAnims[i].visible) {
                        this._trapAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
                for (int i = 0; i != this._objLevelData._trap2Count; ++i) {
                    if (this._trap2SprayAnims[i].visible) {
                        this._trap2SprayAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._trap2Anims[i].visible) {
                        this._trap2Anims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
                if (this._objHeroSprite._bodySprite.visible) {
                    this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                }
                if (this._objHeroSprite._shieldSprite.visible) {
                    this._objHeroSprite._shieldSprite.setPlayback(0, 0, 0, 50, 0);
                }
                if (this._attackEffect.visible) {
                    this._attackEffect.setPlayback(0, 0, 0, 0, 0);
                }
                if (this._splashAnim.visible) {
                    this._splashAnim.setPlayback(0, 0, 0, 0, 0);
                }
                for (int i = 0; i != this._objLevelData._enemyCount; ++i) {
                    if (this._enemyAnims[i].visible) {
                        this._enemyAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._enemyHitAnims[i].visible) {
                        this._enemyHitAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._enemyAttackAnims[i].visible) {
                        this._enemyAttackAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
                for (int i = 0; i != this._objLevelData._enemy2Count; ++i) {
                    if (this._enemy2Anims[i].visible) {
                        this._enemy2Anims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._enemy2HitAnims[i].visible) {
                        this._enemy2HitAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._enemy2AttackAnims[i].visible) {
                        this._enemy2AttackAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
                for (int i = 0; i != this._objLevelData._goldCount; ++i) {
                    if (this._goldAnims[i].visible) {
                        this._goldAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
                for (int i = 0; i != this._objLevelData._jarCount; ++i) {
                    if (this._jarBreakAnims[i].visible) {
                        this._jarBreakAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
                for (int i = 0; i != this._objLevelData._lampCount; ++i) {
                    if (this._lampEffectAnims[i].visible) {
                        this._lampEffectAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._lampAnims[i].visible) {
                        this._lampAnims[i].setPlayback(0, 0, 0, 0, 0);
                    }
                }
            }
            // Runs on every level frame, whatever _levelState is, so panels and keys still work
            // while play is frozen.
            this._updateLevelFlow();
        }
        // Every frame that is not paused advances the canvas, draws the root and flushes, then
        // asks for a garbage collection.
        AladinLevelScreen._graphicsStage.getCanvas().advance(true, 0, time);
        AladinLevelScreen._graphicsStage.getRoot().draw();
        AladinLevelScreen._graphicsStage.getCanvas().flush();
        Runtime.getRuntime().gc();
    }
    
    private void _updateTimer() {
        // The rollover runs before the tick, so a clock starting at 60 shows 59 after the first
        // call. Each time the ones digit is used up it borrows from the tens, and _countdownTimer
        // moves on by one; update shows frame _countdownTimer - 1 of _hourglassAnim.
        if (this._timeOnes == 0 && this._timeTens != 0) {
            --this._timeTens;
            this._timeOnes = 9;
            ++AladinLevelScreen._countdownTimer;
        }
        // With _tickCounter at 20, the next 20 calls count it down to 0 and the 21st call resets
        // it and lowers the ones digit, so one clock step takes 21 frames.
        if (this._tickCounter != 0 && this._timerRunning == 1) {
            --this._tickCounter;
        }
        else if (this._timerRunning == 1) {
            this._tickCounter = 20;
            --this._timeOnes;
        }
        // time ran out before every jar was broken
        if (this._brokenCount != this._objLevelData._jarCount + this._objLevelData._jar2Count && this._timeOnes == 0 && this._timeTens == 0) {
            // Lives are lowered before the test. With 3 lives the level is rebuilt on the next
            // frame with 2, keeping the score reached, since the build copies the current score as
            // the saved one. With 1 life the count falls to 0 and the game-over branch below runs.
            if (--AladinLevelScreen._lifeNum > 0) {
                AladinLevelScreen._countdownTimer = 0;
                AladinLevelScreen._levelState = 1;
                AladinLevelScreen._graphicsStage.getRoot().clearLayers();
            }
            // Losing the last life this way ends the game: hero hidden, clock stopped, animations
            // frozen by _levelState 3, and _countdownTimer 7 leaves _hourglassAnim on frame 6.
            if (AladinLevelScreen._lifeNum == 0 && this._dieFlag == 0) {
                this._objHeroSprite._bodySprite.visible = false;
                this._objHeroSprite._shieldSprite.visible = false;
                AladinLevelScreen._countdownTimer = 7;
                AladinLevelScreen._levelState = 3;
                this._timerRunning = 0;
            }
        }
    }
    
    private void _updateLevelFlow() {
        // The label shows for 50 frames, then hides, and the timer is rearmed for the next build.
        if (this._levelLabel.visible) {
            if (this._levelLabelTimer != 0) {
                --this._levelLabelTimer;
            }
            else {
                this._levelLabel.visible = false;
                this._levelLabelTimer = 50;
            }
        }
        // The level is cleared when lives are left and every jar of both sets is broken.
        if (AladinLevelScreen._lifeNum > 0 && this._brokenCount == this._objLevelData._jarCount + this._objLevelData._jar2Count) {
            // With the clock at 00 the panel shows at once; otherwise _clearDelay waits 40 frames
            // first. Either way a pending _dieFlag costs one life, and the scene freezes in
            // _levelState 3.
            if (this._timeTens == 0 && this._timeOnes == 0) {
                AladinLevelScreen._levelState = 3;
                this._timerRunning = 0;
                if (this._dieFlag == 1) {
                    --AladinLevelScreen._lifeNum;
                    this._livesNumAnim.setPosition(AladinLevelScreen._lifeNum);
                    this._dieFlag = 0;
                }
                if (this._objHeroSprite._shieldSprite.visible) {
                    this._objHeroSprite._shieldSprite.setPlayback(0, 0, 0, 0, 0);
                    this._shieldTimer = 100;
                }
                this._restartLabel.visible = false;
                this._menuLabel.visible = true;
                this._levelClearLabel.visible = true;
                this._centerFrameSprite.visible = true;
                this._nextLabel.visible = true;
                this._resultState = 2;
            }
            else if (this._clearDelay != 0) {
                --this._clearDelay;
            }
            else {
                if (this._dieFlag == 1) {
                    --AladinLevelScreen._lifeNum;
                    this._livesNumAnim.setPosition(AladinLevelScreen._lifeNum);
                    this._dieFlag = 0;
                }
                this._timerRunning = 0;
                AladinLevelScreen._levelState = 3;
                if (this._objHeroSprite._shieldSprite.visible) {
                    this._objHeroSprite._shieldSprite.setPlayback(0, 0, 0, 0, 0);
                    this._shieldTimer = 100;
                }
                this._restartLabel.visible = false;
                this._menuLabel.visible = true;
                this._levelClearLabel.visible = true;
                this._centerFrameSprite.visible = true;
                this._nextLabel.visible = true;
                this._resultState = 2;
                this._clearDelay = 40;
            }
            // Next level on bit 0x40 while the result panel is up. Level 10 wraps to 1 unless
            // _stageNum is also 10; _levelState 1 builds the level on the next frame.
            if ((this._gameContext.keys & 0x40) != 0 && this._nextLabel.visible) {
                // Level 10 on any stage but 10 wraps to level 1, stage 1; otherwise both rise by
                // one, so level 4 on stage 4 becomes level 5 on stage 5.
                if (AladinLevelScreen._levelNum == 10 && AladinLevelScreen._stageNum != 10) {
                    AladinLevelScreen._levelNum = 1;
                    AladinLevelScreen._stageNum = 1;
                }
                else {
                    ++AladinLevelScreen._levelNum;
                    ++AladinLevelScreen._stageNum;
                }
                // Counters and flags go back to their start values for the next build.
                this._clearDelay = 40;
                AladinLevelScreen._countdownTimer = 0;
                AladinLevelScreen._levelState = 1;
                this._resultState = 1;
                this._brokenCount = 0;
                this._objHeroSprite._canAct = 1;
            }
        }
        System.out.println("level=" + AladinLevelScreen._levelNum);
        System.out.println("store_die=" + this._dieFlag);
        System.out.println("real =" + AladinLevelScreen._levelState);
        // restart the current level with the score it started with
        if ((this._gameContext.keys & 0x40) != 0 && this._restartLabel.visible) {
            AladinLevelScreen._graphicsStage.getRoot().clearLayers();
            AladinLevelScreen._countdownTimer = 0;
            // Restart charges a pending _dieFlag. If lives are then 0, _dieFlag is set, so the
            // game-over branch later in this call leaves _levelState at 1 instead of 3.
            if (this._dieFlag == 1) {
                --AladinLevelScreen._lifeNum;
                this._dieFlag = 0;
            }
            if (AladinLevelScreen._lifeNum == 0) {
                this._dieFlag = 1;
            }
            // The score returns to what it was at level start.
            AladinLevelScreen._scoreThousands = AladinLevelScreen._savedThousands;
            AladinLevelScreen._scoreHundreds = AladinLevelScreen._savedHundreds;
            AladinLevelScreen._scoreTens = AladinLevelScreen._savedTens;
            AladinLevelScreen._scoreOnes = AladinLevelScreen._savedOnes;
            AladinLevelScreen._levelState = 1;
            this._screenState = 1;
        }
        // The return ends this frame's flow, so the same 0x20 press cannot also reach the resume
        // test inside the dialog block.
        if ((this._gameContext.keys & 0x20) != 0 && this._menuLabel.visible && this._menuAllowed) {
            this._dialogOpen = true;
            this._menuAllowed = false;
            return;
        }
        // While the dialog is open it freezes play and hides every other panel, as well as the
        // restart and menu labels.
        if (this._dialogOpen) {
            AladinLevelScreen._levelState = 3;
            this._quitQuestion.visible = true;
            this._centerFrameSprite.visible = true;
            this._quitLabel.visible = true;
            this._resumeLabel.visible = true;
            if (this._nextLabel.visible && this._levelClearLabel.visible) {
                this._nextLabel.visible = false;
                this._levelClearLabel.visible = false;
            }
            if (this._gameOverLabel.visible) {
                this._gameOverLabel.visible = false;
            }
            this._restartLabel.visible = false;
            this._menuLabel.visible = false;
            // quit: store the progress and the score, then go back to the menu
            if ((this._gameContext.keys & 0x40) != 0) {
                // Quit: the full score goes to the score table, while the progress record keeps
                // the level, the stage and the score at level start. mode is 1 only with
                // lives left.
                this.releaseImages();
                // Digits become one number: 1, 2, 3, 4 gives 1234.
                this._totalScore = (short)(AladinLevelScreen._scoreThousands * 1000 + AladinLevelScreen._scoreHundreds * 100 + AladinLevelScreen._scoreTens * 10 + AladinLevelScreen._scoreOnes);
                this._gameProgress.reset();
                this._gameProgress.setScore(this._totalScore);
                System.out.println("Processor.level = " + AladinLevelScreen._levelNum);
                this._gameProgress.level = AladinLevelScreen._levelNum;
                System.out.println("m_record.level=" + this._gameProgress.level);
                this._gameProgress.stage = AladinLevelScreen._stageNum;
                this._gameProgress.clearScores();
                this._gameProgress.thousands = AladinLevelScreen._savedThousands;
                this._gameProgress.hundreds = AladinLevelScreen._savedHundreds;
                this._gameProgress.tens = AladinLevelScreen._savedTens;
                this._gameProgress.ones = AladinLevelScreen._savedOnes;
                this._gameProgress.livesLeft = AladinLevelScreen._lifeNum;
                if (AladinLevelScreen._lifeNum > 0) {
                    this._gameProgress.mode = 1;
                }
                else {
                    this._gameProgress.mode = 0;
                }
                this._gameProgress.save();
                // The full score goes into the score table under the canvas's store name and the
                // current save slot.
                new ScoreTable().save(this._totalScore, AladinLevelScreen._graphicsStage.getCanvas().getScoreStoreName(), ScoreTable.saveSlot);
                // Back to the game screen on the next frame with 5 lives and level 0, so no level
                // is built until the game screen picks one.
                this._gameScreen = new GameScreen();
                this._resultScreen = new ResultScreen();
                this._screenState = 0;
                this._brokenCount = 0;
                AladinLevelScreen._lifeNum = 5;
                AladinLevelScreen._levelNum = 0;
                this._menuAllowed = true;
                this._dialogOpen = false;
            }
            // resume
            if ((this._gameContext.keys & 0x20) != 0 && !this._levelClearLabel.visible) {
                // Play resumes only with jars left and lives left; otherwise the scene stays
                // frozen and the panel for that case is restored below.
                if (this._brokenCount != this._objLevelData._jarCount + this._objLevelData._jar2Count && AladinLevelScreen._lifeNum != 0) {
                    AladinLevelScreen._levelState = 0;
                }
                else {
                    AladinLevelScreen._levelState = 3;
                }
                this._quitQuestion.visible = false;
                this._centerFrameSprite.visible = false;
                this._quitLabel.visible = false;
                this._resumeLabel.visible = false;
                if (AladinLevelScreen._lifeNum == 0) {
                    this._gameOverLabel.visible = true;
                    this._centerFrameSprite.visible = true;
                }
                // _resultState 2 brings back the level clear panel; otherwise the restart and menu
                // labels return and the clear panel stays hidden.
                if (this._resultState == 2) {
                    this._nextLabel.visible = true;
                    this._levelClearLabel.visible = true;
                    this._centerFrameSprite.visible = true;
                    this._restartLabel.visible = false;
                    this._menuLabel.visible = true;
                }
                else {
                    this._restartLabel.visible = true;
                    this._menuLabel.visible = true;
                    this._nextLabel.visible = false;
                    this._levelClearLabel.visible = false;
                    this._centerFrameSprite.visible = false;
                }
                this._menuAllowed = true;
                this._dialogOpen = false;
            }
        }
        // Game over: with no lives left and no dialog up, the game-over panel replaces any clear
        // panel, the hero is hidden, and play and the clock stop.
        if (AladinLevelScreen._lifeNum == 0 && !this._quitQuestion.visible) {
            if (this._levelClearLabel.visible) {
                this._nextLabel.visible = false;
                this._levelClearLabel.visible = false;
                this._centerFrameSprite.visible = false;
            }
            this._objHeroSprite._bodySprite.visible = false;
            this._gameOverLabel.visible = true;
            this._centerFrameSprite.visible = true;
            this._restartLabel.visible = false;
            AladinLevelScreen._levelState = 3;
            this._timerRunning = 0;
            // A pending _dieFlag from restart turns this into a rebuild on the next frame.
            if (this._dieFlag == 1) {
                AladinLevelScreen._levelState = 1;
            }
        }
        // last stage cleared: show the victory screen
        if (AladinLevelScreen._stageNum == 10 && this._brokenCount == this._objLevelData._jarCount + this._objLevelData._jar2Count && this._levelClearLabel.visible) {
            this._nextLabel.visible = false;
            this._menuLabel.visible = false;
            // The clear panel stays up for 50 frames, with the next and menu labels hidden, before
            // the victory screen replaces it.
            if (this._winDelay != 0) {
                --this._winDelay;
            }
            else {
                this._screenState = 1;
                AladinLevelScreen._levelState = 5;
                this._levelClearLabel.visible = false;
                this._gameScreen = null;
                this._resultScreen = null;
                // The final score goes into the progress record. The scene is then cleared, and
                // only the victory images and label are added.
                this._totalScore = (short)(AladinLevelScreen._scoreThousands * 1000 + AladinLevelScreen._scoreHundreds * 100 + AladinLevelScreen._scoreTens * 10 + AladinLevelScreen._scoreOnes);
                this._gameProgress.setScore(this._totalScore);
                this._gameProgress.clearScores();
                AladinLevelScreen._graphicsStage.getRoot().clearLayers();
                try {
                    AladinLevelScreen._graphicsStage.getCanvas().advance(false, 0, 0L);
                    this._menuSprite = new SpriteNode(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/menu.png"));
                    // The image is centred by halving the free space: on a 240 by 320 canvas, a
                    // 200 by 100 image sits at 20, 110.
                    this._menuSprite.setOffset((short)(AladinLevelScreen._graphicsStage.getCanvas().getWidth() - this._menuSprite.getWidth() >> 1), (short)(AladinLevelScreen._graphicsStage.getCanvas().getHeight() - this._menuSprite.getHeight() >> 1));
                    Node.addChild(this._menuSprite, AladinLevelScreen._graphicsStage.getRoot().getLayer(1));
                    this._victoryMenuLabel = new TextNode();
                    this._victoryMenuLabel.setText(GameScreen.bitmapFont, FrameTable.menuLabels[GameScreen.languageIndex], this._yellowText, 9, this._canvasWidth, this._canvasHeight, false);
                    this._victoryMenuLabel.visible = true;
                    this._winSprite = new SpriteNode(AladinLevelScreen._graphicsStage.getCanvas().loadImage("/chuc_mung_chien_thang.png"));
                    this._winSprite.setOffset((short)(this._canvasWidth / 2 - 47), (short)(this._canvasHeight / 2));
                    this._winSprite.visible = true;
                    Node.addChild(this._winSprite, AladinLevelScreen._graphicsStage.getRoot().getLayer(1));
                    Node.addChild(this._victoryMenuLabel, AladinLevelScreen._graphicsStage.getRoot().getLayer(1));
                }
                catch (IOException ex) {}
                // Level 0 and stage 1 prepare a fresh run, and _menuAllowed false keeps the pause
                // dialog shut on this screen.
                AladinLevelScreen._levelNum = 0;
                this._menuAllowed = false;
                this._winDelay = 50;
                AladinLevelScreen._stageNum = 1;
            }
        }
        // Leaving the victory screen stores mode 0 with level 0 and stage 1, and returns to the
        // game screen with 5 lives.
        if ((this._gameContext.keys & 0x20) != 0 && this._victoryMenuLabel.visible) {
            this._gameProgress.mode = 0;
            this._gameProgress.level = AladinLevelScreen._levelNum;
            this._gameProgress.stage = AladinLevelScreen._stageNum;
            this._gameProgress.save();
            this._gameScreen = new GameScreen();
            this._resultScreen = new ResultScreen();
            this._screenState = 0;
            AladinLevelScreen._lifeNum = 5;
            this._victoryMenuLabel.visible = false;
            this._winSprite.visible = false;
        }
    }
    
    /**
     * The flow step ends when the game screen reports that the game has ended.
     */
    public final boolean isFinished() {
        return GameScreen.gameEnded;
    }
    
    /**
     * One play frame of hero movement and every interaction, in a fixed order: movement by action
     * code, heads and shield, gold, knock-outs, jars, water, lamps, platforms, traps, enemy
     * attacks, then the second trap set. Each effect is a flag set by a box test plus a countdown
     * that ends it some frames later, and many of those countdowns are shared fields.
     */
    private void _updatePlayerCollisions() {
        // jump movement by action code
        if (this._objHeroSprite._actionCode == -1) {
            // Jump right: while _jumpSteps is not -1 the hero rises 8 and moves 6 right, then each
            // frame he falls 8 and moves 6 right with _jumping at 0, so the landing test can catch
            // him. From 8 that is 9 rising frames, 72 up and 54 right.
            this._jumping = 1;
            this._objHeroSprite._canAct = 0;
            if (this._jumpSteps != -1) {
                this._objHeroSprite._bodySprite.setPlayback(1, 13, 16, 250, 0);
                this._objHeroSprite._shieldSprite.setPlayback(1, 0, 3, 50, 0);
                this._objHeroSprite._posY -= 8;
                this._objHeroSprite._posX += 6;
                --this._jumpSteps;
            }
            else {
                this._objHeroSprite._shieldSprite.setPlayback(1, 0, 3, 50, 0);
                this._objHeroSprite._bodySprite.setPlayback(1, 17, 17, 150, 0);
                this._objHeroSprite._posY += 8;
                this._objHeroSprite._posX += 6;
                this._jumping = 0;
            }
        }
        else if (this._objHeroSprite._actionCode == -4) {
            // Walk right moves 6 per frame and plays frames 3 to 10; walk left only moves 6 per
            // frame.
            this._objHeroSprite._bodySprite.setPlayback(1, 3, 10, 90, 0);
            this._objHeroSprite._shieldSprite.setPlayback(1, 0, 3, 50, 0);
            this._objHeroSprite._posX += 6;
        }
        else if (this._objHeroSprite._actionCode == -5) {
            this._objHeroSprite._posX -= 6;
        }
        else if (this._objHeroSprite._actionCode == -2) {
            // Jump left mirrors jump right, moving 6 left per frame, with frames 21 to 24 while
            // rising and frame 20 while falling.
            this._jumping = 1;
            this._objHeroSprite._canAct = 0;
            if (this._jumpSteps != -1) {
                this._objHeroSprite._bodySprite.setPlayback(3, 21, 24, 200, 0);
                this._objHeroSprite._shieldSprite.setPlayback(1, 0, 3, 50, 0);
                this._objHeroSprite._posY -= 8;
                this._objHeroSprite._posX -= 6;
                --this._jumpSteps;
            }
            else {
                this._objHeroSprite._shieldSprite.setPlayback(1, 0, 3, 50, 0);
                this._objHeroSprite._bodySprite.setPlayback(3, 20, 20, 200, 0);
                this._objHeroSprite._posY += 8;
                this._objHeroSprite._posX -= 6;
                this._jumping = 0;
            }
        }
        else if (this._objHeroSprite._actionCode == -3) {
            // The dust sprite shows only while the normal sprite is up, and sits 15 to the right
            // of the hero and 5 above the current platform.
            if (!this._objHeroSprite._shieldSprite.visible || this._objHeroSprite._bodySprite.visible) {
                this._objHeroSprite._dustSprite.visible = true;
                if (this._objHeroSprite._directionValue == 1) {
                    this._objHeroSprite._dustSprite.setPlayback(1, 0, 4, 200, 0);
                    this._objHeroSprite._dustSprite.setOffset((short)(this._objHeroSprite._posX + 15), (short)(this._objLevelData._platformY[this._currentPlatform] - 5));
                }
                if (this._objHeroSprite._directionValue == 2) {
                    this._objHeroSprite._dustSprite.setPlayback(3, 5, 9, 200, 0);
                    this._objHeroSprite._dustSprite.setOffset((short)(this._objHeroSprite._posX + 15), (short)(this._objLevelData._platformY[this._currentPlatform] - 5));
                }
            }
            // Pressing bit 8 or bit 2 during a straight jump turns it into a right or left jump,
            // which carries on with the same _jumpSteps from the next frame. If both bits are set,
            // bit 2 is tested last and wins.
            if ((this._gameContext.keys & 8) != 0) {
                this._objHeroSprite._directionValue = 1;
                this._objHeroSprite._actionCode = -1;
                this._objHeroSprite._canAct = 0;
            }
            if ((this._gameContext.keys & 2) != 0) {
                this._objHeroSprite._directionValue = 2;
                this._objHeroSprite._actionCode = -2;
                this._objHeroSprite._canAct = 0;
            }
            // A straight jump rises and falls 8 per frame with no sideways motion.
            this._jumping = 1;
            if (this._jumpSteps != -1) {
                if (this._objHeroSprite._directionValue == 1) {
                    this._objHeroSprite._bodySprite.setPlayback(1, 13, 16, 200, 0);
                }
                if (this._objHeroSprite._directionValue == 2) {
                    this._objHeroSprite._bodySprite.setPlayback(3, 21, 24, 200, 0);
                }
                this._objHeroSprite._posY -= 8;
                --this._jumpSteps;
            }
            else {
                if (this._objHeroSprite._directionValue == 1) {
                    this._objHeroSprite._bodySprite.setPlayback(1, 17, 17, 200, 0);
                }
                if (this._objHeroSprite._directionValue == 2) {
                    this._objHeroSprite._bodySprite.setPlayback(3, 20, 20, 200, 0);
                }
                this._objHeroSprite._posY += 8;
                this._jumping = 0;
            }
        }
        else {
            // Any other action code is standing: the dust hides and a two-frame idle loop plays
            // for the facing direction.
            this._objHeroSprite._dustSprite.visible = false;
            if (this._objHeroSprite._directionValue == 1) {
                this._objHeroSprite._bodySprite.setPlayback(1, 1, 2, 400, 0);
            }
            if (this._objHeroSprite._directionValue == 2) {
                this._objHeroSprite._bodySprite.setPlayback(3, 35, 36, 400, 0);
            }
        }
        // heads: score and a temporary shield
        for (int i = 0; i != this._objLevelData._headCount; ++i) {
            // A head is taken only by a shown, unshielded hero inside its box: x from headX-15 to
            // headX+20, and y above headY-65 up to headY-30. For a head at 100, 200 that is x 85
            // to 120 and y 136 to 170. Each head adds 50 points and 120 shield frames.
            if (!this._objHeroSprite.getShieldSprite().visible && this._objHeroSprite.getBodySprite().visible && this._headSprites[i].visible && this._headCollected[i] == 0 && this._objHeroSprite._posX <= this._objLevelData._headX[i] + 20 && this._objHeroSprite._posX >= this._objLevelData._headX[i] - 15 && this._objHeroSprite._posY <= this._objLevelData._headY[i] + 30 - 60 && this._objHeroSprite._posY > this._objLevelData._headY[i] + 30 - 60 - 35) {
                AladinLevelScreen._scoreOnes += 50;
                this._headSprites[i].visible = false;
                this._headCollected[i] = 1;
                this._shieldTimer = 120;
            }
        }
        // While a collected head is flagged the hero shows the shield sprite. _shieldTimer counts
        // down once per flagged head each frame; at 0 the normal sprite returns and the flag
        // clears.
        for (int i = 0; i < this._objLevelData._headCount; ++i) {
            if (this._headCollected[i] == 1) {
                if (this._shieldTimer != 0) {
                    this._objHeroSprite.getBodySprite().visible = false;
                    this._objHeroSprite.getShieldSprite().visible = true;
                    --this._shieldTimer;
                }
                else {
                    this._objHeroSprite.getShieldSprite().visible = false;
                    this._objHeroSprite.getBodySprite().visible = true;
                    this._headCollected[i] = 0;
                }
            }
        }
        // gold
        for (int i = 0; i < this._objLevelData._goldCount; ++i) {
            // Gold is taken only while shielded, within x goldX-35 to goldX+10 and y above
            // goldY-70 up to goldY-50.
            if (this._objHeroSprite.getShieldSprite().visible && this._objHeroSprite._posX >= this._objLevelData._goldX[i] - 35 && this._objHeroSprite._posX <= this._objLevelData._goldX[i] + 10 && this._objHeroSprite._posY <= this._objLevelData._goldY[i] - 50 && this._objHeroSprite._posY > this._objLevelData._goldY[i] - 70) {
                this._goldCollecting[i] = 1;
            }
            if (!this._goldAnims[i].visible) {
                this._goldCollecting[i] = 0;
            }
        }
        // For 8 frames the piece plays frames 2 to 6 at y goldY - 3 * timer, moving from 24 above
        // its spot down to 3 above, and sits 20 right or 15 left of it by facing. Then it hides
        // and adds 10 points.
        for (int i = 0; i < this._objLevelData._goldCount; ++i) {
            if (this._goldCollecting[i] == 1) {
                if (this._goldTimer != 0) {
                    this._goldAnims[i].setPlayback(1, 2, 6, 100, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._goldAnims[i].setOffset((short)(this._objLevelData._goldX[i] + 20), (short)(this._objLevelData._goldY[i] - 3 * this._goldTimer));
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._goldAnims[i].setOffset((short)(this._objLevelData._goldX[i] - 15), (short)(this._objLevelData._goldY[i] - 3 * this._goldTimer));
                    }
                    --this._goldTimer;
                }
                else {
                    this._goldAnims[i].visible = false;
                    this._goldTimer = 8;
                    AladinLevelScreen._scoreOnes += 10;
                }
            }
        }
        // shielded hero knocks out enemies
        for (int i = 0; i != this._objLevelData._enemyCount; ++i) {
            // A shielded hero knocks out a shown enemy within x enemyX-40 to enemyX+20 and y above
            // enemyY-67 up to enemyY-20; for an enemy at y 200 that is y 134 to 180.
            if (this._objHeroSprite.getShieldSprite().visible && this._enemyAnims[i].visible && this._objHeroSprite._posX >= this._objLevelData._enemyX[i] - 40 && this._objHeroSprite._posX <= this._objLevelData._enemyX[i] + 20 && this._objHeroSprite._posY <= this._objLevelData._enemyY[i] + 40 - 60 && this._objHeroSprite._posY > this._objLevelData._enemyY[i] + 40 - 47 - 60) {
                this._enemyKilled[i] = 1;
            }
        }
        // A knock-out hides the enemy and plays its hit animation beside it, by facing, for 17
        // frames; then the animation hides and 30 points are added.
        for (int i = 0; i != this._objLevelData._enemyCount; ++i) {
            if (this._enemyKilled[i] == 1) {
                this._enemyAnims[i].visible = false;
                if (this._enemyHitTimer != 0) {
                    this._enemyHitAnims[i].visible = true;
                    this._enemyHitAnims[i].setPlayback(1, 0, 5, 200, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._enemyHitAnims[i].setOffset((short)(this._objLevelData._enemyX[i] + 15), (short)(this._objLevelData._enemyY[i] - 10));
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._enemyHitAnims[i].setOffset((short)(this._objLevelData._enemyX[i] - 35), (short)(this._objLevelData._enemyY[i] - 10));
                    }
                    --this._enemyHitTimer;
                }
                else {
                    this._enemyHitAnims[i].visible = false;
                    this._enemyHitTimer = 17;
                    this._enemyKilled[i] = 0;
                    AladinLevelScreen._scoreOnes += 30;
                }
            }
        }
        // The second kind uses the same box, an 18-frame hit animation placed 20 above, and also
        // adds 30 points.
        for (int i = 0; i != this._objLevelData._enemy2Count; ++i) {
            if (this._objHeroSprite.getShieldSprite().visible && this._enemy2Anims[i].visible && this._objHeroSprite._posX >= this._objLevelData._enemy2X[i] - 40 && this._objHeroSprite._posX <= this._objLevelData._enemy2X[i] + 20 && this._objHeroSprite._posY <= this._objLevelData._enemy2Y[i] + 40 - 60 && this._objHeroSprite._posY > this._objLevelData._enemy2Y[i] + 40 - 47 - 60) {
                this._enemy2Killed[i] = 1;
            }
        }
        for (int i = 0; i != this._objLevelData._enemy2Count; ++i) {
            if (this._enemy2Killed[i] == 1) {
                this._enemy2Anims[i].visible = false;
                if (this._enemy2HitTimer != 0) {
                    this._enemy2HitAnims[i].visible = true;
                    this._enemy2HitAnims[i].setPlayback(1, 0, 6, 200, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._enemy2HitAnims[i].setOffset((short)(this._objLevelData._enemy2X[i] + 20), (short)(this._objLevelData._enemy2Y[i] - 20));
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._enemy2HitAnims[i].setOffset((short)(this._objLevelData._enemy2X[i] - 40), (short)(this._objLevelData._enemy2Y[i] - 20));
                    }
                    --this._enemy2HitTimer;
                }
                else {
                    this._enemy2HitAnims[i].visible = false;
                    this._enemy2HitTimer = 18;
                    this._enemy2Killed[i] = 0;
                    AladinLevelScreen._scoreOnes += 30;
                }
            }
        }
        // shielded hero breaks jars
        for (int i = 0; i < this._objLevelData._jarCount; ++i) {
            if (this._objHeroSprite.getShieldSprite().visible) {
                // Jar box for a shielded hero: x jarX-43 to jarX+20, y above jarY-50 up to
                // jarY-20. A jar already broken has its breaking flag cleared, so it cannot break
                // twice.
                if (this._objHeroSprite._posX >= this._objLevelData._jarX[i] - 43 && this._objHeroSprite._posX <= this._objLevelData._jarX[i] + 20 && this._objHeroSprite._posY <= this._objLevelData._jarY[i] + 40 - 60 && this._objHeroSprite._posY > this._objLevelData._jarY[i] + 40 - 60 - 30) {
                    this._jarBreaking[i] = 1;
                }
                if (this._jarBroken[i] == 1) {
                    this._jarBreaking[i] = 0;
                }
            }
        }
        // The break plays for 17 frames, shifted 5 by facing; then the jar counts once in
        // _brokenCount and adds 40 points.
        for (int i = 0; i < this._objLevelData._jarCount; ++i) {
            if (this._jarBreaking[i] == 1) {
                this._jarSprites[i].visible = false;
                if (this._jarBreakTimer != 0) {
                    this._jarBreakAnims[i].visible = true;
                    this._jarBreakAnims[i].setPlayback(1, 0, 5, 200, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._jarBreakAnims[i].setOffset((short)(this._objLevelData._jarX[i] + 5), (short)(this._objLevelData._jarY[i] + 5));
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._jarBreakAnims[i].setOffset((short)(this._objLevelData._jarX[i] - 5), (short)(this._objLevelData._jarY[i] + 5));
                    }
                    --this._jarBreakTimer;
                }
                else {
                    this._jarBreakAnims[i].visible = false;
                    this._jarBreakTimer = 17;
                    this._jarBreaking[i] = 0;
                    this._jarBroken[i] = 1;
                    ++this._brokenCount;
                    AladinLevelScreen._scoreOnes += 40;
                }
            }
        }
        // The second jar set uses the same box, timing and score.
        for (int i = 0; i < this._objLevelData._jar2Count; ++i) {
            if (this._objHeroSprite.getShieldSprite().visible) {
                if (this._objHeroSprite._posX >= this._objLevelData._jar2X[i] - 43 && this._objHeroSprite._posX <= this._objLevelData._jar2X[i] + 20 && this._objHeroSprite._posY <= this._objLevelData._jar2Y[i] + 40 - 60 && this._objHeroSprite._posY > this._objLevelData._jar2Y[i] + 40 - 60 - 30) {
                    this._jar2Breaking[i] = 1;
                }
                if (this._jar2Broken[i] == 1) {
                    this._jar2Breaking[i] = 0;
                }
            }
        }
        for (int i = 0; i < this._objLevelData._jar2Count; ++i) {
            if (this._jar2Breaking[i] == 1) {
                this._jar2Sprites[i].visible = false;
                if (this._jar2BreakTimer != 0) {
                    this._jar2BreakAnims[i].visible = true;
                    this._jar2BreakAnims[i].setPlayback(1, 0, 5, 200, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._jar2BreakAnims[i].setOffset((short)(this._objLevelData._jar2X[i] + 5), (short)(this._objLevelData._jar2Y[i] + 5));
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._jar2BreakAnims[i].setOffset((short)(this._objLevelData._jar2X[i] - 5), (short)(this._objLevelData._jar2Y[i] + 5));
                    }
                    --this._jar2BreakTimer;
                }
                else {
                    this._jar2BreakAnims[i].visible = false;
                    this._jar2BreakTimer = 17;
                    this._jar2Breaking[i] = 0;
                    this._jar2Broken[i] = 1;
                    ++this._brokenCount;
                    AladinLevelScreen._scoreOnes += 40;
                }
            }
        }
        // falling into the water
        if (this._objHeroSprite._posY >= 245) {
            // At y 245 or lower the hero loses control, both sprites hide, and the splash follows
            // him 2 pixels above his position; from y 265 the splash hides too. The life is taken
            // when update's fall check sees y 320 or more.
            this._objHeroSprite._canAct = 0;
            this._objHeroSprite._actionCode = 0;
            this._objHeroSprite.getBodySprite().visible = false;
            this._objHeroSprite.getShieldSprite().visible = false;
            this._splashAnim.visible = true;
            this._splashAnim.setPlayback(1, 1, 5, 50, 0);
            this._splashAnim.setOffset(this._objHeroSprite._posX, (short)(this._objHeroSprite._posY - 2));
            if (this._objHeroSprite._posY >= 265) {
                this._splashAnim.visible = false;
            }
        }
        // magic lamps
        for (int i = 0; i < this._objLevelData._lampCount; ++i) {
            // Lamps need no shield: the box is x lampX-14 to lampX+14, and y above lampY-54 up to
            // lampY-44.
            if (this._objHeroSprite._posX <= this._objLevelData._lampX[i] + 14 && this._objHeroSprite._posX >= this._objLevelData._lampX[i] - 14 && this._objHeroSprite._posY <= this._objLevelData._lampY[i] - 44 && this._objHeroSprite._posY > this._objLevelData._lampY[i] - 54) {
                this._lampCollecting[i] = 1;
            }
            if (!this._lampAnims[i].visible) {
                this._lampCollecting[i] = 0;
            }
        }
        // A collected lamp plays its effect for 20 frames of the shared _lampTimer; then both the
        // lamp and its effect hide and 30 points are added.
        for (int i = 0; i < this._objLevelData._lampCount; ++i) {
            if (this._lampCollecting[i] == 1) {
                if (this._lampTimer != 0) {
                    this._lampEffectAnims[i].visible = true;
                    this._lampEffectAnims[i].setPlayback(1, 0, 3, 50, 0);
                    this._lampEffectAnims[i].setOffset((short)this._objLevelData._lampX[i], (short)this._objLevelData._lampY[i]);
                    this._lampAnims[i].setPlayback(1, 0, 1, 50, 0);
                    this._lampAnims[i].setOffset((short)this._objLevelData._lampX[i], (short)this._objLevelData._lampY[i]);
                    --this._lampTimer;
                }
                else {
                    this._lampEffectAnims[i].visible = false;
                    this._lampAnims[i].visible = false;
                    this._lampTimer = 20;
                    AladinLevelScreen._scoreOnes += 30;
                }
            }
        }
        System.out.println("aladin.x=" + this._objHeroSprite._posX);
        System.out.println("aladin.getY=" + this._objHeroSprite.getFloorY());
        // platform landing and edge checks
        int i = 0;
        // Each platform is tested for a landing: x from platformX-15 up to the point where x + 30
        // reaches the right end, floor y from platformY-12 to platformY+20, and the hero not
        // rising. For x 100, length 3 and y 200 that is x 85 to 226 and floor 188 to 220. The hero
        // is then set to y 137, the jump and die flags reset, that platform becomes current, and
        // the scan stops.
        while (i < this._objLevelData._platformCount) {
            this._heroFloorY = this._objHeroSprite.getFloorY();
            if (this._objLevelData._platformX[i] - 15 <= this._objHeroSprite.getPosX() && this._objHeroSprite.getPosX() + 30 <= this._objLevelData._platformX[i] + this._objLevelData._platformLength[i] * 52 && this._objHeroSprite.getFloorY() <= this._objLevelData._platformY[i] + 20 && this._heroFloorY >= this._objLevelData._platformY[i] - 12 && this._jumping == 0) {
                this._objHeroSprite._posY = (short)(this._objLevelData._platformY[i] - 63);
                this._objHeroSprite._actionCode = 0;
                this._currentPlatform = (short)i;
                this._jumpSteps = 8;
                this._objHeroSprite._canAct = 1;
                this._dieFlag = 0;
                System.out.println("i=" + i);
                System.out.println("danh_dau=" + this._currentPlatform);
                break;
            }
            System.out.println("store_die=" + this._dieFlag);
            // When the hero is more than 16 left of the current platform, each _platformEdge code
            // sets or clears _dieFlag, and later tests override earlier ones. Codes 1, 5, 6, 7, 8,
            // 10, 11, 12, 13, 14 and 15 set it; 2 sets it only at or below standing height; 0, 3,
            // 4 and 9 clear it; a left jump clears it again for 7, 8 and 14.
            if (this._objHeroSprite._posX < this._objLevelData._platformX[this._currentPlatform] - 16) {
                if (this._objLevelData._platformEdge[this._currentPlatform] == 1 || this._objLevelData._platformEdge[this._currentPlatform] == 5 || this._objLevelData._platformEdge[this._currentPlatform] == 6 || this._objLevelData._platformEdge[this._currentPlatform] == 11 || this._objLevelData._platformEdge[this._currentPlatform] == 12 || this._objLevelData._platformEdge[this._currentPlatform] == 13 || this._objLevelData._platformEdge[this._currentPlatform] == 15) {
                    this._dieFlag = 1;
                }
                if (this._objLevelData._platformEdge[this._currentPlatform] == 2 && this._objHeroSprite._posY >= this._objLevelData._platformY[this._currentPlatform] - 63) {
                    this._dieFlag = 1;
                }
                if (this._objLevelData._platformEdge[this._currentPlatform] == 3 || this._objLevelData._platformEdge[this._currentPlatform] == 4 || this._objLevelData._platformEdge[this._currentPlatform] == 9) {
                    this._dieFlag = 0;
                }
                if (this._objLevelData._platformEdge[this._currentPlatform] == 0) {
                    this._dieFlag = 0;
                }
                if (this._objLevelData._platformEdge[this._currentPlatform] == 7 || this._objLevelData._platformEdge[this._currentPlatform] == 8 || this._objLevelData._platformEdge[this._currentPlatform] == 10 || this._objLevelData._platformEdge[this._currentPlatform] == 14) {
                    this._dieFlag = 1;
                }
                if (this._objHeroSprite._actionCode == -2 && (this._objLevelData._platformEdge[this._currentPlatform] == 7 || this._objLevelData._platformEdge[this._currentPlatform] == 8 || this._objLevelData._platformEdge[this._currentPlatform] == 14)) {
                    this._dieFlag = 0;
                }
            }
            // A left jump within the 16 pixels just left of the platform sets it for codes 7, 8
            // and 14.
            if (this._objHeroSprite._actionCode == -2 && this._objHeroSprite._posX > this._objLevelData._platformX[this._currentPlatform] - 16 && this._objHeroSprite._posX < this._objLevelData._platformX[this._currentPlatform] && (this._objLevelData._platformEdge[this._currentPlatform] == 7 || this._objLevelData._platformEdge[this._currentPlatform] == 8 || this._objLevelData._platformEdge[this._currentPlatform] == 14)) {
                this._dieFlag = 1;
            }
            // Past platformX + length*52 - 31 on the right (225 for x 100, length 3), codes 2, 3,
            // 7, 11, 12, 14 and 15 set it; 4 and 5 set it only at or below standing height; 1, 9
            // and 10 clear it; 0, 6, 8 and 13 set it after that clear; and a right jump clears it
            // again for 0, 6, 8 and 13.
            if (this._objHeroSprite._posX > this._objLevelData._platformX[this._currentPlatform] + this._objLevelData._platformLength[this._currentPlatform] * 52 - 31) {
                if (this._objLevelData._platformEdge[this._currentPlatform] == 2 || this._objLevelData._platformEdge[this._currentPlatform] == 3 || this._objLevelData._platformEdge[this._currentPlatform] == 14 || this._objLevelData._platformEdge[this._currentPlatform] == 15 || this._objLevelData._platformEdge[this._currentPlatform] == 7 || this._objLevelData._platformEdge[this._currentPlatform] == 11 || this._objLevelData._platformEdge[this._currentPlatform] == 12) {
                    this._dieFlag = 1;
                }
                if ((this._objLevelData._platformEdge[this._currentPlatform] == 4 || this._objLevelData._platformEdge[this._currentPlatform] == 5) && this._objHeroSprite._posY >= this._objLevelData._platformY[this._currentPlatform] - 63) {
                    this._dieFlag = 1;
                }
                if (this._objLevelData._platformEdge[this._currentPlatform] == 1 || this._objLevelData._platformEdge[this._currentPlatform] == 6 || this._objLevelData._platformEdge[this._currentPlatform] == 9 || this._objLevelData._platformEdge[this._currentPlatform] == 10) {
                    this._dieFlag = 0;
                }
                if (this._objLevelData._platformEdge[this._currentPlatform] == 6 || this._objLevelData._platformEdge[this._currentPlatform] == 8 || this._objLevelData._platformEdge[this._currentPlatform] == 0 || this._objLevelData._platformEdge[this._currentPlatform] == 13) {
                    this._dieFlag = 1;
                }
                if (this._objHeroSprite._actionCode == -1 && (this._objLevelData._platformEdge[this._currentPlatform] == 6 || this._objLevelData._platformEdge[this._currentPlatform] == 8 || this._objLevelData._platformEdge[this._currentPlatform] == 0 || this._objLevelData._platformEdge[this._currentPlatform] == 13)) {
                    this._dieFlag = 0;
                }
            }
            // A right jump between 50 and 40 pixels short of the right end sets it for codes 0, 6,
            // 8 and 13; for x 100 and length 3 that is x 207 to 215.
            if (this._objHeroSprite._actionCode == -1 && this._objLevelData._platformX[this._currentPlatform] + this._objLevelData._platformLength[this._currentPlatform] * 52 - 50 < this._objHeroSprite._posX && this._objHeroSprite._posX < this._objLevelData._platformX[this._currentPlatform] + this._objLevelData._platformLength[this._currentPlatform] * 52 - 40 && (this._objLevelData._platformEdge[this._currentPlatform] == 6 || this._objLevelData._platformEdge[this._currentPlatform] == 8 || this._objLevelData._platformEdge[this._currentPlatform] == 0 || this._objLevelData._platformEdge[this._currentPlatform] == 13)) {
                this._dieFlag = 1;
            }
            // Off either end of the current platform at or below standing height, the hero stops
            // acting, shows a still fall frame (26 facing left, 11 facing right) and drops 10.
            // Only the pass for the current platform matches, so the drop is 10 per frame.
            if (this._objHeroSprite._posY >= this._objLevelData._platformY[i] - 63 && (this._objHeroSprite._posX < this._objLevelData._platformX[i] - 16 || this._objHeroSprite._posX > this._objLevelData._platformX[i] + this._objLevelData._platformLength[i] * 52 - 31) && this._currentPlatform == i) {
                this._objHeroSprite._actionCode = 0;
                if (this._objHeroSprite._directionValue == 2) {
                    this._objHeroSprite._bodySprite.setPosition(26);
                    this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                }
                if (this._objHeroSprite._directionValue == 1) {
                    this._objHeroSprite._bodySprite.setPosition(11);
                    this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                }
                this._objHeroSprite._posY += 10;
                this._objHeroSprite._canAct = 0;
            }
            ++i;
        }
        // water traps
        for (int j = 0; j != this._objLevelData._trapCount; ++j) {
            // A shown hero inside a trap's box sets it off: x trapX-15 to trapX+20 and y trapY-45
            // to trapY-40. For a trap at y 250 that is y 205 to 210.
            if (this._objHeroSprite._bodySprite.visible) {
                if (this._objHeroSprite._posX >= this._objLevelData._trapX[j] - 15 && this._objHeroSprite._posX <= this._objLevelData._trapX[j] + 20 && this._objHeroSprite._posY <= this._objLevelData._trapY[j] + 20 - 60 && this._objHeroSprite._posY >= this._objLevelData._trapY[j] + 20 - 60 - 5) {
                    if (this._trapHits[j] == 0) {
                        this._trapTriggered[j] = 1;
                    }
                    else if (this._trapCooldown != 0) {
                        this._trapTriggered[j] = 0;
                        --this._trapCooldown;
                    }
                    else {
                        this._trapTriggered[j] = 1;
                    }
                }
                else {
                    this._trapHits[j] = 0;
                }
            }
        }
        // A spray lasts 10 frames of the shared _trapTimer, with the hero frozen on frame 18 or 19
        // by facing. Then the trap resets, _trapCooldown restarts at 20, the hit count rises and
        // one life is lost.
        for (int j = 0; j != this._objLevelData._trapCount; ++j) {
            if (this._trapTriggered[j] == 1) {
                if (this._trapTimer != 0) {
                    this._trapSprayAnims[j].visible = true;
                    this._trapAnims[j].setPlayback(1, 0, 2, 100, 0);
                    this._trapSprayAnims[j].setPlayback(1, 0, 4, 50, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._objHeroSprite._bodySprite.setPosition(18);
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._objHeroSprite._bodySprite.setPosition(19);
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    this._objHeroSprite._canAct = 0;
                    this._objHeroSprite._actionCode = 0;
                    this._jumping = 0;
                    --this._trapTimer;
                }
                else {
                    this._trapSprayAnims[j].visible = false;
                    this._trapAnims[j].setPosition(0);
                    this._trapAnims[j].setPlayback(0, 0, 0, 0, 0);
                    this._trapTimer = 10;
                    this._trapCooldown = 20;
                    this._trapTriggered[j] = 0;
                    this._objHeroSprite._canAct = 1;
                    ++this._trapHits[j];
                    --AladinLevelScreen._lifeNum;
                }
            }
        }
        for (int j = 0; j != this._objLevelData._trapCount; ++j) {
            // A shielded hero, with only the shield sprite shown, disarms the trap from a taller
            // box: y from trapY-55 to trapY-40.
            if (!this._objHeroSprite._bodySprite.visible && this._objHeroSprite._shieldSprite.visible && this._objHeroSprite._posX >= this._objLevelData._trapX[j] - 15 && this._objHeroSprite._posX <= this._objLevelData._trapX[j] + 20 && this._objHeroSprite._posY <= this._objLevelData._trapY[j] + 20 - 60 && this._objHeroSprite._posY >= this._objLevelData._trapY[j] + 20 - 60 - 15) {
                this._trapDisarmed[j] = 1;
            }
        }
        // Disarming ends the shield at once, plays the spray for 7 frames and sets the hit count
        // to 1, so the next contact with the body waits out _trapCooldown. No life is lost.
        for (int j = 0; j != this._objLevelData._trapCount; ++j) {
            if (this._trapDisarmed[j] == 1) {
                this._shieldTimer = 0;
                if (this._disarmTimer != 0) {
                    this._trapSprayAnims[j].visible = true;
                    this._trapAnims[j].setPlayback(1, 0, 2, 100, 0);
                    this._trapSprayAnims[j].setPlayback(1, 0, 4, 50, 0);
                    this._trapHits[j] = 1;
                    this._jumping = 0;
                    --this._disarmTimer;
                }
                else {
                    this._trapSprayAnims[j].visible = false;
                    this._trapAnims[j].setPosition(0);
                    this._trapAnims[j].setPlayback(0, 0, 0, 0, 0);
                    this._disarmTimer = 7;
                    this._trapDisarmed[j] = 0;
                }
            }
        }
        // enemies attacking the unshielded hero
        for (int j = 0; j != this._objLevelData._enemyCount; ++j) {
            // Attack box for first-kind enemies: x enemyX-15 to enemyX+10, y enemyY-40 to
            // enemyY-20. It is tested only for a shown, unshielded hero and a shown enemy.
            if (!this._objHeroSprite.getShieldSprite().visible && this._enemyAnims[j].visible && this._objHeroSprite.getBodySprite().visible) {
                if (this._objHeroSprite._posX >= this._objLevelData._enemyX[j] - 15 && this._objHeroSprite._posX <= this._objLevelData._enemyX[j] + 10 && this._objHeroSprite._posY <= this._objLevelData._enemyY[j] + 40 - 60 && this._objHeroSprite._posY >= this._objLevelData._enemyY[j] + 40 - 20 - 60) {
                    if (this._enemyLeftZone[j] == 1) {
                        this._enemyAttacking[j] = 1;
                    }
                    else if (this._attackCooldown != 0) {
                        this._enemyAttacking[j] = 0;
                        --this._attackCooldown;
                    }
                    else {
                        this._enemyAttacking[j] = 1;
                    }
                }
                else {
                    this._enemyLeftZone[j] = 1;
                }
            }
        }
        for (int j = 0; j != this._objLevelData._enemyCount; ++j) {
            if (this._enemyAttacking[j] == 1) {
                this._enemyAnims[j].visible = false;
                // The attack holds the hero for 15 frames of the shared _attackTimer and shows the
                // single _attackEffect effect; then the enemy goes back to its idle sprite, the
                // cooldown restarts and one life is lost.
                if (this._attackTimer != 0) {
                    this._objHeroSprite._canAct = 0;
                    this._jumping = 0;
                    this._objHeroSprite._actionCode = 0;
                    this._enemyAttackAnims[j].visible = true;
                    this._attackEffect.visible = true;
                    this._enemyAttackAnims[j].setPlayback(1, 1, 2, 200, 0);
                    this._enemyAttackAnims[j].setOffset((short)this._objLevelData._enemyX[j], (short)(this._objLevelData._enemyY[j] - 5));
                    this._attackEffect.setPlayback(1, 0, 2, 100, 0);
                    this._attackEffect.setOffset((short)this._objLevelData._enemyX[j], (short)(this._objLevelData._enemyY[j] - 10));
                    if (this._objHeroSprite._directionValue == 1) {
                        this._objHeroSprite._bodySprite.setPosition(18);
                        // During the hit the frozen hero is drawn 5 pixels below his position.
                        this._objHeroSprite._bodySprite.setOffset(this._objHeroSprite._posX, (short)(this._objHeroSprite._posY + 5));
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._objHeroSprite._bodySprite.setPosition(19);
                        this._objHeroSprite._bodySprite.setOffset(this._objHeroSprite._posX, (short)(this._objHeroSprite._posY + 5));
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    --this._attackTimer;
                }
                else {
                    // The finished attack adds 1 to _enemyLeftZone, so a hero still in the box is
                    // not struck again until _attackCooldown runs out.
                    this._enemyAnims[j].visible = true;
                    this._enemyAttackAnims[j].visible = false;
                    this._attackEffect.visible = false;
                    this._enemyAttacking[j] = 0;
                    this._attackTimer = 15;
                    this._attackCooldown = 15;
                    ++this._enemyLeftZone[j];
                    this._objHeroSprite._canAct = 1;
                    --AladinLevelScreen._lifeNum;
                }
            }
        }
        for (int j = 0; j != this._objLevelData._enemy2Count; ++j) {
            if (!this._objHeroSprite.getShieldSprite().visible && this._enemy2Anims[j].visible && this._objHeroSprite.getBodySprite().visible) {
                // The second-kind box is wider on the left, x enemy2X-20 to enemy2X+10, with the
                // same y range; its timer and cooldown are its own 15-frame fields.
                if (this._objHeroSprite._posX >= this._objLevelData._enemy2X[j] - 20 && this._objHeroSprite._posX <= this._objLevelData._enemy2X[j] + 10 && this._objHeroSprite._posY <= this._objLevelData._enemy2Y[j] + 40 - 60 && this._objHeroSprite._posY >= this._objLevelData._enemy2Y[j] + 40 - 20 - 60) {
                    if (this._enemy2LeftZone[j] == 1) {
                        this._enemy2Attacking[j] = 1;
                    }
                    else if (this._attack2Cooldown != 0) {
                        this._enemy2Attacking[j] = 0;
                        --this._attack2Cooldown;
                    }
                    else {
                        this._enemy2Attacking[j] = 1;
                    }
                }
                else {
                    this._enemy2LeftZone[j] = 1;
                }
            }
        }
        for (int j = 0; j != this._objLevelData._enemy2Count; ++j) {
            if (this._enemy2Attacking[j] == 1) {
                this._enemy2Anims[j].visible = false;
                if (this._attack2Timer != 0) {
                    this._objHeroSprite._canAct = 0;
                    this._jumping = 0;
                    this._objHeroSprite._actionCode = 0;
                    this._enemy2AttackAnims[j].visible = true;
                    this._attackEffect.visible = true;
                    this._enemy2AttackAnims[j].setPlayback(1, 1, 2, 200, 0);
                    // The second kind's attack animation sits 25 above the enemy, and the shared
                    // effect 5 left of and 10 above it.
                    this._enemy2AttackAnims[j].setOffset((short)this._objLevelData._enemy2X[j], (short)(this._objLevelData._enemy2Y[j] - 25));
                    this._attackEffect.setPlayback(1, 0, 2, 100, 0);
                    this._attackEffect.setOffset((short)(this._objLevelData._enemy2X[j] - 5), (short)(this._objLevelData._enemy2Y[j] - 10));
                    if (this._objHeroSprite._directionValue == 1) {
                        this._objHeroSprite._bodySprite.setPosition(18);
                        this._objHeroSprite._bodySprite.setOffset(this._objHeroSprite._posX, (short)(this._objHeroSprite._posY + 5));
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._objHeroSprite._bodySprite.setPosition(19);
                        this._objHeroSprite._bodySprite.setOffset(this._objHeroSprite._posX, (short)(this._objHeroSprite._posY + 5));
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    --this._attack2Timer;
                }
                else {
                    this._enemy2Anims[j].visible = true;
                    this._enemy2AttackAnims[j].visible = false;
                    this._attackEffect.visible = false;
                    this._enemy2Attacking[j] = 0;
                    this._attack2Timer = 15;
                    this._attack2Cooldown = 15;
                    ++this._enemy2LeftZone[j];
                    this._objHeroSprite._canAct = 1;
                    --AladinLevelScreen._lifeNum;
                }
            }
        }
        // second set of water traps
        for (int j = 0; j != this._objLevelData._trap2Count; ++j) {
            // The second trap set has its own flags but shares _trapCooldown, _trapTimer and
            // _disarmTimer with the first, so either set can shorten the other's wait.
            if (this._objHeroSprite._bodySprite.visible) {
                if (this._objHeroSprite._posX >= this._objLevelData._trap2X[j] - 15 && this._objHeroSprite._posX <= this._objLevelData._trap2X[j] + 20 && this._objHeroSprite._posY <= this._objLevelData._trap2Y[j] + 20 - 60 && this._objHeroSprite._posY >= this._objLevelData._trap2Y[j] + 20 - 60 - 5) {
                    if (this._trap2Hits[j] == 0) {
                        this._trap2Triggered[j] = 1;
                    }
                    else if (this._trapCooldown != 0) {
                        this._trap2Triggered[j] = 0;
                        --this._trapCooldown;
                    }
                    else {
                        this._trap2Triggered[j] = 1;
                    }
                }
                else {
                    this._trap2Hits[j] = 0;
                }
            }
        }
        // The same spray as the first set: 10 frames of _trapTimer, then one life lost.
        for (int j = 0; j != this._objLevelData._trap2Count; ++j) {
            if (this._trap2Triggered[j] == 1) {
                if (this._trapTimer != 0) {
                    this._trap2SprayAnims[j].visible = true;
                    this._trap2Anims[j].setPlayback(1, 0, 2, 100, 0);
                    this._trap2SprayAnims[j].setPlayback(1, 0, 4, 50, 0);
                    if (this._objHeroSprite._directionValue == 1) {
                        this._objHeroSprite._bodySprite.setPosition(18);
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    if (this._objHeroSprite._directionValue == 2) {
                        this._objHeroSprite._bodySprite.setPosition(19);
                        this._objHeroSprite._bodySprite.setPlayback(0, 0, 0, 0, 0);
                    }
                    this._objHeroSprite._canAct = 0;
                    this._objHeroSprite._actionCode = 0;
                    this._jumping = 0;
                    --this._trapTimer;
                }
                else {
                    this._trap2SprayAnims[j].visible = false;
                    this._trap2Anims[j].setPosition(0);
                    this._trap2Anims[j].setPlayback(0, 0, 0, 0, 0);
                    this._trapTimer = 10;
                    this._trapCooldown = 20;
                    this._trap2Triggered[j] = 0;
                    this._objHeroSprite._canAct = 1;
                    ++this._trap2Hits[j];
                    --AladinLevelScreen._lifeNum;
                }
            }
        }
        // The second-set disarm uses the same taller box and the same 7-frame _disarmTimer.
        for (int j = 0; j != this._objLevelData._trap2Count; ++j) {
            if (!this._objHeroSprite._bodySprite.visible && this._objHeroSprite._shieldSprite.visible && this._objHeroSprite._posX >= this._objLevelData._trap2X[j] - 15 && this._objHeroSprite._posX <= this._objLevelData._trap2X[j] + 20 && this._objHeroSprite._posY <= this._objLevelData._trap2Y[j] + 20 - 60 && this._objHeroSprite._posY >= this._objLevelData._trap2Y[j] + 20 - 60 - 15) {
                this._trap2Disarmed[j] = 1;
            }
        }
        for (int j = 0; j != this._objLevelData._trap2Count; ++j) {
            if (this._trap2Disarmed[j] == 1) {
                this._shieldTimer = 0;
                if (this._disarmTimer != 0) {
                    this._trap2SprayAnims[j].visible = true;
                    this._trap2Anims[j].setPlayback(1, 0, 2, 100, 0);
                    this._trap2SprayAnims[j].setPlayback(1, 0, 4, 50, 0);
                    this._trap2Hits[j] = 1;
                    this._jumping = 0;
                    --this._disarmTimer;
                }
                else {
                    this._trap2SprayAnims[j].visible = false;
                    this._trap2Anims[j].setPosition(0);
                    this._trap2Anims[j].setPlayback(0, 0, 0, 0, 0);
                    this._disarmTimer = 7;
                    this._trap2Disarmed[j] = 0;
                }
            }
        }
    }
    
    /**
     * Drops the references to every label, animation, image and sprite of the current level, so
     * they can be collected once the stage layers are cleared; the next level build creates them
     * again. It is called before each build and on quit.
     */
    private void releaseImages() {
        this._clockLabel = null;
        this._quitLabel = null;
        this._resumeLabel = null;
        this._quitQuestion = null;
        this._restartLabel = null;
        this._levelLabel = null;
        this._gameOverLabel = null;
        this._menuLabel = null;
        this._nextLabel = null;
        this._levelClearLabel = null;
        this._livesNumAnim = null;
        this._livesMarkAnim = null;
        this._attackEffect = null;
        this._splashAnim = null;
        this._scoreIconAnim = null;
        this._rightCowAnim1 = null;
        this._rightCowAnim0 = null;
        this._leftCowAnim1 = null;
        this._leftCowAnim0 = null;
        this._hourglassAnim = null;
        this._waterAnims = null;
        this._trap2Anims = null;
        this._trapAnims = null;
        this._jarBreakAnims = null;
        this._lampAnims = null;
        this._lampEffectAnims = null;
        this._trap2SprayAnims = null;
        this._trapSprayAnims = null;
        this._goldAnims = null;
        this._enemy2HitAnims = null;
        this._enemy2AttackAnims = null;
        this._enemy2Anims = null;
        this._enemyHitAnims = null;
        this._enemyAttackAnims = null;
        this._enemyAnims = null;
        this._textFrameImage = null;
        this._waterBottomImage = null;
        this._headImage = null;
        this._jarImage = null;
        this._bgImage = null;
        this._digitImages = null;
        this._cowFrames = null;
        this._numberFrames = null;
        this._enemy2HitFrames = null;
        this._enemy2AttackFrames = null;
        this._enemy2Frames = null;
        this._sprayFrames = null;
        this._trapFrames = null;
        this._enemyHitFrames = null;
        this._enemyAttackFrames = null;
        this._enemyFrames = null;
        this._goldFrames = null;
        this._lampEffectFrames = null;
        this._lampFrames = null;
        this._breakFrames = null;
        this._waterFrames = null;
        this._tileMap = null;
        this._waterBottomSprites = null;
        this._jarSprites = null;
        this._headSprites = null;
        this._centerFrameSprite = null;
        this._winSprite = null;
        this._rightFrameSprite = null;
        this._leftFrameSprite = null;
        this._livesIcon = null;
        this._victoryMenuLabel = null;
        this._jar2Sprites = null;
        this._jar2BreakAnims = null;
        this._scoreDigitAnims = null;
        this._menuSprite = null;
    }
}
