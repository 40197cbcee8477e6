package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What HomeworkTest and DigitalDiaryTest share: reading list rows and the read-history dialog as their adapters
 * draw them, the toolbar search, and the picker dialogs of the send screens.
 */
public abstract class MessageScreens extends AppTestSupport {

    static int cardColour(View row) {
        return ((CardView) row.findViewById(R.id.cardview)).getCardBackgroundColor().getDefaultColor();
    }

    /** The drawable resource an ImageView shows. */
    static int drawableOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Types into the toolbar's search field. */
    void search(Activity screen, String query) {
        Toolbar toolbar = view(screen, R.id.toolbar);
        waitFor("the search menu", () -> toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
        pump();
    }

    /** Waits until the picker opened by this view can open and no request is running, then picks a row. */
    void pick(Activity screen, int opener, String shown) {
        View v = view(screen, opener);
        waitFor("the picker " + screen.getResources().getResourceEntryName(opener),
                () -> v.hasOnClickListeners() && !loading());
        click(v);
        pickInDialog(shown);
        waitFor("the pick to load", () -> !loading());
    }

    /** Picks the row showing this text in the shown picker dialog. */
    void pickInDialog(String shown) {
        Dialog d = shownDialogWith(R.id.listsenddigital);
        ListView list = d.findViewById(R.id.listsenddigital);
        List<String> names = column(list, R.id.classn);
        int pos = names.indexOf(shown);
        assertTrue("no \"" + shown + "\" in " + names, pos >= 0);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        pump();
    }

    /** The newest shown dialog holding a view with this id. */
    Dialog shownDialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with " + RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(id) + "; " + state());
    }

    /** A progress dialog shows on a screen still open (a finished screen's dialog goes with its window). */
    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = d.getOwnerActivity();
            if (d instanceof ProgressDialog && d.isShowing() && (owner == null || !owner.isFinishing())) {
                return true;
            }
        }
        return false;
    }

    /** The read-history dialog, once its list has come. */
    Dialog historyDialog() {
        Dialog d = shownDialogWith(R.id.list_stud);
        RecyclerView rv = d.findViewById(R.id.list_stud);
        waitFor("the read history", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return d;
    }

    /** A row of the read history as its adapter draws it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View historyRow(Dialog history, int i) {
        RecyclerView rv = history.findViewById(R.id.list_stud);
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** "name date" of every row of the read history (date empty while unread). */
    static List<String> historyRows(Dialog history) {
        RecyclerView rv = history.findViewById(R.id.list_stud);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = historyRow(history, i);
            out.add(((TextView) row.findViewById(R.id.nameStud)).getText() + " " + ((TextView) row.findViewById(R.id.date)).getText());
        }
        return out;
    }
}
