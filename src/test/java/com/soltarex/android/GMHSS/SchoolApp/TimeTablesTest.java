package com.soltarex.android.GMHSS.SchoolApp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Timetable: a student sees the class timetable day by day. Student 101 is in X A, whose Monday in the
 * seed runs English, Hindi (Anita Desai), Mathematics, Science (Ravi Kumar), Social Studies (Farah Sheikh),
 * Computer Science (Vikram Singh), six periods from 08:30 AM.
 */
public class TimeTablesTest extends AppTestSupport {

    private static final List<String> MONDAY = Arrays.asList(
            "08:30 AM|09:15 AM|English|Anita Desai",
            "09:15 AM|10:00 AM|Hindi|Anita Desai",
            "10:15 AM|11:00 AM|Mathematics|Ravi Kumar",
            "11:00 AM|11:45 AM|Science|Ravi Kumar",
            "12:30 PM|01:15 PM|Social studies|Farah Sheikh",
            "01:15 PM|02:00 PM|Computer science|Vikram Singh");

    @Test
    public void h2StudentSeesMondaysPeriodsAndScrollsThroughThem() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Time Table");
        TimeTables timetable = next(TimeTables.class);
        assertEquals("Time Table", text(timetable, R.id.toolbar_title));
        waitFor("the timetable", () -> Util.uMonday.size() == MONDAY.size());

        click(timetable, R.id.txtMonday);
        assertEquals("Monday", text(timetable, R.id.idDay));
        ListView list = view(timetable, R.id.listTT);
        waitFor("Monday's first periods", () -> list.getChildCount() > 0 && list.getFirstVisiblePosition() == 0);
        assertEquals(MONDAY.subList(0, list.getChildCount()), shown(list));

        // down to the last period, then back up half a period at a time: every row shows its own period
        list.setSelection(MONDAY.size() - 1);
        waitFor("the last period", () -> list.getLastVisiblePosition() == MONDAY.size() - 1);
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-list.getChildAt(0).getHeight() / 2);
            pump();
            int first = list.getFirstVisiblePosition();
            assertEquals(MONDAY.subList(first, first + list.getChildCount()), shown(list));
        }
    }

    /** "from|to|subject|staff" of each row on screen, top to bottom. */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(rowText(row, R.id.txtfromtime) + "|" + rowText(row, R.id.txttotime) + "|"
                    + rowText(row, R.id.monsubname) + "|" + rowText(row, R.id.monstaff));
        }
        return out;
    }

    private static String rowText(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
