/*
 * Binds each LeavesModel in a shared list to a row. The row shows the reference number, creation
 * day, month-year and time, title, status text in a status colour, and the leave's from and to
 * dates, plus an attachment button when the record has one. The list instance belongs to the
 * activity, so getItemCount reflects its current contents. Tapping a row copies every field into
 * an Intent under the public key names, opens ViewDetailsOfLeave and finishes the hosting
 * activity, so the context passed in must be an Activity.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ViewApplyLeaveListAdapter extends RecyclerView.Adapter<ViewApplyLeaveListAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<LeavesModel> mLeavesArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate,txtMonthYear,txtTime,txtTitle,txtRefNo,txtStatus,txtFromDate,txtToDate;
        private Button btnAttach;
        /**
         * The status text's original colours, captured once per holder. The fallback status branch
         * restores them after a recycled row was tinted for a different status.
         */
        private ColorStateList statusDefaultColors;
        LinearLayout leavelayid;
        public MyViewHolder(View view) {
            super(view);
            txtDate = (TextView) view.findViewById(R.id.txtDD1);
            txtMonthYear = (TextView) view.findViewById(R.id.txtMMYY);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtRefNo = (TextView) view.findViewById(R.id.txtRefNo);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            statusDefaultColors = txtStatus.getTextColors();
            txtFromDate = (TextView) view.findViewById(R.id.txtFromDate);
            txtToDate = (TextView) view.findViewById(R.id.txtToDate);
            btnAttach = (Button) view.findViewById(R.id.btnAttach);
            leavelayid = (LinearLayout) view.findViewById(R.id.leavelayid);
        }
    }

    /**
     * Keeps the caller's list by reference. The adapter itself never adds to or removes from it.
     */
    public ViewApplyLeaveListAdapter(Context mContext, ArrayList<LeavesModel> mLeavesArrayList) {
        this.mContext = mContext;
        this.mLeavesArrayList = mLeavesArrayList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_apply_leave_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final LeavesModel leavesModel = mLeavesArrayList.get(position);

        holder.txtRefNo.setText(leavesModel.getReferenceNo());
        holder.txtDate.setText(leavesModel.getDate() + "");
        holder.txtMonthYear.setText(leavesModel.getMonthYear());
        holder.txtTime.setText(leavesModel.getTime());
        holder.txtTitle.setText(leavesModel.getTitle());

        // Only the text "false", ignoring case, hides the attachment button; any other value,
        // including an empty string, shows it. Both branches set visibility because holders are
        // recycled.
        if (leavesModel.getIsAttachment().equalsIgnoreCase("false")) {
            holder.btnAttach.setVisibility(View.GONE);
        }else {
            holder.btnAttach.setVisibility(View.VISIBLE);
        }
        Log.e("Getstatus", "Status " + leavesModel.getStatus());

        // The status code picks only the colour. AWAITING_APPROVAL and CANCEL_REQUEST share the
        // waiting colour, CANCELLED_LEAVE and APPROVED each have their own, and any other code
        // restores the default colours. The displayed text is always the ShowFlag field.
        if (leavesModel.getStatus().equalsIgnoreCase("AWAITING_APPROVAL")) {
            holder.txtStatus.setText(leavesModel.getShowFlag());
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.waitingcolor));
        }else if (leavesModel.getStatus().equalsIgnoreCase("CANCELLED_LEAVE")) {
            holder.txtStatus.setText(leavesModel.getShowFlag());
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.canceledcolor));
        }else if (leavesModel.getStatus().equalsIgnoreCase("APPROVED")) {
            holder.txtStatus.setText(leavesModel.getShowFlag());
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.approvedcolor));
        }else if (leavesModel.getStatus().equalsIgnoreCase("CANCEL_REQUEST")) {
            holder.txtStatus.setText(leavesModel.getShowFlag());
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.waitingcolor));
        }else {
            holder.txtStatus.setText(leavesModel.getShowFlag());
            holder.txtStatus.setTextColor(holder.statusDefaultColors);
        }

        // Dates go through parseDateToddMMyyyy. A value not in dd/MM/yyyy form gives null, which
        // TextView shows as empty text.
        holder.txtFromDate.setText(parseDateToddMMyyyy(leavesModel.getFromDate()));
        holder.txtToDate.setText(parseDateToddMMyyyy(leavesModel.getToDate()));

        holder.leavelayid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra names are the same strings as the JSON field names. The title is sent
                // under REASON_KEY, whose value is "Title", and the reason under DETAILS_KEY,
                // whose value is "Reason". The list screen is then finished, and the cast fails
                // unless mContext is an Activity.
                Intent intent = new Intent(mContext,ViewDetailsOfLeave.class);
                intent.putExtra(APPLLYLEAVEID_KEY, leavesModel.getApplyLeaveID());
                intent.putExtra(REFERENCENO_KEY, leavesModel.getReferenceNo());
                intent.putExtra(USERID_KEY, leavesModel.getUserID());
                intent.putExtra(FROMDATE_KEY, leavesModel.getFromDate());
                intent.putExtra(TODATE_KEY, leavesModel.getToDate());
                intent.putExtra(REASON_KEY, leavesModel.getTitle());
                intent.putExtra(DETAILS_KEY, leavesModel.getReason());
                intent.putExtra(STATUS_KEY, leavesModel.getStatus());
                intent.putExtra(SHOWFLAG_KEY, leavesModel.getShowFlag());
                intent.putExtra(ISATTACHMENT_KEY, leavesModel.getIsAttachment());
                intent.putExtra(ATTACHMENTNAME_KEY, leavesModel.getAttachmentName());
                intent.putExtra(ATTACHMENTURL_KEY, leavesModel.getAttachmentURL());
                intent.putExtra(ACK_KEY, leavesModel.getAck());
                intent.putExtra(CREATEDON_KEY, leavesModel.getCreatedOn());
                intent.putExtra(HTMLLETTER_KEY, leavesModel.getHtmlLetter());
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLeavesArrayList.size();
    }

    /**
     * Shared key names. ViewAppliedLeave reads these strings as JSON field names, and this adapter
     * uses them as Intent extra names.
     */
    public static final String ACK_KEY = "Ack";
    public static final String APPLLYLEAVEID_KEY = "ApplyLeaveID";
    public static final String REFERENCENO_KEY = "ReferenceNo";
    public static final String USERID_KEY = "UserID";
    public static final String FROMDATE_KEY = "FromDate";
    public static final String TODATE_KEY = "ToDate";
    public static final String REASON_KEY = "Title";
    public static final String DETAILS_KEY = "Reason";
    public static final String STATUS_KEY = "Status";
    public static final String SHOWFLAG_KEY = "ShowFlag";
    public static final String ISATTACHMENT_KEY = "IsAttachment";
    public static final String ATTACHMENTNAME_KEY = "AttachmentName";
    public static final String ATTACHMENTURL_KEY = "AttachmentURL";
    public static final String CREATEDON_KEY = "CreatedOn";
    public static final String HTMLLETTER_KEY = "HTMLLetter";

    /**
     * Parses dd/MM/yyyy and re-formats it with the same pattern, adding leading zeros and dropping
     * any trailing text. Returns null when the text does not parse.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);

            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
