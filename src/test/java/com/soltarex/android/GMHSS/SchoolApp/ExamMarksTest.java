package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Exam marks: a student picks the academic year, the exam and its bifurcation and sees the marks. Student
 * 101's seed marks in this year's Unit Test 1 (Written, max 25, min 9) are 20, 20, 17, 11, 14, 11; this year's
 * Annual exam has no marks entered yet.
 */
public class ExamMarksTest extends AppTestSupport {

    private final String year = SchoolApiServer.seed().firstYear + "-" + (SchoolApiServer.seed().firstYear + 1);

    private static final List<String> UNIT_TEST_1 = Arrays.asList(
            "English|25|9|20", "Hindi|25|9|20", "Mathematics|25|9|17",
            "Science|25|9|11", "Social Studies|25|9|14", "Computer Science|25|9|11");

    @Test
    public void h3StudentSeesMarksByYearAndExam() {
        ExamMarkDetails marks = openUnitTest1();
        assertEquals("Exam Marks", text(marks, R.id.toolbar_title));
        assertEquals(year, text(marks, R.id.spinreplas));
        assertEquals("Unit Test 1", text(marks, R.id.spinrestudent));
        assertEquals("Written", text(marks, R.id.spinrsubject));
        assertEquals(View.VISIBLE, view(marks, R.id.title12).getVisibility());
    }

    @Test
    public void marksOfAnExamWithoutMarksShowNoRecordFoundAndNoOldRows() {
        ExamMarkDetails marks = openUnitTest1();

        pick(marks, R.id.spi_arr2, "Annual");
        pick(marks, R.id.spi_arr3, "Written");
        waitFor("the marks reply", () -> "NO RECORD FOUND".equals(latestToast()));
        assertEquals("Select Bifurcation", text(marks, R.id.spinrsubject));
        assertEquals(View.GONE, view(marks, R.id.listView11).getVisibility());
        assertEquals(View.GONE, view(marks, R.id.title12).getVisibility());
    }

    /** Exam Marks from the menu, then this year, Unit Test 1, Written: the six subjects' marks show. */
    private ExamMarkDetails openUnitTest1() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Exam Marks");
        ExamMarkDetails marks = next(ExamMarkDetails.class);
        pick(marks, R.id.spi_arr, year);
        pick(marks, R.id.spi_arr2, "Unit Test 1");
        pick(marks, R.id.spi_arr3, "Written");
        ListView list = view(marks, R.id.listView11);
        waitFor("the marks", () -> list.getVisibility() == View.VISIBLE
                && list.getAdapter() != null && list.getAdapter().getCount() == UNIT_TEST_1.size());
        assertEquals(UNIT_TEST_1, shown(list));
        return marks;
    }

    /** Once the screen has its list (no progress dialog), taps the selector and picks the entry with this name. */
    private void pick(ExamMarkDetails marks, int selector, String name) {
        View lay = view(marks, selector);
        waitFor("the list behind " + marks.getResources().getResourceEntryName(selector),
                () -> shownDialog() == null && lay.hasOnClickListeners());
        click(lay);
        Dialog dialog = shownDialog();
        ListView list = dialog.findViewById(R.id.listsenddigital);
        ListAdapter a = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            names.add(rowText(row, R.id.classn));
            if (name.equals(names.get(i))) {
                list.performItemClick(row, i, a.getItemId(i));
                pump();
                return;
            }
        }
        fail("no \"" + name + "\" in " + names);
    }

    /** "subject|max|min|obtained" of each row on screen. */
    private static List<String> shown(ListView list) {
        // a screen tall enough for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(rowText(row, R.id.textView1) + "|" + rowText(row, R.id.textView2) + "|"
                    + rowText(row, R.id.textView3) + "|" + rowText(row, R.id.textView4));
        }
        return out;
    }

    private static String rowText(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
