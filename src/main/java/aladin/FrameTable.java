package aladin;

/**
 * The game's texts, first index the language: 0 English, 1 Vietnamese. Texts drawn with the bitmap
 * font keep to its characters, 33 to 126 and space, so their Vietnamese is written without
 * accents. The rows that the level writes digits into are char arrays.
 */
public final class FrameTable {

	/**
	 * Menu rows without and with a saved game (drawn with the phone's font).
	 */
	public static final String[][] menuRows7 = {
		{ "New game", "Language", "Buy turns", "Guide", "Options", "High scores", "Quit" },
		{ "Chơi mới", "Ngôn ngữ", "Mua lượt", "Hướng dẫn", "Tùy chọn", "Điểm cao", "Thoát" } };
	public static final String[][] menuRows8 = {
		{ "New game", "Continue", "Language", "Buy turns", "Guide", "Options", "High scores", "Quit" },
		{ "Chơi mới", "Chơi tiếp", "Ngôn ngữ", "Mua lượt", "Hướng dẫn", "Tùy chọn", "Điểm cao", "Thoát" } };
	public static final String[] introLines = { "Press any key", "Bấm phím bất kỳ" };

	/**
	 * Left soft key label of the guide, options and score screens.
	 */
	public static final String[] backLabels = { "Back", "Tro ve" };
	/**
	 * Heading of the options screen, over the saved level, turns, stage, last score and lives.
	 */
	public static final String[] optionCaptions = {
		"\nSaved level, turns,\nstage, last score\nand lives:",
		"\nMan da luu, luot,\nvong, diem cuoi\nva mang:" };
	public static final String[] resultTitles = { "HIGH SCORES", "DIEM CAO" };

	/**
	 * Level label: the level's two digits go to places 7 and 8.
	 */
	public static final char[][] levelRows = { "LEVEL: 01".toCharArray(), "CAP DO 01".toCharArray() };
	/**
	 * Lives: the digit goes to place 6.
	 */
	public static final char[][] livesRows = { "LIVES:5".toCharArray(), "MANG: 5".toCharArray() };
	/**
	 * Score: the four digits go to places 6 to 9.
	 */
	public static final char[][] scoreRows = { "SCORE:0000".toCharArray(), "DIEM: 0000".toCharArray() };
	/**
	 * Clock: the two digits go to places 1 and 2.
	 */
	public static final char[][] clockRows = { " 60".toCharArray(), " 60".toCharArray() };

	/**
	 * Quit dialog: the question, then the left soft key (resume) and the right one (quit).
	 */
	public static final String[] quitQuestions = { "Save and quit?", "Luu va thoat?" };
	public static final String[] resumeLabels = { "Resume", "Choi tiep" };
	public static final String[] quitLabels = { "Quit", "Thoat" };
	/**
	 * Left soft key during play and on the victory screen.
	 */
	public static final String[] menuLabels = { "Menu", "Menu" };
	/**
	 * Right soft key during play.
	 */
	public static final String[] restartLabels = { "Restart", "Choi lai" };
	/**
	 * Level clear panel and its right soft key.
	 */
	public static final String[] levelClearTitles = { "LEVEL CLEAR!", "QUA MAN!" };
	public static final String[] nextLabels = { "Next", "Tiep" };
	public static final String[] gameOverTitles = { "GAME OVER", "THUA CUOC" };
}
