/*
 * Stores solved puzzles and simple key/value settings in the SQLite database defined by
 * DbOpenHelper. Each static method opens its own helper and database, runs its statements, and
 * closes everything in finally, so callers never hold a connection between calls. A puzzle is
 * split over two tables: one puzzleInfo row keyed by the autoincrement seqNum, plus one resultInfo
 * row per solution string with the same seqNum, ordered by childSeqNum. saveSudokuInfo writes both
 * tables and copies the new seqNum back into the SudokuInfo, and getSudokuInfo and
 * deleteSudokuInfo read or remove both by that seqNum. saveInfo and loadInfo insert-or-update and
 * read string values under the SAVE_KEY constants.
 */
package jp.co.lannenia.numpla.solver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class Dao {
	
	/**
	 * Values for the saveKey column of saveInfo; getRunTimes reads SAVE_KEY_RUN_TIME, and
	 * MainActivity.onBackPressed writes it.
	 */
	public static final String SAVE_KEY_BACKGROUND_COLOR = "SAVE_KEY_BACKGROUND_COLOR";
	public static final String SAVE_KEY_BTN_TEXT_COLOR = "SAVE_KEY_BTN_TEXT_COLOR";
	public static final String SAVE_KEY_TEXT_COLOR = "SAVE_KEY_TEXT_COLOR";
	public static final String SAVE_KEY_TEXT_SIZE = "SAVE_KEY_TEXT_SIZE";
	public static final String SAVE_KEY_FIRST_CURSOR_POSITION = "SAVE_KEY_FIRST_CURSOR_POSITION";
	public static final String SAVE_KEY_RUN_TIME = "SAVE_KEY_RUN_TIME";

	/**
	 * Inserts the puzzle row and reads back the id that SQLite assigned. It then inserts one
	 * resultInfo row per kaiStrList entry under that id. Any exception stops the remaining inserts
	 * and is reported only by printing to standard output.
	 */
	public static void saveSudokuInfo(Context ctx, SudokuInfo sInfo){
		DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx);
		SQLiteStatement sqlStatement = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		    db = dbOpenHelper.getWritableDatabase();
		    sqlStatement = db.compileStatement(
		            "insert into puzzleInfo (puzzlestr,kaiNum,datetime) values (?,?,?)");
		    sqlStatement.bindString(1, sInfo.probStr);
		    // kaiNum is bound as its decimal string; the integer affinity of the kaiNum column
		    // makes SQLite store it as a number.
		    sqlStatement.bindString(2, String.valueOf(sInfo.kaiNum));
		    sqlStatement.bindString(3, sInfo.dateTime);
		    sqlStatement.executeInsert();

		    if(sqlStatement != null){
		    	sqlStatement.close();
		    }

		    // With AUTOINCREMENT the row just inserted carries the largest seqNum, so max(seqNum)
		    // gives its id. Later inserts and callers depend on this value being written into
		    // sInfo.seqNum.
		    cursor = db.rawQuery("select max(seqNum) from puzzleInfo", new String[] {});

		    if (cursor.moveToFirst()) {
		    	sInfo.seqNum = cursor.getInt(0);
		    }
		    
		    List<String> kaiStrList = sInfo.kaiStrList;

		    // childSeqNum is the list index (0, 1, 2, ...), so getSudokuInfo's order by
		    // childSeqNum returns the strings in their original list order. An empty list adds no
		    // resultInfo rows.
		    for(int i = 0; i < kaiStrList.size(); i++){
		    	String kaiStr = kaiStrList.get(i);
				sqlStatement = db.compileStatement(
				        "insert into resultInfo (seqNum,childSeqNum,resultstr) values (?,?,?)");
				sqlStatement.bindString(1, String.valueOf(sInfo.seqNum));
				sqlStatement.bindString(2, String.valueOf(i));
				sqlStatement.bindString(3, kaiStr);
				sqlStatement.executeInsert();
	
				if(sqlStatement != null){
					sqlStatement.close();
				}
		    }
		} catch (Exception e) {
			System.out.println("error");	
		} finally {
			// Releases whichever of statement, database and cursor were opened, even when an
			// exception cut the try short.
			if(sqlStatement != null){
				sqlStatement.close();
			}

			if(db != null){
				db.close();
			}

			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * Deletes only when a puzzleInfo row with this seqNum exists. The puzzle row is removed first,
	 * then its resultInfo rows. If no puzzle row matches, neither table is touched. Exceptions are
	 * ignored.
	 */
	public static void deleteSudokuInfo(Context ctx, SudokuInfo sInfo){
		DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx);
		SQLiteStatement sqlStatement = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		    db = dbOpenHelper.getWritableDatabase();
		    cursor = db.rawQuery("select seqNum from puzzleInfo where seqNum = ?", 
		    		new String[] {String.valueOf(sInfo.seqNum)});

		    if (cursor.moveToFirst()) {
		        sqlStatement = db.compileStatement(
		                "delete from puzzleInfo where seqNum = ?");
		        sqlStatement.bindString(1, String.valueOf(sInfo.seqNum));
		        sqlStatement.execute();
	
			    if(sqlStatement != null){
			    	sqlStatement.close();
			    }
		
		        sqlStatement = db.compileStatement(
		                "delete from resultInfo where seqNum = ?");
	            sqlStatement.bindString(1, String.valueOf(sInfo.seqNum));
	            sqlStatement.execute();
		    }
		} catch (Exception e) {
			
		} finally {
			if(sqlStatement != null){
				sqlStatement.close();
			}

			if(db != null){
				db.close();
			}

			if(cursor != null){
				cursor.close();
			}
		}	
	}

	/**
	 * Returns one SudokuInfo per puzzleInfo row, newest (highest seqNum) first, with seqNum,
	 * kaiNum, datetime and puzzle string filled in. kaiStrList is not loaded here. An empty table
	 * gives an empty list, and any exception gives null.
	 */
	public static List<SudokuInfo> getSudokuInfoList(Context ctx){		
		DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx);

		List<SudokuInfo> sInfoList = new ArrayList<SudokuInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		    db = dbOpenHelper.getWritableDatabase();

		    cursor = db.rawQuery("select seqNum,kaiNum,datetime,puzzlestr"
		    		+ " from puzzleInfo order by seqNum desc", 
		    		new String[] {});

		    if (cursor.moveToFirst()) {
		        // Walks the cursor row by row until it passes the last row.
		        while(!cursor.isAfterLast()){
		        	SudokuInfo sInfo = new SudokuInfo();
		        	sInfo.seqNum = cursor.getInt(0);
		        	sInfo.kaiNum = cursor.getInt(1);
		        	sInfo.dateTime = cursor.getString(2);
		        	sInfo.probStr = cursor.getString(3);
		        	sInfoList.add(sInfo);

		        	cursor.moveToNext();
		        }
		    }
		} catch (Exception e) {
			return null;
		}finally {
			if(cursor != null){
				cursor.close();
			}

			if(db != null){
				db.close();
			}
		}	
		return sInfoList;
	}

	/**
	 * Returns a SudokuInfo seeded with the requested seqNum. If no puzzleInfo row matches, the
	 * other puzzle fields keep their defaults, but kaiStrList is still set to a list that may be
	 * empty. Returns null if any exception occurs.
	 */
	public static SudokuInfo getSudokuInfo(Context ctx, int seqNum){		
		DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		SudokuInfo sInfo = new SudokuInfo();
		sInfo.seqNum = seqNum;
		try {
		    db = dbOpenHelper.getReadableDatabase();

		    cursor = db.rawQuery("select puzzlestr,kaiNum,datetime"
		    		+ " from puzzleInfo where seqNum = ?", 
		    		new String[] {String.valueOf(seqNum)});

		    if (cursor.moveToFirst()) {
	        	sInfo.probStr = cursor.getString(0);
	        	sInfo.kaiNum = cursor.getInt(1);
	        	sInfo.dateTime = cursor.getString(2);
		    }

		    // The first cursor is closed here because the variable is reused for the second query;
		    // finally only sees the second cursor.
		    if(cursor != null){
		    	cursor.close();
		    }
		    
		    cursor = db.rawQuery("select resultstr from resultInfo where seqNum = ?"
		    		+ " order by childSeqNum asc", 
		    		new String[] {String.valueOf(seqNum)});
		    
		    sInfo.kaiStrList = new ArrayList<String>();
		    
		    if (cursor.moveToFirst()) {
		        while(!cursor.isAfterLast()){
		        	sInfo.kaiStrList.add(cursor.getString(0));
		        	cursor.moveToNext();
		        }
		    }
		} catch (Exception e) {
			return null;
		}finally {
			if(cursor != null){
				cursor.close();
			}

			if(db != null){
				db.close();
			}
		}	
		return sInfo;
	}
	
	/**
	 * Inserts the key when no row holds it and updates it otherwise, so each key keeps at most one
	 * row from this method. For example, the first run-count save inserts "1", and the next one
	 * updates it to "2".
	 */
	public static void saveInfo(Context ctx, String saveKey, String saveValue){
		DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx);
		SQLiteStatement sqlStatement = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		    db = dbOpenHelper.getWritableDatabase();

		    cursor = db.rawQuery("select saveValue from saveInfo where saveKey = ?", 
		    		new String[] {saveKey});

		    if (!cursor.moveToFirst()) {
		        sqlStatement = db.compileStatement(
		                "insert into saveInfo (saveKey,saveValue) values (?,?)");
			    sqlStatement.bindString(1, saveKey);
			    sqlStatement.bindString(2, saveValue);
			    sqlStatement.executeInsert();
		    } else {
		        sqlStatement = db.compileStatement(
		                "update saveInfo set saveValue = ? where saveKey = ?");
		        sqlStatement.bindString(1, saveValue);
		        sqlStatement.bindString(2, saveKey);
		        sqlStatement.execute();
		    }
		} catch (Exception e) {
			
		} finally {
			if(sqlStatement != null){
				sqlStatement.close();
			}

			if(db != null){
				db.close();
			}

			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns the stored string for saveKey, or "" when no row matches or an exception occurs. The
	 * value is read before finally closes the cursor.
	 */
	public static String loadInfo(Context ctx, String saveKey){
		DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		    db = dbOpenHelper.getWritableDatabase();

			cursor = db.rawQuery("select saveValue from saveInfo where saveKey = ?", 
					new String[] {saveKey});

			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			
		} finally {
			if(db != null){
				db.close();
			}

			if(cursor != null){
				cursor.close();
			}
		}
		
		return "";
	}
	
	/**
	 * Turns the stored run count into an int: "" (never saved) gives 0, and "10" gives 10. A
	 * stored value that is not a number would make parseInt throw.
	 */
	public static int getRunTimes(Context ctx){
		String timesStr = loadInfo(ctx, SAVE_KEY_RUN_TIME);
		
		if(timesStr.equals("")){
			return 0;
		}
		
		return Integer.parseInt(timesStr);
	}
}
