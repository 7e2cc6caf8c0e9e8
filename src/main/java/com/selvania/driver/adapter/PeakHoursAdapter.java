/*
 * Shows a list of PeakHour items as a vertical timeline of hourly rate slots. getView reuses rows
 * through a ViewHolder stored in each row's tag and prints each slot's start and end hour in
 * 12-hour form. It styles the rate badge and connecting line by whether the slot is a peak hour.
 * Only the first row shows its start time and top circle, so each later row's start is implied by
 * the end of the row above.
 */
package com.selvania.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvania.driver.R;
import com.selvania.driver.model.PeakHour;

import java.util.ArrayList;

public class PeakHoursAdapter extends BaseAdapter {

    ArrayList<PeakHour> peakHoursList;
    int width, height;

    /**
     * The list is kept by reference, so later changes by the caller appear after
     * notifyDataSetChanged.
     */
    public PeakHoursAdapter(Context context, ArrayList<PeakHour> peakHourList) {

        WindowManager wm = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Get the width and height
        width = display.getWidth();
        height = display.getHeight();
        this.peakHoursList = peakHourList;
        Log.e("Widhth" + width, "\nHeight" + height);
    }

    @Override
    public int getCount() {
        return peakHoursList.size();
    }

    @Override
    public Object getItem(int position) {
        return peakHoursList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps every visibility and style from the position it last showed, which
        // is why the code below sets all of them again each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_peak_hours, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because rows are recycled: a row first used at position 0 would
        // otherwise keep its start time visible further down the list.
        if (position == 0) {
            holder.topCircle.setVisibility(View.VISIBLE);
            holder.fromTime.setVisibility(View.VISIBLE);
        } else {
            holder.topCircle.setVisibility(View.GONE);
            holder.fromTime.setVisibility(View.GONE);
        }

        PeakHour peakTime = peakHoursList.get(position);

        // Hours are whole numbers from 0 to 23. 9 gives "9:00 AM", 12 gives "12:00 PM" because the
        // else branch keeps noon as 12, and 15 gives "3:00 PM". 0 prints "0:00 AM", since midnight
        // is not mapped to 12.
        if (peakTime.getFromTime() < 12) {
            holder.fromTime.setText(peakTime.getFromTime() + ":00 AM");
        } else {
            holder.fromTime.setText((peakTime.getFromTime() > 12 ? peakTime.getFromTime() - 12 : peakTime.getFromTime()) + ":00 PM");
        }

        // The end hour uses the same mapping, so a slot ending at 24 shows "12:00 PM".
        if (peakTime.getToTime() < 12) {
            holder.toTime.setText(peakTime.getToTime() + ":00 AM");
        } else {
            holder.toTime.setText((peakTime.getToTime() > 12 ? peakTime.getToTime() - 12 : peakTime.getToTime()) + ":00 PM");
        }

        // Each branch sets the background, text colour, text and icon so no styling carries over
        // from a recycled row. The rate text is the same in both; only its look differs.
        if (peakTime.isPeakHour()) {
            holder.ratePerHours.setBackgroundResource(R.drawable.red);
            holder.ratePerHours.setTextColor(Color.WHITE);
            holder.ratePerHours.setText(peakTime.getRatePerHour() + "/Hr.");
            holder.connectingLine.setBackgroundResource(R.color.redColor);
            holder.ratePerHours.setCompoundDrawablesWithIntrinsicBounds(parent.getResources().getDrawable(R.drawable.rupee_white), null, null, null);
        } else {
            holder.ratePerHours.setBackgroundResource(R.drawable.disable);
            holder.ratePerHours.setTextColor(Color.parseColor("#DEDFE0"));
            holder.connectingLine.setBackgroundResource(R.color.greenColor);
            holder.ratePerHours.setText(peakTime.getRatePerHour() + "/Hr.");
            holder.ratePerHours.setCompoundDrawablesWithIntrinsicBounds(parent.getResources().getDrawable(R.drawable.rupee_gray), null, null, null);
        }

        return convertView;
    }

    /**
     * Caches a row's views once per inflated row, so getView avoids calling findViewById again for
     * recycled rows.
     */
    class ViewHolder {
        TextView fromTime;
        TextView toTime;
        TextView ratePerHours;
        ImageView topCircle;
        ImageView bottomCircle;
        LinearLayout connectingLine;


        public ViewHolder(View convertView) {
            fromTime = convertView.findViewById(R.id.fromTime);
            toTime = convertView.findViewById(R.id.toTime);
            ratePerHours = convertView.findViewById(R.id.ratePerHour);
            topCircle = convertView.findViewById(R.id.top_circle);
            bottomCircle = convertView.findViewById(R.id.bottom_circle);
            connectingLine = convertView.findViewById(R.id.connecting_line);
        }

    }
}
