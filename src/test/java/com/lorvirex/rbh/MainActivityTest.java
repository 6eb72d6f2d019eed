/*
 * Robolectric tests that drive MainActivity's entry form through its views and check the outcome
 * in the database, in toasts and in started intents. Each test gets a fresh activity from the
 * field initializer, fills the form through fill and type, and presses buttons with performClick.
 * Saved rows are read back through a new MyDatabaseHelper via rows(). The picker and navigation
 * tests inspect the intents the activity started through its shadow and feed results back with
 * receiveResult.
 */
package com.lorvirex.rbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A red 3x2 PNG, picked as a customer's picture. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==");

    /**
     * Built once per test, since JUnit creates a new test-class instance for each test method.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Only name, date and due come from the arguments. Mobile, address and car number are fixed,
     * and the save test checks car_no against the fixed "DM-11".
     */
    private void fill(String name, String date, String due) {
        type(R.id.edName, name);
        type(R.id.edMobile, "01711000000");
        type(R.id.edAddress, "ঢাকা");
        type(R.id.edCarNo, "DM-11");
        type(R.id.edDate, date);
        type(R.id.edTotalDue, due);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A second helper over the database the activity writes to, so each call returns a new cursor
     * with the current rows.
     */
    private Cursor rows() {
        return new MyDatabaseHelper(activity).getAllData();
    }

    /** Resolves the launcher from the manifest and starts it, as the README's start command does. */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the launcher class named in the launch intent, so the test follows the manifest's
        // choice instead of naming MainActivity itself.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(started instanceof MainActivity);
        for (int id : new int[]{R.id.edName, R.id.edMobile, R.id.edAddress, R.id.edCarNo, R.id.edDate, R.id.edTotalDue,
                R.id.btnPickImage, R.id.btnSave, R.id.btnShow}) {
            TextView view = started.findViewById(id);
            // isShown requires the view and all of its ancestors to be visible, so hiding any part
            // of the form fails here.
            assertTrue(view.isShown());
            // Prints each text field's hint and each button's label in brackets, for reading the
            // form in the test log.
            System.out.println("entry form: " + (view instanceof EditText ? view.getHint() : "[" + view.getText() + "]"));
        }
    }

    @Test
    public void saveAddsCustomerWithNothingPaid() {
        fill("রহিম", "05/03/2026", "500");
        activity.findViewById(R.id.btnSave).performClick();

        Cursor c = rows();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("রহিম", c.getString(c.getColumnIndexOrThrow("name")));
        assertEquals("DM-11", c.getString(c.getColumnIndexOrThrow("car_no")));
        // A new customer starts with paid 0 and remaining equal to the due (500 here), and an
        // empty image URI when no picture was picked.
        assertEquals(0.0, c.getDouble(c.getColumnIndexOrThrow("paid")), 0);
        assertEquals(500.0, c.getDouble(c.getColumnIndexOrThrow("remaining")), 0);
        assertEquals("", c.getString(c.getColumnIndexOrThrow("image_uri")));
        assertEquals("সফলভাবে সেভ হয়েছে!", ShadowToast.getTextOfLatestToast());
        // An empty name field after saving shows that the form was cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.edName)).getText().toString());
    }

    @Test
    public void saveRejectsMissingFieldsAndBadDue() {
        // Each case leaves exactly one of name, date or due empty, and all three must give the
        // same toast.
        String[][] cases = {{"", "05/03/2026", "500"}, {"রহিম", "", "500"}, {"রহিম", "05/03/2026", ""}};
        for (String[] input : cases) {
            fill(input[0], input[1], input[2]);
            activity.findViewById(R.id.btnSave).performClick();
            assertEquals("নাম, তারিখ এবং বাকি অবশ্যই দিতে হবে", ShadowToast.getTextOfLatestToast());
            // The name field keeps what was typed, so a rejected save does not clear the form.
            assertEquals(input[0], ((EditText) activity.findViewById(R.id.edName)).getText().toString());
        }
        // A due that is not a parseable number gets its own toast. Neither this case nor the
        // earlier ones may save a row.
        fill("রহিম", "05/03/2026", "পাঁচশো");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("সঠিক সংখ্যার পরিমাণ লিখুন", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().getCount());
    }

    @Test
    public void dateFieldOpensPickerAndShowsChosenDay() {
        activity.findViewById(R.id.edDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and the field should read
        // "05/03/2026".
        dialog.updateDate(2026, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the date callback has filled the field before the
        // assertion.
        ShadowLooper.idleMainLooper();
        assertEquals("05/03/2026", ((EditText) activity.findViewById(R.id.edDate)).getText().toString());
    }

    @Test
    public void pickedPictureIsGrantedShownAndSaved() {
        Uri uri = Uri.parse("content://photos.test/picked/7");
        // Serves the PNG bytes for this URI, so loading the preview yields a drawable 3 pixels
        // wide.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PNG));

        activity.findViewById(R.id.btnPickImage).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        ImageView preview = activity.findViewById(R.id.imgProfilePreview);
        Object placeholder = preview.getDrawable();
        // A cancelled result must leave the very same placeholder drawable and take no persisted
        // permission.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(placeholder, preview.getDrawable());
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());

        activity.findViewById(R.id.btnPickImage).performClick();
        // The form's picker uses request code 101.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Replies to the earlier pick intent with the chosen URI. The activity should persist the
        // read grant and show the image in the preview.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(3, preview.getDrawable().getIntrinsicWidth());

        fill("রহিম", "05/03/2026", "500");
        activity.findViewById(R.id.btnSave).performClick();
        Cursor c = rows();
        c.moveToFirst();
        // The picked URI is kept until save and then stored as text in image_uri.
        assertEquals(uri.toString(), c.getString(c.getColumnIndexOrThrow("image_uri")));
    }

    @Test
    public void showButtonOpensList() {
        activity.findViewById(R.id.btnShow).performClick();
        // The show button must start an activity, and it must be ShowActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
    }
}
