/*
 * Keeps order records in the local SQLite table order_info through one shared instance backed by
 * HuaweiDatabaseOpenHelper. init must run first, because until then getDatabase returns null:
 * inserts return false, queries return null, and updates and deletes do nothing. Each query
 * returns only the newest row by timestamp that matches one column, mapped by
 * createHuaweiOrderCacheModelFromCursor. Update, delete and batch delete match rows by the model's
 * _id. destroy closes the database and the helper, so calls act as before init until init runs
 * again.
 */
package com.zeus.huawei.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zeus.huawei.database.model.HuaweiOrderCacheModel;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HuaweiDatabaseManager {
    private static final String TAG = "com.zeus.huawei.database.HuaweiDatabaseManager";

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static HuaweiDatabaseManager sInstance;

    /**
     * Null before init and after destroy, and getDatabase uses this to decide whether any database
     * is available.
     */
    private HuaweiDatabaseOpenHelper mDatabaseOpenHelper;

    /**
     * Cached writable handle, reopened by getDatabase when it has been closed.
     */
    private SQLiteDatabase mDatabase;

    public static HuaweiDatabaseManager getInstance() {
        if (sInstance == null) {
            synchronized (HuaweiDatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new HuaweiDatabaseManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Later init calls keep the existing helper, so only the first non-null context after
        // creation or destroy is used.
        if (mDatabaseOpenHelper == null) {
            mDatabaseOpenHelper = new HuaweiDatabaseOpenHelper(context);
            mDatabase = mDatabaseOpenHelper.getWritableDatabase();
        }
    }

    private SQLiteDatabase getDatabase() {
        if (mDatabaseOpenHelper == null) {
            return null;
        } else {
            // Reopens through the helper when the cached handle is missing or closed, so callers
            // always get an open handle once init has run.
            if (mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = mDatabaseOpenHelper.getWritableDatabase();
            }
            return mDatabase;
        }
    }

    /**
     * 写入一个订单信息至数据库中
     *
     * @return insert success,return true,otherwise, return false.
     */
    public boolean insertHuaweiOrderCacheModel(HuaweiOrderCacheModel item) {
        if (item == null) {
            return false;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return false;
        }
        // SQLiteDatabase.insert returns -1 on error, and the new row id is not copied back into
        // the item.
        long id = database.insert("order_info", null, item.toContentValues());
        return id != -1;
    }

    /**
     * 根据Zeus订单ID从数据库中查找最新(timestamp)的一条订单信息
     *
     * @param zeusOrderId Zeus订单ID
     * @return return null when the zeusOrderId not found, otherwise, return the target value.
     */
    public HuaweiOrderCacheModel queryHuaweiOrderCacheModel(String zeusOrderId) {
        SQLiteDatabase database = getDatabase();
        if (database == null || TextUtils.isEmpty(zeusOrderId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            String rawQuery = "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1";
            // Table and column names are fixed literals formatted into the SQL, while the searched
            // value is bound as a ? argument, and Locale.ENGLISH keeps the formatting independent
            // of the device locale.
            String sql = String.format(Locale.ENGLISH, rawQuery,
                    "order_info",
                    "zeus_Order_Id",
                    "timestamp");
            cursor = database.rawQuery(sql, new String[]{zeusOrderId});
            // At most one row comes back, so with two rows for the same id at timestamps 100 and
            // 200, the row at 200 is returned. Exceptions are printed and fall through to null, so
            // null means either not found or a failed query.
            if (cursor.moveToNext()) {
                return createHuaweiOrderCacheModelFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据华为订单ID从数据库中查找最新(timestamp)的一条订单信息
     *
     * @param huaweiOrderId 华为订单ID
     * @return return null when the huaweiOrderId not found, otherwise, return the target value.
     */
    public HuaweiOrderCacheModel queryOrderCacheModelByHuaweiOrderId(String huaweiOrderId) {
        SQLiteDatabase database = getDatabase();
        if (database == null || TextUtils.isEmpty(huaweiOrderId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            String rawQuery = "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1";
            String sql = String.format(Locale.ENGLISH, rawQuery,
                    "order_info",
                    "channel_Order_Id",
                    "timestamp");
            cursor = database.rawQuery(sql, new String[]{huaweiOrderId});
            // Same newest-first lookup, matched on the channel order id column instead of the Zeus
            // order id.
            if (cursor.moveToNext()) {
                return createHuaweiOrderCacheModelFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据商品ID从数据库中找出最新(timestamp)的一条订单信息
     *
     * @param productId 商品ID
     * @return return null when the productId not found, otherwise, return the target value.
     */
    public HuaweiOrderCacheModel queryOrderCacheModelByProductId(String productId) {
        SQLiteDatabase database = getDatabase();
        if (database == null || TextUtils.isEmpty(productId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            String rawQuery = "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1";
            String sql = String.format(Locale.ENGLISH, rawQuery,
                    "order_info",
                    "product_id",
                    "timestamp");
            cursor = database.rawQuery(sql, new String[]{productId});
            // Several orders can share a product id, and only the most recently stamped one is
            // returned.
            if (cursor.moveToNext()) {
                return createHuaweiOrderCacheModelFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 更新缓存中存储的订单信息
     *
     * @param item 更新后的涉及订单信息.
     */
    public void updateHuaweiOrderCacheModel(HuaweiOrderCacheModel item) {
        if (item == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return;
        }
        // The timestamp is refreshed on the caller's object before writing, so the updated row
        // sorts first in the query methods.
        item.setTimestamp(System.currentTimeMillis());
        String[] whereArgs = new String[1];
        // The row is chosen by the item's id, so an item whose id matches no _id updates nothing.
        whereArgs[0] = String.valueOf(item.getId());
        database.update("order_info",
                item.toContentValues(), "_id = ? ", whereArgs);
    }

    /**
     * 删除一条在缓存中的订单信息
     *
     * @param item 要删除的信息.
     */
    public void deleteHuaweiOrderCacheModel(HuaweiOrderCacheModel item) {
        if (item == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return;
        }
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(item.getId());
        // Deleting an id that is no longer stored affects no rows and raises no error.
        database.delete("order_info", "_id = ? ", whereArgs);
    }

    /**
     * 删除多条在缓存中的订单信息
     *
     * @param items 要删除的信息数组.
     */

    public void deleteHuaweiOrderCacheModelList(List<HuaweiOrderCacheModel> items) {
        if (items == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return;
        }
        Iterator<HuaweiOrderCacheModel> iterator = items.iterator();

        // Each item issues its own DELETE with no surrounding transaction, and an empty list
        // deletes nothing.
        while (iterator.hasNext()) {
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(iterator.next().getId());
            database.delete("order_info", "_id = ? ", whereArgs);
        }
    }

    /**
     * 从数据库游标创建订单信息类
     *
     * @param cursor 数据库游标.
     * @return HuaweiOrderCacheModel
     */
    private HuaweiOrderCacheModel createHuaweiOrderCacheModelFromCursor(Cursor cursor) {
        // Columns are read by the names the open helper creates, and the cursor must already be
        // positioned on a row.
        HuaweiOrderCacheModel model = new HuaweiOrderCacheModel();
        model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        model.setPayScene(cursor.getString(cursor.getColumnIndex("pay_scene")));
        model.setProductCategory(cursor.getString(cursor.getColumnIndex("product_category")));
        model.setGameOrderId(cursor.getString(cursor.getColumnIndex("game_order_id")));
        model.setZeusOrderId(cursor.getString(cursor.getColumnIndex("zeus_Order_Id")));
        model.setChannelOrderId(cursor.getString(cursor.getColumnIndex("channel_Order_Id")));
        model.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
        model.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
        model.setProductDesc(cursor.getString(cursor.getColumnIndex("product_desc")));
        model.setDeveloperPayload(cursor.getString(cursor.getColumnIndex("developer_payload")));
        model.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
        model.setInAppPurchaseData(cursor.getString(cursor.getColumnIndex("in_app_purchase_data")));
        model.setInAppDataSignature(cursor.getString(cursor.getColumnIndex("in_app_data_signature")));
        model.setPurchaseState(cursor.getInt(cursor.getColumnIndex("purchase_state")));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return model;
    }

    /**
     * Both references are nulled so getDatabase returns null afterwards and a later init builds a
     * new helper.
     */
    public void destroy() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        if (mDatabaseOpenHelper != null) {
            mDatabaseOpenHelper.close();
            mDatabaseOpenHelper = null;
        }
    }
}
