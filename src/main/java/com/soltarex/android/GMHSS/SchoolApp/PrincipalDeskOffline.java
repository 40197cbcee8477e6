/*
 * Shows the principal's desk notices stored in the local SQLite database for the current
 * `Util.STID`, with no network access. `onCreate` inflates the screen into the frame of the parent
 * layout, sets up the dialogs and calls `NotificationListOffLine`. That method copies each stored
 * record into the shared `Util.arrListPrincipal`, adding a cycling colour number and, for STUD and
 * STF users, the read time, and binds that list to `PrincipalDeskLogs`. The search box in the
 * options menu filters that same list in place through the adapter. "View more" records the chosen
 * row in `Util` and opens `PrincipalDesk_Details`; back opens an exit dialog that clears `Util`'s
 * session lists and closes the task.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Relies on `super.onCreate` having already set a content view that holds the `frame` container
 * and the `toolbar` looked up below.
 */
public class PrincipalDeskOffline extends Navigation_offline {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar for this screen only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's XML layout params are not applied until the view
        // is added to the frame.
        View contentVw = layoutInflater.inflate(R.layout.digaital_diary_student, null, false);
        frameLayout.addView(contentVw);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView textScreenName = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textScreenName.setText("Principal's Desk");
        Typeface tf3 = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        textScreenName.setTypeface(tf3);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // One error dialog is built here and reused by `showLoadError`. The OK handler is empty,
        // so pressing it only dismisses the dialog.
        alt_Dialog = new AlertDialog.Builder(PrincipalDeskOffline.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        db = new DatabaseHandler(this);
        list = (ListView) findViewById(R.id.listview);

        text = (TextView) findViewById(R.id.textView1);
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf");
        text.setTypeface(tf2);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The list is loaded once here; `onResume` does not reload it.
        NotificationListOffLine();
    }

    /**
     * Reads all notices, then either shows the empty state or fills `Util.arrListPrincipal` and
     * attaches a new adapter. Any exception from the database, the user-type lookup or the binding
     * ends in a verbose log and the shared error dialog rather than a crash.
     */
    @SuppressLint("LongLogTag")
    public void NotificationListOffLine() {
        try {
            ALL_CHILDREN_DATA = db.getAllNotificationList(Util.STID);

            // A null result throws here and is handled by the generic catch, which shows the load
            // error.
            if (ALL_CHILDREN_DATA.size() == 0) {
                text.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(PrincipalDeskOffline.this);
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                // `requestWindowFeature` must run before `setContentView`, as it does here.
                dialog.setContentView(R.layout.emptydatabase_dialog);
                dialog.show();

                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                title.setText("No Data");
                title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                // This local `text` shadows the field of the same name, so inside this branch it
                // refers to the dialog's message view.
                TextView text = (TextView) dialog.findViewById(R.id.txtDelete);
                text.setText("NO RECORD FOUND");
                text.setTextColor(Color.BLACK);
                text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                LinearLayout background = (LinearLayout) dialog.findViewById(R.id.background);
                background.setBackgroundColor(Color.parseColor("#f7f7f7"));
                LinearLayout backInner = (LinearLayout) dialog.findViewById(R.id.backinner);
                backInner.setBackgroundColor(Color.parseColor("#ffffff"));

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final Button ok = (Button) dialog.findViewById(R.id.btnsubmitfor);
                ok.setText("OK");
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (ALL_CHILDREN_DATA != null) {
                text.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                // These parallel lists each get one entry per record, so index `j` always points
                // at the current record. `READON` is filled and read only under the same STUD/STF
                // test, which keeps it aligned.
                ArrayList<String> ATTACHMENTID = new ArrayList<String>();
                ArrayList<String> COMMUNICATIONUSERID = new ArrayList<String>();
                ArrayList<String> TITLE = new ArrayList<String>();
                ArrayList<String> MESSAGE = new ArrayList<String>();
                ArrayList<String> SOURCE = new ArrayList<String>();
                ArrayList<String> CREATEDON = new ArrayList<String>();
                ArrayList<String> READON = new ArrayList<String>();
                ArrayList<String> ATTACHMENT = new ArrayList<String>();
                ArrayList<String> CLASSNAME = new ArrayList<String>();
                ArrayList<Integer> NUMBERLIST = new ArrayList<Integer>();
                // `p` is the colour number given to the record, and `j` is the index of the record
                // in the parallel lists.
                int p = 1;
                int j = 0;
                // Clearing first stops a repeat load from appending duplicates to the shared list.
                Util.arrListPrincipal.clear();
                for (SearchClassForPrincipalDesk ch : ALL_CHILDREN_DATA) {
                    COMMUNICATIONUSERID.add(ch.getCommunicationUserID());
                    ATTACHMENTID.add(ch.getAttachmentID());
                    TITLE.add(ch.getTitle());
                    MESSAGE.add(ch.getMessage());
                    SOURCE.add(ch.getSource());
                    CREATEDON.add(ch.getCreatedOn());

                    // An empty `Util.uaUserTypeConst` throws `IndexOutOfBoundsException` here,
                    // which the generic catch turns into the load error.
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        READON.add(ch.getReadOn());
                    }

                    // No attachment data is kept offline, so every record gets an empty string.
                    ATTACHMENT.add("");
                    CLASSNAME.add(ch.getClassName());

                    // Colour index cycles through 1..3
                    if (p == 3) {
                        // Gives records 1, 2, 3, 1, 2, 3 and so on. At 3 the value is stored, `p`
                        // is reset to 0, and the `p++` below brings it back to 1.
                        NUMBERLIST.add(p);
                        p = 0;
                    } else {
                        NUMBERLIST.add(p);
                    }

                    SearchClassForPrincipalDesk map_layout;
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        // Rebuilds each record with its colour number. Users other than STUD and
                        // STF get an empty read time.
                        map_layout = new SearchClassForPrincipalDesk(COMMUNICATIONUSERID.get(j), ATTACHMENTID.get(j), TITLE.get(j), MESSAGE.get(j), SOURCE.get(j), CREATEDON.get(j), ATTACHMENT.get(j), NUMBERLIST.get(j), CLASSNAME.get(j), READON.get(j));
                    } else {
                        map_layout = new SearchClassForPrincipalDesk(COMMUNICATIONUSERID.get(j), ATTACHMENTID.get(j), TITLE.get(j), MESSAGE.get(j), SOURCE.get(j), CREATEDON.get(j), ATTACHMENT.get(j), NUMBERLIST.get(j), CLASSNAME.get(j), "");
                    }
                    Util.arrListPrincipal.add(map_layout);
                    p++;
                    j++;
                }

                // The adapter keeps this list by reference, so its `filter` narrows
                // `Util.arrListPrincipal` itself.
                adpter = new PrincipalDeskLogs(PrincipalDeskOffline.this, Util.arrListPrincipal);
                list.setAdapter(adpter);
                adpter.notifyDataSetChanged();
            }
        } catch (SQLiteBlobTooBigException e) {
            // The specific catches come before `Exception` because Java requires subclasses to be
            // caught first. All three branches handle the error the same way.
            Log.v("SQLiteBlobTooBigException", String.valueOf(e.getMessage()), e);
            showLoadError();
        } catch (IllegalStateException e) {
            Log.v("IllegalStateException", String.valueOf(e.getMessage()), e);
            showLoadError();
        } catch (Exception e) {
            Log.v("Exception", String.valueOf(e.getMessage()), e);
            showLoadError();
        }
    }

    /**
     * Shows the error only while the activity is alive and the dialog is not already up, so
     * repeated failures do not stack dialogs or open one on a closing window.
     */
    private void showLoadError() {
        if (!isFinishing() && alt_Dialog != null && !alt_Dialog.isShowing()) {
            alt_Dialog.setMessage("Unable to load records.");
            alt_Dialog.show();
        }
    }

    /**
     * An inner class, so it uses the activity's `getResources`, `startActivity` and `finish`
     * directly.
     */
    public class PrincipalDeskLogs extends BaseAdapter {
        /**
         * Holds only selected positions: `selectView` stores true or deletes the key.
         */
        private SparseBooleanArray mSelectedItemsIds;
        ArrayList<SearchClassForPrincipalDesk> arraylit;
        /**
         * A copy taken at construction, which `filter` uses to restore or re-search the full set
         * after `arraylit` has been narrowed.
         */
        private ArrayList<SearchClassForPrincipalDesk> arraylist2;
        Context context;
        LayoutInflater minflator;
        int date;
        String month_year, year1, time;

        Typeface tf, tf1, tf2, tf3;

        public PrincipalDeskLogs(PrincipalDeskOffline context, ArrayList<SearchClassForPrincipalDesk> arrList) {

            this.context = context;
            this.arraylit = arrList;
            arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
            arraylist2.addAll(arraylit);
            mSelectedItemsIds = new SparseBooleanArray();

            tf = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(this.context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(), "raavi.ttf");

            // The size is below 1 only for an empty list; in that case a toast shows
            // `Util.ErrorResonseMsg`.
            if (arraylit.size() < 1 || arraylit.size() < 0) {
                Toast.makeText(context, Util.ErrorResonseMsg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getCount() {
            return arraylit.size();
        }

        /**
         * Returns the position as an `Integer`, not the record, so callers must index `arraylit`
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position has its own view type, so a recycled row is handed back only to the same
         * position. The value must stay below `getViewTypeCount()`.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Returns 1 for an empty list because `ListView` needs at least one view type.
            if (arraylit.size() < 1 || arraylit.size() < 0) {
                return 1;
            } else {
                return arraylit.size();
            }
        }

        public class ViewHolder {

            TextView txtSubject, txtTitle, txtDec, text_viewMore, dayDD, monthDD, yearDD, timeDD;
            ImageView img_history;
            CardView cardview;
            WebView webview_dd;

        }

        /**
         * Lower-cases the query, empties the live list and refills it. An empty query restores
         * every record. Otherwise a record is kept if its title, message, source, created-on, user
         * ID or colour number contains the query. The else-if chain adds a record once even when
         * several fields match. For example, "2" keeps every record whose colour number is 2 as
         * well as any text containing "2". Matching runs on the raw strings, so HTML markup in the
         * title or message can match too.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arraylit.clear();
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForPrincipalDesk wp : arraylist2) {

                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSource().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    }
                }
            }
            // Makes the `ListView` call `getCount` and `getView` again with the narrowed list.
            notifyDataSetChanged();
        }

        /**
         * Inflates the row and sets its fonts only when no recycled view is given, caching the
         * lookups in a `ViewHolder` tag. Every call then rebinds text, colours, sizes and date
         * fields for the position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = minflator.inflate(R.layout.principal_desk_layout, parent, false);
                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);

                holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);

                holder.cardview = (CardView) convertView.findViewById(R.id.cardview);

                holder.img_history = (ImageView) convertView.findViewById(R.id.img_history);

                holder.text_viewMore = (TextView) convertView.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text_viewMore.setTypeface(tf);

                holder.txtSubject.setTypeface(tf1);
                holder.txtTitle.setTypeface(tf);

                holder.txtDec.setTypeface(tf1);

                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The history, attachment and star icons are hidden on every bind, so none of them
            // ever appears in this offline list.
            holder.img_history.setVisibility(View.GONE);
            LinearLayout linearlayout = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
            final ImageView attchimg = (ImageView) convertView.findViewById(R.id.attchimg);
            final ImageView starimg = (ImageView) convertView.findViewById(R.id.starimg);
            starimg.setVisibility(View.GONE);

            holder.txtSubject.setText(arraylit.get(position).getSource());

            // Title and message are stored as HTML and rendered through `Html.fromHtml`.
            Spanned spannedText = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(spannedText);

            Spanned spannedText1 = Html.fromHtml(arraylit.get(position).getMessage());
            holder.txtDec.setText(spannedText1);
            // `LinkMovementMethod` lets links in the rendered message respond to taps.
            holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
            holder.txtDec.setLinksClickable(true);

            attchimg.setVisibility(View.GONE);

            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `position` indexes `Util.arrListPrincipal`, which is the same list object as
                    // `arraylit`, so after filtering it still names the tapped record. The user ID
                    // must parse as an int.
                    Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
                    Util.selectedpositionPrincipal = position;
                    Intent intent = new Intent(getApplicationContext(), PrincipalDesk_Details.class);
                    startActivity(intent);
                    // This screen finishes as the details screen opens.
                    finish();
                }
            });

            // Checks divisibility by 3 before 2, so number 3 is blue, 2 is green and 1 is orange.
            if (arraylit.get(position).getNumber() % 3 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                linearlayout.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if (arraylit.get(position).getNumber() % 2 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                linearlayout.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                linearlayout.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }

            // Unread entries are shown larger; read ones smaller on a tinted card
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                // Unread is marked by the stored text "null", not by a Java null. Only the read
                // branch tints the card.
                if (arraylit.get(position).getReadOn().equalsIgnoreCase("null")) {
                    holder.txtTitle.setTextSize(14);
                    holder.txtSubject.setTextSize(14);
                    holder.text_viewMore.setTextSize(16);
                    holder.dayDD.setTextSize(31);
                    holder.monthDD.setTextSize(14);
                    holder.yearDD.setTextSize(14);
                    holder.timeDD.setTextSize(16);
                } else {
                    holder.txtTitle.setTextSize(12);
                    holder.txtSubject.setTextSize(12);
                    holder.text_viewMore.setTextSize(13);
                    holder.dayDD.setTextSize(22);
                    holder.monthDD.setTextSize(12);
                    holder.yearDD.setTextSize(12);
                    holder.timeDD.setTextSize(12);
                    holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.cardBack));
                }
            }

            // Expects a created-on value that starts with "yyyy-MM-dd HH:mm". Any other form
            // clears the four date views and returns early.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date1 = null;
            String dateStr = String.valueOf(arraylit.get(position).getCreatedOn());

            try {
                date1 = sdf.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
                holder.dayDD.setText("");
                holder.monthDD.setText("");
                holder.yearDD.setText("");
                holder.timeDD.setText("");
                return convertView;
            }

            Calendar cl = Calendar.getInstance();
            cl.setTime(date1);
            // The month and time formats use the device's default locale, so the month
            // abbreviation follows the device language before it is upper-cased.
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
            SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy");

            // These adapter fields are overwritten on every bind and used only within this call.
            date = cl.get(Calendar.DAY_OF_MONTH);
            month_year = sdfMonth.format(date1).toUpperCase();
            year1 = sdfyear.format(date1);

            // Converts to a 12-hour clock, so 14:05 shows as 02:05 PM.
            SimpleDateFormat sdftime = new SimpleDateFormat("hh:mm aa");
            time = sdftime.format(date1);

            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);

            return convertView;
        }

        public void remove(String object) {
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, which reflects the current filter.
         */
        public ArrayList<SearchClassForPrincipalDesk> getMyList() {
            return arraylit;
        }

        /**
         * Flips the selection of one position; `selectView` then stores it or removes it.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * Replaces the map instead of clearing it, which drops every selection.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            if (value) {
                mSelectedItemsIds.put(position, value);
            } else {
                mSelectedItemsIds.delete(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Counts selected rows, because unselected positions are deleted rather than stored as
         * false.
         */
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Sets up the search field, recolours its text and icon, and forwards each text change to
        // the adapter's filter.
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Get the search menu item.
        MenuItem searchItem = menu.findItem(R.id.search);

        // Get SearchView object.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSubmitButtonEnabled(false);

        searchItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);

        // Get SearchView autocomplete object.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);

        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView v = (ImageView) searchView.findViewById(searchImgId);
        v.setImageResource(R.drawable.search_lay);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Clearing focus takes the cursor out of the field. Returning false leaves any
                // default submit handling to `SearchView`.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Both branches filter; an empty query restores the full list. A non-empty query
                // also makes `textView1` the list's empty view, so a search with no matches shows
                // that text.
                if (TextUtils.isEmpty(newText)) {
                    if (adpter != null) {
                        adpter.filter(newText.toString().toLowerCase());
                    }
                } else {
                    list.setEmptyView(findViewById(R.id.textView1));

                    if (adpter != null) {
                        adpter.filter(newText.toString().toLowerCase());
                    }
                }
                return true;
            }

        });
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through `onBackPressed`, so it opens the exit dialog as
        // well.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call `super`, so back never simply closes the screen; it always asks first.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog_pass = new Dialog(PrincipalDeskOffline.this);
        dialog_pass.setContentView(R.layout.exit_app);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        // Setting the layout after `setContentView` makes the dialog fill the screen width.
        dialog_pass.getWindow().setLayout(width, height);
        dialog_pass.show();
        dialog_pass.setCancelable(false);

        TextView title = (TextView) dialog_pass.findViewById(R.id.txtOldPasswordtitle);
        title.setText("Exit Application?");

        Button btn_yes = (Button) dialog_pass.findViewById(R.id.btnOK);
        Button btn_cancel = (Button) dialog_pass.findViewById(R.id.btnCancel);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // Empties the shared `Util` session lists and bitmap before closing. `uaPath` is
                // cleared twice, which has no further effect.
                Util.uaResponcelist.clear();
                Util.uaSTUserId.clear();
                Util.uaUserID.clear();
                Util.uaUserName.clear();
                Util.uaUserTypeConst.clear();
                Util.uaClassName.clear();
                Util.uaDivisionName.clear();
                Util.uaDesignation.clear();
                Util.uaPath.clear();
                Util.uaAcademicYear.clear();
                Util.uaClassDivMappedID.clear();
                Util.uauserimages.clear();
                Util.uaPath.clear();
                Util.arrayimage.clear();
                Util.arrayimagenew.clear();
                Util.arrayimagenew1.clear();
                Util.bitmapimg = null;
                dialog_pass.dismiss();
                // `finishAffinity` closes every activity in this task and needs API 16, hence the
                // `@RequiresApi` annotation.
                finishAffinity();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_pass.cancel();
            }
        });
    }

    /**
     * `pDialog` is driven by `showProgressDialog` and `hideProgressDialog`; `alt_Dialog` is the
     * single error dialog reused by `showLoadError`.
     */
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;

    private String tag_json_obj = "PrincipalDesk_string";
    private ListView list;
    private TextView text;
    private ImageView sendActivity;
    private String TAG = PrincipalDeskOffline.class.getSimpleName();
    Dialog dialog;
    private DatabaseHandler db;
    private PrincipalDeskLogs adpter;
    private SearchView searchView;
    /**
     * Raw records from the database; the adapter shows the rebuilt copies in
     * `Util.arrListPrincipal`.
     */
    private List<SearchClassForPrincipalDesk> ALL_CHILDREN_DATA;
    private TextView txtClass;
    private LinearLayout layClass;
    private SwipeRefreshLayout swipeView;

    /**
     * These lifecycle overrides only pass through to the parent class.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the progress dialog only while the activity is alive and the dialog is not already up;
     * `hideProgressDialog` applies the same checks before dismissing.
     */
    private void showProgressDialog() {
        if (this != null) {
            if (!isFinishing()) {
                if (pDialog != null) {
                    if (!pDialog.isShowing()) {
                        pDialog.show();
                    }
                }
            }
        }
    }

    private void hideProgressDialog() {
        if (this != null) {
            if (!isFinishing()) {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Shows `Util.RegistrationId` in a cancelable dialog. The `+ ""` turns a null ID into the text
     * "null".
     */
    private void showNotification() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PrincipalDeskOffline.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Push Notification Token");
        alertDialogBuilder.setMessage(Util.RegistrationId + "");

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
