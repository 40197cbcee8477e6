/*
 * Drives the student and staff profile screens through openProfile, which signs in, picks User
 * Profile from the drawer and waits for the first tab to fill. Tabs change through showTab, which
 * waits for one field to show a known value, and edits go through saveEdit, where the one
 * editprofile button first unlocks the fields and then submits them, ending on the success toast.
 * The save tests then read SchoolApiServer's seed records to show what reached the server, while
 * the refusal tests show no update request was recorded. The photo test carries the crop
 * activity's result back into SatffProfile and follows the restart to the drawer header.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltarex.android.GMHSS.SchoolApp.ImageCrop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import schoolapi.ApiRequest;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student and staff profiles: every tab shows the stand-in's data, and an edit saved on
 * a tab is stored by the server; the staff member's new photo goes through ImageCrop and FTP into the drawer.
 */
public class ProfileTest extends AppTestSupport {

    /** A student views and saves each of the four tabs of the profile. */
    @Test
    public void studentEditsAndSavesEachTabOfTheProfile() throws Exception {
        // student1 is seed student 101, whose stored Profile is read at the end of the test.
        StudentProfile profile = openProfile("student1", "stud123", PrincipalDesk.class, StudentProfile.class);
        assertEquals("GM2016101", text(profile, R.id.studentCode));
        assertEquals("X-A", text(profile, R.id.studDivClass));
        saveEdit(profile, R.id.studMob, "9847111111", "Student Profile Updated Successfully");

        // Each tab has its own save, told apart by its toast; the fourth tab holds the address,
        // whose city is stored as PreCity.
        showTab(profile, R.id.phone, R.id.name1mother, "Priya");
        assertEquals("9847012346", text(profile, R.id.mobilemother));
        saveEdit(profile, R.id.mobilemother, "9847222222", "Parent Profile Updated Successfully");

        showTab(profile, R.id.emergency, R.id.name_first, "Priya Sharma");
        assertEquals("Rajesh Sharma", text(profile, R.id.name1first));
        saveEdit(profile, R.id.mobilefirst, "9847333333", "Emergency Contacts Updated Successfully");

        showTab(profile, R.id.emergency1, R.id.mobile, "9847012345");
        assertEquals("Kochi", text(profile, R.id.mobile1));
        saveEdit(profile, R.id.mobile1, "Aluva", "Updated Successfully");

        // Reading the seed record shows each save reached the server, not just the screen.
        JSONObject stored = SchoolApiServer.seed().student("101").getJSONObject("Profile");
        assertEquals("9847111111", stored.getString("StudentMobile"));
        assertEquals("9847222222", stored.getString("MotherContactNo"));
        // the nationalities shown, though not picked again, are kept
        assertEquals("Indian", stored.getString("FatherNationality"));
        assertEquals("Indian", stored.getString("MotherNationality"));
        assertEquals("9847333333", stored.getString("EmrgFContactNo"));
        assertEquals("Aluva", stored.getString("PreCity"));
    }

    /** A class without divisions shows its name alone on the profile. */
    @Test
    public void classWithoutDivisionsShowsItsNameAlone() throws Exception {
        String classDiv = SchoolApiServer.seed().student("101").getString("ClassDivMappedID");
        // With an empty division name, the class shows "X" alone instead of "X-A".
        SchoolApiServer.seed().classDiv(classDiv).put("DivisionName", "");
        StudentProfile profile = openProfile("student1", "stud123", PrincipalDesk.class, StudentProfile.class);
        waitFor("the class", () -> text(profile, R.id.studDivClass).equals("X"));
    }

    /** The mother's number saved on the parents' tab is what the tab shows when the profile is opened again. */
    @Test
    public void savedMothersNumberShowsAfterTheProfileIsOpenedAgain() {
        StudentProfile profile = openProfile("student1", "stud123", PrincipalDesk.class, StudentProfile.class);
        showTab(profile, R.id.phone, R.id.name1mother, "Priya");
        saveEdit(profile, R.id.mobilemother, "9847222222", "Parent Profile Updated Successfully");

        // The drawer on the profile screen is awaited before the same profile is opened again from
        // it.
        waitForMenu(profile);
        pickMenu(profile, "User Profile");
        StudentProfile again = next(StudentProfile.class);
        waitFor("the student details", () -> text(again, R.id.studName).equals("Aarav Sharma"));
        showTab(again, R.id.phone, R.id.name1mother, "Priya");
        // The number shown comes from the newly opened screen, so the save was stored rather than
        // just left in the field.
        assertEquals("9847222222", text(again, R.id.mobilemother));
    }

    /** An e-mail address or mobile number the code's checks refuse is not sent, and the form stays editable. */
    @Test
    public void invalidEmailAndMobileNumberAreRefused() {
        StudentProfile profile = openProfile("student1", "stud123", PrincipalDesk.class, StudentProfile.class);
        // The first tap unlocks the form; the second submits it.
        click(profile, R.id.editprofile);
        // An address ending in "@" with nothing after it is refused before any request.
        type(profile, R.id.studEmail, "aarav.sharma@");
        click(profile, R.id.editprofile);
        assertEquals("Please Enter Valid Email Id.", latestToast());

        type(profile, R.id.studEmail, "aarav@mail.example");
        // With the e-mail now accepted, the mobile check is reached and refuses this number.
        type(profile, R.id.studMob, "5847111111");
        click(profile, R.id.editprofile);
        assertEquals("Please Enter Valid Mobile Number", latestToast());

        // A refused submit leaves the form in edit mode, so the user can correct it.
        assertTrue(view(profile, R.id.studMob).isEnabled());
        // Gives any request time to be sent before the server's log is checked empty.
        pumpFor(300);
        assertTrue(SchoolApiServer.requests("/StudentInfo/UpdateStudentInfo").isEmpty());
    }

    /** With the same-address box ticked, a present pincode the check refuses is not sent either. */
    @Test
    public void sameAddressWithAnInvalidPincodeIsRefused() {
        StudentProfile profile = openProfile("student1", "stud123", PrincipalDesk.class, StudentProfile.class);
        showTab(profile, R.id.emergency1, R.id.mobile, "9847012345");
        click(profile, R.id.editprofile);
        // Ticking the same-address box in edit mode brings the present pincode into the check.
        click(profile, R.id.checkbox);
        type(profile, R.id.email1, "06001");
        click(profile, R.id.editprofile);

        // This refusal shows as an error on the pincode field rather than as a toast.
        assertEquals("Please Enter Valid Pincode", String.valueOf(((TextView) view(profile, R.id.email1)).getError()));
        pumpFor(300);
        assertTrue(SchoolApiServer.requests("/StudentInfo/UpdateAddressInfo").isEmpty());
    }

    /** A staff member views and saves both tabs, picking a blood group not on record from the server's list. */
    @Test
    public void staffMemberEditsAndSavesBothTabs() throws Exception {
        JSONObject own = SchoolApiServer.seed().staff("11").getJSONObject("Profile");
        // Blanking the blood group and its id means the value saved can only come from the picker.
        own.put("BloodGroup", "").put("BloodGroupID", "0");
        SatffProfile profile = openProfile("teacher1", "stf123", PrincipalDesk.class, SatffProfile.class);
        assertEquals("Staff Information", text(profile, R.id.studentdetailstext));
        assertEquals("9847000011", text(profile, R.id.mobile));
        assertEquals("", text(profile, R.id.class1));

        click(profile, R.id.editprofile);
        View bloodGroup = view(profile, R.id.bloodgrouplinear);
        // The blood group row gets its click listener only once the server's list has loaded.
        waitFor("the blood groups from the server", bloodGroup::hasOnClickListeners);
        click(bloodGroup);
        Dialog picker = shownDialog();
        ListView list = picker.findViewById(R.id.listsenddigital);
        // The server offers eight groups with A+ first, and picking it stores BloodGroupID 1.
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("A+", ((TextView) row.findViewById(R.id.classn)).getText().toString());
        list.performItemClick(row, 0, 0);
        pump();
        assertEquals("A+", text(profile, R.id.class1));
        type(profile, R.id.mobile, "9847444444");
        click(profile, R.id.editprofile);
        waitFor("the information to be saved", () -> "Information Updated Successfully".equals(latestToast()));

        showTab(profile, R.id.emergency, R.id.divisionfirst, "Kochi");
        saveEdit(profile, R.id.divisionfirst, "Thrissur", "Contact Details Updated Successfully");

        JSONObject stored = SchoolApiServer.seed().staff("11").getJSONObject("Profile");
        assertEquals("A+", stored.getString("BloodGroup"));
        assertEquals("1", stored.getString("BloodGroupID"));
        assertEquals("9847444444", stored.getString("StaffMobileNo"));
        assertEquals("Thrissur", stored.getString("PreCity"));
    }

    /** A staff member takes a new photo, crops it and uploads it; after the restart the drawer shows it. */
    @Test
    public void staffMemberChangesTheProfilePhoto() {
        SatffProfile profile = openProfile("teacher1", "stf123", PrincipalDesk.class, SatffProfile.class);
        click(profile, R.id.editpic);
        CropImageActivity crop = next(CropImageActivity.class);
        // With the camera permission granted, the take-photo tap goes straight to the capture
        // intent.
        shadowOf(crop.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(crop, R.id.cropTakePhoto);
        ShadowActivity.IntentForResult camera = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An 80 by 60 bitmap comes back as the camera's "data" extra, so the drawer image can be
        // recognised later by its size.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        shadowOf(crop).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(crop, R.id.cropDone);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        ShadowActivity.IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        // The profile receives the crop's result intent as if the crop activity had returned to
        // it.
        shadowOf(profile).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        pump();
        Dialog confirm = shownDialog();
        assertNotNull("no dialog to confirm the photo", confirm);
        // Confirming the photo starts the upload, after which the app restarts at SplashScreen and
        // signs back in to PrincipalDesk.
        click(confirm.findViewById(R.id.btnSubmit));

        next(SplashScreen.class);
        PrincipalDesk home = next(PrincipalDesk.class);
        waitForMenu(home);
        List<ApiRequest> sent = SchoolApiServer.requests("/StudentInfo/UserProfilePhoto");
        // The upload request names the file, the server holds that file, and Util.uaPath points at
        // a local copy under files.
        assertEquals("GMS011.jpg", sent.get(0).str("ImageName"));
        assertNotNull(SchoolApiServer.file("GMS011.jpg"));
        assertTrue(Util.uaPath.get(0), Util.uaPath.get(0).endsWith("/files/GMS011.jpg"));
        ImageView header = view(home, R.id.img_profile);
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // The header bitmap keeps the photo's 80 by 60 size, so what the drawer shows is the new
        // photo.
        assertEquals(80, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    // ---- helpers ----

    /** Signs in, opens "User Profile" from the drawer and waits for the first tab's data. */
    private <T extends Activity> T openProfile(String user, String pass, Class<? extends NavigationActivity> home,
                                               Class<T> profileType) {
        NavigationActivity start = signIn(user, pass, home);
        pickMenu(start, "User Profile");
        T profile = next(profileType);
        // The student screen fills studName first, the staff screen name1; the null check covers
        // the layout not yet holding that view.
        int field = profileType == StudentProfile.class ? R.id.studName : R.id.name1;
        waitFor("the profile data", () -> profile.findViewById(field) != null && text(profile, field).length() > 0);
        return profile;
    }

    /** Taps a tab and waits until its field shows the text. */
    private void showTab(Activity profile, int tab, int field, String shows) {
        click(profile, tab);
        // Waiting for a known value shows the tab's data has loaded, not just that the tab was
        // tapped.
        waitFor("the tab showing " + shows,
                () -> profile.findViewById(field) != null && text(profile, field).equals(shows));
    }

    /** Taps the pencil, types into the field, taps the tick and waits for the success toast. */
    private void saveEdit(Activity profile, int field, String value, String toast) {
        click(profile, R.id.editprofile);
        type(profile, field, value);
        click(profile, R.id.editprofile);
        // Waiting for the toast lets each save finish before the next step, so saves never
        // overlap.
        waitFor("\"" + toast + "\"", () -> toast.equals(latestToast()));
    }
}
