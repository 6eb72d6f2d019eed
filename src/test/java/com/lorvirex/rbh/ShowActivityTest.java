/*
 * Robolectric tests for ShowActivity against a database seeded before each test with two
 * customers, both with nothing paid. The activity is built after seeding, so its first loadData
 * lists both rows. Helpers build row views straight from the adapter, open the payment dialog on
 * row 0, and type and submit an amount. Tests then read state back through the list, its dialogs,
 * toasts, started intents and direct queries on the shared helper.
 */
package com.lorvirex.rbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    /**
     * Uses the application context, so it works on the database the activity's own helper opens.
     */
    private final MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
    private ShowActivity activity;
    private ListView list;

    @Before
    public void open() {
        db.insertData("করিম", "01811000000", "খুলনা", "KH-2", "01/03/2026", 300, 0, "");
        db.insertData("রহিম", "01711000000", "ঢাকা", "DM-11", "05/03/2026", 500, 0, "");
        // Built after the inserts, so onCreate's loadData already sees both rows.
        activity = Robolectric.buildActivity(ShowActivity.class).setup().get();
        list = activity.findViewById(R.id.mainListView);
    }

    private View row(int position) {
        // Asks the adapter for a new view with no recycled one, so each call shows the list's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Dialog openPayment() {
        // Row 0 is the newest customer, the second one inserted.
        list.performItemClick(row(0), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    private void pay(Dialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.edAmount)).setText(amount);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void listShowsEveryCustomerNewestFirst() {
        assertEquals(2, list.getCount());
        View first = row(0);
        assertEquals("রহিম", text(first, R.id.tvName));
        assertEquals("01711000000", text(first, R.id.tvMobile));
        assertEquals("DM-11", text(first, R.id.tvCar));
        // Remaining shows with the taka sign and no decimals: 500 becomes "৳ 500".
        assertEquals("৳ 500", text(first, R.id.tvRemaining));
        assertEquals("05/03/2026", text(first, R.id.tvDate));
        assertEquals("করিম", text(row(1), R.id.tvName));
    }

    @Test
    public void searchMatchesNameOrMobile() {
        EditText search = activity.findViewById(R.id.edSearch);
        // "0181" matches only the first customer's mobile. Clearing the text brings back both rows
        // through getAllData.
        search.setText("0181");
        assertEquals(1, list.getCount());
        assertEquals("করিম", text(row(0), R.id.tvName));
        search.setText("রহিম");
        assertEquals("রহিম", text(row(0), R.id.tvName));
        search.setText("");
        assertEquals(2, list.getCount());
    }

    @Test
    public void paymentUpdatesRowAndKeepsHistory() {
        Dialog dialog = openPayment();
        assertEquals("রহিম", text(dialog.getWindow().getDecorView(), R.id.dialogTitle));
        // Paying 200 of the 500 due leaves paid 200 and remaining 300, and a successful submit
        // closes the dialog.
        pay(dialog, "200");
        assertFalse(dialog.isShowing());
        assertEquals("৳ 200", text(row(0), R.id.tvPaid));
        assertEquals("৳ 300", text(row(0), R.id.tvRemaining));

        dialog = openPayment();
        pay(dialog, "150");
        dialog = openPayment();
        dialog.findViewById(R.id.btnHistory).performClick();
        AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        // Two payments give two history lines, and item 0 is the later one, 150, dated today.
        assertEquals(2, history.getListView().getAdapter().getCount());
        assertEquals(today + "  ৳ 150", history.getListView().getAdapter().getItem(0));

        dialog = openPayment();
        // Removes customer id 2, the one on row 0, while its dialog is still open. The submit's
        // updatePaidAmount then fails and shows the save error toast.
        db.deleteCustomer(2);
        pay(dialog, "50");
        assertEquals("\u09b8\u09c7\u09ad \u0995\u09b0\u09a4\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badAmountChangesNothingAndCancelCloses() {
        Dialog dialog = openPayment();
        // "" and "." both fail number parsing, so the dialog stays open each time and paid remains
        // 0.
        for (String amount : new String[]{"", "."}) {
            pay(dialog, amount);
            assertEquals("সঠিক সংখ্যার পরিমাণ লিখুন", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertEquals("৳ 0", text(row(0), R.id.tvPaid));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressDeletesCustomerAndPayments() {
        pay(openPayment(), "100");
        // Calls the long-press listener directly, then confirms with the delete dialog's positive
        // button.
        list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's click handler run before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        assertEquals("করিম", text(row(0), R.id.tvName));
        // The payment made first must be gone too, so deleting a customer is expected to clear its
        // payment_history rows.
        Cursor history = db.getReadableDatabase().rawQuery("SELECT * FROM payment_history", null);
        assertEquals(0, history.getCount());
    }

    @Test
    public void pictureTapPicksAndSavesNewImage() {
        Uri uri = Uri.parse("content://photos.test/picked/9");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(MainActivityTest.PNG));
        // Tapping the row's picture should open the same image document picker that
        // pickImageForCustomer starts.
        row(0).findViewById(R.id.imgCustomer).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        // After a cancel that changes nothing, an OK result must persist the read grant and write
        // the URI into the customer's image_uri.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        Cursor c = db.getAllData();
        c.moveToFirst();
        assertEquals(uri.toString(), c.getString(c.getColumnIndexOrThrow("image_uri")));
        // A new row view now loads the picked PNG, 3 pixels wide.
        assertEquals(3, ((ImageView) row(0).findViewById(R.id.imgCustomer)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void callDialsMobile() {
        row(0).findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the mobile number as a tel: URI. ACTION_DIAL only opens the
        // dialer with it.
        assertEquals("tel:01711000000", dial.getDataString());
    }

    @Test
    public void shareSendsBillToWhatsAppElseChooser() {
        row(0).findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The first attempt targets the WhatsApp package, and its bill text must state the total
        // due of 500.
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("মোট পাওনা: *500 ৳*"));

        // Without WhatsApp the send fails, and a chooser offers any app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This resolve info lets the fallback ACTION_CHOOSER start once checkActivities rejects
        // intents that nothing can handle.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        row(0).findViewById(R.id.btnShare).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The wrapped send intent has no package, so any app may take it.
        assertNull(((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}
