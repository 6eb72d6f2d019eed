/*
 * Keeps customers and their payments in a local SQLite database with two tables: driver_data, one
 * row per customer with running totals, and payment_history, one row per payment tagged with the
 * customer's id. insertData and updatePaidAmount each set remaining to total_due minus paid and
 * add a history row for the money recorded. The tables are linked only by the customer_id value,
 * so deleteCustomer removes the rows from both tables itself. The query methods return open
 * cursors that the caller must close.
 */
package com.lorvirex.rbh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BakiHishab.db";
   
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and
     * every stored row.
     */
    private static final int DATABASE_VERSION = 3; 

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // প্রধান টেবিল তৈরি
        db.execSQL("CREATE TABLE driver_data (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "mobile TEXT, " +
                "address TEXT, " +
                "car_no TEXT, " +
                "date TEXT, " +
                "total_due DOUBLE, " +
                "paid DOUBLE, " +
                "remaining DOUBLE, " +
                "image_uri TEXT)");

        // পেমেন্ট ইতিহাস টেবিল তৈরি
        db.execSQL("CREATE TABLE payment_history (" +
                "pid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "customer_id INTEGER, " +
                "amount DOUBLE, " +
                "date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: both tables are dropped and rebuilt empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS driver_data");
        db.execSQL("DROP TABLE IF EXISTS payment_history");
        onCreate(db);
    }

    // নতুন কাস্টমার যোগ করার মেথড
    public boolean insertData(String name, String mobile, String address, String carNo, String date, double totalDue, double initialPaid, String imageUri) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("mobile", mobile);
        cv.put("address", address);
        cv.put("car_no", carNo);
        cv.put("date", date);
        cv.put("total_due", totalDue);
        cv.put("paid", initialPaid);
        cv.put("remaining", totalDue - initialPaid);
        cv.put("image_uri", imageUri);

        long result = db.insert("driver_data", null, cv);

        // db.insert returns -1 on failure, so history is written only for a successful insert with
        // a positive first payment.
        if (result != -1 && initialPaid > 0) {
            addPaymentRecord((int) result, initialPaid, date);
        }
        return result != -1;
    }

    // পেমেন্ট এন্ট্রি আপডেট করা
    public boolean updatePaidAmount(int id, double amountToAdd, String paymentDate) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT total_due, paid FROM driver_data WHERE id=?", new String[]{String.valueOf(id)});

        // An unknown id updates nothing, adds no history row and returns false.
        boolean found = cursor.moveToFirst();
        if (found) {
            double totalDue = cursor.getDouble(0);
            double currentPaid = cursor.getDouble(1);
            // Any amount is added as given, including zero, and the same amount is logged below.
            double newPaid = currentPaid + amountToAdd;

            ContentValues cv = new ContentValues();
            cv.put("paid", newPaid);
            cv.put("remaining", totalDue - newPaid);

            db.update("driver_data", cv, "id=?", new String[]{String.valueOf(id)});

            // The history row is written after the totals update and is dated with paymentDate,
            // not the customer's date.
            addPaymentRecord(id, amountToAdd, paymentDate);
        }
        cursor.close();
        return found;
    }

    // লেনদেনের ইতিহাস যোগ করা
    private void addPaymentRecord(int customerId, double amount, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("customer_id", customerId);
        cv.put("amount", amount);
        cv.put("date", date);
        db.insert("payment_history", null, cv);
    }

    // কাস্টমার ডিলিট করার মেথড
    public void deleteCustomer(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("driver_data", "id=?", new String[]{String.valueOf(id)});
        db.delete("payment_history", "customer_id=?", new String[]{String.valueOf(id)});
    }

    // নির্দিষ্ট কাস্টমারের পেমেন্ট হিস্ট্রি পাওয়ার মেথড
    public Cursor getPaymentHistory(int customerId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by pid descending puts the newest payment first.
        return db.rawQuery("SELECT * FROM payment_history WHERE customer_id=? ORDER BY pid DESC", new String[]{String.valueOf(customerId)});
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest customers come first, since ids increase with each insert.
        return db.rawQuery("SELECT * FROM driver_data ORDER BY id DESC", null);
    }

    public Cursor searchCustomer(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The query is wrapped in % on both sides for a substring match on name or mobile; an
        // empty query matches every row where either column is not null, and % or _ typed by the
        // user act as wildcards.
        return db.rawQuery("SELECT * FROM driver_data WHERE name LIKE ? OR mobile LIKE ? ORDER BY id DESC",
                new String[]{"%" + query + "%", "%" + query + "%"});
    }

    /**
     * Only image_uri changes; an unknown id updates nothing.
     */
    public void updateCustomerImage(int id, String imageUri) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("image_uri", imageUri);
        db.update("driver_data", cv, "id=?", new String[]{String.valueOf(id)});
    }
}
