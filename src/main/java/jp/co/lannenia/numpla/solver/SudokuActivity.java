/*
 * Builds a 9x9 board of TextViews inside a TableLayout at runtime, lets the user pick a cell and
 * enter digits with buttons, then solves the puzzle, saves it through Dao and pages through the
 * answers. The screen has two modes: the input layout for editing and the result layout for
 * browsing. startViewMode switches to results and the edit button switches back. Three fields
 * carry state between the click handlers: info holds the puzzle string and the stored answers,
 * selectedPosition holds the highlighted cell, and dispNumOfBoard holds which board is shown.
 * createDispBoard must run before any getCell call, since getCell reads the rows it adds.
 */
package jp.co.lannenia.numpla.solver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SudokuActivity extends Activity {

	/**
	 * Request id passed to showDialog by the clear-all button and matched in onCreateDialog to
	 * build the confirmation dialog.
	 */
	private final int DIALOG_ID_DEL_TAB 	= 1;

	/**
	 * Puzzle and answers of the current session. It is set from Dao when the intent carries a
	 * saved sequence number, replaced by each solve, and null before either happens.
	 */
	private SudokuInfo info;

	/**
	 * Edge of one square cell in pixels, set by getDispSize and reused for the cell size, the text
	 * size and the board padding.
	 */
	private int boardCellLength;

	private final int COLOR_LIST_TAP = Color.rgb(255, 230, 200);

	// セル選択時の同じ行，列の背景色
	private final int COLOR_LIGHT_GREEN = Color.rgb(205, 255, 205);

	// セル選択時の背景色
	private final int COLOR_LIGHT_DARK_GREEN = Color.rgb(155, 255, 155);

	private Handler handler = new Handler();

	// 現在選択している座標
	private Position selectedPosition = new Position();

	/*
	 * 表示している盤面番号
	 * >= 0 ... 結果画面を表示中
	 * -1   ... 問題入力画面を表示中
	 */
	private final int DISP_NUM_OF_BOARD_PUZZLE = -1;
	/**
	 * Starts at -1, the puzzle board. The left and right handlers move it between -1 and the last
	 * index of info.kaiStrList.
	 */
	private int dispNumOfBoard = DISP_NUM_OF_BOARD_PUZZLE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. The soft keyboard is kept
		// hidden because digits come from the on-screen buttons.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_sudoku);

		// The board must exist before listeners are attached, because setCellOnClickListener
		// reaches cells through getCell.
		createDispBoard();

		setCellOnClickListener();

		setBtn();

		// 未選択状態にする
		this.selectedPosition.colNum = -1;

		// The column -1 set above makes getCell return null, so the number and delete buttons do
		// nothing until a cell is tapped. SEQ_NUM_NEW is the default when the intent carries no
		// sequence number, meaning a fresh puzzle.
		int seqNum = getIntent().getIntExtra(Util.EXTRA_SEQ_NUM, Util.SEQ_NUM_NEW);
		if (seqNum != Util.SEQ_NUM_NEW) {
			// 保存済みの問題を読み込んで表示する
			this.info = Dao.getSudokuInfo(this, seqNum);
			// A loaded puzzle opens in result mode on its original puzzle board with the stored
			// answer count. dispNumOfBoard stays -1, so the left button stays on the puzzle and
			// the right one moves to the first answer.
			setDispBoard(this.info.probStr);
			startViewMode(this.info.kaiNum);

			final Button btnEdit = (Button) findViewById(R.id.btn_edit);
			// Shown only for a loaded puzzle, so that it can be sent back to input mode for
			// changes.
			btnEdit.setVisibility(View.VISIBLE);
		}

		dispAd();
	}

	/**
	 * Admob 版のバナーを表示
	 */
	private void initAdmobBanner() {
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder()
		.build());
	}

	/**
	 * 広告を表示
	 */
	private void dispAd() {
		initAdmobBanner();
	}

	/**
	 * 画面サイズからセル一つのサイズを算出
	 */
	private void getDispSize() {
		// The cell edge is the smaller of a tenth of the width and a tenth of half the height. For
		// a 720x1280 screen, 720/10 = 72 and 1280*0.5/10 = 64, so each cell is 64 px.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int dispWidth = disp.getWidth();
		int dispHeight = disp.getHeight();

		// 縦の 50% を使用
		this.boardCellLength = Math.min(dispWidth / 10, (int)(dispHeight * 0.5F / 10F));
	}

	/**
	 * 盤面を作成
	 */
	private void createDispBoard () {

		// The cell size must be known before rows are built, since getBoardTableRow sizes every
		// TextView from boardCellLength.
		getDispSize();

		// テーブルレイアウトを取得
		TableLayout tblLayout = (TableLayout) findViewById(R.id.table_layout_board);

		// 0 ~ 8 のテーブル行を作成して追加
		for(int i = 0; i < 9; i++ ) {
			TableRow tblLow = this.getBoardTableRow(i);

			// The black row background shows through the cell margins and forms the grid lines.
			tblLow.setBackgroundColor(Color.BLACK);

			// テーブルレイアウトパラメータ（TableLayout.LayoutParams クラスのインスタンス）
			TableLayout.LayoutParams params = new TableLayout.LayoutParams();
			params.width  = TableLayout.LayoutParams.WRAP_CONTENT;
			params.height = TableLayout.LayoutParams.WRAP_CONTENT;

			tblLow.setLayoutParams(params);
			tblLayout.addView(tblLow);
		}

		// Padding scales with the cell: a 64 px cell gives 10 px left and right and 5 px top and
		// bottom.
		int paddingHorizontal = this.boardCellLength / 6;
		int paddingVertical   = this.boardCellLength / 12;

		tblLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
	}

	/**
	 * テーブル行を作成
	 * @param rowNum
	 * @return
	 */
	private TableRow getBoardTableRow ( final int rowNum ) {

		// テーブル行（TableRow クラスのインスタンス）
		TableRow tblRow = new TableRow(this);

		// 0 ~ 8 の TextView を作成して追加する
		for(int colNum = 0; colNum < 9; colNum++ ) {
			// TextView
			TextView textView = new TextView(this);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.WHITE);

			// Digits are about two thirds of the cell edge, set in raw pixels so they track
			// boardCellLength. A 64 px cell gets text of about 42.7 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.boardCellLength * 0.6666667F);
			textView.setTextColor(Color.BLACK);

			// 背景色をセット
			textView.setBackgroundColor(this.getCellBgColor(rowNum, colNum));

			// テーブル行パラメーター（TableRow.LayoutParams クラスのインスタンス）
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.width  = this.boardCellLength;
			params.height = this.boardCellLength;

			// マージンを設定
			int topMargin    = rowNum  % 3 == 0 ? 3 : 1;
			// Block edges get 3 px margins and cells inside a block get 1 px. Only the last row
			// and column add a 3 px bottom or right edge, since other cells rely on the next
			// cell's top or left margin. So row 3 gets a 3 px top and row 4 a 1 px top.
			int bottomMargin = rowNum == 8 ? 3 : 0;
			int leftMargin   = colNum  % 3 == 0 ? 3 : 1;
			int rightMargin  = colNum == 8 ? 3 : 0;
			params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

			textView.setLayoutParams(params);
			tblRow.addView(textView);
		}

		return tblRow;

	}

	/**
	 * TextView の背景色を取得
	 * @param rowNum
	 * @param colNum
	 * @return
	 */
	private int getCellBgColor(final int rowNum, final int colNum) {
		// 基本はグレー
		int retColorCode = Color.rgb(240, 240, 240);
		// Produces a checkerboard of 3x3 blocks: the four corner blocks and the centre block are
		// gray, and the four edge-middle blocks are white. A cell in rows 3-5 or columns 3-5 turns
		// white here, such as (0,4). The centre block, such as (4,4), is then set back to gray.
		// (0,0) enters neither branch and stays gray.
		if((3 <= rowNum && rowNum <= 5) ||
		   (3 <= colNum && colNum <= 5)) {
			retColorCode = Color.WHITE;
		}

		// 中央の 3 x 3 のブロックはグレー
		if((3 <= rowNum && rowNum <= 5) &&
		   (3 <= colNum && colNum <= 5)) {
			retColorCode = Color.rgb(240, 240, 240);
		}

		return retColorCode;

	}

	/**
	 * 各マスの OnClickListener を登録
	 */
	private void setCellOnClickListener() {

		// 0 ~ 8
		for(int rowNum = 0; rowNum < 9; rowNum++ ) {
			// 0 ~ 8
			for(int colNum = 0; colNum < 9; colNum++ ) {
				this.setCellOnClickListener( rowNum, colNum );
			}
		}

	}

	/**
	 * 各マスの OnClickListener を登録
	 * @param rowNum
	 * @param colNum
	 */
	private void setCellOnClickListener ( final int rowNum, final int colNum ) {
		TextView textView = this.getCell(rowNum, colNum);
		// rowNum and colNum are final so the anonymous listener can capture them, giving each of
		// the 81 cells its own listener.
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCell( rowNum, colNum );
			}
		});
	}

	/**
	 * セルを選択時する
	 * @param rowNum
	 * @param colNum
	 */
	private void selectCell ( final int rowNum, final int colNum) {
		// 全部のセルの背景色をデフォルト色にする
		setAllCellBgColorToDefaultColor();

		// 同じ行と列をわずかに緑くする
		for(int rowIndex = 0; rowIndex < 9; rowIndex++) {
			// The loop index serves as a column for the selected row and as a row for the selected
			// column, painting the whole cross in one pass. The selected cell is painted last, so
			// its darker colour wins over the light green.
			getCell(rowNum, rowIndex).setBackgroundColor(COLOR_LIGHT_GREEN);
			getCell(rowIndex, colNum).setBackgroundColor(COLOR_LIGHT_GREEN);
		}
		getCell(rowNum, colNum).setBackgroundColor(COLOR_LIGHT_DARK_GREEN);

		// 現在選択中のセルを設定する
		this.selectedPosition = new Position();
		this.selectedPosition.rowNum = rowNum;
		this.selectedPosition.colNum = colNum;

	}

	/**
	 * @param rowNum
	 * @param colNum
	 * @return TextView 範囲外の場合は null
	 */
	private TextView getCell(int rowNum, int colNum) {
		TextView textView = null;
		// Out-of-range coordinates, such as the colNum -1 used for no selection, yield null
		// instead of an exception. The button handlers rely on that check.
		if(0 <= rowNum && rowNum < 9 && 0 <= colNum && colNum < 9) {
			TableLayout tblLayout = (TableLayout) findViewById(R.id.table_layout_board);

			// テーブル行（TableRow クラスのインスタンス）
			TableRow tblRow = (TableRow) tblLayout.getChildAt(rowNum);
			// Row and column map directly to child indexes, relying on the order in which
			// createDispBoard and getBoardTableRow add rows and cells.
			textView = (TextView) tblRow.getChildAt(colNum);
		}
		return textView;
	}

	/**
	 * すべてのセルの背景色をデフォルト色に設定
	 */
	private void setAllCellBgColorToDefaultColor () {
		// 0 ~ 8
		for(int rowNum = 0; rowNum < 9; rowNum++ ) {
			// 0 ~ 8
			for(int colNum = 0; colNum < 9; colNum++ ) {
				// Restores the block checkerboard colours, which clears any row and column
				// highlight left by selectCell.
				this.getCell(rowNum, colNum).setBackgroundColor(this.getCellBgColor(rowNum, colNum));
			}
		}
	}

	/**
	 * ボタン初期化
	 */
	private void setBtn() {
		// 1 ~ 9
		this.setNumberBtn(1, R.id.btn_1);
		this.setNumberBtn(2, R.id.btn_2);
		this.setNumberBtn(3, R.id.btn_3);
		this.setNumberBtn(4, R.id.btn_4);
		this.setNumberBtn(5, R.id.btn_5);
		this.setNumberBtn(6, R.id.btn_6);
		this.setNumberBtn(7, R.id.btn_7);
		this.setNumberBtn(8, R.id.btn_8);
		this.setNumberBtn(9, R.id.btn_9);

		this.setDelBtn();

		this.setCellLeftBtn();
		this.setCellRightBtn();

		this.setSolveBtn();
		this.setEditBtn();

		this.setLeftBtn();
		this.setRightBtn();

		this.setDelAllBtn();
	}

	/**
	 * 全消去ボタン
	 */
	private void setDelAllBtn() {
		// Opens the confirmation dialog instead of clearing at once. The clearing itself happens
		// in the delete button built in onCreateDialog.
		Button btn = (Button) findViewById(R.id.btn_XX);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_ID_DEL_TAB);
			}
		});
	}

	/**
	 * 数字のボタン
	 * @param num
	 * @param resId
	 */
	private void setNumberBtn(final int num, int resId) {
		Button btn = (Button) findViewById(resId);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedPosition is read at click time, so the digit goes to the cell selected
				// last. With no selection getCell returns null and the press is ignored.
				TextView cellTextView = getCell(selectedPosition.rowNum, selectedPosition.colNum);
				if(cellTextView == null) {
					return;
				}

				// Replaces any digit already in the cell; rule checks are left to the solver.
				cellTextView.setText(String.valueOf(num));
			}
		});
	}

	/**
	 * 消去ボタン
	 */
	private void setDelBtn() {
		Button btn = (Button) findViewById(R.id.btn_X);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView cellTextView = getCell(selectedPosition.rowNum, selectedPosition.colNum);
				if(cellTextView == null) {
					return;
				}

				// getDispBoardStr later turns an empty cell text into 0.
				cellTextView.setText("");
			}
		});
	}

	/**
	 * @param direction
	 * 選択の方向性
	 * -1 なら左，1 なら右
	 */
	private void selectNextCell(final int direction) {
		// Moves one cell in reading order and wraps between row ends: right from (2,8) selects
		// (3,0), and left from (3,0) selects (2,8). Right at (8,8) or left at (0,0) changes
		// nothing.
		int rowNum = selectedPosition.rowNum;
		int colNum = this.selectedPosition.colNum + direction;

		if(colNum > 8) {
			if(rowNum < 8) {
				rowNum++;
				this.selectCell(rowNum, 0);
			}
		}
		else if(colNum < 0) {
			if(rowNum > 0) {
				rowNum--;
				this.selectCell(rowNum, 8);
			}
		}
		else {
			this.selectCell(rowNum, colNum);
		}
	}

	/**
	 * セルの左ボタン
	 */
	private void setCellLeftBtn() {
		Button btn = (Button) findViewById(R.id.btn_cell_left);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNextCell(-1);
			}
		});
	}

	/**
	 * セルの右ボタン
	 */
	private void setCellRightBtn() {
		Button btn = (Button) findViewById(R.id.btn_cell_right);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNextCell(1);
			}
		});
	}

	/**
	 * 解くボタンの押下処理
	 */
	private void setSolveBtn() {
		Button btn = (Button) findViewById(R.id.btn_solve);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new SudokuInfo replaces the previous one, so answers from an earlier solve are
				// dropped from memory.
				info = new SudokuInfo();

				// 本来の問題盤面
				String probStr = getDispBoardStr();

				// Board is built from the 81-character row-major string, with 0 for empty cells.
				Board probBoard = new Board(probStr);
				// Asking for 11 answers lets the code tell exactly 10 from more than 10 while
				// storing at most 10. startViewMode shows a count of 11 as 10+.
				List<Board> kariKaiList = Util.getKariKaiList(probBoard, 11);

				info.kaiNum = kariKaiList.size();
				// 1 つも解がない場合はもう何もしない
				if(info.kaiNum == 0) {
					Toast.makeText(SudokuActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
					return;
				}

				info.probStr = probStr;

				List<String> kaiStrList = new ArrayList<String>();
				// Only the first 10 answers are kept, so 11 found gives a kaiStrList of size 10
				// and a kaiNum of 11.
				int size = Math.min(10, kariKaiList.size());
				for(int i = 0; i < size; i++) {
					kaiStrList.add(kariKaiList.get(i).getStr());
				}
				info.kaiStrList = kaiStrList;

				// 現在日時を設定する
				info.dateTime = getDateTime();

				// 問題と解を保存する
				Dao.saveSudokuInfo(SudokuActivity.this, info);

				// Result mode opens on answer index 0, titled with 1. Saving comes before this
				// display step.
				dispNumOfBoard = 0;
				setDispBoard(info.kaiStrList.get(dispNumOfBoard));
				setTitle();
				startViewMode(info.kaiNum);

				// 強制的に列選択を解除する
				selectedPosition = new Position();
				// Clearing the selection stops the number and delete buttons from altering the
				// shown answer until a cell is tapped again.
				selectedPosition.colNum = -1;
			}
		});
	}

	/**
	 * @return 現在日時
	 */
	private String getDateTime() {
		// Calendar.MONTH counts from 0, hence the +1. Month and day stay unpadded while hour,
		// minute and second are padded, so day 3 stays 3 but 5 h 7 min 9 s becomes 05:07:09.
		Calendar now = Calendar.getInstance();

		int year   	= now.get(Calendar.YEAR);
		int month  	= now.get(Calendar.MONTH) + 1;
		int day    	= now.get(Calendar.DAY_OF_MONTH);
		int hour   	= now.get(Calendar.HOUR_OF_DAY);
		int minute 	= now.get(Calendar.MINUTE);
		int seconds = now.get(Calendar.SECOND);

		String yyyyMMdd 	= year  + "/" + month   + "/" + day;

		// 時分秒は 05:27:51 など，二桁にする
		String HHmmss 		= this.getNiketaNumberStr(hour) + ":" + this.getNiketaNumberStr(minute) + ":" + this.getNiketaNumberStr(seconds);

		return yyyyMMdd + " " + HHmmss;
	}

	/**
	 * @param number
	 * @return 
	 * <ul>
	 * <li>1   --&gt; 01</li>
	 * <li>12  --&gt; 12</li>
	 * </ul>
	 */
	private String getNiketaNumberStr(int number) {
		// Pads only single-character strings, so 7 becomes 07 and 12 stays 12. The values passed
		// in here are 0 to 59.
		String numberStr = String.valueOf(number);
		if(numberStr.length() == 1) {
			numberStr = "0" + numberStr;
		}
		return numberStr;
	}

	/**
	 * @return 盤面に表示している文字情報
	 */
	private String getDispBoardStr(){
		// Builds the string read by Board and setDispBoard: one character per cell in row-major
		// order, with empty cells as 0. A 5 at (0,0) with every other cell blank gives 5 followed
		// by 80 zeros.
		StringBuffer sb = new StringBuffer();
		for(int rowIndex = 0; rowIndex < 9; rowIndex++) {
			for(int colIndex = 0; colIndex < 9; colIndex++) {
				String text = getCell(rowIndex, colIndex).getText().toString();
				// 空のマスは 0 にする
				if(text.equals("")) {
					text = "0";
				}
				sb.append(text);
			}
		}
		return sb.toString();
	}

	/**
	 * 盤面編集ボタン
	 */
	private void setEditBtn() {
		final Button btnEdit = (Button) findViewById(R.id.btn_edit);

		btnEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns to input mode with the board on screen left in the cells, so editing
				// starts from the puzzle or answer being shown. The edit button hides itself until
				// a navigation button shows it again.
				TableLayout layoutInput 	= (TableLayout) findViewById(R.id.table_layout_input);
				TableLayout layoutResult 	= (TableLayout) findViewById(R.id.table_layout_result);

				layoutInput.setVisibility(View.VISIBLE);
				layoutResult.setVisibility(View.GONE);
				btnEdit.setVisibility(View.INVISIBLE);

				dispNumOfBoard = DISP_NUM_OF_BOARD_PUZZLE;
				setTitle();
			}
		});
	}

	/**
	 * ＜表示ボタン
	 */
	private void setLeftBtn() {
		Button btn = (Button) findViewById(R.id.btn_left);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back from index 0 lands on -1, which shows info.probStr. Further
				// presses stay clamped at -1. From index 1, one press shows index 0.
				dispNumOfBoard--;

				String boardStr = null;
				// 本来の問題盤面
				if(dispNumOfBoard <= DISP_NUM_OF_BOARD_PUZZLE) {
					dispNumOfBoard = DISP_NUM_OF_BOARD_PUZZLE;
					boardStr = info.probStr;
				}
				else {
					boardStr = info.kaiStrList.get(dispNumOfBoard);
				}
				setDispBoard(boardStr);
				setTitle();

				Button btnEdit = (Button) findViewById(R.id.btn_edit);
				btnEdit.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * ＞表示ボタン
	 */
	private void setRightBtn() {
		Button btn = (Button) findViewById(R.id.btn_right);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the last stored answer, the index is clamped back and the board is left as it
				// is. From -1, the first press shows answer index 0.
				dispNumOfBoard++;
				if(dispNumOfBoard >= info.kaiStrList.size()) {
					dispNumOfBoard = info.kaiStrList.size() - 1;
				}
				else {
					String boardStr = info.kaiStrList.get(dispNumOfBoard);
					setDispBoard(boardStr);
				}
				setTitle();

				Button btnEdit = (Button) findViewById(R.id.btn_edit);
				btnEdit.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 盤面文字情報を元に盤面に数字を表示する
	 * @param strBoard
	 */
	private void setDispBoard(String strBoard) {
		// Needs at least 81 characters; cell (r,c) reads index r*9+c, so (2,4) uses character 22.
		// Highlights are cleared first, leaving only the block colours.
		this.setAllCellBgColorToDefaultColor();
		for(int rowNum = 0; rowNum < 9; rowNum++) {
			for(int colNum = 0; colNum < 9; colNum++) {
				String numStr = strBoard.substring(rowNum * 9 + colNum, rowNum * 9 + colNum + 1);
				// 0 は表示しない
				if(numStr.equals("0")) {
					numStr = "";
				}
				getCell(rowNum, colNum).setText(numStr);
			}
		}
	}

	/**
	 * タイトルを設定する
	 */
	private void setTitle() {
		TextView textView = (TextView) findViewById(R.id.text_view_title);

		// Index 0 is shown as the result caption with (1), one higher than the index. -1 shows the
		// puzzle caption.
		String dispStr = dispNumOfBoard > DISP_NUM_OF_BOARD_PUZZLE ?
				getString(R.string.result) + "(" + String.valueOf(dispNumOfBoard + 1) + ")" 
				: 
				getString(R.string.puzzle);

				textView.setText(dispStr);
	}

	/**
	 * 結果表示モードに切り替える
	 * @param resultCnt
	 */
	private void startViewMode(int resultCnt) {
		TableLayout layoutInput 	= (TableLayout) findViewById(R.id.table_layout_input);
		TableLayout layoutResult 	= (TableLayout) findViewById(R.id.table_layout_result);

		layoutInput.setVisibility(View.GONE);
		layoutResult.setVisibility(View.VISIBLE);

		TextView textViewKaiNum = (TextView) findViewById(R.id.text_view_num_of_result);

		// Counts up to 10 are shown as they are. 11, the solver's limit, is shown as 10+ because
		// the real count may be higher.
		String numOfKaiStr = resultCnt < 11 ? 
				getString(R.string.num_of_kai) + String.valueOf(resultCnt) : getString(R.string.num_of_kai) + "10+";

				textViewKaiNum.setText(numOfKaiStr);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// With the legacy showDialog API, the Activity builds this dialog once per id and reuses
		// it, so the listeners set here stay for later shows.
		final Dialog dialog = new Dialog(this);

		if(id == DIALOG_ID_DEL_TAB) {
			dialog.setContentView(R.layout.dialog_delete_all_num_on_sudoku_board);
			dialog.setTitle(getString(R.string.delete_all));

			Button btn = (Button) dialog.findViewById(R.id.btn_delete_all_num);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears only the cell texts; info, the selection and the current mode stay as
					// they are.
					for(int rowNum = 0; rowNum < 9; rowNum++) {
						for(int colNum = 0; colNum < 9; colNum++) {
							getCell(rowNum, colNum).setText("");
						}
					}
					dialog.dismiss();
				}
			});

			Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

}
