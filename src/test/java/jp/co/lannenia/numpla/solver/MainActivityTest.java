/*
 * Drives the saved-puzzle list screen under Robolectric. Each test seeds the database with
 * DaoTest.save before the activity starts. It then works the screen through its views and checks
 * the Intent the activity asked to start, which the shadow records instead of launching. Helpers
 * idle the main looper after a click, or before reading the list, so posted work has run first.
 * Cases cover the first start with nothing saved, row text, tapping and deleting rows, the policy
 * link, the back key's run count and review dialog, rebuilding on resume and the ad banner.
 */
package jp.co.lannenia.numpla.solver;

import static jp.co.lannenia.numpla.solver.DaoTest.EASY;
import static jp.co.lannenia.numpla.solver.DaoTest.MANY;
import static jp.co.lannenia.numpla.solver.DaoTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static ListView list(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.lv_sudoku_list);
	}

	private static String rowTitle(MainActivity activity, int position) {
		return ((TextView) list(activity).getChildAt(position).findViewById(R.id.list_row_tv_title))
				.getText().toString();
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity removes the Intent it returns, so each call gives the next one and
	 * null once none are left; this lets tests check that a tap started nothing.
	 */
	private static Intent started(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensANewPuzzle() {
		// With no saved puzzle, the list screen at once starts SudokuActivity, passing -999 as the
		// seq extra.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Intent intent = started(activity);
		assertEquals(SudokuActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(-999, intent.getIntExtra(Util.EXTRA_SEQ_NUM, 0));
	}

	@Test
	public void listShowsSavedPuzzlesNewestFirst() {
		save(context, EASY);
		save(context, MANY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertNull(started(activity));
		assertEquals(3, list(activity).getCount()); // two rows and the footer
		// Row titles put board rows 0, 3 and 6 on the first line, 1, 4 and 7 on the second, and 2,
		// 5 and 8 on the third, with dots for empty cells, then the solution count: EASY's row 0,
		// 530070000, shows as 53..7...., and MANY's kaiNum of 11 shows as 10+.
		String dots = "|.........";
		assertEquals(dots + dots + dots + "|\n" + dots + dots + dots + "|\n" + dots + dots
				+ "|........1| 10+", rowTitle(activity, 0));
		assertEquals("|53..7....|8...6...3|.6....28.|\n|6..195...|4..8.3..1|...419..5|\n"
				+ "|.98....6.|7...2...6|....8..79| 1", rowTitle(activity, 1));
	}

	@Test
	public void newPuzzleOpensOnceUntilTheListResumes() {
		save(context, EASY);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		// The second tap starts nothing; only after pause and resume does the button open a new
		// puzzle again.
		click(activity, R.id.btn_create_new);
		click(activity, R.id.btn_create_new);
		assertEquals(-999, started(activity).getIntExtra(Util.EXTRA_SEQ_NUM, 0));
		assertNull(started(activity));

		controller.pause().resume();
		click(activity, R.id.btn_create_new);
		assertNotNull(started(activity));
	}

	@Test
	public void tappingARowOpensItsPuzzleAndTheFooterNothing() {
		SudokuInfo easy = save(context, EASY);
		save(context, MANY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView listView = list(activity);

		// Position 2 is the footer after two rows, and tapping it starts nothing; position 1 is
		// EASY, the older row.
		listView.performItemClick(listView.getChildAt(2), 2, 0);
		assertNull(started(activity));
		listView.performItemClick(listView.getChildAt(1), 1, 0);
		Intent intent = started(activity);
		assertEquals(SudokuActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(easy.seqNum, intent.getIntExtra(Util.EXTRA_SEQ_NUM, 0));
	}

	@Test
	public void deleteAsksThenRemovesTheRowsPuzzle() {
		SudokuInfo easy = save(context, EASY);
		save(context, MANY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Row 0 is MANY, the newest. Cancelling keeps both puzzles, while confirming removes MANY
		// and leaves EASY's row, ending in its count of 1, plus the footer.
		list(activity).getChildAt(0).findViewById(R.id.list_row_btn_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dialog_msg_del), shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, Dao.getSudokuInfoList(activity).size());

		list(activity).getChildAt(0).findViewById(R.id.list_row_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		assertEquals(1, Dao.getSudokuInfoList(activity).size());
		assertEquals(easy.seqNum, Dao.getSudokuInfoList(activity).get(0).seqNum);
		assertEquals(2, list(activity).getCount());
		assertTrue(rowTitle(activity, 0).endsWith("..79| 1"));
	}

	@Test
	public void privacyPolicyTextOpensThePolicy() {
		save(context, EASY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView policy = (TextView) activity.findViewById(R.id.view_privacy_policy);

		assertTrue((policy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		click(activity, R.id.view_privacy_policy);
		Intent intent = started(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://numpla-solver.example/hp/pp.php", intent.getDataString());
	}

	/**
	 * Stores a run count, starts the screen and presses back, checking that the press adds exactly
	 * one to the stored count.
	 */
	private MainActivity pressBack(int storedRunTimes) {
		Dao.saveInfo(context, Dao.SAVE_KEY_RUN_TIME, String.valueOf(storedRunTimes));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(storedRunTimes + 1, Dao.getRunTimes(context));
		return activity;
	}

	@Test
	public void backCountsRunsAndAsksForAReviewAtTen() {
		save(context, EASY);
		// A stored 9 becomes 10 and the screen finishes at once. A stored 10 becomes 11, and a
		// review dialog keeps the screen open until either button is pressed; the review button
		// also opens the store page for the app's package id.
		MainActivity activity = pressBack(9);
		assertTrue(activity.isFinishing());

		activity = pressBack(10);
		assertFalse(activity.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.review_title), shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.btnReview).performClick();
		Intent intent = started(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("?id=jp.co.lannenia.numpla.solver"));
		assertTrue(activity.isFinishing());

		activity = pressBack(10);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNotReview).performClick();
		assertNull(started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listIsRebuiltOnReturnWhenThePuzzleCountChanged() {
		save(context, EASY);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing before MANY is saved and resuming after it makes the screen see two puzzles
		// where it had one, so it rebuilds: three children, with the new row first.
		controller.pause();

		save(context, MANY);
		controller.resume();
		assertEquals(3, list(controller.get()).getCount());
		assertTrue(rowTitle(controller.get(), 0).endsWith(" 10+"));
	}

	@Test
	public void adBannerIsLoaded() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The AdView class on the test classpath only sets a background colour in loadAd, so a
		// background shows that the screen called loadAd.
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
	}
}
