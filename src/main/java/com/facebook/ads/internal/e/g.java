/*
 * Base for table helpers: subclasses supply a() and the columns b(). a(SQLiteDatabase) builds its
 * statement from both via c(), while b(SQLiteDatabase) uses only a(). f() gets the database from
 * k, so the main-thread check applies.
 */
package com.facebook.ads.internal.e;

import android.database.sqlite.SQLiteDatabase;

import app.delegate.NativeStrings;

public abstract class g {
    protected final d k;

    /**
     * columns must be non-empty, because an empty array makes the index -1 and throws. With three
     * columns, names 0 and 1 each get a separator and name 2 is followed by tableName.
     */
    public static String a(String tableName, b[] columns) {
        StringBuilder columnsStringBuilder = new StringBuilder(NativeStrings.decode(""));
        for (int i = 0; i < columns.length - 1; i++) {
            columnsStringBuilder.append(columns[i].b).append(NativeStrings.decode(""));
        }
        columnsStringBuilder.append(columns[columns.length - 1].b).append(NativeStrings.decode("")).append(tableName);

        return columnsStringBuilder.toString();

    }
    public static String a(String tableName, b[] columns, b append){
        return a(tableName,columns)+NativeStrings.decode("")+append.b+NativeStrings.decode("");

    }
    private String c(){

        b[] columns=b();
        // Returns null instead of throwing when there are no columns.
        if(columns.length<1){
            return null;
        }
        String columnsStringBuilder=NativeStrings.decode("");

        for (int i=0;i<columns.length-1;i++){
            columnsStringBuilder+=columns[i].a()+NativeStrings.decode("");

        }
        columnsStringBuilder+=columns[columns.length-1].a();
        return columnsStringBuilder;

    }
    protected g(d manager){
        this.k=manager;
    }

    public abstract String a();

    public abstract b[] b();

    public void a(SQLiteDatabase database){
        database.execSQL(NativeStrings.decode("")+ a()+NativeStrings.decode("")+c()+NativeStrings.decode(""));
    }

    public void b(SQLiteDatabase database){
        database.execSQL(NativeStrings.decode("")+ a());
    }

    /**
     * Empty hook that d.b() calls on each table before closing.
     */
    public void e(){

    }

    protected SQLiteDatabase f(){
        return  k.a();
    }

}
