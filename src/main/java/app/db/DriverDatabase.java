/*
 * Keeps driver records in one SQLite table through Android's SQLiteOpenHelper, which runs onCreate
 * the first time the database is opened and onUpgrade when the version given to the constructor is
 * higher than the stored one. Each public method gets its own database handle, does one insert,
 * query, update or delete, and closes the handle before returning, so no connection is held
 * between calls. Rows are keyed by the text id column. Each getter reads one column for a given id
 * and returns null when no row matches.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DriverDatabase extends SQLiteOpenHelper {
    public DriverDatabase(Context context){

        super(context, "SkDriver",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        db.execSQL("CREATE TABLE SkDriver (id TEXT PRIMARY KEY, " +
                "userid TEXT, " +
                "name TEXT, " +
                "mobile TEXT, " +
                "password TEXT, " +
                "school_id TEXT, " +
                "latitude TEXT, " +
                "longitude Text,"+
                "upic TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading throws away every stored row: the table is dropped and rebuilt empty rather
        // than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + "SkDriver");
        onCreate(db);

    }

    /**
     * Writes one new row from the record's getters; the upic column is not set here, so it stays
     * NULL.
     */
    public void insertDriver(DriverRecord user){

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("userid", user.getUserId());
        values.put("name", user.getName());
        values.put("mobile", user.getMobile());
        values.put("password", user.getPassword());
        values.put("school_id", user.getSchoolId());
        values.put("latitude", user.getLatitude());
        values.put("longitude", user.getLongitude());


        // insert reports a failure by returning -1 instead of throwing, for example when the id
        // already exists as the primary key. The result is not checked, so in that case the
        // earlier row stays as it was.
        db.insert("SkDriver", null, values);
        db.close();
    }


    public String getUserId(String id){
        List<String> userIdList = new ArrayList<>();
        String selectQuery = "SELECT userid FROM SkDriver WHERE id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is passed as a bound argument for the ? placeholder rather than pasted into the
        // SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        // moveToFirst is false on an empty result, which is how an unknown id turns into null.
        // Because id is the primary key, at most one row can match.
        String userId = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();

        return userId;

    }
    public String getName(String id){
        List<String> nameList = new ArrayList<>();
        String selectQuery = "SELECT name FROM SkDriver WHERE id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();

        return name;

    }

    public String getMobile(String id){
        List<String> mobileList = new ArrayList<>();
        String selectQuery = "SELECT mobile FROM SkDriver WHERE id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        String mobile = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();

        return mobile;

    }

    public String getPassword(String id){
        List<String> passwordList = new ArrayList<>();
        String selectQuery = "SELECT password FROM SkDriver WHERE id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        String password = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();

        return password;

    }

    public String getSchoolId(String id){

        String selectQuery = "SELECT school_id FROM SkDriver WHERE id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        String schoolId = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();

        return schoolId;

    }

    /**
     * The where clause is the fixed text id=1, so only the row with that id is renamed. When no
     * such row exists, update changes zero rows and raises no error.
     */
    public void updateName(String name){

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", name);
        db.update("SkDriver", values, "id=" + 1, null);
        db.close();
    }

    public void deleteDriver(String id){
        SQLiteDatabase db = getWritableDatabase();
        // An id with no matching row deletes nothing and is not reported.
        db.delete("SkDriver", "id = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }
}
