package com.soltarex.android.GMHSS.SchoolApp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import schoolapi.ApiReply;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * School calendar: the month's events of the academic year, today's events listed on opening, month by
 * month with the arrows, a tapped day's events; a month without events says so. Dates follow the real clock:
 * the seed's events are in its current academic year ({Y0}-06 to {Y1}-05), one or more in every month.
 */
public class CalendarTest extends AppTestSupport {

    private static final DateTimeFormatter HEADER = DateTimeFormatter.ofPattern("MMM - yyyy", Locale.getDefault());

    @Test
    public void h1StudentSeesTodaysEventsThenAnotherMonthsEventByDay() throws Exception {
        LocalDate today = LocalDate.now();
        SchoolApiServer.seed().root.getJSONArray("CalendarEvents").put(ApiReply.obj("EventDate", today.toString(),
                "EventTitle", "Sports Day", "EventDescription", "Heats on the main ground", "Holiday", false));
        Calendar calendar = openCalendar();
        assertEquals("Calendar", text(calendar, R.id.toolbar_title));
        assertEquals(header(YearMonth.from(today)), text(calendar, R.id.txttoolbar));

        View row = eventRow(calendar, "Sports Day");
        assertEquals("Heats on the main ground", rowText(row, R.id.description));
        assertEquals(String.valueOf(today.getDayOfMonth()), rowText(row, R.id.dayDD));
        assertEquals(header(YearMonth.from(today)).substring(0, 3), rowText(row, R.id.monthDD));
        assertEquals(String.valueOf(today.getYear()), rowText(row, R.id.yearDD));
        assertEquals("an event has no time of day", "", rowText(row, R.id.timeDD));

        // the next month (the previous one in May, the academic year's last month) and a seed event in it
        boolean may = today.getMonthValue() == 5;
        YearMonth month = YearMonth.from(today).plusMonths(may ? -1 : 1);
        click(calendar, may ? R.id.prev_button : R.id.next_button);
        assertEquals(header(month), text(calendar, R.id.txttoolbar));
        JSONObject event = seedEventIn(month);
        LocalDate day = LocalDate.parse(event.getString("EventDate"));
        tapDay(calendar, day);

        row = eventRow(calendar, event.getString("EventTitle"));
        assertEquals(event.getString("EventDescription"), rowText(row, R.id.description));
        assertEquals(String.valueOf(day.getDayOfMonth()), rowText(row, R.id.dayDD));
        assertEquals(View.GONE, view(calendar, R.id.eventtxt).getVisibility());
    }

    @Test
    public void aMonthWithoutEventsSaysSo() {
        Calendar calendar = openCalendar();
        waitFor("the events", () -> !events(calendar).getEventsForMonth(new java.util.Date()).isEmpty());

        // May before the academic year began: the school's calendar of this year has nothing there
        YearMonth may = YearMonth.of(SchoolApiServer.seed().firstYear, 5);
        long back = ChronoUnit.MONTHS.between(may, YearMonth.now());
        for (int i = 0; i < back; i++) {
            click(calendar, R.id.prev_button);
        }
        assertEquals(header(may), text(calendar, R.id.txttoolbar));
        assertTrue(events(calendar).getEventsForMonth(java.sql.Date.valueOf(may.atDay(1))).isEmpty());
        tapDay(calendar, may.atDay(15));

        TextView none = view(calendar, R.id.eventtxt);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No events on this day", String.valueOf(none.getText()));
        assertEquals(View.GONE, view(calendar, R.id.bookings_listview).getVisibility());
    }

    private Calendar openCalendar() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Calendar");
        return next(Calendar.class);
    }

    private static CompactCalendarView events(Calendar calendar) {
        return view(calendar, R.id.compactcalendar_view);
    }

    private static String header(YearMonth month) {
        return month.atDay(1).format(HEADER).toUpperCase(Locale.getDefault());
    }

    private static JSONObject seedEventIn(YearMonth month) throws Exception {
        for (JSONObject e : SchoolApiServer.seed().all("CalendarEvents")) {
            if (YearMonth.from(LocalDate.parse(e.getString("EventDate"))).equals(month)) {
                return e;
            }
        }
        throw new AssertionError("the seed has no event in " + month);
    }

    /** The shown row of the day's event list with this title (waits for the list). */
    private View eventRow(Calendar calendar, String title) {
        ListView list = view(calendar, R.id.bookings_listview);
        List<String> seen = new ArrayList<>();
        final View[] found = new View[1];
        waitFor("the event \"" + title + "\" listed (" + seen + ")", () -> {
            seen.clear();
            for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
                String t = rowText(list.getChildAt(i), R.id.event);
                seen.add(t);
                if (t.equals(title)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String rowText(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** A finger tap on the day's cell of the shown month (weeks start on Sunday; row 0 holds the day names). */
    private static void tapDay(Calendar calendar, LocalDate day) {
        CompactCalendarView v = events(calendar);
        // the screen draws the calendar before anyone taps it: that sets the cell padding the view uses
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        float width = v.getWidth() / 7f;
        float height = v.getHeightPerDay();
        int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        float x = (cell % 7) * width + width / 2;
        float y = (cell / 7 + 1) * height + height / 2;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }
}
