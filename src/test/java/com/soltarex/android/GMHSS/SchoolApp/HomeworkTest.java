/*
 * Robolectric tests of the homework screens, driven as a teacher (staff 11) and as a student
 * (101). The tests work through the screen helpers of MessageScreens and through the shared
 * Messages.store(). Before acting, a test edits that store directly: it marks receipts as read or
 * adds homework with addHomework. Afterwards it reads back the sent messages and each recipient's
 * receipts. In the seed, the homework "Real Numbers" from staff 11 reaches the X A students 101,
 * 103, 104 and 105, and the screens list it before and after each step.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolapi.ApiReply;
import schoolapi.Messages;
import schoolapi.Png;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework through the real screens: the staff list per class with its search and read history,
 * sending homework, a student's list, and the details screen (read, previous/next, attachment, delete).
 */
public class HomeworkTest extends MessageScreens {

    @Test
    public void staffSeesHomeworkPerClassAndSearchesIt() {
        HomeworkStaff screen = openHomeworkStaff();
        ListView list = view(screen, R.id.listview);
        // The teacher's first class, X A, is selected when the screen opens, and it has one
        // homework.
        assertEquals("X A", text(screen, R.id.spinrsubject));
        assertEquals(Arrays.asList("Real Numbers"), column(list, R.id.titletxt));
        assertEquals(Arrays.asList("Mathematics"), column(list, R.id.subjexttxt));

        search(screen, "chemistry");
        // A query that matches nothing empties the list. The next query shows that the filter is
        // applied again to the full list, not to what is left.
        assertEquals(Arrays.asList(), column(list, R.id.titletxt));
        search(screen, "EXERCISE 1.1");
        assertEquals(Arrays.asList("Real Numbers"), column(list, R.id.titletxt));

        click(screen, R.id.spi_arr3);
        pickInDialog("X B");
        // X B has no homework. Its text keeps the trailing space, and the list is hidden instead
        // of being emptied.
        waitFor("X B's homework", () -> text(screen, R.id.textView1).equals("NO RECORD FOUND ")
                && list.getVisibility() == View.GONE);
        assertEquals("X B", text(screen, R.id.spinrsubject));
    }

    @Test
    public void staffSeesWhoHasReadHomeworkAndSearchesByName() {
        // A whole-minute time, so the expected text built with Messages.READ_ON is the same
        // whether or not that format shows seconds.
        LocalDateTime read = LocalDateTime.now().withSecond(0).withNano(0);
        // Receipt 0 of student 101 is the seeded "Real Numbers". Setting readOn marks it as read
        // for the history dialog.
        Messages.store().received(Messages.HOMEWORK, "STUD", "101").get(0).readOn = read;
        HomeworkStaff screen = openHomeworkStaff();

        click(rows(view(screen, R.id.listview)).get(0).findViewById(R.id.img_history));
        Dialog history = historyDialog();
        // The history lists every recipient: a reader with the formatted read time, and the others
        // with their name and a trailing space.
        assertEquals(Arrays.asList("Aarav Sharma " + Messages.READ_ON.format(read), "Kabir Mehta ", "Isha Reddy ",
                "Rohan Gupta "), historyRows(history));
        // The icon tells read from unread: history_deliver for Aarav, who has a readOn, and
        // history_nondeliver for Kabir.
        assertEquals(R.drawable.history_deliver, drawableOf(historyRow(history, 0).findViewById(R.id.checkbox_stud)));
        assertEquals(R.drawable.history_nondeliver, drawableOf(historyRow(history, 1).findViewById(R.id.checkbox_stud)));

        ((SearchView) history.findViewById(R.id.studentSearch)).setQuery("ROHAN", false);
        // The upper-case "ROHAN" matches "Rohan Gupta", so the history search ignores case.
        waitFor("the history search", () -> historyRows(history).equals(Arrays.asList("Rohan Gupta ")));
    }

    @Test
    public void staffSendsHomeworkWithPhotoToWholeClass() throws Exception {
        SendHomeWork screen = openSendHomeWork();
        fillHomework(screen, "X A", "All Student");

        click(screen, R.id.uploadattch);
        shadowOf(shownAlert()).clickOnItem(0); // "Take Photo"
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen expects the camera's picture at "H" + Util.strDate2 + Util.strtime2 + ".jpg"
        // in external storage. The test writes that file itself because the shadow camera writes
        // nothing, and then returns an empty result Intent.
        String name = "H" + Util.strDate2 + Util.strtime2 + ".jpg";
        byte[] photo = Png.avatar("worksheet", 64);
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Submitting the preview dialog starts the upload. The file name appears in txtupload only
        // once the upload has finished.
        click(shownDialogWith(R.id.btnSubmit).findViewById(R.id.btnSubmit));
        waitFor("the photo upload", () -> text(screen, R.id.txtupload).equals(name));
        // The server holds byte-for-byte the picture that was written.
        assertArrayEquals(photo, SchoolApiServer.file(name));

        send(screen);
        Messages.Message m = lastHomework();
        assertEquals("Polynomials", m.title);
        assertEquals("Find the zeroes of x2 - 5x + 6.", m.text);
        assertEquals(name, m.attachment);
        // "All Student" sends the homework to every student of X A, in this order.
        assertEquals(Arrays.asList("101", "103", "104", "105"), recipientIds(m));
    }

    @Test
    public void homeworkForOneStudentReachesThatStudentAndNoClassmate() {
        Util.userProfilePic = "GMS011.jpg"; // left by the staff profile screen
        SendHomeWork screen = openSendHomeWork();
        fillHomework(screen, "X A", "Kabir Mehta");
        // No photo is taken, so the homework must go without an attachment.
        send(screen);

        Messages.Message m = lastHomework();
        assertEquals(Arrays.asList("103"), recipientIds(m));
        assertNull("a stale file name was sent as the attachment", m.attachment);
        // The newest receipt of Kabir (103) is this homework. The newest receipt of Aarav (101) is
        // still "Real Numbers", so no classmate got it.
        assertEquals(m, newest(Messages.store().received(Messages.HOMEWORK, "STUD", "103")));
        assertEquals("Real Numbers", newest(Messages.store().received(Messages.HOMEWORK, "STUD", "101")).title);
    }

    @Test
    public void studentSeesOwnHomeworkNewestFirstAndSearchesIt() {
        // Adds a second, newer homework to X A with an attachment on the server.
        addHomework("Polynomials", "Division Algorithm", "Divide and check the remainder.", "sheet.png");
        // Receipt 0 is the older seeded "Real Numbers"; only that one is marked read.
        Messages.store().received(Messages.HOMEWORK, "STUD", "101").get(0).readOn = LocalDateTime.now();
        HomeworkStudent screen = openHomeworkStudent();
        ListView list = view(screen, R.id.listview);

        // The list shows the newest homework first, the reverse of store order.
        assertEquals(Arrays.asList("Polynomials", "Real Numbers"), column(list, R.id.titletxt));
        List<View> rows = rows(list);
        // The attachment icon shows only on the homework that has a file.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.attchimg).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.attchimg).getVisibility());
        // unread homework on white, read homework on the read colour
        assertEquals(screen.getResources().getColor(R.color.white), cardColour(rows.get(0)));
        assertEquals(screen.getResources().getColor(R.color.cardBack), cardColour(rows.get(1)));

        search(screen, "remainder");
        assertEquals(Arrays.asList("Polynomials"), column(list, R.id.titletxt));
    }

    @Test
    public void studentReadsHomeworkStepsThroughItOpensAttachmentAndDeletesIt() throws Exception {
        addHomework("Polynomials", "Division Algorithm", "Divide and check the remainder.", "sheet.png");
        HomeworkStudent list = openHomeworkStudent();
        // Row 0 is the newest homework, "Polynomials".
        click(rows(view(list, R.id.listview)).get(0).findViewById(R.id.text_viewMore));
        HomeWork_Details details = next(HomeWork_Details.class);
        // Aarav's receipts in store order: 0 is "Real Numbers" and 1 is the added "Polynomials".
        List<Messages.Recipient> mine = Messages.store().received(Messages.HOMEWORK, "STUD", "101");

        assertEquals("Mathematics", text(details, R.id.txtSubjectDetail));
        WebView attachment = view(details, R.id.webView1);
        // The attachment is loaded in the WebView from the server's URL for the file.
        assertEquals(SchoolApiServer.fileUrl("sheet.png"), shadowOf(attachment).getLastLoadedUrl());
        // Opening a homework marks only that homework as read; the older one stays unread until it
        // is shown.
        waitFor("the newest homework to be read", () -> mine.get(1).readOn != null);
        assertNull(mine.get(0).readOn);

        click(details, R.id.downloadLay);
        waitFor("the download", () -> String.valueOf(latestToast()).startsWith("File is Saved in"));
        // The download is saved under the GMHSS folder with its server name.
        File saved = new File(Environment.getExternalStorageDirectory(), "GMHSS/sheet.png");
        assertArrayEquals(SchoolApiServer.file("sheet.png"), Files.readAllBytes(saved.toPath()));

        // "Next" moves to the older "Real Numbers", which has no file, so the download control is
        // hidden. Showing that homework marks it as read.
        click(details, R.id.next_button);
        assertEquals("Mathematics", text(details, R.id.txtSubjectDetail));
        assertEquals(View.GONE, view(details, R.id.downloadLay).getVisibility());
        waitFor("the older homework to be read", () -> mine.get(0).readOn != null);
        // Going back to "Polynomials" brings the download control back.
        click(details, R.id.prev_button);
        assertEquals(View.VISIBLE, view(details, R.id.downloadLay).getVisibility());

        // Deletes the homework on screen, "Polynomials", and goes back to a new list screen.
        click(details, R.id.btnDeleteMessage);
        click(shownDialogWith(R.id.btnOK).findViewById(R.id.btnOK));
        HomeworkStudent after = next(HomeworkStudent.class);
        assertEquals("Homework Deleted!", latestToast());
        // Deleting sets the deleted flag on the receipt; the receipt stays in the store.
        assertTrue(mine.get(1).deleted);
        ListView left = view(after, R.id.listview);
        waitFor("the list again", () -> left.getAdapter() != null);
        assertEquals(Arrays.asList("Real Numbers"), column(left, R.id.titletxt));
    }

    // ---- screens ----

    private HomeworkStaff openHomeworkStaff() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        pickMenu(home, "Homework");
        HomeworkStaff screen = next(HomeworkStaff.class);
        ListView list = view(screen, R.id.listview);
        // The list is ready once its adapter holds at least the seeded homework.
        waitFor("the homework list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    private SendHomeWork openSendHomeWork() {
        HomeworkStaff staff = openHomeworkStaff();
        // The editprofile control of the staff list opens the send screen.
        click(staff, R.id.editprofile);
        return next(SendHomeWork.class);
    }

    private HomeworkStudent openHomeworkStudent() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Homework");
        HomeworkStudent screen = next(HomeworkStudent.class);
        ListView list = view(screen, R.id.listview);
        waitFor("the homework list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    /** Class, student, Mathematics / Polynomials / Zeroes of a Polynomial, and a description. */
    private void fillHomework(SendHomeWork screen, String className, String student) {
        pick(screen, R.id.spi_arr, className);
        pick(screen, R.id.spi_arr2, student);
        pick(screen, R.id.spi_arr3, "Mathematics");
        pick(screen, R.id.tilte, "Polynomials");
        pick(screen, R.id.subtitle, "Zeroes of a Polynomial");
        type(screen, R.id.editDes, "Find the zeroes of x2 - 5x + 6.");
    }

    private void send(SendHomeWork screen) {
        click(screen, R.id.txtsubmit);
        // The confirmation is found by its message view, whose id is reused from a password
        // dialog.
        Dialog confirm = shownDialogWith(R.id.txtRe_enter_Password);
        assertEquals("Do you want to send homework ?", ((TextView) confirm.findViewById(R.id.txtRe_enter_Password)).getText().toString());
        click(confirm.findViewById(R.id.btnOK));
        waitFor("the homework to be sent", () -> "Successfully sent homework..!!!".equals(latestToast()));
        // After a successful send, the form is reset to its class prompt.
        assertEquals("Select Class", text(screen, R.id.spinreplas));
    }

    // ---- the server ----

    /** Homework from Ravi Kumar (11) to class X A, sent now, as the send screen would store it. */
    private static void addHomework(String title, String subTitle, String text, String file) {
        // The attachment goes onto the server first, so the details screen can load and download
        // it.
        SchoolApiServer.putFile(file, Png.avatar(file, 48));
        // ClassDivMappedID 1 is the class whose students are passed below. SubjectID 3 is shown as
        // Mathematics on the details screen.
        JSONObject data = ApiReply.obj("ClassDivMappedID", "1", "SubjectID", "3", "SubTitle", subTitle);
        // The homework is stored for every student of class mapping "1", that is, the X A
        // recipients seen on the send screen.
        Messages.store().add(Messages.HOMEWORK, "STF", "11", title, text, file, null, data,
                Messages.studentsOf(SchoolApiServer.seed(), "1"));
    }

    private static Messages.Message lastHomework() {
        List<Messages.Message> sent = Messages.store().sent(Messages.HOMEWORK, "11");
        // The last homework sent by staff 11 is the newest.
        return sent.get(sent.size() - 1);
    }

    private static Messages.Message newest(List<Messages.Recipient> received) {
        // The last receipt in store order is the newest one.
        return received.get(received.size() - 1).message;
    }

    private static List<String> recipientIds(Messages.Message m) {
        List<String> out = new ArrayList<>();
        for (Messages.Recipient r : m.recipients) {
            out.add(r.userId);
        }
        return out;
    }
}
