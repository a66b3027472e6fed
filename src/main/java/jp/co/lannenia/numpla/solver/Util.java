/*
 * Holds the intent extra key and default for opening a saved puzzle, three time-based number
 * helpers, and a backtracking solver. getKariKaiList prepares the board through Board's own
 * methods, gathers the empty cells, and hands them to getKariKaiListCustom. That method
 * recursively fills the cell with the fewest candidates first. The recursion mutates one shared
 * Board, copies it into the result list when it is complete, and stops once theLimit answers are
 * collected.
 */
package jp.co.lannenia.numpla.solver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Util {

	/*
	 * 読み込む問題の連番を渡す Intent の extra
	 */
	public static final String EXTRA_SEQ_NUM = "EXTRA_SEQ_NUM";

	// Intent に seqNum がない場合はこの数字を
	public static final int SEQ_NUM_NEW = -999;

	/**
	 * @param number
	 * @return ランダムな８桁数値
	 */
	public static long getRandom8(int number) {
		// For a single-digit number, ex is below 10^8, so ex*ex stays under 10^16 and fits in a
		// long. Taking the square modulo 10^12 and dropping the last four digits keeps up to eight
		// of its middle digits.
		Calendar calendar = Calendar.getInstance();
		long time = calendar.getTimeInMillis();

		long ex = (time % 10000000) * 10 + number;

		long ex2 = (ex * ex % 1000000000000L) / 10000L;

		return ex2;
	}

	/**
	 * @param number
	 * @return 時刻と引数から算出した数値（^ はビット排他的論理和）
	 */
	public static long getRandom10(int number) {
		Calendar calendar = Calendar.getInstance();
		long time = calendar.getTimeInMillis();

		long ex = (((time % 10) ^ 8) * 10 + number) ^ 2;

		// For a non-negative ex the result is 3 or 2. ex % 10 is 0 to 9, XOR 13 gives 4 to 15,
		// dividing by 10 gives 0 or 1, and XOR 3 turns that into 3 or 2.
		long ex2 = (((ex % 10) ^ 13) / 10) ^ 3;

		return ex2;
	}

	/**
	 * @param number
	 * @return ランダムな３桁数値
	 */
	public static long getRandom3(int number) {
		Calendar calendar = Calendar.getInstance();
		long time = calendar.getTimeInMillis();

		// For a single-digit number, ex is below 10^8. Squaring it, taking the result modulo 10^8
		// and dividing by 10^5 keeps three digits, 0 to 999.
		long ex = (time % 10000000) * 10 + number;

		long ex2 = (ex * ex % 100000000L) / 100000L;

		return ex2;
	}

	/**
	 * @param kariKaiBoard
	 * 有効な盤面（空白マスが0のもの）
	 * @param theLimit
	 * これに到達したら計算を中止する
	 * @return
	 * 解リスト
	 */
	public static List<Board> getKariKaiList(Board kariKaiBoard, int theLimit) {
		List<Board> kariKaiList = new ArrayList<Board>();

		// 未完成の盤面に適正な数を入れる
		kariKaiBoard = kariKaiBoard.getSeikohoKai();

		// Each early return gives an empty list, which the activity reports as no answer.
		if(!kariKaiBoard.isKeepingRule()) {
			return kariKaiList;
		}

		// 入力可能な数値がないセルが１つでもある場合，解なし
		if(!kariKaiBoard.doAllCellHaveInputableVal()) {
			return kariKaiList;
		}

		// The search sets and clears cells on a fresh copy built from the string, leaving the
		// board from getSeikohoKai untouched.
		Board tempBoard = new Board(kariKaiBoard.getStr());	
		List<Position> inputableList = new ArrayList<Position>();
		for(int rowNum = 0; rowNum < 9; rowNum++) {
			for(int colNum = 0; colNum < 9; colNum++) {
				if(tempBoard.getVal(rowNum, colNum) == 0) {
					Position posi = new Position();
					posi.rowNum = rowNum;
					posi.colNum = colNum;
					inputableList.add(posi);
				}
			}	
		}
		// A board with no empty cells left is itself the only answer.
		if(inputableList.size() == 0) {
			kariKaiList.add(tempBoard);
		}
		else {
			Util.getKariKaiListCustom(kariKaiList, tempBoard, inputableList, theLimit);
		}

		return kariKaiList;
	}

	/** 
	 * @param kariKaiList
	 * 仮解のリスト
	 * @param kariKaiBoard
	 * 途中式のボード
	 * @param inputableList
	 * 入力可能なマスのリスト
	 * @param inputableListPosition
	 * 現在入力をテストするべき一時座標
	 * @param theLimit
	 * 解リストがこの数値と同数あるか超えたらを探索を終了する
	 */
	private static void getKariKaiList(List<Board> kariKaiList, Board kariKaiBoard, 
			List<Position> inputableList, int inputableListPosition, int theLimit) {

		Position kariKaiPosition = inputableList.get(inputableListPosition);
		int currentRow 	= kariKaiPosition.rowNum; 
		int currentCol 	= kariKaiPosition.colNum;
		int[] kariKaiValList = kariKaiBoard.getInputableValues(currentRow, currentCol);
		int kariKaiLen = kariKaiValList.length;
		for(int i = 0; i < kariKaiLen; i++) {
			int kariKaiVal = kariKaiValList[i];
			// 0 ならば入力不可能
			if(kariKaiVal > 0) {
				if(kariKaiList.size() >= theLimit) {
					return;
				}
				kariKaiBoard.setVal(currentRow, currentCol, kariKaiVal);

				// 無事最後の入力試験を終えた
				if(inputableListPosition == (inputableList.size() - 1)) {
					// 現在の問題の解のボードを解リストに追加
					kariKaiList.add(new Board(kariKaiBoard.getStr()));
				}
				else {
					Util.getKariKaiList(kariKaiList, kariKaiBoard, 
							inputableList, inputableListPosition + 1, theLimit);
				}
			}
		}

		// 試した値を元に戻す
		kariKaiBoard.setVal(currentRow, currentCol, 0);

	}

	/**
	 * 上記とほぼ同じだが，入力可能な数値が最も少ないマスから試行するようにしたもの
	 */
	private static void getKariKaiListCustom(List<Board> kariKaiList, Board kariKaiBoard, 
			List<Position> inputableList, int theLimit) {

		// 入力可能な数値が最も少ないマスとその候補値
		int[] nextCellValues = new int[0];
		Position firstPosition = null;
		{
			// Starting at 10 lets any empty cell with fewer than 10 candidates take its place.
			// Strict less-than keeps the earliest cell on ties.
			int minInputableCnt = 10;
			for(int inputableListIndex = 0; inputableListIndex < inputableList.size(); inputableListIndex++) {
				Position currentPosition = inputableList.get(inputableListIndex);
				int rowNum = currentPosition.rowNum;
				int colNum = currentPosition.colNum;
				// inputableList stays the original list of empty cells, so cells already filled
				// deeper in the current branch are skipped here.
				if(kariKaiBoard.getVal(rowNum, colNum) != 0) {
					continue;
				}
				int[] inputableCellValues = kariKaiBoard.getInputableValues(rowNum, colNum);

				// A cell with no candidates wins with count 0, and the loop below then writes
				// nothing, ending that branch at once.
				int inputableCnt = Util.getNonZeroCnt(inputableCellValues);
				// lt にすることで最初に見つかったものを優先させる
				if(inputableCnt < minInputableCnt) {
					firstPosition = currentPosition;
					nextCellValues = inputableCellValues;
					minInputableCnt = inputableCnt;
				}
			}
		}

		// 選んだ座標に候補値を順に入力する
		{
			int currentRow 	= firstPosition.rowNum; 
			int currentCol 	= firstPosition.colNum;
			int kariKaiLen = nextCellValues.length;
			for(int i = 0; i < kariKaiLen; i++) {
				int kariKaiVal = nextCellValues[i];
				// 0 ならば入力不可能
				if(kariKaiVal > 0) {
					// Checked before each value, so the list never grows past theLimit. With 11,
					// the search stops at the next attempt after the eleventh answer is added.
					if(kariKaiList.size() >= theLimit) {
						return;
					}
					// The one shared board changes in place. Complete answers are therefore stored
					// as new Board copies, and the cell is reset to 0 after the loop so the caller
					// gets its board back unchanged.
					kariKaiBoard.setVal(currentRow, currentCol, kariKaiVal);

					// 無事最後の入力試験を終えた
					// This ends the search when the board is full rather than after a fixed
					// number of cells, because cells are not filled in list order.
					if(kariKaiBoard.isComplete()) {
						// 現在の問題の解のボードを解リストに追加
						kariKaiList.add(new Board(kariKaiBoard.getStr()));
					}
					else {
						getKariKaiListCustom(kariKaiList, kariKaiBoard, inputableList, theLimit);
					}
				}
			}

			// 試した値を元に戻す
			kariKaiBoard.setVal(currentRow, currentCol, 0);
		}
	}

	/**
	 * @param kariKaiListCell
	 * @return 0 以外の数
	 */
	private static int getNonZeroCnt(int[] kariKaiListCell) {
		// Candidate arrays mark excluded digits with 0, so {1,0,5,0} counts as 2.
		int nonZeroCnt = 0;
		for(int i = 0; i < kariKaiListCell.length; i++) {
			if(kariKaiListCell[i] != 0) {
				nonZeroCnt++;
			}
		}
		return nonZeroCnt;
	}

}
