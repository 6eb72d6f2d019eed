/*
 * Shows one list row per customer map, with keys such as name, mobile, total_due and image_uri,
 * using rows inflated from customer_list. getView reuses a recycled row when given one, fills its
 * texts and image from the map at that position, and attaches handlers that change the image, dial
 * the number or share a text bill. The adapter keeps a reference to the caller's list rather than
 * a copy, so getCount and getView always read its current contents.
 */
package com.lorvirex.rbh;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverAdapter extends BaseAdapter {
    Context context;
    /**
     * Each map is read by key; a missing money key is joined to the currency sign as the text
     * "null".
     */
    ArrayList<HashMap<String, String>> arrayList;

    public DriverAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() { return arrayList.size(); }
    @Override
    public Object getItem(int position) { return arrayList.get(position); }
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; attachToRoot is false because the
        // list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_list, parent, false);
        }

        // The click lambdas below capture this map, so each handler acts on the customer bound in
        // this call; rebinding a recycled row replaces the listeners.
        HashMap<String, String> map = arrayList.get(position);

        // Initialize Views
        TextView tvName = convertView.findViewById(R.id.tvName);
        TextView tvMobile = convertView.findViewById(R.id.tvMobile);
        TextView tvAddress = convertView.findViewById(R.id.tvAddress);
        TextView tvCarNo = convertView.findViewById(R.id.tvCar);
        TextView tvTotalDue = convertView.findViewById(R.id.tvTotalDue);
        TextView tvPaid = convertView.findViewById(R.id.tvPaid);
        TextView tvRemaining = convertView.findViewById(R.id.tvRemaining);
        TextView tvDate = convertView.findViewById(R.id.tvDate);
        ImageView imgCustomer = convertView.findViewById(R.id.imgCustomer);
        View btnCall = convertView.findViewById(R.id.btnCall);
        View btnShare = convertView.findViewById(R.id.btnShare);

        // Set Data
        tvName.setText(map.get("name"));
        tvMobile.setText(map.get("mobile"));
        tvAddress.setText(map.get("address"));
        tvCarNo.setText(map.get("car_no"));
        tvTotalDue.setText("৳ " + map.get("total_due"));
        tvPaid.setText("৳ " + map.get("paid"));
        tvRemaining.setText("৳ " + map.get("remaining"));
        tvDate.setText(map.get("date"));

        // Image Handling
        String imageUri = map.get("image_uri");
        // An empty string stands for no image, which is what MainActivity stores when none was
        // picked.
        if (imageUri != null && !imageUri.isEmpty()) {
            imgCustomer.setImageURI(Uri.parse(imageUri));
        } else {
            imgCustomer.setImageResource(android.R.drawable.ic_menu_gallery);
        }

        // Pick a new customer image on image click
        imgCustomer.setOnClickListener(v -> {
            // The tap does nothing unless the hosting context is ShowActivity.
            if (context instanceof ShowActivity) {
                ((ShowActivity) context).pickImageForCustomer(map.get("id"));
            }
        });

        // Call Button Logic
        btnCall.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            intent.setData(Uri.parse("tel:" + map.get("mobile")));
            context.startActivity(intent);
        });

        // Share Button Logic (WhatsApp Bill)
        btnShare.setOnClickListener(v -> {
            // The bill is built when the button is tapped, from the values bound to this row.
            String message = "*নমুনা দোকান*\n" +
                    "--------------------------------\n" +
                    "নাম: " + map.get("name") + "\n" +
                    "বাকি: " + map.get("total_due") + " ৳\n" +
                    "জমা: " + map.get("paid") + " ৳\n" +
                    "মোট পাওনা: *" + map.get("remaining") + " ৳*\n" +
                    "তারিখ: " + map.get("date") + "\n" +
                    "--------------------------------\n" +
                    "ধন্যবাদ।";

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp"); // WhatsApp ওপেন করার চেষ্টা করবে
            intent.putExtra(Intent.EXTRA_TEXT, message);

            // If no activity matches the fixed package, startActivity throws; the catch clears the
            // package and offers a chooser across all apps that accept plain text.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // WhatsApp না থাকলে অন্য অ্যাপ ওপেন করবে
                intent.setPackage(null);
                context.startActivity(Intent.createChooser(intent, "\u09b6\u09c7\u09df\u09be\u09b0 \u0995\u09b0\u09c1\u09a8"));
            }
        });

        return convertView;
    }
}
