package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Date;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Attendance: a staff member marks and views a class's attendance for a date (list and
 * grid tabs), the principal's daily report, and a student's month calendar and graph; marks saved
 * show in all of them, and a second class picked offers its own dates.
 */
public class AttendanceTest extends AppTestSupport {

    private static final DateTimeFormatter MONTH_YEAR = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);
    /** The calendar's first title, e.g. "DECEMBER - 2026". */
    private static final DateTimeFormatter TITLE = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("MMMM - yyyy").toFormatter(Locale.ENGLISH);

    /** Teacher1 marks X A for a date: everyone P, then one student A in the list and one SL in the grid. */
    @Test
    public void staffMarksAClassForADateInListAndGrid() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        MarkAttendence mark = open(home, "Mark Attendance", MarkAttendence.class);
        pickClass(mark, "X A");
        pickDate(mark, june(5));
        ListView list = view(mark, R.id.attendanclist);
        // the marks stored for 5 June come first
        assertEquals(Arrays.asList("1 Aarav Sharma A", "2 Kabir Mehta P", "3 Isha Reddy P", "4 Rohan Gupta P"), listRows(list));

        click(mark, R.id.attendanceconstantlay);
        tapRow(shownDialog().findViewById(R.id.listsenddigital), "P (Present)");
        assertEquals("P", text(mark, R.id.attendanceconstanttxt));
        assertEquals(View.VISIBLE, view(mark, R.id.fab).getVisibility());
        assertEquals(Arrays.asList("1 Aarav Sharma P", "2 Kabir Mehta P", "3 Isha Reddy P", "4 Rohan Gupta P"), listRows(list));

        click(row(list, "2").findViewById(R.id.linearlay1));
        chooseType("A (Absent)");
        selectTab(mark, 1);
        AbsListView grid = view(mark, R.id.attendancegrid);
        assertEquals(Arrays.asList("1 AS P", "2 KM A", "3 IR P", "4 RG P"), gridCells(grid));
        click(row(grid, "3"));
        chooseType("SL (Sick Leave)");
        selectTab(mark, 0);
        assertEquals(Arrays.asList("1 Aarav Sharma P", "2 Kabir Mehta A", "3 Isha Reddy SL", "4 Rohan Gupta P"),
                listRows(view(mark, R.id.attendanclist)));

        click(mark, R.id.fab);
        waitFor("the saved toast", () -> "Attendance saved for 4 students.".equals(latestToast()));
        assertEquals(Arrays.asList("P", "A", "SL", "P"), stored(june(5), "101", "103", "104", "105"));
    }

    /**
     * A student's type dialog opens with a type checked; OK without a tap gives the row that type, and Save
     * stores it. A row given HD takes the HD colour, and the other rows keep their own.
     */
    @Test
    public void okWithoutATapGivesTheCheckedType() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        MarkAttendence mark = open(home, "Mark Attendance", MarkAttendence.class);
        pickClass(mark, "X A");
        pickDate(mark, june(5));
        View first = row(view(mark, R.id.attendanclist), "1");
        click(first.findViewById(R.id.linearlay1));
        Dialog d = shownDialog();
        assertTrue(((RadioButton) row(d.findViewById(R.id.listsenddigital), "P (Present)").findViewById(R.id.rbAttType)).isChecked());
        click(d.findViewById(R.id.btnok));
        assertEquals("1 Aarav Sharma P", listRows(view(mark, R.id.attendanclist)).get(0));

        View fourth = row(view(mark, R.id.attendanclist), "4");
        click(fourth.findViewById(R.id.linearlay1));
        chooseType("HD (Half Day)");
        int hd = mark.getResources().getColor(R.color.HD);
        assertEquals(hd, ((ColorDrawable) fourth.findViewById(R.id.sid1).getBackground()).getColor());
        assertEquals(hd, buttonColour(fourth));
        assertEquals(mark.getResources().getColor(R.color.greenback), buttonColour(first));

        click(mark, R.id.fab);
        waitFor("the saved toast", () -> "Attendance saved for 4 students.".equals(latestToast()));
        assertEquals("P", storedType(june(5), "101"));
        assertEquals("HD", storedType(june(5), "105"));
    }

    private static int buttonColour(View row) {
        return ((GradientDrawable) row.findViewById(R.id.presentstatus).getBackground()).getColor().getDefaultColor();
    }

    /** Teacher1 views X A on 4 June, in the list and in the grid. */
    @Test
    public void staffViewsAClassForADateInListAndGrid() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        ViewAttendanceStaff viewer = open(home, "View Attendance", ViewAttendanceStaff.class);
        pickClass(viewer, "X A");
        pickDate(viewer, june(4));
        assertEquals(Arrays.asList("1 Aarav Sharma P", "2 Kabir Mehta A", "3 Isha Reddy P", "4 Rohan Gupta P"),
                listRows(view(viewer, R.id.attendanclist)));
        selectTab(viewer, 1);
        assertEquals(Arrays.asList("1 AS P", "2 KM A", "3 IR P", "4 RG P"), gridCells(view(viewer, R.id.attendancegrid)));
    }

    /** The principal's report of the day: counts where attendance was taken, a highlighted NT where not. */
    @Test
    public void principalSeesTheDailyReport() throws Exception {
        LocalDate today = LocalDate.now();
        forgetMarks(today);
        addMark(today, "1", "101", "1");
        addMark(today, "1", "103", "1");
        addMark(today, "1", "104", "2");
        addMark(today, "1", "105", "4");
        DashBoard home = signIn("principal", "prn123", DashBoard.class);
        PrincipalViewAttendance report = open(home, "Attendance Report", PrincipalViewAttendance.class);
        ListView list = view(report, R.id.listViewAttendance);
        waitFor("the report", () -> list.getAdapter() != null && !busy(report));
        assertEquals(Arrays.asList("X A 4 3 1", "X B 2 NT NT", "IX A 2 NT NT", "IX B 4 NT NT"), reportRows(list));
        TextView notTaken = list.getAdapter().getView(1, null, list).findViewById(R.id.txtPresent);
        assertEquals(Color.WHITE, notTaken.getCurrentTextColor());
    }

    /** Student1's month calendar with totals, the month list and prev/next, and the graphs. */
    @Test
    public void studentSeesTheMonthCalendarAndGraph() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        ViewAttendanceStudent screen = open(home, "Attendance", ViewAttendanceStudent.class);
        ViewPager pager = view(screen, R.id.viewpager);
        waitFor("the two pages", () -> pager.getAdapter() != null && page(pager, 1) != null && !busy(screen));
        View calendar = page(pager, 0);
        View graph = page(pager, 1);
        BarChart bars = graph.findViewById(R.id.barchart);
        PieChart pie = graph.findViewById(R.id.paichart);
        waitFor("the month and the charts", () -> !text(calendar, R.id.cworkingday).isEmpty()
                && bars.getData() != null && pie.getData() != null);

        // this month's totals add up, and the pie shows the same month
        int working = number(calendar, R.id.cworkingday);
        int present = number(calendar, R.id.cpresent);
        int absent = number(calendar, R.id.cabsent);
        int notTaken = number(calendar, R.id.noTakenDays);
        assertEquals(working, present + absent + notTaken);
        YearMonth shown = YearMonth.parse(text(calendar, R.id.txttoolbar), TITLE);
        assertEquals(MONTH_YEAR.format(shown).toUpperCase(Locale.ENGLISH), text(graph, R.id.monthxtx));
        assertEquals(Arrays.asList("Attended " + present, "Absent " + absent, "Not Taken Attendance " + notTaken),
                slices(pie));

        // the bars: every month of the academic year, June with 4 present days and 1 absent
        int y0 = SchoolApiServer.seed().firstYear;
        assertEquals("JUN " + y0 + " - MAY " + (y0 + 1), text(graph, R.id.txttoolbar));
        assertEquals(12, ((BarDataSet) bars.getData().getDataSetByIndex(0)).getValues().size());
        assertEquals(4f, ((BarDataSet) bars.getData().getDataSetByIndex(0)).getValues().get(0).getY(), 0f);
        assertEquals(1f, ((BarDataSet) bars.getData().getDataSetByIndex(1)).getValues().get(0).getY(), 0f);

        // June from the month list: 4 attended, 1 absent, one dot per marked day, red on 5 June
        showMonth(screen, calendar, "Jun-" + y0);
        assertEquals("4", text(calendar, R.id.cpresent));
        assertEquals("1", text(calendar, R.id.cabsent));
        CompactCalendarView days = calendar.findViewById(R.id.compactcalendar_view);
        assertEquals(5, days.getEventsForMonth(Date.valueOf(june(1))).size());
        assertEquals(Color.rgb(210, 113, 113), days.getEvents(Date.valueOf(june(5))).get(0).getColor());
        View next = calendar.findViewById(R.id.next_button);
        if (next.getVisibility() == View.VISIBLE) {
            // to July and back: June still has one dot per marked day (in June itself there is no other month yet)
            click(next);
            waitFor("July", () -> !busy(screen) && text(calendar, R.id.txttoolbar).equals(("Jul-" + y0).toUpperCase()));
            click(calendar.findViewById(R.id.prev_button));
            waitFor("June again", () -> !busy(screen) && text(calendar, R.id.txttoolbar).equals(("Jun-" + y0).toUpperCase()));
            assertEquals(5, days.getEventsForMonth(Date.valueOf(june(1))).size());
        }
    }

    /** Marks saved by a teacher show in the staff view, the student's month and the principal's report. */
    @Test
    public void savedMarksShowInStaffViewStudentMonthAndPrincipalReport() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        MarkAttendence mark = open(home, "Mark Attendance", MarkAttendence.class);
        pickClass(mark, "X A");
        LocalDate day = latestOfferedDay(mark);
        pickDate(mark, day);
        click(mark, R.id.attendanceconstantlay);
        tapRow(shownDialog().findViewById(R.id.listsenddigital), "P (Present)");
        click(row(view(mark, R.id.attendanclist), "1").findViewById(R.id.linearlay1));
        chooseType("A (Absent)");
        click(mark, R.id.fab);
        waitFor("the saved toast", () -> "Attendance saved for 4 students.".equals(latestToast()));

        waitForMenu(mark);
        ViewAttendanceStaff viewer = open(mark, "View Attendance", ViewAttendanceStaff.class);
        pickClass(viewer, "X A");
        pickDate(viewer, day);
        assertEquals(Arrays.asList("1 Aarav Sharma A", "2 Kabir Mehta P", "3 Isha Reddy P", "4 Rohan Gupta P"),
                listRows(view(viewer, R.id.attendanclist)));

        waitForMenu(viewer);
        logOut(viewer);
        PrincipalDesk student = signInAgain("student1", "stud123", PrincipalDesk.class);
        ViewAttendanceStudent month = open(student, "Attendance", ViewAttendanceStudent.class);
        ViewPager pager = view(month, R.id.viewpager);
        waitFor("the calendar", () -> pager.getAdapter() != null && page(pager, 0) != null && !busy(month));
        View calendar = page(pager, 0);
        showMonth(month, calendar, MONTH_YEAR.format(day));
        List<Event> dots = ((CompactCalendarView) calendar.findViewById(R.id.compactcalendar_view)).getEvents(Date.valueOf(day));
        assertEquals(1, dots.size());
        if (day.getDayOfWeek() != DayOfWeek.SUNDAY) {
            assertEquals(Color.rgb(210, 113, 113), dots.get(0).getColor());
        }
        assertEquals(storedInMonth(day, "101", "A", "SL"), number(calendar, R.id.cabsent));
        assertEquals(storedInMonth(day, "101", "P", "HD"), number(calendar, R.id.cpresent));

        waitForMenu(month);
        logOut(month);
        DashBoard principal = signInAgain("principal", "prn123", DashBoard.class);
        PrincipalViewAttendance report = open(principal, "Attendance Report", PrincipalViewAttendance.class);
        ListView rows = view(report, R.id.listViewAttendance);
        waitFor("the report", () -> rows.getAdapter() != null && !busy(report));
        assertEquals("X A 4 3 1", reportRows(rows).get(0));
    }

    /** Picking a second class offers that class's dates, and no longer the first one's. */
    @Test
    public void aSecondClassPickedOffersItsOwnDates() throws Exception {
        // each class held attendance on one Sunday of June (a special day of its own)
        LocalDate sundayOfXA = june(8).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        LocalDate sundayOfIXB = sundayOfXA.plusWeeks(1);
        addMark(sundayOfXA, "1", "101", "1");
        addMark(sundayOfIXB, "4", "102", "1");
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        MarkAttendence mark = open(home, "Mark Attendance", MarkAttendence.class);
        pickClass(mark, "X A");
        DatePickerDialog picker = openPicker(mark);
        assertFalse(outOfRange(picker, sundayOfXA));
        assertTrue(outOfRange(picker, sundayOfIXB));
        picker.dismiss();
        pump();

        pickClass(mark, "IX B");
        assertEquals("IX B", text(mark, R.id.spinreplas));
        picker = openPicker(mark);
        assertTrue(outOfRange(picker, sundayOfXA));
        assertFalse(outOfRange(picker, sundayOfIXB));
        assertFalse(outOfRange(picker, june(5)));
    }

    // ---- helpers ----

    private static LocalDate june(int day) {
        return LocalDate.of(SchoolApiServer.seed().firstYear, 6, day);
    }

    private <T extends Activity> T open(Activity screen, String menu, Class<T> type) {
        pickMenu(screen, menu);
        T opened = next(type);
        settle(opened);
        return opened;
    }

    /** A progress dialog of this screen (or of its fragments) shows: a request is on its way. */
    private static boolean busy(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d instanceof ProgressDialog && d.isShowing() && c == screen) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the screen has had every answer (no progress dialog, twice in a row). */
    private void settle(Activity screen) {
        waitFor("the answers to " + screen.getClass().getSimpleName(), () -> !busy(screen));
        pump();
        pump();
        waitFor("the answers to " + screen.getClass().getSimpleName(), () -> !busy(screen));
    }

    /** Taps the class selector and the class in its list; waits for the class's dates. */
    private void pickClass(Activity screen, String name) {
        click(screen, R.id.spi_arr);
        tapRow(shownDialog().findViewById(R.id.listsenddigital), name);
        waitFor("the dates of " + name, () -> view(screen, R.id.linearnew).getVisibility() == View.VISIBLE);
        settle(screen);
    }

    private DatePickerDialog openPicker(Activity screen) {
        click(screen, R.id.linearnew);
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        assertNotNull("no date picker; " + state(), picker);
        return picker;
    }

    private static boolean outOfRange(DatePickerDialog picker, LocalDate day) {
        return picker.isOutOfRange(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    /** Opens the date picker, taps the day and OK; waits for the students of that date in both tabs. */
    private void pickDate(Activity screen, LocalDate day) {
        DatePickerDialog picker = openPicker(screen);
        assertFalse(day + " is not offered", outOfRange(picker, day));
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        settle(screen);
        waitFor("the students of " + day, () -> filled(screen.findViewById(R.id.attendanclist))
                && filled(screen.findViewById(R.id.attendancegrid)));
    }

    private static boolean filled(AbsListView list) {
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    /** The latest day up to today that the date picker offers. */
    private LocalDate latestOfferedDay(Activity screen) {
        DatePickerDialog picker = openPicker(screen);
        LocalDate latest = null;
        for (Calendar c : picker.getSelectableDays()) {
            LocalDate d = LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            latest = d.isAfter(LocalDate.now()) || (latest != null && latest.isAfter(d)) ? latest : d;
        }
        picker.dismiss();
        pump();
        assertNotNull("no day offered", latest);
        return latest;
    }

    /** Taps the row of a list whose first text is this one. */
    private static void tapRow(AbsListView list, String first) {
        int pos = position(list, first);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        pump();
    }

    /** The row of a list (or grid) whose first text is this one, as its adapter draws it. */
    private static View row(AbsListView list, String first) {
        return list.getAdapter().getView(position(list, first), null, list);
    }

    private static int position(AbsListView list, String first) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            seen.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        assertTrue("no row \"" + first + "\" in " + seen, seen.contains(first));
        return seen.indexOf(first);
    }

    /** The text of the first TextView (or RadioButton) of a row that has one. */
    private static String firstText(View row) {
        for (int id : new int[]{R.id.classn, R.id.rbAttType, R.id.sid1}) {
            TextView t = row.findViewById(id);
            if (t != null) {
                return t.getText().toString();
            }
        }
        return null;
    }

    /** In the shown per-student dialog: taps the type and OK. */
    private void chooseType(String type) {
        Dialog d = shownDialog();
        assertEquals("Select Attendance Type", ((TextView) d.findViewById(R.id.titledialog)).getText().toString());
        click(row(d.findViewById(R.id.listsenddigital), type));
        click(d.findViewById(R.id.btnok));
    }

    private static void selectTab(Activity screen, int position) {
        ((TabLayout) view(screen, R.id.tabs)).getTabAt(position).select();
        pump();
    }

    /** List rows: "roll-no name type". */
    private static List<String> listRows(AbsListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(text(row, R.id.sid1) + " " + text(row, R.id.sname) + " " + text(row, R.id.presentstatus));
        }
        return out;
    }

    /** Grid cells: "roll-no initials type", the type read from the cell's colour. */
    private static List<String> gridCells(AbsListView grid) {
        List<String> out = new ArrayList<>();
        Context c = grid.getContext();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            int colour = ((ColorDrawable) cell.findViewById(R.id.sid1).getBackground()).getColor();
            String type = colour == c.getResources().getColor(R.color.greenback) ? "P"
                    : colour == c.getResources().getColor(R.color.A) ? "A"
                    : colour == c.getResources().getColor(R.color.SL) ? "SL" : "?";
            out.add(text(cell, R.id.sid1) + " " + text(cell, R.id.myImageViewText) + " " + type);
        }
        return out;
    }

    private static List<String> reportRows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(text(row, R.id.txtClass) + " " + text(row, R.id.txtTotal) + " " + text(row, R.id.txtPresent)
                    + " " + text(row, R.id.txtAbsent));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int number(View parent, int id) {
        return Integer.parseInt(text(parent, id));
    }

    /** The view of a page of the pager, once made. */
    private static View page(ViewPager pager, int position) {
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The pie's slices: "label value". */
    private static List<String> slices(PieChart pie) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : pie.getData().getDataSet().getValues()) {
            out.add(e.getLabel() + " " + (int) e.getY());
        }
        return out;
    }

    /** Taps the calendar's month title and the month ("Jun-2026") in its list; waits for that month. */
    private void showMonth(Activity screen, View calendar, String monthYear) {
        click(calendar.findViewById(R.id.txttoolbar));
        tapRow(shownDialog().findViewById(R.id.listsenddigital), monthYear);
        waitFor(monthYear, () -> text(calendar, R.id.txttoolbar).equals(monthYear.toUpperCase()));
        settle(screen);
    }

    // ---- the server's register ----

    private static void addMark(LocalDate day, String classDivId, String studentId, String typeId) throws Exception {
        JSONObject m = new JSONObject();
        m.put("AttendanceDate", day.toString());
        m.put("ClassDivMappedID", classDivId);
        m.put("StudentID", studentId);
        m.put("StudentAttendanceTypeID", typeId);
        m.put("MarkedBy", "11");
        SchoolApiServer.seed().root.getJSONArray("Attendance").put(m);
    }

    private static void forgetMarks(LocalDate day) throws Exception {
        org.json.JSONArray all = SchoolApiServer.seed().root.getJSONArray("Attendance");
        org.json.JSONArray kept = new org.json.JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!day.toString().equals(all.getJSONObject(i).getString("AttendanceDate"))) {
                kept.put(all.getJSONObject(i));
            }
        }
        SchoolApiServer.seed().root.put("Attendance", kept);
    }

    /** The type codes stored for these students on a day. */
    private static List<String> stored(LocalDate day, String... studentIds) {
        List<String> out = new ArrayList<>();
        for (String id : studentIds) {
            out.add(storedType(day, id));
        }
        return out;
    }

    private static String storedType(LocalDate day, String studentId) {
        for (JSONObject m : SchoolApiServer.seed().where("Attendance", "StudentID", studentId)) {
            if (day.toString().equals(m.optString("AttendanceDate"))) {
                return SchoolApiServer.seed().find("AttendanceTypes", "StudentAttendanceTypeID",
                        m.optString("StudentAttendanceTypeID")).optString("Constant");
            }
        }
        return null;
    }

    /** How many of a student's stored marks in the month of a day have one of these codes. */
    private static int storedInMonth(LocalDate day, String studentId, String... codes) {
        int n = 0;
        for (JSONObject m : SchoolApiServer.seed().where("Attendance", "StudentID", studentId)) {
            LocalDate d = LocalDate.parse(m.optString("AttendanceDate"));
            if (d.getYear() == day.getYear() && d.getMonth() == day.getMonth()
                    && Arrays.asList(codes).contains(storedType(d, studentId))) {
                n++;
            }
        }
        return n;
    }
}
