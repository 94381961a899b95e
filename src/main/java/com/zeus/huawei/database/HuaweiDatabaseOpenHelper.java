/*
 * Opens the SQLite file zeus_huawei_order_cache.db at version 1 and turns on write-ahead logging
 * whenever the database is opened. When the file is first created, it builds the one order_info
 * table with an autoincrement _id key and columns named by HuaweiOrderCacheModel constants.
 * HuaweiDatabaseManager reads these columns back by literal names, so the two must agree.
 * onUpgrade is empty, so raising the version leaves the table as it is.
 */
package com.zeus.huawei.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.huawei.database.model.HuaweiOrderCacheModel;

public class HuaweiDatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this against the stored version and calls onUpgrade when it is
     * higher.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "zeus_huawei_order_cache.db";

    public HuaweiDatabaseOpenHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Both shorter constructors chain to the five-argument one, and a null error handler leaves
     * SQLiteOpenHelper to use its default.
     */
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
        // Runs after the database is open, so write-ahead logging is applied to each opened
        // handle.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sqlOrderBuilder = new StringBuilder();
        sqlOrderBuilder.append("CREATE TABLE IF NOT EXISTS order_info");
        sqlOrderBuilder.append("( ");
        // This key is the value update and delete match on in HuaweiDatabaseManager.
        sqlOrderBuilder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PAY_SCENE + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PRODUCT_CATEGORY + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.GAME_ORDER_ID + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.ZEUS_ORDER_ID + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.CHANNEL_ORDER_ID + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PRODUCT_ID + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PRODUCT_NAME + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PRODUCT_DESC + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.DEVELOPER_PAYLOAD + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PRICE + " INTEGER, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.IN_APP_PURCHASE_DATA + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.IN_APP_DATA_SIGNATURE + " VARCHAR, ");
        sqlOrderBuilder.append(HuaweiOrderCacheModel.PURCHASE_STATE + " INTEGER, ");
        // Holds the millisecond values set on update, which the manager reads with getLong and
        // sorts on in every query.
        sqlOrderBuilder.append(HuaweiOrderCacheModel.TIMESTAMP + " INTEGER ");
        sqlOrderBuilder.append(")");
        db.execSQL(sqlOrderBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
