/*
 * Opens the database at version 4 for manager a and delegates creation and downgrade to the tables
 * a.c() returns.
 */
package com.facebook.ads.internal.e;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.delegate.NativeStrings;

public class e extends SQLiteOpenHelper {
    private final d a;

    public e(Context context, d ma) {
        super(context, NativeStrings.decode(""), null, 4);
        if (ma == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.a = ma;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        g[] tables = a.c();
        for (g table : tables) {
            table.a(database);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        if (!database.isReadOnly()) {
            // Runs a decoded statement on each writable open, after the base onOpen.
            database.execSQL(NativeStrings.decode(""));
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The steps apply cumulatively: going from old 2 to new 4 runs both blocks, while old 3
        // runs only the second.
        if (oldVersion == 2 && newVersion >= 3) {
            database.execSQL(NativeStrings.decode(""));
        }
        if (oldVersion <= 3 && newVersion >= 4) {
            b columnFlag = c.i;
            // Takes name and type from c.i, the same descriptor onCreate uses.
            database.execSQL(NativeStrings.decode("") +columnFlag.b + NativeStrings.decode("") + columnFlag.c + NativeStrings.decode(""));
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replaces the base behavior of throwing on downgrade; each table runs b and then a, l
        // before m.
        for (g table : a.c()) {
            table.b(db);
            table.a(db);
        }
    }
}
