/*
 * Button that carries a SudokuInfo in its public info field, so a click handler knows which row's
 * puzzle it belongs to.
 */
package jp.co.lannenia.numpla.solver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class InfoHolderBtn extends Button {

	public InfoHolderBtn(Context context) {
		super(context);
	}
	
	public InfoHolderBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoHolderBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SudokuInfo info;
}
