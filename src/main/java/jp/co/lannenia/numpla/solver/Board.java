/*
 * Board keeps a 9x9 grid of digits in which 0 marks an empty cell; it is built from an
 * 81-character digit string read row by row, and getStr writes it back in the same order.
 * getInputableValues gives an empty cell a nine-slot array in which slot i holds digit i+1 when
 * that digit is absent from the cell's box, row and column, and 0 otherwise. getSeikohoKai copies
 * the board and fills any cell that has a digit no other empty cell in its box, row or column can
 * take, rescanning after each fill. isComplete, isKeepingRule and doAllCellHaveInputableVal let a
 * caller test the result for being full, free of duplicates, or stuck.
 */
package jp.co.lannenia.numpla.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * 数独の盤
 */
public class Board{

    // 盤上のマス
    private int[][] cells = new int[9][9];

    // コンストラクタ
    public Board(){}

    // コンストラクタ
    public Board(String values){
        // 文字列をパースして盤面を作成
        for (int rowNum = 0; rowNum < 9; rowNum++){
            // The string must hold at least 81 characters, each one decimal digit; a shorter
            // string throws StringIndexOutOfBoundsException and any other character throws
            // NumberFormatException.
            for (int colNum = 0; colNum < 9; colNum++){
                // Cells are read row-major, so row 2, column 4 takes the character at index 2*9+4
                // = 22.
                int startIdx = rowNum * 9 + colNum;
                String tmp = values.substring(startIdx, startIdx+1);
                cells[rowNum][colNum] = Integer.parseInt(tmp);
            }
        }
    }

    /**
     * すべての値をクリア
     */
    public void resetVal(){
        // A fresh zero-filled array replaces the old one, so every cell becomes empty.
        cells = new int[9][9];
    }

    /**
     * 指定セルの値を取得
     * @param rowNum 行番号
     * @param colNum 列番号
     * @return cell[rowNum][colNum]
     */
    public int getVal(int rowNum,int colNum){
        // There is no range check here; an index outside 0..8 throws
        // ArrayIndexOutOfBoundsException.
        return cells[rowNum][colNum];
    }

    /**
     * 指定セルに値を入力
     * 　0から9の整数値のみ受け付ける
     * @param rowNum 行番号
     * @param colNum 列番号
     * @param inputVal 入力値
     */
    public void setVal(int rowNum,int colNum,int inputVal){
        // An out-of-range row, column or value is silently ignored instead of throwing; 0 is
        // accepted and empties the cell, which keeps every stored value within 0..9.
        if (-1<rowNum && rowNum<9 && -1<colNum && colNum<9 &&
                -1<inputVal && inputVal<10){
            cells[rowNum][colNum] = inputVal;
        }
    }

    /**
     * 指定セルに入力可能な値のリストを返す
     * @param targetRowNum 行番号
     * @param targetColNum 列番号
     * @return 入力可能な値（数字の列なので、有効な値以外は全て0が入る）
     */
    public int[] getInputableValues(int targetRowNum, int targetColNum){
        // すでに入力があるセルは入力不可
        if (cells[targetRowNum][targetColNum] != 0){
            // A filled cell gets a zero-length array, not nine zeros, so callers that index slots
            // 0..8 must only pass empty cells.
            return new int[]{};
        }

        // Box 0..8
        int boxNum = getBoxNum(targetRowNum, targetColNum);
        int[] boxValues = getBoxValues(boxNum);

        // row 0..8
        int[] rowValues = getRowValues(targetRowNum);

        // col 0..8
        int[] colValues = getColValues(targetColNum);

        // 全ての数字
        int[] result = new int[]{1,2,3,4,5,6,7,8,9};

        // Box・行・列に含まれている数字を除外
        overwrite(result, boxValues);
        // Each overwrite only clears slots, so the order of the three calls does not change the
        // result.
        overwrite(result, rowValues);
        overwrite(result, colValues);

        // Slot i still stands for digit i+1; with 5 in the box and 3 and 7 in the row, the result
        // is {1,2,0,4,0,6,0,8,9}.
        return result;
    }

    // セルがおさまるBoxの番号を返す（0..8）
    private int getBoxNum(int rowNum, int colNum){
        // Boxes are numbered left to right, then top to bottom: row 4, column 7 gives areaRow 1
        // and areaCol 2, so box 1*3+2 = 5.
        int areaRow = rowNum / 3;
        int areaCol = colNum / 3;

        return areaRow*3 + areaCol;
    }

    // Boxに含まれる数字を返す
    private int[] getBoxValues(int targetBoxNum){
        // Box 5 starts at row 5/3*3 = 3 and column 5%3*3 = 6; xy1D then walks its nine cells
        // row-major.
        int boxRowBasePoint = targetBoxNum / 3 * 3;
        int boxColBasePoint = targetBoxNum % 3 * 3;

        int[] result = new int[9];
        for (int xy1D = 0; xy1D < 9; xy1D++){
            int deltaRowNum = xy1D / 3;
            int deltaColNum = xy1D % 3;

            result[xy1D] = cells[boxRowBasePoint + deltaRowNum]
                    [boxColBasePoint + deltaColNum];
        }

        return result;
    }

    // 行に含まれる数字のリストを返す
    private int[] getRowValues(int rowNum){
        int[] result = new int[9];
        for (int colNum = 0; colNum < 9; colNum++){
            result[colNum] = cells[rowNum][colNum];
        }

        return result;
    }

    // 列に含まれる数字のリストを返す
    private int[] getColValues(int colNum){
        int[] result = new int[9];
        for (int rowNum = 0; rowNum < 9; rowNum++){
            result[rowNum] = cells[rowNum][colNum];
        }
        return result;
    }

    /**
     * jogaiVal に含まれる数字に対応する input の要素を0で上書きする
     * @param input 上書きされる数字リスト
     * @param jogaiVal 除外する数字リスト
     */
    private void overwrite(int[] input, int[] jogaiVal){
        // 除外対象のリストに従い、結果をクリア
        for (int idx = 0; idx < 9; idx++){
            // A value of 0 is an empty cell and clears nothing; any other value is a digit from 1
            // to 9 and names the slot to clear.
            int val = jogaiVal[idx];
            if (val > 0){
                // Digit 4 clears slot 3, matching the layout of the array returned by
                // getInputableValues.
                val--; // indexは0スタートので１つだけ値を小さくする
                input[val] = 0;
            }
        }
    }

    /**
     * 自身の全セルを数字の羅列として返す
     * @return 全セルの数字を連結した文字列
     */
    public String getStr(){
        // The output has the exact layout the string constructor reads, so new Board(getStr())
        // rebuilds the same grid.
        StringBuilder result = new StringBuilder();
        for (int rowNum = 0; rowNum < 9; rowNum++){
            for (int colNum = 0; colNum < 9; colNum++){
                result.append(cells[rowNum][colNum]);
            }
        }

        return result.toString();
    }

    /**
     * 各セルについて、セルにおさまる数字が１つの空を埋めた数独盤を
     * 1つ返す
     *
     * @return 確定した値を埋めた数独盤
     */
    public Board getSeikohoKai(){
        // All filling happens on this copy, so the board the method is called on stays unchanged.
        Board kaiBoard = new Board(getStr());

        // The list is taken from kaiBoard and must be rebuilt after every fill, because the filled
        // cell is no longer empty.
        List<Position> targetCells =
                getInputablePositionList(kaiBoard);

        for (int targetIdx = 0; targetIdx < targetCells.size(); targetIdx++){
            Position cell = targetCells.get(targetIdx);

            // BOXに対し入力可能な値
            int[] boxInputableValue =
                    kaiBoard.getInputableValues(cell.rowNum, cell.colNum);

            // BOXに固有の値
            compWithBox(cell, boxInputableValue, kaiBoard);
            // After compWithBox only digits that no other empty cell in the box can take remain;
            // if exactly one is left, that digit can only go in this cell.
            int boxShoyuVal = getSeikohoVal(boxInputableValue);
            if (boxShoyuVal != 0){
                kaiBoard.setVal(cell.rowNum, cell.colNum, boxShoyuVal);

                // 穴のある場所の数が変わるのでforループをリスタート
                targetCells = getInputablePositionList(kaiBoard);
                // Setting -1 lets the loop increment bring the index to 0, restarting at the first
                // empty cell of the fresh list; the method ends only after a full pass fills
                // nothing.
                targetIdx = -1;
                continue;
            }

            // 行に対し入力可能な値
            int[] rowInputableValue =
                    kaiBoard.getInputableValues(cell.rowNum, cell.colNum);

            // 行に固有の値
            compWithRow(cell, rowInputableValue, kaiBoard);
            // A fresh candidate array is fetched because compWithBox zeroed slots in the previous
            // one.
            int rowShoyuVal = getSeikohoVal(rowInputableValue);
            if (rowShoyuVal != 0){
                kaiBoard.setVal(cell.rowNum, cell.colNum, rowShoyuVal);

                // 穴のある場所の数が変わるのでforループをリスタート
                targetCells = getInputablePositionList(kaiBoard);
                targetIdx = -1;
                continue;
            }

            // 列に対し入力可能な値
            int[] colInputableValue =
                    kaiBoard.getInputableValues(cell.rowNum, cell.colNum);

            // 列に固有の値
            compWithCol(cell, colInputableValue, kaiBoard);
            // If neither box, row nor column leaves a single digit, the cell stays empty and the
            // loop moves on to the next index.
            int colShoyuVal = getSeikohoVal(colInputableValue);
            if (colShoyuVal != 0){
                kaiBoard.setVal(cell.rowNum, cell.colNum, colShoyuVal);

                // 穴のある場所の数が変わるのでforループをリスタート
                targetCells = getInputablePositionList(kaiBoard);
                targetIdx = -1;
                continue;
            }
        }

        // The returned board can still contain zeros when these rules are not enough; isComplete
        // tells the caller.
        return kaiBoard;
    }

    /**
     * 穴のある場所のリストを返す
     * @param myself 対象の数独盤
     * @return 数字が入っていない場所のリスト
     */
    private List<Position> getInputablePositionList(Board myself){
        List<Position> result = new ArrayList<Position>();

        for (int rowNum = 0; rowNum < 9; rowNum++){
            for (int colNum = 0; colNum < 9; colNum++){
                // The board passed in is read, not this one; getSeikohoKai always passes its
                // working copy.
                if (myself.getVal(rowNum,colNum) == 0){
                    Position pos = new Position();
                    pos.rowNum = rowNum;
                    pos.colNum = colNum;

                    result.add(pos);
                }
            }
        }

        return result;
    }

    /**
     * 入力可能値の中に、有望値（固有値）が1つだけあるかどうか
     *
     * @param inputableValue 入力可能値
     * @return 唯一の有望値が存在する
     */
    private boolean isOnlyOneVal(int[] inputableValue){
        // The result is true only when exactly one slot is nonzero, so a zero-length or all-zero
        // array gives false.
        boolean result = false;
        int nonZeroCount = 0;

        for (int idx = 0; idx < inputableValue.length; idx++){
            if (inputableValue[idx] != 0){
                nonZeroCount++;
            }
        }

        if (nonZeroCount == 1){
            result = true;
        }

        return result;
    }

    /**
     * 対象の入力可能値から、同じBOXの他セルに入力可能な値を削除
     *
     * @param targetCellOfKaiBoard
     *            対象のセル
     * @param inputableValue
     *            対象の入力可能値（固有の値のみが残る）
     * @param kaiBoard
     *            数独盤
     */
    private void compWithBox(Position targetCellOfKaiBoard,
                                           int[] inputableValue, Board kaiBoard) {
        int boxNum =
                getBoxNum(targetCellOfKaiBoard.rowNum, targetCellOfKaiBoard.colNum);

        for (int xy1D = 0; xy1D < 9; xy1D++){
            int deltaRowNum = xy1D / 3;
            int deltaColNum = xy1D % 3;
            // The box origin is recomputed on each pass but does not depend on xy1D; the target
            // cell itself is among the nine visited and is skipped by compInputableVal.
            int boxRowNum = boxNum / 3 * 3;
            int boxColNum = boxNum % 3 * 3;

            int compRowNum = boxRowNum + deltaRowNum;
            int compColNum = boxColNum + deltaColNum;

            compInputableVal(targetCellOfKaiBoard, kaiBoard, inputableValue,
                    compRowNum, compColNum);
        }
    }

    /**
     * 対象の入力可能値から、同じ行の他セルに入力可能な値を削除
     *
     * @param targetCellOfKaiBoard
     *            対象のセル
     * @param inputableValue
     *            対象の入力可能値（固有の値のみが残る）
     * @param kaiBoard
     *            数独盤
     */
    private void compWithRow(Position targetCellOfKaiBoard,
                                           int[] inputableValue, Board kaiBoard) {
        for (int colNum = 0; colNum < 9; colNum++){
            int compRowNum = targetCellOfKaiBoard.rowNum;
            int compColNum = colNum;

            // Every column of the target's row is visited; compInputableVal skips the target and
            // filled cells.
            compInputableVal(targetCellOfKaiBoard, kaiBoard, inputableValue,
                    compRowNum, compColNum);
        }
    }

    /**
     * 対象の入力可能値から、同じ列の他セルに入力可能な値を削除
     *
     * @param targetCellOfKaiBoard
     *            対象のセル
     * @param inputableValue
     *            対象の入力可能値（固有の値のみが残る）
     * @param kaiBoard
     *            数独盤
     */
    private void compWithCol(Position targetCellOfKaiBoard,
                                           int[] inputableValue, Board kaiBoard) {
        for (int rowNum = 0; rowNum < 9; rowNum++){
            int compRowNum = rowNum;
            int compColNum = targetCellOfKaiBoard.colNum;

            // Every row of the target's column is visited in the same way.
            compInputableVal(targetCellOfKaiBoard, kaiBoard, inputableValue,
                    compRowNum, compColNum);
        }
    }

    private void compInputableVal (Position targetCellOfKaiBoard, Board kaiBoard,
                                   int[] inputableValue, int compRowNum, int compColNum) {
        // Without this skip the target would compare with its own candidates and lose every digit.
        if (targetCellOfKaiBoard.rowNum == compRowNum
                && targetCellOfKaiBoard.colNum == compColNum){
            return;
        }
        // Filled cells are skipped because their candidate array has length 0 and indexing it
        // below would throw.
        if (kaiBoard.getVal(compRowNum, compColNum) != 0){
            return;
        }

        // Both arrays keep digit i+1 in slot i, so one index compares the same digit; target
        // {1,0,0,4,0,...} against another cell that allows 4 loses slot 3.
        int[] compTargetArray = kaiBoard.getInputableValues(compRowNum, compColNum);
        for (int idx = 0; idx < 9; idx++){
            int shoyuVal = inputableValue[idx];
            // 他セルにも入力可能な値は固有値ではないので除外
            if (shoyuVal != 0 && shoyuVal == compTargetArray[idx]){
                inputableValue[idx] = 0;
            }
        }
    }

    /**
     * 入力可能値が１つだけの場合、その入力可能値を返す
     *
     * @param inputableVal 入力可能値
     * @return 唯一の入力可能値。１つでない場合は0
     */
    private int getSeikohoVal(int[] inputableVal){

        // cnt counts nonzero slots and seikohoVal keeps the last one seen, which is the answer
        // only when cnt ends at 1.
        int cnt = 0;
        int seikohoVal = 0;
        for (int idx = 0; idx < inputableVal.length; idx++){
            int val = inputableVal[idx];

            if (val != 0){
                cnt++;
                seikohoVal = val;
            }
        }

        // 入力可能値が1つの場合、成功値を返す
        if (cnt == 1){
            return seikohoVal;
        }
        else{
            // Two or more digits, or none at all (including a zero-length array), give 0, which
            // callers read as no unique value.
            return 0;
        }
    }

    /**
     * 数独盤が完成状態かどうかを確認
     *
     * @return 空セルが無い場合true
     */
    public boolean isComplete(){

        // 空区間があるときは完成ではない
        for (int rowNum = 0; rowNum < 9; rowNum++){
            for (int colNum = 0; colNum < 9; colNum++){
                // Any 0 means an empty cell, so the scan stops at the first one found.
                if (this.cells[rowNum][colNum] == 0){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 数独ルールを満たしているかどうかのチェック
     *
     * @return ルールを満たしている場合true
     */
    public boolean isKeepingRule(){
        // 各行の数字の重複をチェック
        for (int rowNum = 0; rowNum < 9; rowNum++){
            // Checking stops at the first group that has a duplicate; rows, columns and boxes are
            // all checked only when each one passes.
            if (isKeepingRuleRow(rowNum) == false){
                return false;
            }
        }

        // 各列の数字の重複をチェック
        for (int colNum = 0; colNum < 9; colNum++){
            if (isKeepingRuleCol(colNum) == false){
                return false;
            }
        }

        // 各ボックスの数字の重複をチェック
        for (int boxNum = 0; boxNum < 9; boxNum++){
            if (isKeepingRuleBox(boxNum) == false){
                return false;
            }
        }

        // ルール全てを守っていた場合
        return true;
    }

    /**
     * 指定ボックスが数字の重複ルールを守っているかどうか
     *
     * @param boxNum ボックス番号
     * @return 重複が無い場合true
     */
    private boolean isKeepingRuleBox(int boxNum){

        // 対象のボックス内にある数字を集める
        int[] targetNumList = new int[9];
        for (int xy1D = 0; xy1D < 9; xy1D++){
            // Same box numbering as getBoxValues: box 7 starts at row 6, column 3.
            int boxRowBasePoint = boxNum / 3 * 3;
            int boxColBasePoint = boxNum % 3 * 3;

            int deltaRowNum = xy1D / 3;
            int deltaColNum = xy1D % 3;

            targetNumList[xy1D] = cells[boxRowBasePoint + deltaRowNum]
                    [boxColBasePoint + deltaColNum];
        }

        // 数字の重複をチェック
        return isKeepingRuleArray(targetNumList);
    }

    /**
     * 指定行が数字の重複ルールを守っているかどうか
     *
     * @param rowNum 行番号
     * @return 重複が無い場合true
     */
    private boolean isKeepingRuleRow(int rowNum){

        // 対象の行にある数字を集める
        int[] targetNumList = new int[9];
        for (int colNum = 0; colNum < 9; colNum++){
            targetNumList[colNum] = cells[rowNum][colNum];
        }

        // 数字の重複をチェック
        return isKeepingRuleArray(targetNumList);
    }

    /**
     * 指定列が数字の重複ルールを守っているかどうか
     *
     * @param colNum 列番号
     * @return 重複が無い場合true
     */
    private boolean isKeepingRuleCol(int colNum){

        // 対象の列にある数字を集める
        int[] targetNumList = new int[9];
        for (int rowNum = 0; rowNum < 9; rowNum++){
            targetNumList[rowNum] = cells[rowNum][colNum];
        }

        // 数字の重複をチェック
        return isKeepingRuleArray(targetNumList);
    }

    /**
     * 数字の列に重複する数字がないか
     *
     * @param targetNumList 数字の列
     * @return 重複が無い場合true
     */
    private boolean isKeepingRuleArray(int[] targetNumList){

        // 数字の重複があるか確認
        for (int startIdx = 0; startIdx < 9; startIdx++){
            // ゼロの場合はチェック不要
            if (targetNumList[startIdx] == 0){
                // Zeros are skipped so that several empty cells in one group do not count as
                // duplicates.
                continue;
            }

            // startIdxから残り全てとの数字の重複をチェックする
            for (int checkIdx = startIdx + 1; checkIdx < 9; checkIdx++){
                // Each nonzero value is compared only with the values after it, so every pair is
                // checked once.
                if (targetNumList[startIdx] == targetNumList[checkIdx]){
                    // 重複があったのでルール違反
                    return false;
                }
            }
        }

        // 数字の重複が無かった
        return true;
    }

    /**
     * 入力可能値が無いセルがある場合にFalseを返す
     *
     * @return 各セルが入力可能値を持っているかどうか
     */
    public boolean doAllCellHaveInputableVal(){

        // A board with no empty cells returns true.
        for (int rowNum = 0; rowNum < 9; rowNum++){
            for (int colNum = 0; colNum < 9; colNum++){
                // すでに数字の入ってるセルは処理しない
                if (cells[rowNum][colNum] != 0) continue;

                // 入力可能値を集める
                int[] inputableVal =
                        getInputableValues(rowNum, colNum);

                // 入力可能値があるか確認
                boolean hasVal = false;
                // Candidates come in fixed slots, so every slot must be scanned instead of
                // checking the array length.
                for (int idx = 0; idx < 9; idx++){
                    if (inputableVal[idx] != 0){
                        hasVal = true;
                    }
                }

                // 入力可能値が無い
                if (hasVal == false){
                    // All nine slots zero means the box, row and column already hold every digit 1
                    // to 9, so this cell can never be filled.
                    return false;
                }
            }
        }

        // 全てのセルに入力可能な値が存在する
        return true;
    }
}
