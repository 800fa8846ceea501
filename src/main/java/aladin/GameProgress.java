package aladin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The saved game and the turns left, kept in the record store "progress". With no record there
 * is no saved game, the level is 0 and no turns are left.
 */
public final class GameProgress {
	private static final String STORE = "progress";
	/**
	 * 1 when a saved game can be continued, which gives the menu its Continue row.
	 */
	public int mode;
	public int level, stage, thousands, hundreds, tens, ones, livesLeft, turns;
	/**
	 * What the options screen shows: level, turns, stage, last score and lives.
	 */
	public int[] values = new int[5];
	private int score;

	public GameProgress() {
		load();
	}

	public final void load() {
		reset();
		turns = 0;
		byte[] data = ScoreTable.read(STORE, 1);
		if (data != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				mode = in.readInt();
				level = in.readInt();
				stage = in.readInt();
				thousands = in.readInt();
				hundreds = in.readInt();
				tens = in.readInt();
				ones = in.readInt();
				livesLeft = in.readInt();
				turns = in.readInt();
				score = in.readInt();
			} catch (IOException e) {
				// a short record keeps what was read
			}
		}
		fillValues();
	}

	public final void save() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(mode);
			out.writeInt(level);
			out.writeInt(stage);
			out.writeInt(thousands);
			out.writeInt(hundreds);
			out.writeInt(tens);
			out.writeInt(ones);
			out.writeInt(livesLeft);
			out.writeInt(turns);
			out.writeInt(score);
		} catch (IOException e) {
			// not thrown by a byte array
		}
		ScoreTable.write(STORE, 1, bytes.toByteArray());
		fillValues();
	}

	/**
	 * Clears the saved game. The turns stay.
	 */
	public final void reset() {
		mode = level = stage = livesLeft = score = 0;
		clearScores();
	}

	public final void setScore(short score) {
		this.score = score;
	}

	/**
	 * Zeroes the saved score digits.
	 */
	public final void clearScores() {
		thousands = hundreds = tens = ones = 0;
	}

	private void fillValues() {
		values[0] = level;
		values[1] = turns;
		values[2] = stage;
		values[3] = score;
		values[4] = livesLeft;
	}
}
