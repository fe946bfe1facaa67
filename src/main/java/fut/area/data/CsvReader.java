/*
 * Loads semicolon-separated text decoded as Cp1252, where the first line names the columns and
 * each later line is one row. Rows come either from a raw resource or from a file on disk. They
 * are returned as ContentValues, or inserted into a table through one compiled statement inside a
 * single transaction. For a resource, the table name is the resource entry name; for a file, the
 * caller supplies it. All three readers split lines with getColumns.
 */
package fut.area.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {
    private Context text;
    private File verzeichnis;
    private File datei;
    private static final String DIR = "raw";
    /**
     * Package-private, so only classes in this package can create a reader.
     */
    CsvReader(Context text) {
        this.text = text;
    }
    /**
     * The header row supplies the keys, and each later line becomes one ContentValues mapping
     * header[i] to field i, stored as a string. For example, header "Id;Name" and row "7;Ann" give
     * {Id=7, Name=Ann}. Fields beyond the header count are ignored. A row with fewer fields throws
     * ArrayIndexOutOfBoundsException, which is not caught here. An empty resource gives an empty
     * list, and an IOException returns the rows read so far.
     */
    public List<ContentValues> readFromFile(int csvResIdName) {
    	InputStream in = text.getResources().openRawResource(csvResIdName);
        boolean gotColunms=false;
        List<ContentValues> ListContent =new ArrayList<ContentValues>();
        try {
            // Decodes Cp1252, as both database loaders do.
            BufferedReader fileBuffer = new BufferedReader(new InputStreamReader(in, "Cp1252"));
            String colunmNames;
            String[] columnsHeader = null;
            while ((colunmNames = fileBuffer.readLine()) != null) {
            	if (!gotColunms){
            		gotColunms=true;
            		columnsHeader = getColumns(colunmNames);
            	}
            	else{
            		ContentValues content = new ContentValues();
            		String[] columnsValues = getColumns(colunmNames);
            	    for (int i=0; i<columnsHeader.length;i++){
            	    	content.put(columnsHeader[i], columnsValues[i]);
            	    }
            	    ListContent.add(content);
            	}
            }
        } 
        catch (IOException e) {
            // TODO Techniki blad odczytu pliku
            e.printStackTrace();
        }
        finally {
            // Closes the resource stream whether reading succeeded or not.
            closeQuietly(in);
        }
        return ListContent;
    }
    public void readIntoDbFromResource(int csvResIdName,SQLiteDatabase db) {
    	InputStream in = text.getResources().openRawResource(csvResIdName);
    	// getResourceName returns "package:type/entry". Keeping the text after the last slash
    	// turns, for example, "fut.area.app:raw/tblnation" into the table name "tblnation".
    	String TBL_NAME = text.getResources().getResourceName(csvResIdName);
    	TBL_NAME = TBL_NAME.substring(TBL_NAME.lastIndexOf("/")+1);
        boolean gotColunms=false;
        try {
        	SQLiteStatement insert = null;
            BufferedReader fileBuffer = new BufferedReader(new InputStreamReader(in, "Cp1252"));
            String colunmNames;
            String[] columnsHeader = null;
            // All inserts share one transaction and only commit if setTransactionSuccessful is
            // reached.
            db.beginTransaction();
            while ((colunmNames = fileBuffer.readLine()) != null) {
            	if (!gotColunms){
            		gotColunms=true;
            		columnsHeader = getColumns(colunmNames);
            		// The header line goes into the SQL verbatim as the column list.
            		String sql = "Insert into " + TBL_NAME + " (" + colunmNames + ") values(";
            	    for (int i=0; i<columnsHeader.length;i++){
            	    	sql +="?,";
            	    }
            	    // Drops the trailing comma and closes the list, so three columns give
            	    // "values(?,?,?)".
            	    int index = sql.lastIndexOf(",");
            	    sql = sql.substring(0, index) + ")"; 
            	    // Only the copied header contains semicolons, so this turns the column list
            	    // into SQL commas.
            	    sql=sql.replace(";", ",");
            	    insert = db.compileStatement(sql);
            	}
            	else{
            		String[] columnsValues = getColumns(colunmNames);
            		// Every value is bound as a string, and SQLite's column affinity decides the
            		// stored type.
            		insert.clearBindings();
            	    for (int i=0; i<columnsHeader.length;i++){
            	    	insert.bindString(i + 1, columnsValues[i]);
            	    }
            	    insert.execute();
            	}
            }
            db.setTransactionSuccessful();
        } 
        catch (IOException e) {
            // TODO Techniki blad odczytu pliku
            e.printStackTrace();
        }
        finally{
        	// Without the success mark, for example after an IOException or an uncaught short-row
        	// exception, endTransaction rolls every insert back.
        	db.endTransaction();
        	closeQuietly(in);
        }
    }
    /**
     * The return value is an error flag: true if the header, any row or the read failed. It is
     * false both on success and when the file does not exist.
     */
    public boolean readIntoDbFromFile(String path,String FileName,SQLiteDatabase db) {
    	File file = new File(path);
    	if (!file.exists()){
    		return false;
    	}
        boolean gotColunms=false;
        String TBL_NAME = FileName;
        boolean error = false;
        try {
        	SQLiteStatement insert = null;
        	db.beginTransaction();
        	// For these three tables, existing rows are deleted inside the same transaction as the
        	// import. Row errors are caught below and the transaction is still marked successful,
        	// so these deletes commit even when some rows fail.
        	if (FileName.equals("tblcardprice")){
        		String sqlDelete = "DELETE FROM tblcardprice";
        		db.execSQL(sqlDelete);
        	}
        	if (FileName.equals("tblteamsspieler")){
        		String sqlDelete = "DELETE FROM tblTeamsSpieler";
        		db.execSQL(sqlDelete);
        	}
        	if (FileName.equals("tblteambez")){
        		String sqlDelete = "DELETE FROM TblTeamBez";
        		db.execSQL(sqlDelete);
        	}
        	BufferedReader fileBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(file),"Cp1252"));
            String colunmNames ="";
            String[] columnsHeader = null;
            while ((colunmNames = fileBuffer.readLine()) != null) {
            	if (!gotColunms){
            		gotColunms=true;
            		// If the header cannot be compiled, insert stays null. Every later row then
            		// throws inside its own try and also sets the error flag.
            		try{
	            		columnsHeader = getColumns(colunmNames);
	            		String sql = "Insert into " + TBL_NAME + " (" + colunmNames + ") values(";
	            	    for (int i=0; i<columnsHeader.length;i++){
	            	    	sql +="?,";
	            	    }
	            	    int index = sql.lastIndexOf(",");
	            	    sql = sql.substring(0, index) + ")"; 
	            	    sql=sql.replace(";", ",");
	            	    insert = db.compileStatement(sql);
            		}
            		catch (Exception e){
            			error = true;	
            		}
	            }
            	else{
            		// A failing row, such as too few fields or a constraint violation, is skipped
            		// and flagged while the import continues.
            		try{
	            		String[] columnsValues = getColumns(colunmNames);
	            		insert.clearBindings();
	            	    for (int i=0; i<columnsHeader.length;i++){
	            	    	insert.bindString(i + 1, columnsValues[i]);
	            	    }
	            	    insert.execute();
            		}
            		catch (Exception e){
            			error = true;	
            		}
            	}
            }
            fileBuffer.close();
            db.setTransactionSuccessful();
        } 
        catch (IOException e) {
            // An IOException skips setTransactionSuccessful, so the deletes and all inserts are
            // rolled back.
            error = true;	
            e.printStackTrace();
        }
        finally{
        	db.endTransaction();
        }
        return error;
    }
    /**
     * Keeps trailing empty fields, so "a;b;;" yields four elements.
     */
    private String[] getColumns(String columns) {
        String[] colum = columns.split(";", -1);
        return colum;
    }

    /**
     * Close failures are only printed, so they never replace the result of the read.
     */
    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
