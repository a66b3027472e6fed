/*
 * Plain JUnit checks, with no Android runtime, of Board and of Util's search for solutions. Boards
 * are built from 81-digit strings, and with makes one-cell edits to get boards that break a rule.
 */
package jp.co.lannenia.numpla.solver;

import static jp.co.lannenia.numpla.solver.DaoTest.EASY;
import static jp.co.lannenia.numpla.solver.DaoTest.EASY_KAI;
import static jp.co.lannenia.numpla.solver.DaoTest.MANY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SolverTest {

	/** Solved by filling determined cells alone, once each fill narrows the other cells. */
	private static final String HIDDEN = "003020600900305001001806400008102900700000008006708200002609500800203009005010300";
	/**
	 * HIDDEN_KAI is HIDDEN's solution, reached by getSeikohoKai alone.
	 */
	private static final String HIDDEN_KAI = "483921657967345821251876493548132976729564138136798245372689514814253769695417382";
	/** Cell (0,8) can take no digit: row 0 holds 1 to 8 and column 8 holds 9. */
	private static final String DEAD_CELL = "123456780000000009" + MANY.substring(18, 80) + "0";

	/**
	 * index is row * 9 + column, so 6 is (0,6), 20 is (2,2) and 72 is (8,0).
	 */
	private static String with(String board, int index, char digit) {
		return board.substring(0, index) + digit + board.substring(index + 1);
	}

	@Test
	public void candidatesLeaveOutTheRowColumnAndBoxDigits() {
		// getInputableValues gives nine slots, slot d-1 holding d when d is allowed and 0
		// otherwise. For (0,2), the row, column and box rule out 3, 5, 6, 7, 8 and 9, leaving 1, 2
		// and 4; a given cell such as (0,0) gives an empty array.
		Board board = new Board(EASY);
		assertEquals(EASY, board.getStr());
		// Row 0 holds 5,3,7, column 2 holds 8, box 0 holds 5,3,6,9,8.
		assertArrayEquals(new int[] {1, 2, 0, 4, 0, 0, 0, 0, 0}, board.getInputableValues(0, 2));
		assertEquals(0, board.getInputableValues(0, 0).length);
	}

	@Test
	public void ruleChecksFindRepeatsInRowsColumnsAndBoxes() {
		assertTrue(new Board(EASY).isKeepingRule());
		assertFalse(new Board(EASY).isComplete());
		assertTrue(new Board(EASY_KAI).isKeepingRule());
		assertTrue(new Board(EASY_KAI).isComplete());
		// Each edit writes a second 5: (0,6) shares row 0 with the 5 at (0,0), (8,0) shares column
		// 0 with it, and (2,2) shares box 0.
		assertFalse(new Board(with(EASY, 6, '5')).isKeepingRule());  // row 0
		assertFalse(new Board(with(EASY, 72, '5')).isKeepingRule()); // column 0
		assertFalse(new Board(with(EASY, 20, '5')).isKeepingRule()); // box 0
		assertTrue(new Board(EASY).doAllCellHaveInputableVal());
		assertFalse(new Board(DEAD_CELL).doAllCellHaveInputableVal());
	}

	@Test
	public void seikohoKaiFillsDeterminedCellsOnACopy() {
		Board board = new Board(HIDDEN);
		assertEquals(HIDDEN_KAI, board.getSeikohoKai().getStr());
		// The fill works on a copy, so the original board keeps its string; MANY, with nothing
		// determined, comes back unchanged.
		assertEquals(HIDDEN, board.getStr());
		assertEquals(MANY, new Board(MANY).getSeikohoKai().getStr());
	}

	@Test
	public void searchFindsTheOneSolution() {
		// The limit is an upper bound: EASY has one solution, so one comes back, and a finished
		// board returns itself.
		List<Board> kaiList = Util.getKariKaiList(new Board(EASY), 11);
		assertEquals(1, kaiList.size());
		assertEquals(EASY_KAI, kaiList.get(0).getStr());
		assertEquals(EASY_KAI, Util.getKariKaiList(new Board(EASY_KAI), 11).get(0).getStr());
	}

	@Test
	public void searchGivesNothingForABoardThatCannotBeSolved() {
		assertTrue(Util.getKariKaiList(new Board(with(EASY, 6, '5')), 11).isEmpty());
		assertTrue(Util.getKariKaiList(new Board(DEAD_CELL), 11).isEmpty());
	}

	@Test
	public void searchStopsAtTheLimitWithDistinctValidSolutions() {
		// The search stops at the limit, 3 or 11, and every result is a complete, valid board that
		// keeps the given 1 at (8,8) and differs from the rest.
		assertEquals(3, Util.getKariKaiList(new Board(MANY), 3).size());
		List<Board> kaiList = Util.getKariKaiList(new Board(MANY), 11);
		assertEquals(11, kaiList.size());
		Set<String> distinct = new HashSet<String>();
		for (Board kai : kaiList) {
			assertTrue(kai.isComplete() && kai.isKeepingRule());
			assertEquals(1, kai.getVal(8, 8));
			distinct.add(kai.getStr());
		}
		assertEquals(11, distinct.size());
	}
}
