/*
 * Stand-in for the LitePal ORM, written for this project (LitePal is not served by any
 * registry). It has only the members the project calls, plus getDatabase() for the crud classes.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LitePal {

    private static final String DB_NAME = "litepal.db";
    private static final int DB_VERSION = 1;

    private static Context context;
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Keeps the application context and opens (creating it if needed) the database. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (helper == null) {
            // Tables are created lazily, per model class, by DataSupport.
            helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        helper.getWritableDatabase();
    }

    /** The open database; LitePal.initialize must have been called first. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }
}
