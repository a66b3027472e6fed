/*
 * Plain record of one puzzle, filled by the activity when solving and passed to Dao for saving and
 * loading. It also builds a list row that shows its timestamp: generateListRow wraps a single 18
 * sp line of dateTime in a white vertical LinearLayout.
 */
package jp.co.lannenia.numpla.solver;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

public class SudokuInfo {

	public int seqNum;			// 連番

	public String listDispProbStr;

	/** yyyy/M/d HH:mm:ss 形式の文字列 */
	public String dateTime;

	public String probStr;			// 問題盤面の文字列

	/**
	 * Can be 11 when the solver stopped at its limit, while kaiStrList then holds only 10 boards.
	 */
	public int kaiNum;				// 解の数

	public List<String> kaiStrList;	// 解盤面の文字列リスト

	/**
	 * @return リストの一行分のレイアウト
	 */
	public LinearLayout generateListRow(Context context) {
		LinearLayout linerLayout = new LinearLayout(context);
		linerLayout.setOrientation(LinearLayout.VERTICAL);
		{
			LayoutParams layoutParams = this.getLayoutParams();
			// Leaves a 1-pixel gap above each row.
			layoutParams.topMargin = 1;
			linerLayout.setLayoutParams(layoutParams);
			linerLayout.setBackgroundColor(Color.WHITE);

			// リストにはとりあえず日時情報を入れておく
			this.addTextView(context, linerLayout, dateTime, true, 18);
		}
		return linerLayout;
	}

	/**
	 * @param context
	 * @param linearLayout
	 * @param text
	 * @param singleLine
	 * @param textSize
	 */
	private void addTextView(Context context, LinearLayout linearLayout, String text, 
			boolean singleLine, float textSize) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setSingleLine(singleLine);
		textView.setTextSize(textSize);
		// getLayoutParams returns a new object on each call, so every view gets its own parameters
		// instead of sharing one.
		linearLayout.addView(textView, this.getLayoutParams());
	}

	/**
	 * @return LayoutParam
	 */
	private LayoutParams getLayoutParams() {
		return new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

}
