/*
 * Shows the saved puzzles, newest first, loaded with Dao.getSudokuInfoList. Tapping a row or the
 * create button starts SudokuActivity with that row's seqNum or Util.SEQ_NUM_NEW. moveFlg blocks
 * repeated launches until onResume clears it. Each row's delete button is an InfoHolderBtn;
 * clicking it stores its puzzle in toDelSudokuInfo and opens a confirmation dialog that deletes
 * through Dao and rebuilds the list. Back presses are counted through Dao.saveInfo, and one of
 * them brings up a rating dialog instead of leaving.
 */
package jp.co.lannenia.numpla.solver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class MainActivity extends Activity {

	private final int DIALOG_ID_DEL_SUDOKU_INFO = 1;
	private final int DIALOG_ID_DISP_PLEASE_RATE = 2;
	private final int COLOR_LIST_TAP = Color.rgb(0xff, 0xe6, 0xc8);

	private Handler handler = new Handler();

	private View.OnClickListener deleteBtnOnClickListener;
	private SudokuInfo toDelSudokuInfo;

	private final int LIST_MARGIN = 2;

	private SudokuListAdapter adapter;
	private List<SudokuInfo> list;
	/**
	 * Row count at the last createList call; onResume compares it with a fresh count to decide
	 * whether to rebuild.
	 */
	private int preListCnt = 0;
	/**
	 * Set when SudokuActivity is started and cleared in onResume, so quick repeated taps start
	 * only one activity.
	 */
	private boolean moveFlg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_list);

		Button btnCreateNew = (Button) findViewById(R.id.btn_create_new);		
		btnCreateNew.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(moveFlg){
					return;
				}

				moveFlg = true;
				Intent intent = new Intent(MainActivity.this, SudokuActivity.class);
				intent.putExtra(Util.EXTRA_SEQ_NUM, Util.SEQ_NUM_NEW);
				startActivityForResult(intent,0);
			}
		});
		
		deleteBtnOnClickListener = getDeleteBtnOnClickListener();

		ListView listView = (ListView)findViewById(R.id.lv_sudoku_list);
		listView.setOnItemClickListener(getListViewOnItemClickListener());

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The footer sits after the data rows at position list.size(), which the item click
		// listener ignores.
		View footerView = inflater.inflate(R.layout.list_footer, null);
		listView.addFooterView(footerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick (View view){

			}
		});

		// プライバシーポリシー文字列設定
		setPrivacyPolicyTextView();
		
		createList();
		dispAd();
		
		// With no saved puzzles, the puzzle screen opens at once for a new puzzle.
		if(preListCnt == 0){
			if(moveFlg){
				return;
			}
			moveFlg = true;
			Intent intent = new Intent(this, SudokuActivity.class);
			intent.putExtra(Util.EXTRA_SEQ_NUM, Util.SEQ_NUM_NEW);
			startActivityForResult(intent,0);
		}
	}

	private void initAdmobBanner(){
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}
	
	private void dispAd(){
		initAdmobBanner();
	}

	private void setPrivacyPolicyTextView(){
		TextView tViewPrivacyPolicy = (TextView)findViewById(R.id.view_privacy_policy);
		
		tViewPrivacyPolicy.setPaintFlags(tViewPrivacyPolicy.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		
		tViewPrivacyPolicy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://numpla-solver.example/hp/pp.php");      
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);
			}});
	}
	
	/**
	 * Reloads every row from the database, records the count, and swaps in a new adapter.
	 */
	private void createList(){
		list = Dao.getSudokuInfoList(this);
		preListCnt = list.size();
		ListView listView = (ListView)findViewById(R.id.lv_sudoku_list);

		adapter =
				new SudokuListAdapter(this, list);

		listView.setAdapter(adapter);
	}

	/**
	 * Inflates sudoku_list_row views and attaches the shared delete listener only when a view is
	 * first created; recycled views keep it.
	 */
	private class SudokuListAdapter extends ArrayAdapter<SudokuInfo> {

		private LayoutInflater mInflater;

		public SudokuListAdapter(Context context, List<SudokuInfo> objects){
			super(context, 0, objects);
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button delBtn;
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.sudoku_list_row, null);
				delBtn = (Button)convertView.findViewById(R.id.list_row_btn_delete);
				delBtn.setOnClickListener(deleteBtnOnClickListener);
				delBtn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			}
			
			SudokuInfo sudokuInfo = getItem(position);
			
			// Rebound on every call because a recycled row view may now show a different position.
			InfoHolderBtn infoHolderBtn = (InfoHolderBtn)convertView.findViewById(R.id.list_row_btn_delete);
			infoHolderBtn.info = sudokuInfo;

			if(sudokuInfo != null){
				TextView childTitle = (TextView) convertView.findViewById(R.id.list_row_tv_title);
				
				// The display text is cached on the SudokuInfo and built once per loaded object;
				// createList loads new objects, which rebuild it.
				if(sudokuInfo.listDispProbStr == null){
					sudokuInfo.listDispProbStr = getDispStr(sudokuInfo);
				}
				
				childTitle.setText(sudokuInfo.listDispProbStr);
			}

			return convertView;
		}
	}

	/**
	 * Expects probStr to be at least 81 characters, with "0" shown as ".". The loop visits the
	 * 9-character slices in the order 0,3,6,1,4,7,2,5,8, since index = i%3*3 + i/3. It puts a line
	 * break after i=2 and i=5, which gives lines |s0|s3|s6|, |s1|s4|s7| and |s2|s5|s8|. It then
	 * appends a space and kaiNum, where 3 shows "3" but 11 or more shows "10+".
	 */
	private String getDispStr(SudokuInfo sudokuInfo) {
		String dispStr = sudokuInfo.probStr.replaceAll("0", ".");
		
		StringBuffer sb = new StringBuffer();
		
		String newLine = System.getProperty("line.separator");
		
		for(int i = 0; i < 9; i++){
			int index = i%3*3 + i/3;
			if(index < 3){
				sb.append("|");
			}

			sb.append(dispStr.substring(index*9, (index+1)*9));
			sb.append("|");
			
			if(i == 2 || i == 5){
				sb.append(newLine);
			}
		}
		
		String kaiStr = "10+";

		if(sudokuInfo.kaiNum < 11){
			kaiStr = String.valueOf(sudokuInfo.kaiNum);
		}
		
		sb.append(" ").append(kaiStr);
		
		return sb.toString();
	}

	/**
	 * The clicked view is the row's InfoHolderBtn, and its info is the puzzle that the
	 * confirmation dialog will delete.
	 */
	private View.OnClickListener getDeleteBtnOnClickListener(){

		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				InfoHolderBtn holderBtn = (InfoHolderBtn)v;
				toDelSudokuInfo = holderBtn.info;
				showDialog(DIALOG_ID_DEL_SUDOKU_INFO);
			}};
	}

	/**
	 * showDialog builds each dialog once and reuses it. The delete button therefore reads
	 * toDelSudokuInfo at click time rather than capturing it, so it deletes whichever row was
	 * tapped last.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog = new Dialog(this);

		if(id == DIALOG_ID_DEL_SUDOKU_INFO){
			dialog.setContentView(R.layout.dialog_delete);
			dialog.setTitle(this.getString(R.string.dialog_msg_del));
			Button btn = (Button)dialog.findViewById(R.id.btn_delete);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Dao.deleteSudokuInfo(MainActivity.this, toDelSudokuInfo);
					createList();
					dialog.dismiss();
				}
			});

			btn = (Button)dialog.findViewById(R.id.btn_cancel);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if(id == DIALOG_ID_DISP_PLEASE_RATE){
			dialog.setContentView(R.layout.dialog_review);
			dialog.setTitle(R.string.review_title);
			
			// Not cancelable, so back does not dismiss it; both buttons finish the activity, and
			// the rate button first opens the app's store page.
			dialog.setCancelable(false);
			
			Button btn = (Button)dialog.findViewById(R.id.btnReview);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.lannenia.numpla.solver");      
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					
					finish();
				}
			});

			btn = (Button)dialog.findViewById(R.id.btnNotReview);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}

		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		super.onPrepareDialog(id, dialog);
	}
	
	/**
	 * On return from SudokuActivity, the list is rebuilt only when the number of saved puzzles has
	 * changed, and moveFlg is cleared so new launches are allowed.
	 */
	@Override
	protected void onResume() {
		
		List<SudokuInfo> list = Dao.getSudokuInfoList(this);
		if(list.size() != preListCnt){
			createList();
		}
		
		moveFlg = false;
		super.onResume();
	}
	
	/**
	 * Stores the count read plus one. When the count read is exactly 10, it writes 11 and shows
	 * the rating dialog instead of leaving; later counts are above 10, so this happens once.
	 */
	@Override
	public void onBackPressed() {
		
		int runTimes = Dao.getRunTimes(this);
		Dao.saveInfo(this, Dao.SAVE_KEY_RUN_TIME, String.valueOf(runTimes + 1));
		
		if(runTimes == 10){
			// 保存済みの回数が10のときレビューを促すダイアログ表示
			showDialog(DIALOG_ID_DISP_PLEASE_RATE);
		} else {
			super.onBackPressed();
		}
	}

	private AdapterView.OnItemClickListener getListViewOnItemClickListener(){
		return new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position at or past list.size() is the footer, not a puzzle.
				if(position >= list.size()){
					return;
				}

				SudokuInfo sudokuInfo = list.get(position);

				if(moveFlg){
					return;
				}

				moveFlg = true;
				Intent intent = new Intent(MainActivity.this, SudokuActivity.class);
				intent.putExtra(Util.EXTRA_SEQ_NUM, sudokuInfo.seqNum);
				startActivityForResult(intent,0);
			}
		};
	}
}
