/*
 * Plain holder of a row number, a column number and sameCnt.
 */
package jp.co.lannenia.numpla.solver;

public class Position {
	public int rowNum;
	public int colNum;
	public int sameCnt;
}
