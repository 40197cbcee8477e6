/*
 * Binds a list of SearchClass students to grid cells, each showing the student code, a round badge
 * with the name's initials, and a user icon, all coloured by the student's attendance type. The
 * constructor keeps the caller's list as the visible list and copies its entries into a second
 * list that acts as the full set. filter rebuilds the visible list from that copy and notifies the
 * grid. getCount and getView read only the visible list, so every position refers to the filtered
 * results.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceGridViewStaffAdapter extends BaseAdapter {

    LayoutInflater minflator;
    Context context;
    ArrayList<String> StudentCode;
    ArrayList<String> StudentName;
    ArrayList<String> Dob;
    ArrayList<String> StudentID;
    ArrayList<String> StudentAttendanceTypeID;
    ArrayList<String> StudentAttendanceType;
    String AttendanceType;
    String lastName ="" ;
    String firstName ="";
    View v;
    /**
     * Visible rows. This is the same list object the caller passed in, so filter clears and
     * refills the caller's list as well.
     */
    protected List<SearchClass> Profile = null;
    /**
     * Full set of students, copied once in the constructor. It holds the same SearchClass objects
     * as the visible list; filter reads it but never changes it.
     */
    protected ArrayList<SearchClass> arraylist;

    public AttendanceGridViewStaffAdapter (FragmentActivity activity , ArrayList<String> standardCode, ArrayList<String> standardName,
                                           ArrayList<String> Dob, ArrayList<String> sid, ArrayList<SearchClass>
                                                   profiles, ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        this.context = activity;
        this.StudentCode = standardCode;
        this.StudentName = standardName;
        this.Dob = Dob;
        this.StudentID = sid;
        this.StudentAttendanceTypeID=AttendanceTypeID;
        this.StudentAttendanceType=AttendanceType;
        this.Profile = profiles;
        this.arraylist = new ArrayList<SearchClass>();
        this.arraylist.addAll(profiles);
    }

    /**
     * Rebuilds the visible list from the full set with a case-insensitive substring match in the
     * default locale. For text "12", a student coded "A123" is kept even if the name lacks "12".
     * Empty text restores every entry in its original order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Profile.clear();
        if (charText.length() == 0) {
            Profile.addAll(arraylist);
        }
        else
        {
            for (SearchClass Profil : arraylist)
            {
                // The name is tested first and the code only in the else-if, so a student matching
                // on both is added once, not twice.
                if (Profil.getStudentname().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    Profile.add(Profil);
                }
                else  if (String.valueOf(Profil.getStudentcode()).toLowerCase(Locale.getDefault()).contains(charText))
                {
                    Profile.add(Profil);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * getView replaces minflator with a fresh inflater from context on every call, so only the
     * context given here has a lasting effect.
     */
    public void setinflater(LayoutInflater inflater, Context context) {
        this.minflator = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return Profile.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled cell is offered back only for the
        // same position.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // One type per row, with a floor of 1 so an empty grid still reports a valid type count.
        if (getCount() < 1) {
            return  1;
        }
        return getCount();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        // Inflates only when no recycled cell is supplied; otherwise the supplied cell is rebound
        // in place.
        if (convertView == null) {
            convertView = minflator.inflate(R.layout.demo, parent, false);
        }
        TextView txtStudentCode= convertView.findViewById(R.id.sid1);
        Button myImageViewText=convertView.findViewById(R.id.myImageViewText);
        final ImageView imgStudentMark = convertView.findViewById(R.id.boy);
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        txtStudentCode.setTypeface(font);
        myImageViewText.setTypeface(font);
        txtStudentCode.setText(Profile.get(position).getStudentcode());


        // Splitting on runs of word characters gives more than one piece only when the name has
        // separated words. "ab cd" splits into "" and " " (length 2), while "ab" leaves only empty
        // pieces, which split drops (length 0).
        if(Profile.get(position).getStudentname().split("\\w+").length>1){

            // Splits on whitespace runs, so "ab cd" yields "ab" and "cd" and the badge reads "ac".
            String[] parts = Profile.get(position).getStudentname().split("\\s+");

            Log.e("size "+Profile.get(position).getStudentname()," "+parts.length);
            try {
                // initials: first letter of each word of the name
                String intial="";
                for(int i=0;i<parts.length;i++)
                {
                    intial=intial+parts[i].substring(0, 1);
                    Log.e("name ", intial+"");
                }

                myImageViewText.setText(intial);
            } catch (Exception e) {
                // A name with leading whitespace, such as " ab cd", gives an empty parts[0], so
                // substring(0, 1) throws. This fallback then shows "a" from the trimmed name.
                e.printStackTrace();
                myImageViewText.setText(Profile.get(position).getStudentname().trim().substring(0,1));
            }

        }
        else
        {

            // Single-word names use only their first character; this also overwrites the shared
            // firstName field on each such bind.
            firstName = Profile.get(position).getStudentname();
            myImageViewText.setText(firstName.substring(0,1));
        }

        // mutate gives this badge its own drawable state, so setColor recolours only this cell and
        // not other views sharing the same background resource.
        final GradientDrawable drawable = (GradientDrawable) myImageViewText.getBackground().mutate();
        // A null type skips all colouring, and the cell keeps its current backgrounds and icon.
        // Types match ignoring case, so "p" and "P" both take the green look.
        if(Profile.get(position).getAttendancetype()!=null) {
            if (Profile.get(position).getAttendancetype().equalsIgnoreCase("P")) {
                txtStudentCode.setBackgroundResource(R.color.greenback);
                imgStudentMark.setImageResource(R.drawable.greenuser);
                imgStudentMark.setBackgroundResource(R.color.transparent);
                drawable.setColor(context.getResources().getColor(R.color.greenback));

            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("A"))
            {
                txtStudentCode.setBackgroundResource(R.color.A);
                imgStudentMark.setImageResource(R.drawable.reduser);
                imgStudentMark.setBackgroundResource(R.color.transparent);
                drawable.setColor(context.getResources().getColor(R.color.A));
            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SL"))
            {
                txtStudentCode.setBackgroundResource(R.color.SL);
                // SL, SDH and HD use the same red user icon as A and differ only in colour.
                imgStudentMark.setImageResource(R.drawable.reduser);
                imgStudentMark.setBackgroundResource(R.color.transparent);
                drawable.setColor(context.getResources().getColor(R.color.SL));
            }
            else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH"))
            {
                txtStudentCode.setBackgroundResource(R.color.SDH);
                imgStudentMark.setImageResource(R.drawable.reduser);
                imgStudentMark.setBackgroundResource(R.color.transparent);
                drawable.setColor(context.getResources().getColor(R.color.SDH));
            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("HD"))
            {
                txtStudentCode.setBackgroundResource(R.color.HD);
                imgStudentMark.setImageResource(R.drawable.reduser);
                imgStudentMark.setBackgroundResource(R.color.transparent);
                drawable.setColor(context.getResources().getColor(R.color.HD));
            }else
            {
                // An unrecognised type gets the unselected tab colour and leaves the icon image as
                // it was.
                txtStudentCode.setBackgroundResource(R.color.tabcolourunselect);
                imgStudentMark.setBackgroundResource(R.color.transparent);
                drawable.setColor(context.getResources().getColor(R.color.tabcolourunselect));
            }

        }
        return convertView;
    }

}
