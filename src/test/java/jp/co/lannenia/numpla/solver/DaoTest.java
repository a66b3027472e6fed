/*
 * Checks the SQLite storage behind Dao under Robolectric, which gives each test a fresh
 * application and so an empty database. Puzzles go in through save, which runs the real solver as
 * the puzzle screen does. They come back through the list read and the single-record read, and
 * deletes and the key-value settings table are checked too. MainActivityTest and
 * SudokuActivityTest import save and the puzzle strings from here.
 */
package jp.co.lannenia.numpla.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * Boards are 81 digits read row by row, with 0 for an empty cell; EASY_KAI is EASY's only
	 * solution, as SolverTest checks.
	 */
	static final String EASY = "530070000600195000098000060800060003400803001700020006060000280000419005000080079";
	static final String EASY_KAI = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";
	/** Only the last cell is given: more than ten solutions. */
	static final String MANY = "000000000000000000000000000000000000000000000000000000000000000000000000000000001";

	private final Context context = RuntimeEnvironment.getApplication();

	/** Saves a puzzle with what a solve on the puzzle screen produces. */
	static SudokuInfo save(Context context, String probStr) {
		// Asking for up to 11 solutions lets kaiNum pass ten while only ten strings are stored:
		// MANY yields 11 and keeps 10, EASY yields 1 and keeps 1.
		List<Board> kaiList = Util.getKariKaiList(new Board(probStr), 11);
		SudokuInfo info = new SudokuInfo();
		info.probStr = probStr;
		info.kaiNum = kaiList.size();
		info.dateTime = "2026/12/17 10:00:00";
		info.kaiStrList = new ArrayList<String>();
		// Math.min keeps subList in range when there are fewer than ten solutions, as with EASY's
		// single one.
		for (Board kai : kaiList.subList(0, Math.min(10, kaiList.size()))) {
			info.kaiStrList.add(kai.getStr());
		}
		Dao.saveSudokuInfo(context, info);
		return info;
	}

	@Test
	public void savedPuzzlesReadBackNewestFirstWithResultsInOrder() {
		SudokuInfo easy = save(context, EASY);
		SudokuInfo many = save(context, MANY);

		List<SudokuInfo> list = Dao.getSudokuInfoList(context);
		assertEquals(2, list.size());
		// MANY was saved last yet comes first, so the list is newest first; the tests rely on save
		// leaving seqNum set on the returned info.
		assertEquals(many.seqNum, list.get(0).seqNum);
		assertEquals(MANY, list.get(0).probStr);
		assertEquals(11, list.get(0).kaiNum);
		assertEquals(easy.seqNum, list.get(1).seqNum);

		SudokuInfo read = Dao.getSudokuInfo(context, many.seqNum);
		assertEquals(MANY, read.probStr);
		assertEquals(11, read.kaiNum);
		assertEquals(many.kaiStrList, read.kaiStrList);
		assertEquals(10, read.kaiStrList.size());
	}

	@Test
	public void deleteRemovesThePuzzleAndItsResultsOnly() {
		SudokuInfo easy = save(context, EASY);
		SudokuInfo many = save(context, MANY);

		Dao.deleteSudokuInfo(context, many);

		List<SudokuInfo> list = Dao.getSudokuInfoList(context);
		assertEquals(1, list.size());
		assertEquals(easy.seqNum, list.get(0).seqNum);
		SudokuInfo gone = Dao.getSudokuInfo(context, many.seqNum);
		// Reading a deleted seqNum returns an info with a null puzzle and an empty result list
		// rather than null.
		assertNull(gone.probStr);
		assertTrue(gone.kaiStrList.isEmpty());
		assertEquals(EASY_KAI, Dao.getSudokuInfo(context, easy.seqNum).kaiStrList.get(0));
	}

	@Test
	public void savedInfoKeepsOneRowPerKey() {
		assertEquals("", Dao.loadInfo(context, Dao.SAVE_KEY_RUN_TIME));
		assertEquals(0, Dao.getRunTimes(context));

		// The second save replaces the first, so the count query below finds one row for the key
		// and getRunTimes reads 4.
		Dao.saveInfo(context, Dao.SAVE_KEY_RUN_TIME, "3");
		Dao.saveInfo(context, Dao.SAVE_KEY_RUN_TIME, "4");

		assertEquals(4, Dao.getRunTimes(context));
		Cursor cursor = new DbOpenHelper(context).getReadableDatabase().rawQuery(
				"select count(*) from saveInfo where saveKey = ?", new String[] {Dao.SAVE_KEY_RUN_TIME});
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
	}
}
