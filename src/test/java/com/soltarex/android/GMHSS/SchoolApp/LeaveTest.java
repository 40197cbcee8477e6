/*
 * Robolectric tests of the leave screens. As student1 (101, code GM2016101) they apply for leave,
 * list the applied leaves, open one, edit it, cancel it and are refused on overlapping dates. As
 * parent1 they switch between two children. The tests drive ApplyForLeave, ViewAppliedLeave,
 * ViewDetailsOfLeave and ShowImageActivity, and check the toasts, the rows, and the Leaves records
 * and files on SchoolApiServer. Some leaves are created by posting straight to LeaveApi.PATH with
 * applyAsTheAppDoes, so a test can start at the list. The ApplyForLeave screen needs its
 * configuration loaded (waitForConfig) before its dates and its Apply button are used.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import schoolapi.ApiRequest;
import schoolapi.LeaveApi;
import schoolapi.Png;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leave: a student applies for leave with a photo, lists the applied leaves, opens one with its
 * attachment, edits and cancels it; overlapping dates are refused; a parent's children see only their own leaves.
 * The seed holds one approved leave LV0001 of student 101 (Aarav Sharma, code GM2016101), {Y0}-07-21 to -22.
 */
public class LeaveTest extends AppTestSupport {

    /**
     * The seed's first year; every expected date is built from it.
     */
    private final int y0 = SchoolApiServer.seed().firstYear;

    @Test
    public void g1StudentAppliesForTwoDaysWithAPhoto() throws Exception {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Apply for Leave");
        ApplyForLeave apply = next(ApplyForLeave.class);
        assertEquals("Apply for Leave", text(apply, R.id.toolbar_title));
        // The form must have its configuration before dates are picked or the form is submitted.
        waitForConfig(apply);

        // Months count from 0, so 11 is December. The screen shows dd/MM/yyyy, for example
        // "10/12/" + y0.
        pickDate(apply, R.id.btnCalFromDate, y0, 11, 10);
        pickDate(apply, R.id.btnCalToDate, y0, 11, 11);
        assertEquals("10/12/" + y0, text(apply, R.id.edtFromDate));
        assertEquals("11/12/" + y0, text(apply, R.id.edtToDate));

        ShadowActivity.IntentForResult camera = takePhoto(apply);
        // The photo is already in the file the camera was told to write, so the result Intent
        // carries no data.
        shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, null);
        pump();
        Dialog confirm = shownDialog();
        assertNotNull("the photo is shown to confirm", confirm);
        click(confirm.findViewById(R.id.btnSubmit));
        // The attachment name is "A" followed by 14 digits and ".jpg".
        assertTrue(text(apply, R.id.txtAttach), text(apply, R.id.txtAttach).matches("A\\d{14}\\.jpg"));

        type(apply, R.id.edtReason, "Fever");
        type(apply, R.id.edtDetails, "Down with fever, the doctor advised two days of rest.");
        click(apply, R.id.btnApply);

        ViewAppliedLeave list = next(ViewAppliedLeave.class);
        // The seed holds LV0001, so the new leave gets reference LV0002.
        assertEquals("Leave applied. Reference No. LV0002.", latestToast());
        // The newest leave is listed first: LV0002 at index 0 and LV0001 at index 1.
        List<View> rows = rows(list, 2);
        assertEquals("LV0002", rowText(rows.get(0), R.id.txtRefNo));
        assertEquals("Fever", rowText(rows.get(0), R.id.txtTitle));
        assertEquals("Awaiting Approval", rowText(rows.get(0), R.id.txtStatus));
        assertEquals("10/12/" + y0, rowText(rows.get(0), R.id.txtFromDate));
        assertEquals("11/12/" + y0, rowText(rows.get(0), R.id.txtToDate));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.btnAttach).getVisibility());
        assertEquals("LV0001", rowText(rows.get(1), R.id.txtRefNo));

        JSONObject stored = leave("2");
        assertEquals("101", stored.getString("StudentID"));
        // The server stores dates as yyyy-MM-dd, while the screen shows dd/MM/yyyy.
        assertEquals(y0 + "-12-10", stored.getString("FromDate"));
        assertEquals(y0 + "-12-11", stored.getString("ToDate"));
        assertEquals(LeaveApi.AWAITING, stored.getString("Status"));
        // The stored AttachmentName points to the uploaded photo's bytes on the server.
        byte[] attachment = SchoolApiServer.file(stored.getString("AttachmentName"));
        assertTrue("the photo is stored", attachment != null && attachment.length > 0);
    }

    /** A screen recreated while the camera is open (the phone turned) still takes the photo. */
    @Test
    public void cameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Apply for Leave");
        ApplyForLeave apply = next(ApplyForLeave.class);
        waitForConfig(apply);
        ShadowActivity.IntentForResult camera = takePhoto(apply);

        // The last controller belongs to the screen that is open now. After recreate(),
        // screen.get() is a new instance, and it must still turn the camera result into the
        // confirmation dialog.
        ActivityController<? extends Activity> screen = controllers.get(controllers.size() - 1);
        assertTrue(screen.get() == apply);
        screen.recreate();
        pump();
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        pump();
        assertNotNull("the photo is shown to confirm", shownDialog());
    }

    @Test
    public void g2StudentSeesAppliedLeavesWithTheirStatus() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Applied Leaves");
        ViewAppliedLeave list = next(ViewAppliedLeave.class);

        View row = rows(list, 1).get(0);
        assertEquals("LV0001", rowText(row, R.id.txtRefNo));
        assertEquals("Family Function", rowText(row, R.id.txtTitle));
        assertEquals("Approved", rowText(row, R.id.txtStatus));
        assertEquals("21/07/" + y0, rowText(row, R.id.txtFromDate));
        assertEquals("22/07/" + y0, rowText(row, R.id.txtToDate));
        // The day, month and time boxes show 15, JUL and 08:30 AM. These differ from the leave's
        // first day (21), so they come from another date in the seeded record.
        assertEquals("15", rowText(row, R.id.txtDD1));
        assertEquals("JUL " + y0, rowText(row, R.id.txtMMYY));
        assertEquals("08:30 AM", rowText(row, R.id.txtTime));
        assertEquals(View.GONE, row.findViewById(R.id.btnAttach).getVisibility());
        assertEquals(View.GONE, view(list, R.id.txtMsgTemp).getVisibility());
    }

    @Test
    public void g3StudentOpensALeaveSeesItsAttachmentAndEditsIt() throws Exception {
        byte[] photo = Png.avatar("a doctor's note", 48);
        // The request uses MM/dd/yyyy, so "11/03/" + y0 is 3 November, which the screens show as
        // "03/11/" + y0.
        applyAsTheAppDoes("GM2016101", "11/03/" + y0, "11/04/" + y0, "Dentist", "Tooth extraction.", photo);
        ViewDetailsOfLeave details = openFirstLeave(signIn("student1", "stud123", PrincipalDesk.class));

        assertEquals("Leave Details", text(details, R.id.toolbar_title));
        assertEquals("LV0002", text(details, R.id.txtRefnoDetails));
        assertEquals("03/11/" + y0, text(details, R.id.txtFromDate));
        assertEquals("04/11/" + y0, text(details, R.id.txtToDate));
        assertEquals("Dentist", text(details, R.id.txtReason));
        assertEquals("Tooth extraction.", text(details, R.id.txtDetails));
        assertEquals("Awaiting Approval", text(details, R.id.txtStatus));
        waitForImage(details, R.id.imgattachment);

        click(details, R.id.imgattachment);
        ShowImageActivity image = next(ShowImageActivity.class);
        // The image screen names the attachment "Leave-" + reference + ".png".
        assertEquals("Leave-LV0002.png", text(image, R.id.txtAttachmentName));
        waitForImage(image, R.id.imgFullAttachment);
        click(image, R.id.btnCloseImage);
        // The close button finishes the image screen and leaves the details screen under it.
        assertTrue(image.isFinishing());

        click(details, R.id.fabedit);
        ApplyForLeave edit = next(ApplyForLeave.class);
        // The edit reuses ApplyForLeave, filled from the opened leave and relabelled "Edit Leave"
        // with an "Update" button.
        assertEquals("Edit Leave", text(edit, R.id.toolbar_title));
        assertEquals("Update", text(edit, R.id.btnApply));
        assertEquals("03/11/" + y0, text(edit, R.id.edtFromDate));
        assertEquals("Dentist", text(edit, R.id.edtReason));
        // The configuration load also applies in edit mode, so the test waits for it before
        // changing a field.
        waitForConfig(edit);
        type(edit, R.id.edtReason, "Dentist appointment");
        click(edit, R.id.btnApply);

        ViewAppliedLeave list = next(ViewAppliedLeave.class);
        assertEquals("Leave LV0002 updated.", latestToast());
        assertEquals("Dentist appointment", rowText(rows(list, 2).get(0), R.id.txtTitle));
        JSONObject stored = leave("2");
        assertEquals("Dentist appointment", stored.getString("Title"));
        // Updating without a new photo keeps the stored attachment byte for byte.
        assertArrayEquals("the attachment stays", photo, SchoolApiServer.file(stored.getString("AttachmentName")));
    }

    @Test
    public void aCancelledLeaveShowsItsNewStatusInTheList() throws Exception {
        // A one-day leave without an attachment; the null becomes JSON null in the request.
        applyAsTheAppDoes("GM2016101", "11/03/" + y0, "11/03/" + y0, "Sports meet", "District athletics.", null);
        ViewDetailsOfLeave details = openFirstLeave(signIn("student1", "stud123", PrincipalDesk.class));

        click(details, R.id.fabdelete);
        AlertDialog ask = shownAlert();
        assertEquals("Do you want to cancel this leave?", String.valueOf(shadowOf(ask).getMessage()));
        // The positive button confirms the cancellation, which returns to a fresh list.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));

        ViewAppliedLeave list = next(ViewAppliedLeave.class);
        assertEquals("Leave LV0002 cancelled.", latestToast());
        View row = rows(list, 2).get(0);
        assertEquals("LV0002", rowText(row, R.id.txtRefNo));
        assertEquals("Cancelled", rowText(row, R.id.txtStatus));
        assertEquals(LeaveApi.CANCELLED, leave("2").getString("Status"));
    }

    @Test
    public void aLeaveOverlappingAnExistingOneIsRefused() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Apply for Leave");
        ApplyForLeave apply = next(ApplyForLeave.class);
        waitForConfig(apply);

        // Month 6 is July. The 22nd to the 24th overlaps LV0001 (21 to 22 July) on the 22nd.
        pickDate(apply, R.id.btnCalFromDate, y0, 6, 22);
        pickDate(apply, R.id.btnCalToDate, y0, 6, 24);
        type(apply, R.id.edtReason, "Trip");
        type(apply, R.id.edtDetails, "Visiting grandparents.");
        click(apply, R.id.btnApply);

        // The refusal quotes the existing leave's dates and reference.
        String refused = "Leave is already applied from 21/07/" + y0 + " to 22/07/" + y0 + " (LV0001).";
        waitFor("the refusal", () -> refused.equals(latestToast()));
        // Nothing new is stored; the Leaves table still holds only the seeded leave.
        assertEquals(1, SchoolApiServer.seed().all("Leaves").size());
        // The form keeps the picked dates, and the screen stays open for a correction.
        assertEquals("22/07/" + y0, text(apply, R.id.edtFromDate));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void leavesOfOneChildAreNotListedForTheOther() {
        PrincipalDesk home = signIn("parent1", "par123", PrincipalDesk.class);
        pickMenu(home, "Applied Leaves");
        ViewAppliedLeave first = next(ViewAppliedLeave.class);
        // The parent's first child is Aarav (101), whose seeded leave is listed.
        assertEquals("Family Function", rowText(rows(first, 1).get(0), R.id.txtTitle));

        // the second child's picture in the drawer's header makes it the current account
        click(first, R.id.secandimg);
        // Util.STID holds the current child's ID, which is now the second child (102).
        assertEquals("102", Util.STID);
        waitForMenu(first); // the switch loads the child's menu again
        pickMenu(first, "Applied Leaves");
        ViewAppliedLeave second = next(ViewAppliedLeave.class);

        waitFor("the empty list", () -> view(second, R.id.txtMsgTemp).getVisibility() == View.VISIBLE);
        assertEquals("No details are available.", text(second, R.id.txtMsgTemp));
        assertEquals(View.GONE, view(second, R.id.listOfLeaves).getVisibility());
        List<ApiRequest> sent = SchoolApiServer.requests(LeaveApi.PATH);
        // The last leave request carries the second child's code, so the empty list is the answer
        // for that child.
        assertEquals("GM2017102", sent.get(sent.size() - 1).strAnyCase("code"));
    }

    // ---- helpers ----

    /** Waits until the screen has the leave configuration (its loading dialog gone). */
    /** "Take Photo", and the camera writes its picture where the app asked. */
    private static ShadowActivity.IntentForResult takePhoto(ApplyForLeave apply) throws IOException {
        // The upload layout opens the source choice; item 0 is "Take Photo".
        click(apply, R.id.layUpload);
        shadowOf(shownAlert()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app passes the output file as EXTRA_OUTPUT. Its last path segment is used as the
        // file name under the external storage root.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment());
        // Creates the parent folders so the write below does not fail on a missing folder.
        photo.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(photo)) {
            o.write(Png.avatar("a medical certificate", 64));
        }
        return camera;
    }

    /**
     * Waits until the screen has the leave configuration, that is, until its loading dialog is
     * gone.
     */
    private void waitForConfig(ApplyForLeave apply) {
        waitFor("the leave configuration", () -> {
            // The dialog is checked only after the ApplyForLeaveConfig command has reached the
            // server. Before that, a dialog that is not yet shown would look like a finished load.
            for (ApiRequest r : SchoolApiServer.requests(LeaveApi.PATH)) {
                if ("ApplyForLeaveConfig".equals(r.strAnyCase("command"))) {
                    // pDialog is a private field of the screen, so it is read by reflection.
                    Dialog loading = ReflectionHelpers.getField(apply, "pDialog");
                    return !loading.isShowing();
                }
            }
            return false;
        });
    }

    /** Taps a date button, sets the date picker to the day (month from 0) and presses its OK. */
    private static void pickDate(Activity screen, int button, int year, int month, int day) {
        click(screen, button);
        // The button opens a DatePickerDialog, which is the newest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // updateDate plus the OK button delivers the date through the screen's own listener, as a
        // user's pick would.
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The list's rows once it holds n leaves. */
    private List<View> rows(ViewAppliedLeave list, int n) {
        RecyclerView rv = view(list, R.id.listOfLeaves);
        // The list is complete once its adapter holds exactly n leaves.
        waitFor(n + " leaves in the list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A RecyclerView binds view holders only during layout. A 1080 by 4000 frame gives every
        // one of the n rows a holder, so findViewHolderForAdapterPosition does not return null.
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String rowText(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** Applied Leaves from the menu, then a tap on the newest leave. */
    private ViewDetailsOfLeave openFirstLeave(PrincipalDesk home) {
        pickMenu(home, "Applied Leaves");
        ViewAppliedLeave list = next(ViewAppliedLeave.class);
        click(rows(list, 2).get(0));
        return next(ViewDetailsOfLeave.class);
    }

    /** Waits until Picasso has put the downloaded picture (not its placeholder or error image) in the view. */
    private void waitForImage(Activity screen, int id) {
        ImageView img = view(screen, id);
        // The resource entry name of the view's id labels the wait in its failure message.
        waitFor("the attachment in " + screen.getResources().getResourceEntryName(id), () -> {
            Drawable d = img.getDrawable();
            // Picasso wraps a downloaded bitmap in a PicassoDrawable. The class is matched by its
            // name string.
            return d != null && d.getClass().getName().equals("com.squareup.picasso.PicassoDrawable");
        });
    }

    private static JSONObject leave(String id) {
        JSONObject l = SchoolApiServer.seed().find("Leaves", "ApplyLeaveID", id);
        // Fails with the ID instead of returning null, so callers can read the fields directly.
        assertNotNull("no leave " + id + " stored", l);
        return l;
    }

    /** Applies for a leave with the request ApplyForLeave sends (dates MM/dd/yyyy, base64 attachment). */
    private static void applyAsTheAppDoes(String code, String from, String to, String title, String reason,
                                          byte[] attachment) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("fromdate", from);
        body.put("todate", to);
        body.put("leavetitle", title);
        body.put("leavereason", reason);
        // The attachment is MIME Base64, which breaks lines every 76 characters; a missing
        // attachment is sent as JSON null.
        body.put("attachment", attachment == null ? JSONObject.NULL : Base64.getMimeEncoder().encodeToString(attachment));
        body.put("command", "ApplyForLeave");
        // PATH's first character is dropped before it is appended to the server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(SchoolApiServer.url() + LeaveApi.PATH.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply = read(c);
        // Only a reply containing "Success" counts as a stored leave.
        assertTrue(reply, reply.contains("Success"));
    }

    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; each chunk is copied
            // up to the count actually read.
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
            // The collected bytes are decoded as UTF-8, matching the charset the request declared.
            return b.toString("UTF-8");
        }
    }
}
