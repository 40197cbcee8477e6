/*
 * Drives the digital diary screens end to end and checks what they show and what reaches the fake
 * school server and its message store. Each test signs in as either the staff user "teacher1" or
 * the student "student1", opens Digital Diary from the menu and waits for the list, because it
 * loads asynchronously. Entries added with addDiary before sign-in are part of what the list fetch
 * returns. The Messages store is shared: the screens change its recipient rows (star, readOn,
 * deleted) in place, so a row fetched earlier reflects later changes.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import schoolapi.ApiReply;
import schoolapi.Messages;
import schoolapi.Png;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The digital diary through the real screens: the staff list with its search, read history and stars,
 * sending an entry with a photo from the gallery, a student's list and stars, and the details screen.
 */
public class DigitalDiaryTest extends MessageScreens {

    /**
     * Together with the entries already in the store, the staff list holds the one added here, and
     * the expected order puts it first.
     */
    @Test
    public void staffSeesDiaryListSearchesItReadsHistoryAndSeesStars() {
        // No subject id is given, and the list shows such an entry under "General".
        addDiary("Sports Day", null, "Wear the house T-shirt on Friday.", null);
        // Starring one student's copy is enough for the staff row to show a filled star.
        row("104", "Lab Record").star = true;
        DigitalDiaryStaff screen = openDiaryStaff();
        ListView list = view(screen, R.id.listview);

        assertEquals(Arrays.asList("Sports Day", "Lab Record"), column(list, R.id.titletxt));
        assertEquals(Arrays.asList("General", "Science"), column(list, R.id.subjexttxt));
        // a star shows that a recipient has starred the entry
        assertEquals(R.drawable.star_o, drawableOf(rows(list).get(0).findViewById(R.id.starimg)));
        assertEquals(R.drawable.star_a, drawableOf(rows(list).get(1).findViewById(R.id.starimg)));

        // The lowercase query still matches "Lab Record", so the search ignores case.
        search(screen, "lab");
        assertEquals(Arrays.asList("Lab Record"), column(list, R.id.titletxt));
        click(rows(list).get(0).findViewById(R.id.hostory));
        Dialog history = historyDialog();
        // The history dialog lists the entry's four recipients, each name followed by a trailing
        // space.
        assertEquals(Arrays.asList("Aarav Sharma ", "Kabir Mehta ", "Isha Reddy ", "Rohan Gupta "), historyRows(history));
        SearchView byName = history.findViewById(R.id.studentSearch);
        // Filtering in the dialog runs asynchronously, so each result is awaited rather than read
        // at once.
        byName.setQuery("zz", false);
        waitFor("no name to match", () -> historyRows(history).isEmpty());
        // The uppercase query matches a mixed-case name, so this filter also ignores case.
        byName.setQuery("ISHA", false);
        waitFor("a later search to match", () -> historyRows(history).equals(Arrays.asList("Isha Reddy ")));

        // the sender opening the entry sends its message id: no recipient's copy becomes read
        history.dismiss();
        click(rows(list).get(0).findViewById(R.id.text_viewMore));
        next(DigitalDiary_Details.class);
        // The second CommunicationUpdate request is the one carrying READON.
        waitFor("READON from the details", () -> SchoolApiServer.requests("/Homework/CommunicationUpdate").size() == 2);
        assertTrue(SchoolApiServer.requests("/Homework/CommunicationUpdate").get(1).text.contains("READON"));
        // The sender "11" is the id addDiary uses, so this is one of the entries the staff user
        // sent.
        for (Messages.Recipient r : Messages.store().sent(Messages.DIARY, "11").get(0).recipients) {
            assertNull(r.userId, r.readOn);
        }
    }

    @Test
    public void staffSendsDiaryEntryWithGalleryPhotoToWholeClass() throws Exception {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        pickMenu(home, "Digital Diary");
        DigitalDiaryStaff staff = next(DigitalDiaryStaff.class);
        click(staff, R.id.editprofile);
        SendDigital_diary screen = next(SendDigital_diary.class);

        // The label joins ClassName and DivisionName, and the expected text must match it exactly.
        pick(screen, R.id.spi_arr, "X  B"); // ClassName and DivisionName with two spaces
        // Choosing a class sets the recipient selector to the whole class by default.
        assertEquals("All Student", text(screen, R.id.spinrestudent));
        pick(screen, R.id.spi_arr3, "Science");
        type(screen, R.id.editText, "Field Trip");
        type(screen, R.id.editDes, "Bring a packed lunch and water.");
        String name = attachFromGallery(screen);
        // The upload runs in the background, and the name only appears on screen once the server
        // holds the file.
        waitFor("the photo upload", () -> SchoolApiServer.file(name) != null);
        assertEquals(name, text(screen, R.id.txtupload));

        click(screen, R.id.txtsubmit);
        // Submit first opens a confirmation dialog, and nothing is sent until OK is pressed.
        click(shownDialogWith(R.id.txtRe_enter_Password).findViewById(R.id.btnOK));
        waitFor("the entry to be sent", () -> "Digital diary sent successfully ".equals(latestToast()));
        List<Messages.Message> sent = Messages.store().sent(Messages.DIARY, "11");
        // The entry just sent is the last one in the sender's list.
        Messages.Message m = sent.get(sent.size() - 1);
        assertEquals("Field Trip", m.title);
        assertEquals("Bring a packed lunch and water.", m.text);
        assertEquals(name, m.attachment);
        // "Science" is sent as SubjectID "4", the same id that is shown as "Science" in the
        // details test.
        assertEquals("4", m.data.optString("SubjectID"));
        // Class X B resolves to exactly these two students, in this order.
        assertEquals(Arrays.asList("106", "107"), recipientIds(m));
    }

    @Test
    public void studentStarsDiaryEntryAndItStaysStarredAfterReload() {
        // Student 101 starts with one entry, and it is not starred.
        DigitalDairyStudent screen = openDiaryStudent();
        ListView list = view(screen, R.id.listview);
        assertEquals(Arrays.asList("Lab Record"), column(list, R.id.titletxt));
        View star = rows(list).get(0).findViewById(R.id.starimg);
        assertEquals(R.drawable.star_o, drawableOf(star));

        click(star);
        waitFor("the star to be stored", () -> "Mark".equals(latestToast()));
        // The recipient row belongs to student 101, the id of student1.
        assertTrue(row("101", "Lab Record").star);

        // Opening the menu again builds a new screen, so the star must come back from the store
        // rather than from the old view.
        waitForMenu(screen);
        pickMenu(screen, "Digital Diary");
        DigitalDairyStudent again = next(DigitalDairyStudent.class);
        ListView reloaded = view(again, R.id.listview);
        waitFor("the diary again", () -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() == 1);
        assertEquals(R.drawable.star_a, drawableOf(rows(reloaded).get(0).findViewById(R.id.starimg)));
    }

    @Test
    public void studentReadsDiaryEntryStepsThroughItSeesAttachmentAndDeletesIt() {
        // A subject id and an attachment are given so the details screen can show "Science" and
        // load the file.
        addDiary("Science Fair", "4", "Models are due on Monday.", "fair.png");
        DigitalDairyStudent list = openDiaryStudent();
        click(rows(view(list, R.id.listview)).get(0).findViewById(R.id.text_viewMore));
        DigitalDiary_Details details = next(DigitalDiary_Details.class);
        // These rows are held before reading starts, because the app sets readOn on these same
        // objects.
        Messages.Recipient fair = row("101", "Science Fair");
        Messages.Recipient lab = row("101", "Lab Record");

        assertEquals("Science", text(details, R.id.txtSubjectDetail));
        WebView attachment = view(details, R.id.webView1);
        assertEquals(SchoolApiServer.fileUrl("fair.png"), shadowOf(attachment).getLastLoadedUrl());
        // Opening an entry marks only that entry as read; the other student row stays unread until
        // it is shown.
        waitFor("the entry to be read", () -> fair.readOn != null);
        assertNull(lab.readOn);

        // "Next" moves to the older "Lab Record", which has no attachment, so the download area is
        // hidden.
        click(details, R.id.next_button);
        assertEquals(View.GONE, view(details, R.id.downloadLay).getVisibility());
        waitFor("the older entry to be read", () -> lab.readOn != null);
        click(details, R.id.prev_button);
        assertEquals(View.VISIBLE, view(details, R.id.downloadLay).getVisibility());

        // Deleting asks for confirmation and then returns to a fresh list screen.
        click(details, R.id.btnDeleteMessage);
        click(shownDialogWith(R.id.btnOK).findViewById(R.id.btnOK));
        DigitalDairyStudent after = next(DigitalDairyStudent.class);
        assertEquals("Diary Deleted!", latestToast());
        assertTrue(fair.deleted);
        ListView left = view(after, R.id.listview);
        waitFor("the diary again", () -> left.getAdapter() != null);
        assertEquals(Arrays.asList("Lab Record"), column(left, R.id.titletxt));
    }

    // ---- screens ----

    private DigitalDiaryStaff openDiaryStaff() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        pickMenu(home, "Digital Diary");
        DigitalDiaryStaff screen = next(DigitalDiaryStaff.class);
        ListView list = view(screen, R.id.listview);
        // An empty or missing adapter means the list fetch has not finished yet.
        waitFor("the diary list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    private DigitalDairyStudent openDiaryStudent() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Digital Diary");
        DigitalDairyStudent screen = next(DigitalDairyStudent.class);
        ListView list = view(screen, R.id.listview);
        waitFor("the diary list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    /** Picks a photo in the gallery: answers the picker with a MediaStore item the content resolver knows. */
    private String attachFromGallery(Activity screen) throws Exception {
        click(screen, R.id.uploadattch);
        // Item 1 of the attachment alert is the library choice, and the app answers it with a
        // chooser intent for a result.
        shadowOf(shownAlert()).clickOnItem(1); // "Choose from Library"
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // a gallery app answers with its own content address
        Uri photo = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/7");
        // A real file on external storage lets the DATA path that the cursor returns resolve to
        // actual PNG bytes.
        File file = new File(Environment.getExternalStorageDirectory(), "IMG_0007.png");
        byte[] png = Png.avatar("field trip", 64);
        Files.write(file.toPath(), png);
        // The same answers are registered on the activity's resolver and on the application's, so
        // a query through either one finds the photo.
        for (ContentResolver cr : new ContentResolver[]{screen.getContentResolver(),
                RuntimeEnvironment.getApplication().getContentResolver()}) {
            RoboCursor c = new RoboCursor() {
                @Override
                public void registerContentObserver(ContentObserver observer) {
                    // CursorLoader watches the item; it never changes here
                }
            };
            // The cursor has a single row whose DATA column holds the file path.
            c.setColumnNames(Collections.singletonList(MediaStore.MediaColumns.DATA));
            c.setResults(new Object[][]{{file.getPath()}});
            shadowOf(cr).setCursor(photo, c);
            // Opening the URI as a stream also yields the PNG bytes, and each resolver gets its
            // own stream.
            shadowOf(cr).registerInputStream(photo, new ByteArrayInputStream(png));
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        // After the picker result, a preview dialog must show a decoded image before the upload is
        // confirmed.
        Dialog preview = shownDialogWith(R.id.btnSubmit);
        assertNotNull(((android.widget.ImageView) preview.findViewById(R.id.imagev)).getDrawable());
        click(preview.findViewById(R.id.btnSubmit));
        // The expected upload name is "D" followed by Util.strDate2, Util.strtime2 and ".jpg",
        // even though the bytes are a PNG.
        return "D" + Util.strDate2 + Util.strtime2 + ".jpg";
    }

    // ---- the server ----

    /** A diary entry from Ravi Kumar (11) to class X A, sent now, as the send screen would store it. */
    private static void addDiary(String title, String subjectId, String text, String file) {
        // A file is stored on the server only when one is named, so the details screen can load
        // its URL.
        if (file != null) {
            SchoolApiServer.putFile(file, Png.avatar(file, 48));
        }
        // ClassDivMappedID "1" is the same class whose students receive the entry below, and a
        // null SubjectID is stored as given.
        JSONObject data = ApiReply.obj("ClassDivMappedID", "1", "SubjectID", subjectId);
        Messages.store().add(Messages.DIARY, "STF", "11", title, text, file, null, data,
                Messages.studentsOf(SchoolApiServer.seed(), "1"));
    }

    /** A student's recipient row of the diary entry with this title. */
    private static Messages.Recipient row(String studentId, String title) {
        // Only the student's received diary rows are searched, and the first one with a matching
        // title wins.
        for (Messages.Recipient r : Messages.store().received(Messages.DIARY, "STUD", studentId)) {
            if (r.message.title.equals(title)) {
                return r;
            }
        }
        // Throwing AssertionError fails the calling test, naming the missing student and title.
        throw new AssertionError(studentId + " has no diary entry " + title);
    }

    /**
     * The ids come back in the message's recipient order, so comparisons depend on that order.
     */
    private static List<String> recipientIds(Messages.Message m) {
        List<String> out = new ArrayList<>();
        for (Messages.Recipient r : m.recipients) {
            out.add(r.userId);
        }
        return out;
    }
}
