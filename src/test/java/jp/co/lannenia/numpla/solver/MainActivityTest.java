package jp.co.lannenia.numpla.solver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartOpensANewPuzzle() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SudokuActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(-999, intent.getIntExtra(Util.EXTRA_SEQ_NUM, 0));
	}
}
