/*
 * Checks the circular list on a reader's Principal's Desk, the detail screen opened from it, and
 * the student's Principal's Message screens. labVisitTo stores a circular with an uploaded
 * notice.png in Messages.store(), addressed to the given students, before the desk is opened;
 * openDesk signs in and waits for the list. circular finds a stored circular by title so its
 * per-recipient readOn can be watched, and that field is polled with waitFor because it is set
 * only after the detail screen's request reaches the server.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import schoolapi.ApiReply;
import schoolapi.Messages;
import schoolapi.Png;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reader's Principal's Desk (PrincipalDesk, PrincipalDesk_Details) and the student's welcome message. */
public class PrincipalDeskTest extends AppTestSupport {

    /**
     * One array serves both ends: it is uploaded as the attachment and later compared byte for
     * byte with the downloaded file.
     */
    private static final byte[] NOTICE = Png.avatar("lab visit notice", 48);

    @Test
    public void studentSeesOnlyCircularsAddressedToThemAndFiltersThem() {
        // The lab visit goes only to student 101, so student2 must not see it; the two older
        // circulars are all that remain.
        labVisitTo("101");
        PrincipalDesk desk = openDesk("student2", "stud456");
        ListView list = view(desk, R.id.listview);
        assertEquals(Arrays.asList("Parent Teacher Meeting", "Welcome Back"), column(list, R.id.titletxt));
        assertEquals("Meera Nair", column(list, R.id.subjexttxt).get(0));

        CircularTest.search(desk, "parent");
        assertEquals(Collections.singletonList("Parent Teacher Meeting"), column(list, R.id.titletxt));
        // A query matching nothing leaves no rows and makes the textView1 message visible instead.
        CircularTest.search(desk, "no such circular");
        assertEquals("NO RECORD FOUND", text(desk, R.id.textView1));
        assertEquals(View.VISIBLE, view(desk, R.id.textView1).getVisibility());
    }

    @Test
    public void readingACircularMarksItReadStepsAndDownloadsItsAttachment() throws IOException {
        Messages.Message lab = labVisitTo("101");
        PrincipalDesk desk = openDesk("student1", "stud123");
        ListView list = view(desk, R.id.listview);
        // The lab visit heads the list, and its attachment icon shows because it carries
        // notice.png.
        assertEquals(Arrays.asList("Lab Visit", "Parent Teacher Meeting", "Welcome Back"), column(list, R.id.titletxt));
        View first = rows(list).get(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.attchimg).getVisibility());

        click(first.findViewById(R.id.text_viewMore));
        PrincipalDesk_Details details = next(PrincipalDesk_Details.class);
        assertEquals("Lab Visit", text(details, R.id.txtSubjectDetail));
        assertEquals(SchoolApiServer.fileUrl("notice.png"), shadowOf((WebView) view(details, R.id.webView1)).getLastLoadedUrl());
        // The first circular has no previous one, so the prev button is hidden.
        assertEquals(View.GONE, view(details, R.id.prev_button).getVisibility());
        waitFor("the circular to be marked read", () -> lab.to("STUD", "101").readOn != null);

        click(details, R.id.next_button);
        assertEquals("Parent Teacher Meeting", text(details, R.id.txtSubjectDetail));
        // Parent Teacher Meeting carries no attachment, so its download row is hidden.
        assertEquals(View.GONE, view(details, R.id.downloadLay).getVisibility());
        Messages.Message meeting = circular("Parent Teacher Meeting");
        waitFor("the next circular to be marked read", () -> meeting.to("STUD", "101").readOn != null);
        // Only circulars actually opened get marked: Welcome Back was never shown and stays
        // unread.
        assertNull(circular("Welcome Back").to("STUD", "101").readOn);

        click(details, R.id.prev_button);
        assertEquals("Lab Visit", text(details, R.id.txtSubjectDetail));
        click(details, R.id.downloadLay);
        // The download lands under GMHSS in external storage with the attachment's own file name,
        // and the toast is awaited before reading it.
        File saved = new File(Environment.getExternalStorageDirectory(), "GMHSS/notice.png");
        waitFor("the download", () -> String.valueOf(latestToast()).startsWith("File is Saved in"));
        assertArrayEquals(NOTICE, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void studentOpensPrincipalsMessageAndItsDetails() {
        PrincipalDesk desk = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(desk, "Principal\u2019s Message");
        PrincipalsDeskStudent message = next(PrincipalsDeskStudent.class);
        assertEquals("Welcome to Northfield School Mobile App", text(message, R.id.txtSubject));
        // The time is shown on a 12-hour clock, such as "09:05 AM".
        assertTrue(text(message, R.id.txtTime).matches("\\d\\d:\\d\\d [AP]M"));

        click(message, R.id.rowlay);
        PrincipalsDeskStudentDetails details = next(PrincipalsDeskStudentDetails.class);
        assertEquals("Welcome to GMHSS Mobile App", text(details, R.id.txtSubjectDetail));
        String shown = shadowOf((WebView) view(details, R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.startsWith("Greetings & Good Wishes!"));
    }

    @Test
    public void backKeyClosesThePrincipalsMessage() {
        PrincipalDesk desk = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(desk, "Principal\u2019s Message");
        PrincipalsDeskStudent message = next(PrincipalsDeskStudent.class);
        message.onBackPressed();
        assertTrue("the back key closes the message screen", message.isFinishing());
    }

    // ---- helpers ----

    /** Ravi Kumar's circular with an uploaded notice, sent now to these students. */
    private static Messages.Message labVisitTo(String... studentIds) {
        // The file is put on the server before the message is stored, so fileUrl("notice.png") has
        // a file behind it when the details load.
        SchoolApiServer.putFile("notice.png", NOTICE);
        List<String[]> to = new java.util.ArrayList<>();
        // Each id becomes a STUD recipient pair; an empty argument list would store a circular no
        // student sees.
        for (String id : studentIds) {
            to.add(new String[]{"STUD", id});
        }
        // Sent by staff 11 as a CIRCULAR with notice.png as its attachment.
        return Messages.store().add(Messages.CIRCULAR, "STF", "11", "Lab Visit", "Meet at the gate at 9.",
                "notice.png", null, ApiReply.obj("ClassName", "X A"), to);
    }

    private static Messages.Message circular(String title) {
        for (Messages.Message m : Messages.store().sent(Messages.CIRCULAR, null)) {
            if (m.title.equals(title)) {
                return m;
            }
        }
        // Fails the test at once rather than returning null, so a mistyped title cannot hide
        // behind a later null pointer.
        throw new AssertionError("no circular " + title);
    }

    private PrincipalDesk openDesk(String user, String password) {
        PrincipalDesk desk = signIn(user, password, PrincipalDesk.class);
        ListView list = view(desk, R.id.listview);
        // Waiting for a non-empty adapter keeps the tests from reading the list before the
        // circulars have arrived.
        waitFor("the circulars", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertNotNull(list.getAdapter());
        return desk;
    }
}
