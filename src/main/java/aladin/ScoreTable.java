package aladin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The best scores, highest first, kept in one record of a record store.
 */
public final class ScoreTable {
	/**
	 * Set while the MIDlet is paused; no update runs then.
	 */
	public static boolean paused;
	/**
	 * Record that holds the table.
	 */
	public static int saveSlot = 1;
	public static final int SIZE = 5;

	/**
	 * Puts score into the table when it beats the lowest entry. With 900, 500, 0, 0, 0 a score
	 * of 700 gives 900, 700, 500, 0, 0.
	 */
	public final void save(short score, String store, int slot) {
		short[] scores = load(store, slot);
		int i = SIZE;
		for (; i != 0 && scores[i - 1] < score; --i)
			if (i != SIZE)
				scores[i] = scores[i - 1];
		if (i == SIZE)
			return;
		scores[i] = score;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (i = 0; i != SIZE; ++i)
				out.writeShort(scores[i]);
		} catch (IOException e) {
			// not thrown by a byte array
		}
		write(store, slot, bytes.toByteArray());
	}

	/**
	 * The table, all zeros when nothing has been saved.
	 */
	public static short[] load(String store, int slot) {
		short[] scores = new short[SIZE];
		byte[] data = read(store, slot);
		if (data != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				for (int i = 0; i != SIZE; ++i)
					scores[i] = in.readShort();
			} catch (IOException e) {
				// a short record keeps the zeros
			}
		}
		return scores;
	}

	/**
	 * The record's bytes, or null when the store or the record is missing. Reads and writes take
	 * turns, as the purchase writes from its own thread.
	 */
	static synchronized byte[] read(String store, int slot) {
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			try {
				return rs.getNextRecordID() > slot ? rs.getRecord(slot) : null;
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			return null;
		}
	}

	/**
	 * Writes the record, adding empty records before it where the store has fewer.
	 */
	static synchronized void write(String store, int slot, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(store, true);
			try {
				while (rs.getNextRecordID() <= slot)
					rs.addRecord(null, 0, 0);
				rs.setRecord(slot, data, 0, data.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
