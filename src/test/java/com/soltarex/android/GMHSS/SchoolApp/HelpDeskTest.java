/*
 * Robolectric tests that sign in a seeded student, drive the help desk request and response
 * screens, and then check the rows on screen, the toasts, and the records and files held by the
 * in-process SchoolApiServer. The openRequest and pickReason helpers carry a test up to a
 * filled-in request form. The rows helper lays out the response list so that its child views exist
 * before rowText reads them. Each test reads the server's seed and request log after acting on the
 * screens, so its assertions depend on the seed holding exactly one request at the start.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import schoolapi.ApiRequest;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help desk: a student sends a request with a reason, a description and a photo (uploaded by FTP),
 * and sees their requests with the school's responses. The seed holds one request of student1 (login 5004) about
 * the school bus, answered by the school; a request without a reason is refused by the screen.
 */
public class HelpDeskTest extends AppTestSupport {

    /**
     * The seed's first year: expected dates are built from it, so they follow the seed data
     * instead of a fixed year.
     */
    private final int y0 = SchoolApiServer.seed().firstYear;

    @Test
    public void h4StudentSendsARequestWithAPhoto() throws Exception {
        HelpDeskRequest request = openRequest();
        pickReason(request, "Academics");
        type(request, R.id.ddbody, "The maths textbook of X A is out of stock.");

        // the photo: "Take Photo", and the camera answers with its thumbnail
        click(request, R.id.buttoncamara);
        // Item 0 of the choice alert is "Take Photo"; choosing it makes the screen start the
        // camera for a result.
        shadowOf(shownAlert()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(request).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's answer carries a Bitmap in the "data" extra, which is how an
        // ACTION_IMAGE_CAPTURE started without an output file returns its picture.
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.rgb(40, 120, 200));
        shadowOf(request).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // Runs the looper so the screen can handle the result, upload the picture and show the
        // toast holding the file name.
        pump();
        String name = latestToast();
        // The name is "3" followed by 14 digits, which matches the pattern ddMMyyyyHHmmss used in
        // the failing-upload test (2+2+4+2+2+2 = 14 digits).
        assertTrue(name, name.matches("3\\d{14}\\.jpg"));
        byte[] uploaded = SchoolApiServer.file(name);
        assertTrue("the photo is on the school's FTP server", uploaded != null && uploaded.length > 0);

        click(request, R.id.buttonsend);
        HelpDeskResponce list = next(HelpDeskResponce.class);
        assertEquals("Your request is sent!!", latestToast());
        // After sending there are 3 entries: the seeded request, the school's answer, and the new
        // request at index 2.
        View mine = rows(list, 3).get(2);
        assertEquals("Academics", rowText(mine, R.id.reason));
        assertEquals("The maths textbook of X A is out of stock.", rowText(mine, R.id.description));
        assertEquals("Attach file", rowText(mine, R.id.attachfile));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.imaglinear).getVisibility());

        // The seed holds one request, so the new one is stored with HelpdeskRequestID "2".
        JSONObject stored = SchoolApiServer.seed().find("HelpDeskRequests", "HelpdeskRequestID", "2");
        assertNotNull("the request is stored", stored);
        assertEquals("5004", stored.getString("LoginID"));
        // In the seed's reason table, "Academics" has reason ID 3.
        assertEquals(3, stored.getInt("HelpdeskReasonID"));
        assertEquals(name, stored.getString("ImageName"));
        assertEquals("Open", stored.getString("Status"));
    }

    /** A photo that fails to reach the server is reported, and the request goes without its name. */
    @Test
    public void aPhotoThatFailsToUploadIsLeftOutOfTheRequest() throws Exception {
        HelpDeskRequest request = openRequest();
        pickReason(request, "Academics");
        type(request, R.id.ddbody, "The library is closed on Saturdays.");
        // a folder takes the picture's file name, so the picture can be neither written nor uploaded
        SimpleDateFormat name = new SimpleDateFormat("'3'ddMMyyyyHHmmss'.jpg'", Locale.US);
        long now = System.currentTimeMillis();
        for (int s = 0; s < 60; s++) {
            new File(Environment.getExternalStorageDirectory(), name.format(new Date(now + s * 1000L))).mkdirs();
        }
        click(request, R.id.buttoncamara);
        shadowOf(shownAlert()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(request).getNextStartedActivityForResult();
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(request).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        pump();
        // The screen reports the failure with this toast instead of a file name.
        assertEquals("Something went wrong.!.please try again...", latestToast());

        click(request, R.id.buttonsend);
        next(HelpDeskResponce.class);
        JSONObject stored = SchoolApiServer.seed().find("HelpDeskRequests", "HelpdeskRequestID", "2");
        // isNull is true both when ImageName is missing and when it is JSON null, so either form
        // passes.
        assertTrue(stored.isNull("ImageName"));
    }

    @Test
    public void h5StudentSeesTheSchoolsResponseToTheirRequest() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Help Desk Response");
        HelpDeskResponce responses = next(HelpDeskResponce.class);
        // A student sees 2 entries: their own seeded request and the school's answer to it.
        List<View> rows = rows(responses, 2);

        View asked = rows.get(0);
        assertEquals("Transport", rowText(asked, R.id.reason));
        assertEquals("The school bus on route 4 is late every morning.", rowText(asked, R.id.description));
        // Dates are shown as dd-MMM-yyyy, with the year taken from the seed.
        assertEquals("02-Jul-" + y0, rowText(asked, R.id.date));
        assertEquals("07:55 AM", rowText(asked, R.id.time));
        assertEquals("No Attach file", rowText(asked, R.id.attachfile));
        assertEquals("Aarav Sharma", rowText(asked, R.id.username));
        // The two layouts, colourchangelinear for the user and colourchangelinear2 for the school,
        // tell whose entry a row is.
        assertEquals("the user's own entry", View.VISIBLE, asked.findViewById(R.id.colourchangelinear).getVisibility());

        View answer = rows.get(1);
        assertEquals(View.GONE, answer.findViewById(R.id.reason).getVisibility());
        assertEquals("The route timing has been revised from 8 July.", rowText(answer, R.id.description));
        assertEquals("05-Jul-" + y0, rowText(answer, R.id.date));
        assertEquals("the school's entry", View.VISIBLE, answer.findViewById(R.id.colourchangelinear2).getVisibility());
        assertEquals(View.GONE, answer.findViewById(R.id.colourchangelinear).getVisibility());
    }

    @Test
    public void aRequestWithoutAReasonIsRefused() {
        HelpDeskRequest request = openRequest();
        // The reason layout only gets its click listener once the reasons have arrived. Waiting
        // for it means the refusal is tested with the reasons loaded but none chosen.
        waitFor("the reasons", () -> view(request, R.id.spi_arr).hasOnClickListeners());
        type(request, R.id.ddbody, "The canteen closes too early.");
        click(request, R.id.buttonsend);

        assertEquals("Please Select Reason", latestToast());
        assertEquals("Reason Of Complaint", text(request, R.id.spinclass));
        // Gives any request the screen might send time to reach the server, so the loop below
        // would see it.
        pumpFor(300);
        // Every logged call to the help desk path must be the reasons fetch; a save command here
        // would fail the test.
        for (ApiRequest r : SchoolApiServer.requests("/helpdesk/HelpDesk")) {
            assertEquals("GET_HELPDESKREASON", r.str("Command"));
        }
        // The store still holds only the seeded request.
        assertEquals(1, SchoolApiServer.seed().all("HelpDeskRequests").size());
    }

    private HelpDeskRequest openRequest() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "Help Desk Request");
        return next(HelpDeskRequest.class);
    }

    /** Taps "Reason Of Complaint" once the reasons have come, and picks one. */
    private void pickReason(HelpDeskRequest request, String reason) {
        View lay = view(request, R.id.spi_arr);
        // The list of reasons is only usable once the layout has a click listener.
        waitFor("the reasons", lay::hasOnClickListeners);
        click(lay);
        Dialog dialog = shownDialog();
        assertEquals("Select Complaint", String.valueOf(((TextView) dialog.findViewById(R.id.titledialog)).getText()));
        ListView list = dialog.findViewById(R.id.listsenddigital);
        ListAdapter a = list.getAdapter();
        List<String> names = new ArrayList<>();
        // The names list collects each row's text as it goes, so the failure message lists every
        // reason the dialog offered.
        for (int i = 0; i < a.getCount(); i++) {
            // getView with a null convertView inflates a fresh row. performItemClick on it fires
            // the list's item listener just as a tap would.
            View row = a.getView(i, null, list);
            names.add(rowText(row, R.id.txtcatname));
            if (reason.equals(names.get(i))) {
                list.performItemClick(row, i, a.getItemId(i));
                pump();
                // The chosen reason replaces the "Reason Of Complaint" prompt.
                assertEquals(reason, text(request, R.id.spinclass));
                return;
            }
        }
        fail("no reason \"" + reason + "\" in " + names);
    }

    /** The rows on screen once the list holds n entries. */
    private List<View> rows(HelpDeskResponce screen, int n) {
        ListView list = view(screen, R.id.listhelpdesk);
        // The list must be visible and its adapter must hold exactly n entries; a smaller count
        // means the reply has not yet been applied.
        waitFor(n + " help desk entries", () -> list.getVisibility() == View.VISIBLE
                && list.getAdapter() != null && list.getAdapter().getCount() == n);
        // a screen tall enough for every entry
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A ListView creates child views only during layout. A 1080 by 4000 frame lets all n rows
        // be laid out, so getChildAt(i) matches adapter position i, because the first visible
        // position is 0.
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String rowText(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
