/*
 * Drives the puzzle screen under Robolectric, where the board is a TableLayout of nine TableRows
 * of nine TextViews. The field initializer sets up a fresh activity for each test, and board reads
 * the cells back as an 81-digit string with 0 for a blank. Puzzles are entered by tapping cells
 * and digit keys as a user would. They are then solved, paged through, edited, cleared, or opened
 * from the database by seq number, with Dao read back to check what was saved.
 */
package jp.co.lannenia.numpla.solver;

import static jp.co.lannenia.numpla.solver.DaoTest.EASY;
import static jp.co.lannenia.numpla.solver.DaoTest.EASY_KAI;
import static jp.co.lannenia.numpla.solver.DaoTest.MANY;
import static jp.co.lannenia.numpla.solver.DaoTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SudokuActivityTest {

	/**
	 * All 81 cells empty, made from MANY by blanking its one given.
	 */
	private static final String EMPTY = MANY.replace('1', '0');
	/**
	 * GREY shades some 3x3 boxes, light green marks the selected cell's row and column, and dark
	 * green marks the cell itself; each is compared with the cell's ColorDrawable.
	 */
	private static final int GREY = Color.rgb(240, 240, 240);
	private static final int LIGHT_GREEN = Color.rgb(205, 255, 205);
	private static final int DARK_GREEN = Color.rgb(155, 255, 155);
	/**
	 * Slot 0 is unused, so DIGIT_KEYS[d] is the key for digit d.
	 */
	private static final int[] DIGIT_KEYS = {0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
			R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

	private final SudokuActivity activity = Robolectric.setupActivity(SudokuActivity.class);

	private static TextView cell(SudokuActivity activity, int rowNum, int colNum) {
		TableLayout board = (TableLayout) activity.findViewById(R.id.table_layout_board);
		return (TextView) ((TableRow) board.getChildAt(rowNum)).getChildAt(colNum);
	}

	private TextView cell(int rowNum, int colNum) {
		return cell(activity, rowNum, colNum);
	}

	private int color(int rowNum, int colNum) {
		return ((ColorDrawable) cell(rowNum, colNum).getBackground()).getColor();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Cell i is read at row i / 9, column i % 9, the same order as the puzzle strings, so the
	 * result compares directly with them.
	 */
	private static String board(SudokuActivity activity) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 81; i++) {
			String text = cell(activity, i / 9, i % 9).getText().toString();
			sb.append(text.isEmpty() ? "0" : text);
		}
		return sb.toString();
	}

	private static String text(SudokuActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Types a puzzle in as a person would: tap a cell, then a digit key. */
	private void enter(String probStr) {
		// Zeros are skipped, since a blank needs no entry; each digit taps its cell, then its key.
		for (int i = 0; i < 81; i++) {
			int digit = probStr.charAt(i) - '0';
			if (digit > 0) {
				cell(i / 9, i % 9).performClick();
				click(DIGIT_KEYS[digit]);
			}
		}
	}

	@Test
	public void boardHasNineShadedRowsOfNineCells() {
		TableLayout board = (TableLayout) activity.findViewById(R.id.table_layout_board);
		assertEquals(9, board.getChildCount());
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		for (int rowNum = 0; rowNum < 9; rowNum++) {
			assertEquals(9, ((TableRow) board.getChildAt(rowNum)).getChildCount());
		}
		// The cell side is the smaller of a tenth of the width and a tenth of half the height: a
		// 480 by 800 display gives min(48, 40) = 40.
		assertEquals(Math.min(width / 10, (int) (height * 0.5F / 10F)), cell(8, 8).getLayoutParams().width);
		// Box 0 at (0,0) and box 4 at (4,4) are grey, while box 1 at (0,4) and box 3 at (4,0) are
		// white.
		assertEquals(GREY, color(0, 0));
		assertEquals(Color.WHITE, color(0, 4));
		assertEquals(Color.WHITE, color(4, 0));
		assertEquals(GREY, color(4, 4));
	}

	@Test
	public void tappingACellHighlightsItsRowAndColumn() {
		cell(2, 4).performClick();
		assertEquals(DARK_GREEN, color(2, 4));
		assertEquals(LIGHT_GREEN, color(2, 0));
		assertEquals(LIGHT_GREEN, color(7, 4));
		assertEquals(GREY, color(0, 0));
	}

	@Test
	public void digitKeysWriteIntoTheSelectedCellOnly() {
		// A digit key pressed with no cell selected changes nothing on the board.
		click(R.id.btn_5);
		assertEquals(EMPTY, board(activity));

		cell(3, 6).performClick();
		click(R.id.btn_5);
		assertEquals("5", cell(3, 6).getText().toString());
		click(R.id.btn_X);
		assertEquals("", cell(3, 6).getText().toString());
	}

	@Test
	public void moveKeysWrapRowsAndStopAtTheEnds() {
		// Left at (0,0) stays put, and right at the end of a row wraps to the next row's start,
		// with left wrapping back. Right at (8,8) stays put, and that cell is still selected for
		// the 6.
		cell(0, 0).performClick();
		click(R.id.btn_cell_left);
		assertEquals(DARK_GREEN, color(0, 0));
		click(R.id.btn_cell_right);
		assertEquals(DARK_GREEN, color(0, 1));

		cell(0, 8).performClick();
		click(R.id.btn_cell_right);
		assertEquals(DARK_GREEN, color(1, 0));
		click(R.id.btn_cell_left);
		assertEquals(DARK_GREEN, color(0, 8));

		cell(8, 8).performClick();
		click(R.id.btn_cell_right);
		assertEquals(DARK_GREEN, color(8, 8));
		click(R.id.btn_6);
		assertEquals("6", cell(8, 8).getText().toString());
	}

	@Test
	public void solveShowsAndSavesTheResult() {
		enter(EASY);
		click(R.id.btn_solve);

		// Solving shows the first solution, switches from the input keys to the result bar and
		// saves the puzzle with its result.
		assertEquals(EASY_KAI, board(activity));
		assertEquals("Result(1)", text(activity, R.id.text_view_title));
		assertEquals("Solutions: 1", text(activity, R.id.text_view_num_of_result));
		assertFalse(shown(R.id.table_layout_input));
		assertTrue(shown(R.id.table_layout_result));
		List<SudokuInfo> saved = Dao.getSudokuInfoList(activity);
		assertEquals(1, saved.size());
		assertEquals(EASY, saved.get(0).probStr);
		assertEquals(EASY_KAI, Dao.getSudokuInfo(activity, saved.get(0).seqNum).kaiStrList.get(0));
	}

	@Test
	public void solveStopsPastTenResults() {
		enter(MANY);
		click(R.id.btn_solve);

		// MANY has more than ten solutions, so the label reads 10+, the stored kaiNum is 11 and
		// ten result strings are kept.
		assertEquals("Solutions: 10+", text(activity, R.id.text_view_num_of_result));
		SudokuInfo saved = Dao.getSudokuInfoList(activity).get(0);
		assertEquals(11, saved.kaiNum);
		assertEquals(10, Dao.getSudokuInfo(activity, saved.seqNum).kaiStrList.size());
	}

	@Test
	public void solveWithNoResultStaysInInput() {
		// Two 1s in row 0 leave no solution: a toast appears, the input keys stay, and nothing is
		// saved.
		enter("11" + MANY.substring(2));
		click(R.id.btn_solve);

		assertEquals(activity.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.table_layout_input));
		assertFalse(shown(R.id.table_layout_result));
		assertEquals("Puzzle", text(activity, R.id.text_view_title));
		assertTrue(Dao.getSudokuInfoList(activity).isEmpty());
	}

	@Test
	public void pagingGoesFromThePuzzleToTheLastStoredResult() {
		enter(MANY);
		click(R.id.btn_solve);
		List<String> kaiStrList = Dao.getSudokuInfo(activity, Dao.getSudokuInfoList(activity).get(0).seqNum).kaiStrList;

		// Left from Result(1) reaches the puzzle page with its edit button, and a further left
		// stays there; eleven rights from Result(1) stop at Result(10), the last stored result.
		click(R.id.btn_left);
		assertEquals("Puzzle", text(activity, R.id.text_view_title));
		assertEquals(MANY, board(activity));
		assertTrue(shown(R.id.btn_edit));
		click(R.id.btn_left);
		assertEquals(MANY, board(activity));

		click(R.id.btn_right);
		assertEquals("Result(1)", text(activity, R.id.text_view_title));
		assertEquals(kaiStrList.get(0), board(activity));
		for (int i = 0; i < 11; i++) {
			click(R.id.btn_right);
		}
		assertEquals("Result(10)", text(activity, R.id.text_view_title));
		assertEquals(kaiStrList.get(9), board(activity));
	}

	@Test
	public void editReturnsToInputWithTheBoardOnScreen() {
		enter(EASY);
		click(R.id.btn_solve);
		click(R.id.btn_right);
		// Edit from a result page keeps that result's digits on the board for input, here
		// EASY_KAI, and hides the edit button.
		click(R.id.btn_edit);

		assertTrue(shown(R.id.table_layout_input));
		assertFalse(shown(R.id.table_layout_result));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_edit).getVisibility());
		assertEquals("Puzzle", text(activity, R.id.text_view_title));
		assertEquals(EASY_KAI, board(activity));
	}

	@Test
	public void clearAllAsksThenEmptiesTheBoard() {
		enter(EASY);
		// The clear-all key asks first: cancel closes the dialog with the board intact, and
		// confirming blanks all 81 cells.
		click(R.id.btn_XX);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.delete_all), shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(EASY, board(activity));

		click(R.id.btn_XX);
		dialog.findViewById(R.id.btn_delete_all_num).performClick();
		assertEquals(EMPTY, board(activity));
	}

	@Test
	public void savedPuzzleOpensInResultMode() {
		// Started with a saved seq number, the screen opens on the stored puzzle in result mode
		// with input hidden, and right shows the first stored result.
		SudokuInfo info = save(RuntimeEnvironment.getApplication(), MANY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SudokuActivity.class)
				.putExtra(Util.EXTRA_SEQ_NUM, info.seqNum);
		SudokuActivity saved = Robolectric.buildActivity(SudokuActivity.class, intent).setup().get();

		assertEquals(MANY, board(saved));
		assertEquals("Solutions: 10+", text(saved, R.id.text_view_num_of_result));
		assertEquals(View.GONE, saved.findViewById(R.id.table_layout_input).getVisibility());
		assertEquals(View.VISIBLE, saved.findViewById(R.id.btn_edit).getVisibility());
		saved.findViewById(R.id.btn_right).performClick();
		assertEquals(info.kaiStrList.get(0), board(saved));
		assertEquals("Result(1)", text(saved, R.id.text_view_title));
	}
}
