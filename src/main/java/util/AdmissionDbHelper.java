/*
 * Keeps staff records in one SQLite table and reads single columns back by record id. Each method
 * opens the database, does one insert, delete, query or count, and closes it again, so no
 * connection is held between calls. The getters read column 0 of the first matching row. Callers
 * must therefore pass an id that is stored; an empty result makes getString throw.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class AdmissionDbHelper extends SQLiteOpenHelper {

    public AdmissionDbHelper(Context context) {
        // The database file is named "Admission+" at schema version 1. Raising the version makes
        // SQLite call onUpgrade on the next open.
        super(context, "Admission+", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is the primary key, inserting a second row with an existing id fails. In that
        // case db.insert returns -1 and the first row stays unchanged.
        db.execSQL("CREATE TABLE AdmissionTable (id TEXT PRIMARY KEY, user_id TEXT, name TEXT, email TEXT," +
                " " + "password TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table along with all of its rows.
        db.execSQL("DROP TABLE IF EXISTS AdmissionTable ");
    }

    public void insertAdmission(StaffRecord staffRecord) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Record getters map to columns as follows: label to id, prefix to user_id, suffix to
        // name, subtitle to password, title to email and footer to type. The lookup and delete
        // methods match against the label stored here.
        values.put("id", staffRecord.getLabel());
        values.put("user_id", staffRecord.getPrefix());
        values.put("name", staffRecord.getSuffix());
        values.put("password", staffRecord.getSubtitle());
        values.put("email", staffRecord.getTitle());
        values.put("type", staffRecord.getFooter());
        db.insert("AdmissionTable", null, values);
        db.close();

    }

    public void deleteRecord(StaffRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The row is matched by the record's label, which is the same value insertAdmission wrote
        // into id.
        db.delete("AdmissionTable", "id = ?", new String[]{String.valueOf(record.getLabel())});
        db.close();
    }

    public String getId(String id) {
        ArrayList<StaffRecord> records = new ArrayList<>();
        String selectQuery = "SELECT id FROM AdmissionTable where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        Log.e("getting", DatabaseUtils.dumpCursorToString(cursor));
        // With no matching row, moveToFirst returns false and the following getString(0) throws.
        cursor.moveToFirst();
        String sales = cursor.getString(0);
        cursor.close();
        db.close();
        return sales;

    }

    public String getEmail(String id) {
        ArrayList<StaffRecord> records = new ArrayList<>();
        String selectQuery = "SELECT email FROM AdmissionTable where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        Log.e("getting", DatabaseUtils.dumpCursorToString(cursor));
        cursor.moveToFirst();
        String sales = cursor.getString(0);
        cursor.close();
        db.close();
        return sales;

    }

    public String getPassword(String id) {
        ArrayList<StaffRecord> records = new ArrayList<>();
        String selectQuery = "SELECT password FROM AdmissionTable where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        cursor.moveToFirst();
        String sales = cursor.getString(0);
        cursor.close();
        db.close();
        return sales;

    }


    public String getType(String id) {
        ArrayList<StaffRecord> records = new ArrayList<>();
        String selectQuery = "SELECT type FROM AdmissionTable where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        Log.e("getting", DatabaseUtils.dumpCursorToString(cursor));
        cursor.moveToFirst();
        String sales = cursor.getString(0);
        cursor.close();
        db.close();
        return sales;

    }


    /**
     * The count comes from loading every row and reading the cursor's row count.
     */
    public int getRowCount() {
        String countQuery = "SELECT * FROM AdmissionTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
