/*
 * Stores users in one local SQLite table keyed by userIdx. Each write opens a fresh helper and
 * database and closes it when done. updateUser inserts or updates the whole row, while
 * updateUserPass changes only the password of a row that already exists.
 */
package org.selrivo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.selrivo.UserInfo;

public class DBUtil {
    public static final String DB_NAME = "wsy.db";
    public static final String TABLE_USER = "user";

    static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            // Schema version 1; onCreate runs only when the database file is first created.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_USER
                    + " (userIdx INTEGER PRIMARY KEY, userPhone TEXT, userPassword TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // 保存用户；bWithPassword 为 true 时一并保存密码
    public static void updateUser(Context context, UserInfo user, boolean bWithPassword) {
        ContentValues values = new ContentValues();
        values.put("userIdx", user.getUserIdx());
        values.put("userPhone", user.getUserPhone());
        // Without the password, an update keeps the stored one, and an insert leaves that column
        // null.
        if (bWithPassword) values.put("userPassword", user.getUserPassword());
        try (SQLiteDatabase db = new DBHelper(context).getWritableDatabase()) {
            // Tries an update first and inserts when no row matched. For userIdx 5, the first call
            // inserts the row and later calls update it.
            if (db.update(TABLE_USER, values, "userIdx=?", new String[]{"" + user.getUserIdx()}) == 0)
                db.insert(TABLE_USER, null, values);
        }
    }

    public static void updateUserPass(Context context, long userIdx, String password) {
        ContentValues values = new ContentValues();
        values.put("userPassword", password);
        try (SQLiteDatabase db = new DBHelper(context).getWritableDatabase()) {
            // No row is added here. If userIdx has no row yet, the update matches nothing and the
            // password is not stored.
            db.update(TABLE_USER, values, "userIdx=?", new String[]{"" + userIdx});
        }
    }
}
