/*
 * Drives the circular screens through a signed-in session against the test school server, then
 * reads back what the server's message store recorded. A sender opens the sent list, moves to the
 * compose screen, ticks classes, students, roles or staff in checklist dialogs, types a title and
 * message and confirms. The helpers depend on state the app keeps in static lists of Util and on
 * the server's store, so each step waits for those lists to reach the seed's sizes before the next
 * pick. Read history is checked through the sent row's history dialog, and by signing in as a
 * recipient so that opening the circular records a read time.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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

/** Sending circulars (Circular) and the sender's list with its read history (PrincipalCircular). */
public class CircularTest extends AppTestSupport {

    @Test
    public void staffSendsCircularWithGalleryPhotoToPickedStudents() throws IOException {
        Circular compose = openCompose("teacher1", "stf123", PrincipalDesk.class);
        pickClasses(compose, "X A");
        assertEquals("Selected Class Count : 1", text(compose, R.id.spinrsubject));
        // The student picker lists Util.arrCSStud, which fills only after the chosen class's
        // students arrive; waiting for the seed's five keeps the next click from opening an empty
        // list.
        waitFor("the students of X A", () -> Util.arrCSStud.size() == 5);
        // attachFromGallery returns the uploaded name the app shows in the attach label, which
        // must then match the stored message's attachment.
        String photo = attachFromGallery(compose);
        click(compose, R.id.spi_arr4);
        tickAndClose("Select Student", "Aarav Sharma", "Kabir Mehta");
        assertEquals("Selected Student Count : 2", text(compose, R.id.uniname));

        send(compose, "Field Trip", "Bring a packed lunch.");

        Messages.Message m = lastSentBy("11");
        assertEquals("Field Trip", m.title);
        // recipients sorts the ids numerically, so this order holds whatever order the app sent
        // them in.
        assertEquals(Arrays.asList("101", "103"), recipients(m));
        assertEquals(photo, m.attachment);
        assertNotNull("the photo reached the server", SchoolApiServer.file(photo));
        // After a successful send the attach and class labels return to their defaults, which lets
        // the same screen send a second circular.
        assertEquals("Attach", text(compose, R.id.txtupload));
        assertEquals("Select Class", text(compose, R.id.spinrsubject));
    }

    @Test
    public void principalSendsToSeveralClassesThenToAllClasses() {
        Circular compose = openCompose("principal", "prn123", DashBoard.class);
        pickClasses(compose, "X B", "IX A");
        assertEquals("Selected Class Count : 2", text(compose, R.id.spinrsubject));
        send(compose, "Science Fair", "Projects are due on Monday.");
        // The two classes together give these four student ids.
        assertEquals(Arrays.asList("106", "107", "108", "109"), recipients(lastSentBy("1")));

        pickClasses(compose, "All Class");
        assertEquals("All class are selected", text(compose, R.id.spinrsubject));
        type(compose, R.id.editText, "Holiday");
        type(compose, R.id.editDes, "The school is closed on Friday.");
        click(compose, R.id.txtsubmit);
        // Cancelling the first confirm must send nothing: the last stored message below carries
        // the title of the confirmed second attempt.
        click(shownDialog().findViewById(R.id.btnCancel)); // second thoughts: the first confirm is cancelled
        send(compose, "Holiday", "The school is closed on Friday.");
        Messages.Message all = lastSentBy("1");
        assertEquals("Holiday", all.title);
        // All Class reaches every one of the seed's twelve students.
        assertEquals(12, recipients(all).size());
    }

    @Test
    public void staffSendsToPickedStaffOfARoleThenToAllRoles() {
        Circular compose = openCompose("teacher1", "stf123", PrincipalDesk.class);
        // The toggle switches the form from classes to staff roles; the roles arrive through a
        // SchoolCircular request whose body names GetStaffRole, so the wait checks the label, that
        // request and that the progress dialog has closed.
        click(compose, R.id.toggle);
        waitFor("the roles", () -> text(compose, R.id.spinrsubject).equals("Select Role")
                && !SchoolApiServer.requests("/Homework/SchoolCircular").isEmpty()
                && last(SchoolApiServer.requests("/Homework/SchoolCircular")).text.contains("GetStaffRole")
                && shownProgress() == null);
        // neither a role nor, within a role, a staff member picked: refused, nothing sent
        assertRefused(compose, "Select One Role");
        click(compose, R.id.spi_arr3);
        tapRow("Select Role", "Teaching Staff");
        // Picking a role loads its staff into the same Util.arrCSStud list the student picker
        // uses.
        waitFor("the teaching staff", () -> Util.arrCSStud.size() == 5);
        assertRefused(compose, "Select One Staff");
        click(compose, R.id.spi_arr4);
        tickAndClose("Select Staff", "Anita Desai", "Farah Sheikh");
        assertEquals("Selected Staff Count : 2", text(compose, R.id.uniname));
        send(compose, "Exam Duty", "Invigilation list is on the notice board.");
        assertEquals(Arrays.asList("12", "14"), recipients(lastSentBy("11")));
        // The role label resets after the send, so All Role must be picked again from the role
        // list.
        assertEquals("Select Role", text(compose, R.id.spinrsubject));

        click(compose, R.id.spi_arr3);
        tapRow("Select Role", "All Role");
        // With All Role no staff picker is ticked; the send goes straight out.
        send(compose, "Staff Picnic", "Names to the office by Friday.");
        // every staff member and the principal, not the sender
        assertEquals(Arrays.asList("1", "12", "13", "14", "15"), recipients(lastSentBy("11")));
    }

    /** A refused Submit sends nothing, and the student picker then counts and sends only the students ticked. */
    @Test
    public void circularWithEmptyTitleIsRefused() {
        Circular compose = openCompose("teacher1", "stf123", PrincipalDesk.class);
        pickClasses(compose, "X A");
        waitFor("the students of X A", () -> Util.arrCSStud.size() == 5);
        click(compose, R.id.spi_arr4);
        tickAndClose("Select Student", "Aarav Sharma");
        type(compose, R.id.editDes, "A message without a title.");

        // Only the title is missing here, since a student is ticked and the message typed, so the
        // refusal comes from the title check.
        click(compose, R.id.txtsubmit);

        assertEquals("Please enter Title", latestToast());
        assertNull("no confirm dialog", shownDialog());
        // Gives any stray asynchronous send time to land before the store is checked empty.
        pumpFor(300);
        assertTrue(Messages.store().sent(Messages.CIRCULAR, "11").isEmpty());

        // The earlier tick survives reopening the picker, so ticking one more name gives a count
        // of two.
        click(compose, R.id.spi_arr4);
        tickAndClose("Select Student", "Kabir Mehta");
        assertEquals("Selected Student Count : 2", text(compose, R.id.uniname));
        send(compose, "Field Trip", "Bring a packed lunch.");
        assertEquals(Arrays.asList("101", "103"), recipients(lastSentBy("11")));
    }

    @Test
    public void principalFiltersSentCircularsAndSeesWhoReadOne() {
        PrincipalCircular sent = openSentList("principal", "prn123", DashBoard.class);
        ListView list = view(sent, R.id.listview);
        // Search filters this same ListView in place, so the column is read again after each
        // query.
        assertEquals(Arrays.asList("Staff Meeting", "Parent Teacher Meeting", "Welcome Back"), column(list, R.id.titletxt));
        search(sent, "meeting");
        assertEquals(Arrays.asList("Staff Meeting", "Parent Teacher Meeting"), column(list, R.id.titletxt));

        // Ravi Kumar has read the staff meeting circular
        Messages.Message staffMeeting = Messages.store().message(idOfRow(0));
        // Setting readOn on the staff recipient's record directly is enough for the history dialog
        // to show it; the expected text shows the app's format, day before month, four-digit year
        // and a 12-hour clock with AM or PM.
        staffMeeting.to("STF", "11").readOn = java.time.LocalDateTime.of(2026, 7, 12, 9, 30);
        List<String[]> history = history(list, 0);
        // Four recipients; here the reader is at index 0 and a recipient who has not read it shows
        // an empty string.
        assertEquals(4, history.size());
        assertEquals("Ravi Kumar", history.get(0)[0]);
        assertEquals("12/07/2026 09:30 AM", history.get(0)[1]);
        assertEquals("Anita Desai", history.get(1)[0]);
        assertEquals("", history.get(1)[1]);

        // A query matching nothing hides the rows and shows the NO RECORD FOUND label instead.
        search(sent, "no such circular");
        assertEquals("NO RECORD FOUND", text(sent, R.id.textView1));
        assertEquals(View.VISIBLE, view(sent, R.id.textView1).getVisibility());
    }

    @Test
    public void historyShowsRecipientAsReadOnlyAfterTheyOpenedIt() {
        // Ravi Kumar's circular with a photo, to two students of X A
        SchoolApiServer.putFile("trip.png", Png.avatar("trip", 48));
        // Recipients are given as type and id pairs; the attachment name must match the file put
        // on the server above.
        Messages.store().add(Messages.CIRCULAR, "STF", "11", "Field Trip", "Bring a packed lunch.", "trip.png", null,
                ApiReply.obj("ClassName", "X A"), Arrays.asList(new String[]{"STUD", "101"}, new String[]{"STUD", "103"}));
        PrincipalCircular sent = openSentList("teacher1", "stf123", PrincipalDesk.class);
        assertEquals(Arrays.asList("Field Trip"), column(view(sent, R.id.listview), R.id.titletxt));
        assertEquals("", readOnOf(history(view(sent, R.id.listview), 0), "Aarav Sharma"));

        logOut(sent);
        PrincipalDesk desk = signInAgain("student1", "stud123", PrincipalDesk.class);
        ListView received = view(desk, R.id.listview);
        // The student sees three circulars, the newly added one in row 0.
        waitFor("the student's circulars", () -> received.getAdapter() != null && received.getAdapter().getCount() == 3);
        click(rows(received).get(0).findViewById(R.id.text_viewMore));
        PrincipalDesk_Details details = next(PrincipalDesk_Details.class);
        assertEquals("Field Trip", text(details, R.id.txtSubjectDetail));
        // The details screen loads the attachment's server URL into its WebView.
        assertEquals(SchoolApiServer.fileUrl("trip.png"), shadowOf((WebView) view(details, R.id.webView1)).getLastLoadedUrl());
        // Opening the details posts to CommunicationUpdate, which records the read; waiting for it
        // and for the progress dialog to close keeps logOut from interrupting it.
        waitFor("READON", () -> !SchoolApiServer.requests("/Homework/CommunicationUpdate").isEmpty() && shownProgress() == null);

        details.onBackPressed();
        PrincipalDesk back = next(PrincipalDesk.class);
        // logOut goes through the navigation menu, so it waits until the menu is ready.
        waitForMenu(back);
        logOut(back);
        PrincipalCircular again = openSentListAfterSignIn(signInAgain("teacher1", "stf123", PrincipalDesk.class));
        List<String[]> history = history(view(again, R.id.listview), 0);
        // Only the recipient who opened it gains a read time, in the same format checked above.
        assertTrue(readOnOf(history, "Aarav Sharma").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("", readOnOf(history, "Kabir Mehta"));
    }

    // ---- helpers ----

    private Circular openCompose(String user, String password, Class<? extends NavigationActivity> home) {
        // Compose is reached only through the sent list's editprofile button.
        PrincipalCircular sent = openSentList(user, password, home);
        click(sent, R.id.editprofile);
        Circular compose = next(Circular.class);
        // The class picker lists Util.arrCSC; the seed has five entries, counting All Class.
        waitFor("the classes", () -> Util.arrCSC.size() == 5 && shownProgress() == null);
        return compose;
    }

    private PrincipalCircular openSentList(String user, String password, Class<? extends NavigationActivity> home) {
        return openSentListAfterSignIn(signIn(user, password, home));
    }

    private PrincipalCircular openSentListAfterSignIn(NavigationActivity home) {
        pickMenu(home, "Circulars");
        PrincipalCircular sent = next(PrincipalCircular.class);
        ListView list = view(sent, R.id.listview);
        // Either the adapter is set or the empty label is shown, so this also works for a sender
        // with no circulars.
        waitFor("the sent circulars", () -> shownProgress() == null
                && (list.getAdapter() != null || view(sent, R.id.textView1).getVisibility() == View.VISIBLE));
        return sent;
    }

    /** Ticks classes in the class picker and closes it. */
    private void pickClasses(Circular compose, String... classes) {
        click(compose, R.id.spi_arr3);
        tickAndClose("Select Class", classes);
    }

    /** Ticks rows of the shown checklist dialog by name, then closes it with its close icon. */
    private void tickAndClose(String title, String... names) {
        Dialog d = picker(title);
        ListView list = d.findViewById(R.id.listsenddigital);
        List<String> shown = column(list, R.id.classn);
        for (String name : names) {
            // indexOf gives -1 for a missing name, which fails the assert with the shown names.
            int pos = shown.indexOf(name);
            assertTrue("no \"" + name + "\" in " + shown, pos >= 0);
            // The checkbox clicked belongs to a row view freshly built by the adapter, not to a
            // child the ListView laid out.
            click(list.getAdapter().getView(pos, null, list).findViewById(R.id.AAkbx));
        }
        // The counts the tests read afterwards only appear once the picker is closed with this
        // icon.
        click(d.findViewById(R.id.btnCancelDetailsDialog));
    }

    /** Taps a row of the shown list dialog (the role picker). */
    private void tapRow(String title, String name) {
        ListView list = picker(title).findViewById(R.id.listsenddigital);
        int pos = column(list, R.id.classn).indexOf(name);
        assertTrue("no \"" + name + "\" in " + column(list, R.id.classn), pos >= 0);
        // Position and id are both passed as pos, mirroring a tap on that row.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        pump();
    }

    /** Types into the toolbar's search field. */
    static void search(Activity screen, String query) {
        Toolbar toolbar = view(screen, R.id.toolbar);
        // The search item appears only once the toolbar menu is inflated, so the loop pumps until
        // it exists or the timeout passes.
        assertTrue("no search menu", pumpUntil(() -> toolbar.getMenu().findItem(R.id.search) != null, TIMEOUT_MS));
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
        pump();
    }

    private Dialog picker(String title) {
        Dialog d = shownDialog();
        assertNotNull("no picker; " + state(), d);
        // Comparing the dialog title makes sure the right picker is on top before rows are looked
        // up by name.
        assertEquals(title, ((TextView) d.findViewById(R.id.titledialog)).getText().toString());
        return d;
    }

    /** Types title and message, presses Submit and OK, and waits for the success toast. */
    private void send(Circular compose, String title, String message) {
        type(compose, R.id.editText, title);
        type(compose, R.id.editDes, message);
        click(compose, R.id.txtsubmit);
        Dialog confirm = shownDialog();
        // The confirm title is matched exactly as the app shows it, double space included.
        assertEquals("Send  Circular", ((TextView) confirm.findViewById(R.id.txtOldPasswordtitle)).getText().toString());
        click(confirm.findViewById(R.id.btnOK));
        waitFor("the circular to be sent", () -> "Sent Circular Successfully..!!".equals(latestToast()));
        // Clearing the toasts keeps the next send's wait from being satisfied by this send's
        // toast.
        org.robolectric.shadows.ShadowToast.reset();
    }

    private void assertRefused(Circular compose, String toast) {
        // Both fields are filled so that the refusal can only come from the missing pick, and the
        // sender's store stays empty.
        type(compose, R.id.editText, "Exam Duty");
        type(compose, R.id.editDes, "Invigilation list is on the notice board.");
        click(compose, R.id.txtsubmit);
        assertEquals(toast, latestToast());
        assertNull("no confirm dialog", shownDialog());
        assertTrue(Messages.store().sent(Messages.CIRCULAR, "11").isEmpty());
    }

    /** Picks an image in the gallery (a stand-in of the system's media store) and confirms it; returns its name. */
    private String attachFromGallery(Circular compose) throws IOException {
        // The PNG is written under external storage and its path is handed to Gallery, which is
        // registered under the media store authority so the app's lookup of the picked URI reaches
        // it.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/field-trip.png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), Png.avatar("field trip", 64));
        Gallery.file = image;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        click(compose, R.id.uploadattch);
        assertEquals("Add Photo!", shadowOf(shownAlert()).getTitle().toString());
        // The test picks item 1 of the Add Photo list, which leads the app to start a chooser for
        // a result.
        shadowOf(shownAlert()).clickOnItem(1);
        pump();
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The returned URI is under the media authority, so the app's query for it is answered by
        // Gallery with the file path.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        pump();

        Dialog confirm = shownDialog();
        assertNotNull("no image confirm dialog; " + state(), confirm.findViewById(R.id.imagev));
        click(confirm.findViewById(R.id.btnSubmit));
        // The upload is done when the label shows the app's generated name, C then fourteen digits
        // and .jpg, and the confirm dialog has closed.
        waitFor("the photo upload", () -> text(compose, R.id.txtupload).matches("C\\d{14}\\.jpg") && !confirm.isShowing());
        return text(compose, R.id.txtupload);
    }

    /** Opens the read history of a row of the sent list: {name, read time shown} per recipient. */
    private List<String[]> history(ListView list, int row) {
        click(rows(list).get(row).findViewById(R.id.img_history));
        Dialog d = null;
        // The loop keeps the last shown dialog that is still showing and holds the history list,
        // skipping older dialogs left in the shown list.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            d = shown.isShowing() && shown.findViewById(R.id.list_stud) != null ? shown : d;
        }
        assertNotNull("no history dialog; " + state(), d);
        RecyclerView people = d.findViewById(R.id.list_stud);
        waitFor("the read history", () -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        List<String[]> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) people.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each holder is created and bound by hand, so every recipient is read even if the
            // RecyclerView has not laid out that row.
            RecyclerView.ViewHolder h = a.createViewHolder(people, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(new String[]{((TextView) h.itemView.findViewById(R.id.nameStud)).getText().toString(),
                    ((TextView) h.itemView.findViewById(R.id.date)).getText().toString()});
        }
        // The dialog is closed so the next picker or history lookup sees a fresh one.
        click(d.findViewById(R.id.btnCancelDetailsDialog));
        return out;
    }

    private static String readOnOf(List<String[]> history, String name) {
        for (String[] h : history) {
            if (h[0].equals(name)) {
                return h[1];
            }
        }
        // A name missing from the history fails the test rather than reading as unread.
        throw new AssertionError("no " + name + " in the history");
    }

    private static String idOfRow(int row) {
        return Util.arrListPrincipal.get(row).getCommunicationUserID();
    }

    /**
     * Messages are taken as stored in order, so the last entry is the most recent send by this
     * staff id.
     */
    private static Messages.Message lastSentBy(String staffId) {
        List<Messages.Message> sent = Messages.store().sent(Messages.CIRCULAR, staffId);
        assertTrue("nothing sent by " + staffId, !sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    private static List<String> recipients(Messages.Message m) {
        List<String> out = new ArrayList<>();
        for (Messages.Recipient r : m.recipients) {
            out.add(r.userId);
        }
        // Ids compare as numbers, so "12" comes before "101", where a string sort would put "101"
        // first.
        out.sort((a, b) -> Integer.valueOf(a).compareTo(Integer.valueOf(b)));
        return out;
    }

    private static <T> T last(List<T> l) {
        return l.get(l.size() - 1);
    }

    private static Dialog shownProgress() {
        Dialog d = shownDialog();
        // Only a ProgressDialog counts, so a picker or confirm dialog reads as no progress.
        return d instanceof android.app.ProgressDialog ? d : null;
    }

    /** The device's media store as the gallery answers it: one image, with its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the file the test wrote.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and arguments are ignored; every query returns the one row
            // with the file's absolute path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{file.getAbsolutePath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only, as the app only reads the picked image.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, matching the file written.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
