/*
 * A form screen that collects a new customer's details and saves them as one row through
 * MyDatabaseHelper. onCreate forces light mode and portrait, pads the root view by the system bar
 * insets, finds the fields, and attaches handlers for picking an image, picking a date, saving,
 * and opening ShowActivity. The picked image returns through onActivityResult under request code
 * 101 and is held in selectedImageUri. saveDataToDatabase passes that field to the database, and
 * clearFields resets it after a successful save, so a picked image belongs only to the next saved
 * customer.
 */
package com.lorvirex.rbh;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    EditText edName, edMobile, edAddress, edCar, edDate, edDue;
    AppCompatButton btnSave, btnShow;
    MyDatabaseHelper dbHelper;
    ImageView imgProfile;
    View btnPickImage;
    /**
     * An empty string means no image; it is stored as is, and the list adapter shows a default
     * icon for it.
     */
    String selectedImageUri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ডিভাইসের মোড ফোর্স করে লাইট করে দেওয়া
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        View mainView = findViewById(R.id.main);
        // The insets listener is attached only when the layout has a view with id main.
        if (mainView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // With edge to edge enabled, content would draw under the status and navigation
                // bars; this padding keeps it clear of them.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        dbHelper = new MyDatabaseHelper(this);

        // --- আইডিগুলোকে কোডের সাথে কানেক্ট করা ---
        edName = findViewById(R.id.edName);
        edMobile = findViewById(R.id.edMobile);
        edAddress = findViewById(R.id.edAddress);
        edCar = findViewById(R.id.edCarNo);
        edDate = findViewById(R.id.edDate);
        edDue = findViewById(R.id.edTotalDue);
        imgProfile = findViewById(R.id.imgProfilePreview);
        btnPickImage = findViewById(R.id.btnPickImage);
        btnSave = findViewById(R.id.btnSave);
        btnShow = findViewById(R.id.btnShow);

        // Image Picker
        if (btnPickImage != null) {
            btnPickImage.setOnClickListener(v -> {
                // ACTION_OPEN_DOCUMENT returns a document uri whose read grant can be made
                // persistent, which onActivityResult does so the saved uri can be opened again
                // later.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 101);
            });
        }

        // Date Picker
        edDate.setOnClickListener(v -> {
            // The dialog always opens at today's date, not at a date already in the field.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view1, year1, monthOfYear, dayOfMonth) -> {
                        // Calendar months start at zero, so day 5 with monthOfYear 2 becomes
                        // "05/03/" followed by the year.
                        String date = String.format("%02d/%02d/%d", dayOfMonth, (monthOfYear + 1), year1);
                        edDate.setText(date);
                    }, year, month, day);
            datePickerDialog.show();
        });

        // Save Button Logic
        btnSave.setOnClickListener(v -> saveDataToDatabase());

        // show Activity Button Logic
        btnShow.setOnClickListener(v -> startActivity(new Intent(MainActivity.this,ShowActivity.class)));
    }

    /**
     * Reads and trims every field, checks the required ones, parses the due amount and inserts one
     * customer row.
     */
    private void saveDataToDatabase() {
        String name = edName.getText().toString().trim();
        String mobile = edMobile.getText().toString().trim();
        String address = edAddress.getText().toString().trim();
        String car = edCar.getText().toString().trim();
        String date = edDate.getText().toString().trim();
        String dueStr = edDue.getText().toString().trim();

        // Mobile, address and car number may be empty; only name, date and due amount are
        // required.
        if (name.isEmpty() || dueStr.isEmpty() || date.isEmpty()) {
            Toast.makeText(this, "নাম, তারিখ এবং বাকি অবশ্যই দিতে হবে", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Text such as "1500" or "1500.5" parses; text that is not a number throws and is
            // answered by the toast in the catch.
            double due = Double.parseDouble(dueStr);
            // With zero paid, insertData sets remaining equal to the due amount and writes no
            // payment history row.
            double initialPayment = 0.0;

            boolean isInserted = dbHelper.insertData(name, mobile, address, car, date, due, initialPayment, selectedImageUri);

            // The fields are cleared only on success, so the input stays for another try after a
            // failed insert.
            if (isInserted) {
                Toast.makeText(this, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09b8\u09c7\u09ad \u09b9\u09af\u09bc\u09c7\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                clearFields();
            } else {
                Toast.makeText(this, "\u09b8\u09c7\u09ad \u0995\u09b0\u09a4\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "সঠিক সংখ্যার পরিমাণ লিখুন", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker are ignored, leaving any earlier selection in
        // place.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    // If the grant cannot be made persistent this throws, and selectedImageUri and
                    // the preview keep their earlier values.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    selectedImageUri = uri.toString();
                    imgProfile.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "\u099b\u09ac\u09bf \u09b2\u09cb\u09a1 \u0995\u09b0\u09a4\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Resets the form, the preview image and the selected uri so the next entry starts empty.
     */
    private void clearFields() {
        edName.setText("");
        edMobile.setText("");
        edAddress.setText("");
        edCar.setText("");
        edDate.setText("");
        edDue.setText("");
        imgProfile.setImageResource(android.R.drawable.ic_menu_gallery);
        selectedImageUri = "";
    }
}
