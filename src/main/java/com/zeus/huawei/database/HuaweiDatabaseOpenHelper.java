package com.zeus.huawei.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HuaweiDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "zeus_huawei_order_cache.db";

    public HuaweiDatabaseOpenHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public HuaweiDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public HuaweiDatabaseOpenHelper(Context context, String name,
                                    SQLiteDatabase.CursorFactory factory, int version,
                                    DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging lets reads proceed while a write is in progress.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sqlOrderBuilder = new StringBuilder();
        sqlOrderBuilder.append("CREATE TABLE IF NOT EXISTS order_info");
        sqlOrderBuilder.append("( ");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so an _id held by a
        // stale model never matches a newer order.
        sqlOrderBuilder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sqlOrderBuilder.append("pay_scene" + " VARCHAR, ");
        sqlOrderBuilder.append("product_category" + " VARCHAR, ");
        sqlOrderBuilder.append("game_order_id" + " VARCHAR, ");
        sqlOrderBuilder.append("zeus_Order_Id" + " VARCHAR, ");
        sqlOrderBuilder.append("channel_Order_Id" + " VARCHAR, ");
        sqlOrderBuilder.append("product_id" + " VARCHAR, ");
        sqlOrderBuilder.append("product_name" + " VARCHAR, ");
        sqlOrderBuilder.append("product_desc" + " VARCHAR, ");
        sqlOrderBuilder.append("developer_payload" + " VARCHAR, ");
        sqlOrderBuilder.append("price" + " INTEGER, ");
        sqlOrderBuilder.append("in_app_purchase_data" + " VARCHAR, ");
        sqlOrderBuilder.append("in_app_data_signature" + " VARCHAR, ");
        sqlOrderBuilder.append("purchase_state" + " INTEGER, ");
        // Updates write System.currentTimeMillis here, and the queries sort on it to find the
        // newest row.
        sqlOrderBuilder.append("timestamp" + " INTEGER ");
        sqlOrderBuilder.append(")");
        db.execSQL(sqlOrderBuilder.toString());
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the existing order_info table unchanged. A schema
     * change in onCreate reaches only databases created fresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
