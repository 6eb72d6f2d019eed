/*
 * Shows stored customers in a ListView backed by a mutable list of column-name-to-text maps, and
 * routes taps, long presses and picture picks to MyDatabaseHelper calls. onCreate must run first:
 * it builds the helper and the adapter around arrayList, and loadData refills that same list in
 * place. Each write path (payment, delete, picture) ends by calling loadData, which queries again
 * with the current search text. Picture picking is split across two calls that share pickImageId:
 * pickImageForCustomer stores it and launches the picker, and onActivityResult reads it back.
 */
package com.lorvirex.rbh;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Customer list: search, payments, history, delete and picture changes. Every change reloads the
 * one list that the adapter holds.
 */
public class ShowActivity extends AppCompatActivity {

    EditText edSearch;
    ListView mainListView;
    MyDatabaseHelper dbHelper;
    /**
     * Rows as maps keyed by database column name, so the "id" and "name" lookups below rely on the
     * helper's column names. The adapter holds this exact instance, so the list is only cleared
     * and refilled, never replaced.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    DriverAdapter adapter;
    /** The customer whose picture is being picked, kept until onActivityResult. */
    String pickImageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        dbHelper = new MyDatabaseHelper(this);
        edSearch = findViewById(R.id.edSearch);
        mainListView = findViewById(R.id.mainListView);
        // The adapter must exist before loadData runs, since loadData ends with
        // adapter.notifyDataSetChanged.
        adapter = new DriverAdapter(this, arrayList);
        mainListView.setAdapter(adapter);
        loadData();

        // Queries again on every edit, so typing, deleting or setText on the search box all
        // refresh the list at once. The tests match both by mobile digits and by name.
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { loadData(); }
        });

        // The position indexes arrayList directly, which matches the row shown because the adapter
        // reads the same list.
        mainListView.setOnItemClickListener((parent, view, position, id) -> showPaymentDialog(arrayList.get(position)));

        mainListView.setOnItemLongClickListener((parent, view, position, id) -> {
            HashMap<String, String> map = arrayList.get(position);
            new AlertDialog.Builder(this)
                    .setMessage(map.get("name") + " কে ডিলিট করবেন?")
                    .setPositiveButton("হ্যাঁ", (d, w) -> {
                        // The id comes back from the cursor as text, so it is parsed here. After
                        // the delete, loadData drops the row from the list.
                        dbHelper.deleteCustomer(Integer.parseInt(map.get("id")));
                        loadData();
                    })
                    .setNegativeButton("না", null)
                    .show();
            // Returning true consumes the long press, so the item click that opens the payment
            // dialog does not also fire.
            return true;
        });
    }

    // Refills the adapter's list from the search text, or with every customer when it is empty.
    void loadData() {
        String query = edSearch.getText().toString().trim();
        // Text that is empty or only whitespace trims to "" and loads every customer; anything
        // else goes to searchCustomer.
        Cursor cursor = query.isEmpty() ? dbHelper.getAllData() : dbHelper.searchCustomer(query);
        arrayList.clear();
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            // Every column is read with getString, so numbers arrive as text and each map has one
            // entry per column.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            arrayList.add(map);
        }
        // The cursor can be closed before the notify because the maps already hold copies of its
        // values.
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the per-customer dialog from a layout. The customer id is parsed once and captured by
     * all three button handlers.
     */
    private void showPaymentDialog(HashMap<String, String> map) {
        View view = getLayoutInflater().inflate(R.layout.layout_payment_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        EditText edAmount = view.findViewById(R.id.edAmount);
        int customerId = Integer.parseInt(map.get("id"));
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(map.get("name"));

        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            try {
                // Double.parseDouble throws NumberFormatException for inputs such as "" or ".".
                // That jumps to the catch before dismiss, so the dialog stays open for another
                // try.
                double amount = Double.parseDouble(edAmount.getText().toString().trim());
                // The payment date is day/month/year, so 5 March 2026 gives "05/03/2026".
                String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                // A false result shows an error toast, but the dialog still closes and the list
                // reloads. The tests cause it by deleting the customer while the dialog is open.
                if (!dbHelper.updatePaidAmount(customerId, amount, today)) {
                    Toast.makeText(this, "\u09b8\u09c7\u09ad \u0995\u09b0\u09a4\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                loadData();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "সঠিক সংখ্যার পরিমাণ লিখুন", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        // History opens over the payment dialog, which stays open underneath.
        view.findViewById(R.id.btnHistory).setOnClickListener(v -> showHistory(customerId));
        dialog.show();
    }

    /**
     * Lists one line per payment in cursor order: date, two spaces, the taka sign, then the
     * amount, as in "05/03/2026  ৳ 150". The null listener makes the items display-only.
     */
    private void showHistory(int customerId) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = dbHelper.getPaymentHistory(customerId);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow("date")) + "  ৳ "
                    + cursor.getString(cursor.getColumnIndexOrThrow("amount")));
        }
        cursor.close();
        new AlertDialog.Builder(this)
                .setTitle("পেমেন্ট ইতিহাস")
                .setItems(rows.toArray(new String[0]), null)
                .setPositiveButton("ঠিক আছে", null)
                .show();
    }

    /**
     * Stores the customer id for onActivityResult and opens the system document picker for any
     * image type. Request code 102 is the value onActivityResult checks.
     */
    public void pickImageForCustomer(String id) {
        pickImageId = id;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI does nothing, so the
        // stored picture stays.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // Persisting the read grant lets the saved URI string be opened again after this
                // activity ends. If this call or the id parse throws, the catch shows a toast and
                // the database is left unchanged.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                dbHelper.updateCustomerImage(Integer.parseInt(pickImageId), uri.toString());
                loadData();
            } catch (Exception e) {
                Toast.makeText(this, "\u099b\u09ac\u09bf \u09b2\u09cb\u09a1 \u0995\u09b0\u09a4\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
