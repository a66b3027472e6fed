/*
 * Names the app's SQLite database, at version 1, which Dao opens for every operation. onCreate
 * builds its three tables on first open: saveInfo key/value pairs, puzzleInfo with an
 * autoincrement seqNum, and resultInfo rows linked to a puzzle by seqNum. onUpgrade is empty.
 */
package jp.co.lannenia.numpla.solver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sudokuSolver_DB";
	private static final int DB_VERSION = 1;

	public DbOpenHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);	
	}

	// テーブル作成
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();

		// saveKey,saveValue
		sb.append("create table IF NOT EXISTS saveInfo (");
		sb.append("\tsaveKey text,saveValue text)");
		db.execSQL(sb.toString());
		
		sb = new StringBuilder();
		// seqNum(PK),puzzlestr,kaiNum,datetime
		sb.append("create table IF NOT EXISTS puzzleInfo (");
		// AUTOINCREMENT keeps deleted ids from being reused, so the max(seqNum) read in
		// Dao.saveSudokuInfo names the row just inserted.
		sb.append("\tseqNum integer primary key autoincrement,puzzlestr text,kaiNum integer,datetime text)");
		db.execSQL(sb.toString());
		
		sb = new StringBuilder();
		// seqNum,childSeqNum,resultstr
		sb.append("create table IF NOT EXISTS resultInfo (");
		// No key or constraint; rows belong to a puzzle only by matching seqNum, and Dao deletes
		// them explicitly.
		sb.append("\tseqNum integer,childSeqNum integer,resultstr text)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
