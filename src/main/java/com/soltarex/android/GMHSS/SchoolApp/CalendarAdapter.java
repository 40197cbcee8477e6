/*
 * Supplies the rows of the selected day's event list in Calendar, one row per title. Each row
 * shows the day's date split into day, month and year, plus the event's title and description. The
 * activity passes its selected-day lists by reference and must call setinflator before the list
 * asks for rows. Row colours depend on how many events the day has.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    Calendar activity;
    List<Event> ev;
    LayoutInflater minflator;
    /**
     * The same list objects as the activity's newEventTitle and newEventDescription. getCount uses
     * the titles and getView reads the description at the same position, so both must have equal
     * length.
     */
    ArrayList<String> eventTitle;
    ArrayList<String> eventDescription;

    Context context;
    Date date;
    /**
     * Day whose events are listed, as "dd-MMM-yyyy"; every row shows this same date.
     */
    String dateclick;


    public CalendarAdapter(Calendar activity, Date date, String dateclick, ArrayList<String> newEventTitle, ArrayList<String> newEventDescription) {
        super();

        this.activity = activity;
        this.date = date;
        this.eventTitle = newEventTitle;
        this.eventDescription = newEventDescription;
        this.dateclick = dateclick;

    }

    @Override
    public int getCount() {
        return this.eventTitle.size();
    }


    @Override
    public Object getItem(int position) {
        // Items are identified only by position; getView reads the text straight from the lists.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        // Recycled rows are reused. A new row needs minflator, which only setinflator assigns.
        if (rowView == null){
            rowView = minflator.inflate(R.layout.calender_event_row_new, parent, false);
        }
        LinearLayout lintextnot = (LinearLayout) rowView.findViewById(R.id.datelay);
        LinearLayout linmainlay = (LinearLayout) rowView.findViewById(R.id.maonthyearlay);
        LinearLayout llS = (LinearLayout) rowView.findViewById(R.id.timelay);
        TextView Time = (TextView) rowView.findViewById(R.id.time);
        TextView EventTitle = (TextView) rowView.findViewById(R.id.event);
        EventTitle.setSelected(true);
        TextView EventDescription = (TextView) rowView.findViewById(R.id.description);
        TextView dayDD = (TextView) rowView.findViewById(R.id.dayDD);
        TextView monthDD = (TextView) rowView.findViewById(R.id.monthDD);
        TextView yearDD = (TextView) rowView.findViewById(R.id.yearDD);
        TextView timeDD = (TextView) rowView.findViewById(R.id.timeDD);

        Typeface monthStyle = Typeface.createFromAsset(activity.getAssets(), "regular.ttf");
        Typeface yearStyle = Typeface.createFromAsset(activity.getAssets(), "regular.ttf");
        Typeface EventStyle = Typeface.createFromAsset(activity.getAssets(), "impact.ttf");
        Typeface DescStyle = Typeface.createFromAsset(activity.getAssets(), "raavi.ttf");
        EventTitle.setTypeface(EventStyle);
        EventDescription.setTypeface(DescStyle);
        dayDD.setTypeface(monthStyle);
        monthDD.setTypeface(monthStyle);
        yearDD.setTypeface(yearStyle);
        timeDD.setTypeface(yearStyle);


        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        Date convertedate = null;
        String monthNumber=null,yearNumber=null;
        try {
            // Example: "05-Jan-2017" gives day 5, month "JAN" and year "2017". The formatter uses
            // the default locale, while the activity wrote the string with English month names. A
            // parse failure is only logged.
            convertedate = formatter.parse(dateclick);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar cal2 = java.util.Calendar.getInstance();
        cal2.setTime(convertedate);
        SimpleDateFormat smsgDate = new SimpleDateFormat("MMM");
        SimpleDateFormat smsgDate1 = new SimpleDateFormat("yyyy");
        int day = cal2.get(java.util.Calendar.DAY_OF_MONTH);
         monthNumber = smsgDate.format(convertedate);
         monthNumber = monthNumber.toUpperCase();
             yearNumber = smsgDate1.format(convertedate);
        // An event has a date but no time of day, so no time is shown (formatting dateclick would
        // always read "12:00 AM").
        String time = "";

        dayDD.setText(String.valueOf(day));
        monthDD.setText(monthNumber);
        yearDD.setText(yearNumber);
        timeDD.setText(time);

        // Chosen by the day's total event count, so all rows share one scheme. One event uses the
        // "_3rd" colours, two use "_2nd", and three or more use "_1st".
        if (eventTitle.size() == 1) {
            lintextnot.setBackgroundResource(R.color.lay_d_3rd);
            linmainlay.setBackgroundResource(R.color.lay_my_3rd);
            llS.setBackgroundResource(R.color.lay_ti_3rd);
            EventTitle.setTextColor((activity.getResources().getColor(R.color.lay_d_3rd)));
        } else if (eventTitle.size() == 2) {
            lintextnot.setBackgroundResource(R.color.lay_d_2nd);
            linmainlay.setBackgroundResource(R.color.lay_my_2nd);
            llS.setBackgroundResource(R.color.lay_ti_2nd);
            EventTitle.setTextColor((activity.getResources().getColor(R.color.lay_d_2nd)));
        } else {
            lintextnot.setBackgroundResource(R.color.lay_d_1st);
            linmainlay.setBackgroundResource(R.color.lay_my_1st);
            llS.setBackgroundResource(R.color.lay_ti_1st);
            EventTitle.setTextColor((activity.getResources().getColor(R.color.lay_d_1st)));
        }

        EventTitle.setText(eventTitle.get(position));
        EventTitle.setSelected(true);
        EventDescription.setText(eventDescription.get(position));
        EventDescription.setSelected(true);

        return rowView;
    }
    /**
     * Stores the inflater and replaces the activity reference. Both call sites in Calendar run it
     * before setAdapter.
     */
    public void setinflator(LayoutInflater mInflater, Calendar activity) {
        this.minflator = mInflater;
        this.activity = activity;


    }
}
