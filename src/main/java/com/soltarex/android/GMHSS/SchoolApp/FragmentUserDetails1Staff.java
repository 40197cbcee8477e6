/*
 * Shows a staff or principal profile read from static fields on Util, lets the user switch it into
 * an edit mode, checks the edited values and posts them to the server's UpdateStaffInfo endpoint.
 * An outside button, Util.viewprofilestaff, drives a two-state cycle kept in flag. The first tap
 * unlocks the fields and, when blood group, gender or nationality still holds a placeholder, calls
 * NationalityCountry to fetch option lists. The second tap validates, copies the text back into
 * Util and calls UpdateStudentInfo. The picker dialogs are wired only in NationalityCountry's
 * success path, and each picker stores the chosen ID in Util for the update body; both requests go
 * through AppController's Volley queue and share one progress dialog.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUserDetails1Staff extends Fragment {

    /**
     * Edit-mode switch. False means the fields are read-only and the next tap on
     * Util.viewprofilestaff enters edit mode; true means the next tap validates and saves. It is
     * set back to false in onCreateView and by the update request's handlers, except the
     * invalid-school-code reply.
     */
    Boolean flag = false;
    int i = 2;

    //CARDVIEW
    private CardView nameCardView, passportcardview, classCardView, divisionCardView, dobCardView, genderCardView, adharcardview, mobileCardView, emailCardView, nationalityCardView;
    TextView studentdetailstext;

    //UI LINEARLAYOUT
    LinearLayout nationalityselect, bloodgrouplinear, genderlinear,studeNationalityHint, arrowfornationality, arrowforgender, arrowforbloodgroup;

    //EDITTEXT
    EditText name, mobile, email, class1, nationalitytxt, gender, division, adhar, StaffDOB, passport;
    //Dailog
    private AlertDialog alt_Dialog;

    //TEXT VIEW
    TextView nodetails;
    /**
     * Name and ID lists are filled pairwise by NationalityCountry. A picker shows the name list
     * and reads the same position from the matching ID list.
     */
    ArrayList<String> NationalityIDArr;
    ArrayList<String> NationalityArr;
    ArrayList<String> CountryIDArr;
    ArrayList<String> CountryNameArr;
    ArrayList<String> BloodgroupIDArr;
    ArrayList<String> BloodgroupNameArr;
    ArrayList<String> GenderIDArr;
    ArrayList<String> GenderNameArr;

    /**
     * These hold the field texts captured at the start of each tap on the edit button, and the
     * saving branch validates these copies. maritalstatus receives the date-of-birth field's text.
     */
    String mobile1, email1, bolldgroup, nationality, res, genderstring, maritalstatus, adharstring, passporttext, country, pin, state1, city, address, mobile1first, email1first;

    /**
     * Both requests share this dialog. The show guard stops overlapping calls from showing it
     * twice, and the first reply to arrive dismisses it even while other requests are still
     * pending.
     */
    private ProgressDialog pDialog;

    private String TAG = "FragmentUserDeatils";
    /**
     * Volley tag under which both requests are added to the AppController queue.
     */
    private String tag_json_obj = "edit_profile_string";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        View view;
        view = inflater.inflate(R.layout.fragment_userdetails_staff_new, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // This error dialog cannot be dismissed by touching outside it. Its OK button finishes the
        // host activity and then calls System.exit(0), which ends the whole process.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", (new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        }));
        // Each newly created view starts in read-only mode, even if this instance was in edit mode
        // when its previous view was destroyed.
        flag = false;
        name = (EditText) view.findViewById(R.id.name1);
        studentdetailstext = (TextView)view.findViewById(R.id.studentdetailstext);
        mobile = (EditText) view.findViewById(R.id.mobile);
        email = (EditText) view.findViewById(R.id.email);
        class1 = (EditText) view.findViewById(R.id.class1);
        StaffDOB = (EditText) view.findViewById(R.id.dob);
        gender = (EditText) view.findViewById(R.id.gender);
        adhar = (EditText) view.findViewById(R.id.adhar);
        passport = (EditText) view.findViewById(R.id.passport);
        nationalityselect = (LinearLayout) view.findViewById(R.id.spi_arr3);
        genderlinear = (LinearLayout) view.findViewById(R.id.genderlinear);
        bloodgrouplinear = (LinearLayout) view.findViewById(R.id.bloodgrouplinear);
        arrowfornationality = (LinearLayout) view.findViewById(R.id.imageclick3);
        arrowforgender = (LinearLayout) view.findViewById(R.id.imageclick4);
        arrowforbloodgroup = (LinearLayout) view.findViewById(R.id.imageclick5);
        // UserTypeConst selects the heading: STF gives the staff heading and PRN the principal
        // heading, in any letter case. Any other value keeps the layout's own text.
        if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
            studentdetailstext.setText("Staff Information");
        } else if(Util.UserTypeConst.equalsIgnoreCase("PRN")) {
            studentdetailstext.setText("Principal Information");
        }
        nationalitytxt = (EditText) view.findViewById(R.id.nationalitytxt);
        nodetails = (TextView) view.findViewById(R.id.nodetails);

        // Each field gets the light font from assets, and every call here loads the asset again.
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        adhar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        passport.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        StaffDOB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        // A Util value counts as missing when it is null, empty or the literal text "null", and
        // the field then keeps its layout default. The name gets the salutation and a space in
        // front, so "Mr." and "Sam" display as "Mr. Sam".
        if (Util.sStaffName != null) {
            if (!Util.sStaffName.isEmpty()) {
                if (!Util.sStaffName.equalsIgnoreCase("") && !Util.sStaffName.equalsIgnoreCase("null") ) {
                    name.setText(Util.sSalutation+" "+Util.sStaffName);
                }
            }
        }

        // The mobile and email fields are prefilled under the same missing-value rule, and the
        // saving tap later checks their format.
        if (Util.sStaffMobileNo != null) {
            if (!Util.sStaffMobileNo.equalsIgnoreCase("")&& !Util.sStaffMobileNo.equalsIgnoreCase("null")) {
                mobile.setText(Util.sStaffMobileNo);
            }
        }
        if (Util.sStaffEmail != null) {
            if (!Util.sStaffEmail.equalsIgnoreCase("")&& !Util.sStaffEmail.equalsIgnoreCase("null")) {
                email.setText(Util.sStaffEmail);
            }
        }

        // class1 holds the blood-group text, and the blood-group pickers write their choice into
        // it.
        if (Util.sBloodGroup != null) {
            if (!Util.sBloodGroup.equalsIgnoreCase("")&& !Util.sBloodGroup.equalsIgnoreCase("null")) {
                class1.setText(Util.sBloodGroup);
            }
        }

        if (Util.sMaritalStatus != null) {
            if (!Util.sMaritalStatus.equalsIgnoreCase("")&& !Util.sMaritalStatus.equalsIgnoreCase("null")) {
            }
        }

        // An empty or "null" gender is replaced in Util by the placeholder "Select Gender", which
        // the first edit tap treats as a cue to fetch the gender list. The field itself stays
        // blank.
        if (Util.sGender != null) {
            if (!Util.sGender.equalsIgnoreCase("")&& !Util.sGender.equalsIgnoreCase("null")) {
                gender.setText(Util.sGender);
            } else {
                Util.sGender = "Select Gender";
            }
        }

        // The Aadhar and passport values are shown as stored. Only Aadhar is checked on save;
        // passport is sent as typed.
        if (Util.sAadhar != null) {
            if (!Util.sAadhar.equalsIgnoreCase("")&& !Util.sAadhar.equalsIgnoreCase("null")) {
                adhar.setText(Util.sAadhar);
            }
        }

        if (Util.sPassport != null) {
            if (!Util.sPassport.equalsIgnoreCase("")&& !Util.sPassport.equalsIgnoreCase("null")) {
                passport.setText(Util.sPassport);
            }
        }

        // Name and date of birth are display-only. The edit branch never unlocks them, and the
        // update body sends neither of them.
        if (Util.StaffDOB != null) {
            if (!Util.StaffDOB.equalsIgnoreCase("") && !Util.StaffDOB.equalsIgnoreCase("null")) {
                Log.e("Staff","DOB   "+Util.StaffDOB);
                StaffDOB.setText(Util.StaffDOB);
            }
        }

        // Nationality follows the gender pattern. A missing value becomes "Select Nationality" in
        // Util, so the first edit tap fetches the lists and shows the nationality arrow.
        if (Util.sNationality != null ) {
            if (!Util.sNationality.equalsIgnoreCase("") && !Util.sNationality.equalsIgnoreCase("null")) {
                nationalitytxt.setText(Util.sNationality);
            } else {
                Util.sNationality = "Select Nationality";
            }
        }



        // Util.viewprofilestaff lives outside this fragment. Each onCreateView replaces its click
        // listener with one bound to this view's fields.
        Util.viewprofilestaff.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The texts are captured before the mode branch, so on the saving tap the checks
                // below see what the user typed or picked.
                mobile1first = mobile.getText().toString();
                email1first = email.getText().toString();
                bolldgroup = class1.getText().toString();
                maritalstatus = StaffDOB.getText().toString();
                genderstring = gender.getText().toString();
                adharstring = adhar.getText().toString();
                passporttext = passport.getText().toString();
                nationality = nationalitytxt.getText().toString();


                // First tap: unlock the editable fields and show the check-mark icon. Name and
                // date of birth stay locked.
                if (!flag) {
                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    class1.setEnabled(true);
                    nationalitytxt.setEnabled(true);
                    gender.setEnabled(true);
                    adhar.setEnabled(true);
                    passport.setEnabled(true);

                    // nodetails is hidden on entering edit mode and nothing in this class shows it
                    // again.
                    nodetails.setVisibility(View.GONE);
                    Util.viewprofilestaff.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    i++;
                    flag = true;

                    Log.e("bllod ","grp "+Util.sBloodGroup);
                    // A field holding a placeholder, empty, "null" or "0" value shows its arrow
                    // and calls NationalityCountry. The same request goes out once per matching
                    // field, so up to three identical fetches can overlap, and each successful
                    // reply rebuilds all lists and re-wires all pickers. If no field matches,
                    // nothing is fetched and the pickers stay unwired.
                    if (Util.sBloodGroup != null) {
                        if (Util.sBloodGroup.equalsIgnoreCase("Select Blood Group") || Util.sBloodGroup.equalsIgnoreCase("") || Util.sBloodGroup.equalsIgnoreCase("null") || Util.sBloodGroup.equalsIgnoreCase("0")) {

                                arrowforbloodgroup.setVisibility(View.VISIBLE);
                                NationalityCountry();

                        }
                    }

                    // The gender test looks for a single space where the other two tests look for
                    // an empty string. The empty case was already turned into the placeholder in
                    // onCreateView.
                    if (Util.sGender != null) {
                        if (Util.sGender.equalsIgnoreCase("Select Gender") || Util.sGender.equalsIgnoreCase(" ") || Util.sGender.equalsIgnoreCase("null") || Util.sGender.equalsIgnoreCase("0")) {

                                arrowforgender.setVisibility(View.VISIBLE);
                                NationalityCountry();

                        }
                    }

                    if (Util.sNationality != null) {
                        if (Util.sNationality.equalsIgnoreCase("Select Nationality") || Util.sNationality.equalsIgnoreCase("") || Util.sNationality.equalsIgnoreCase("null") || Util.sNationality.equalsIgnoreCase("0")) {

                                arrowfornationality.setVisibility(View.VISIBLE);
                                NationalityCountry();
                            }
                        }


                } else {
                    // Saving tap. The checks run in this order: gender present, email format,
                    // mobile format, Aadhar present, Aadhar length, nationality chosen. The first
                    // failure shows its toast and leaves flag true, so the form stays editable for
                    // another try.
                    if (!genderstring.equals("") && genderstring.length() != 0 && !genderstring.equals("null")) {
                        // The captured email and mobile texts are trimmed before matching, so
                        // leading and trailing spaces do not cause a rejection.
                        if (!isValidEmail(email1first.toString().trim())) {
                            Toast.makeText(getActivity(), "Please Enter Valid Email Id.", Toast.LENGTH_SHORT).show();
                        } else if (!isValidPone(mobile1first.toString().trim())) {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile Number.", Toast.LENGTH_SHORT).show();
                        } else if (!adharstring.equals("") && adharstring.length() != 0 && !adharstring.equals("null")) {
                            // Only the length is checked, and it must be at least 12 characters.
                            // For example, "123456789012" passes, while "12345678901" (11
                            // characters) shows the Aadhar toast.
                            if (adharstring.length() > 11) {
                                // The placeholder text counts as no nationality chosen, as do
                                // empty and "null".
                                if (!nationality.equals("") && nationality.length() != 0 && !nationality.equals("null") && !nationality.equals("Select Nationality")) {
                                    // All checks passed. The fields are locked and the arrows
                                    // hidden before the request is sent, so the form is read-only
                                    // while the update is pending. flag stays true until a reply
                                    // or an error arrives.
                                    Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                                    mobile.setEnabled(false);
                                    email.setEnabled(false);
                                    class1.setEnabled(false);
                                    nationalitytxt.setEnabled(false);
                                    gender.setEnabled(false);
                                    adhar.setEnabled(false);
                                    passport.setEnabled(false);

                                    arrowforbloodgroup.setVisibility(View.GONE);
                                    arrowforgender.setVisibility(View.GONE);
                                    arrowfornationality.setVisibility(View.GONE);

                                    i++;
                                    // Util keeps the displayed names. The request body sends the
                                    // IDs the pickers set (sBloodGroupID, sGenderID,
                                    // sNationalityID), so text typed into a field without using a
                                    // picker leaves its ID unchanged.
                                    Util.sStaffMobileNo = mobile.getText().toString();
                                    Util.sBloodGroup = class1.getText().toString();
                                    Util.sStaffEmail = email.getText().toString();
                                    Util.sGender = gender.getText().toString();
                                    Util.sAadhar = adhar.getText().toString();
                                    Util.sPassport = passport.getText().toString();
                                    Util.sNationality = nationalitytxt.getText().toString();

                                    UpdateStudentInfo();

                                } else {
                                    Toast.makeText(getActivity(), "Please Select Nationality", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Aadhar card Number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Aadhar card Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Valid Gender", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            //EMAILVALIDATION
            private boolean isValidEmail(String email) {
                Pattern pattern;
                Matcher matcher;
                final String PASSWORD_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                pattern = Pattern.compile(PASSWORD_PATTERN);
                matcher = pattern.matcher(email);
                return matcher.matches();
            }

            private boolean isValidPone(String phone2) {
                boolean check;
                // Accepts ten digits starting with 6, 7, 8 or 9. They may be preceded by a single
                // 0, or by 91 with an optional + or up to two zeros in front and an optional
                // hyphen with spaces around it. "9876543210", "09876543210" and "+91 - 9876543210"
                // pass, while "5876543210" and "98765 43210" fail.
                if (!Pattern.matches("^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$", phone2)) {
                    check = false;
                } else {
                    check = true;
                }
                return check;
            }

        });


        return view;
    }

    /**
     * Posts the values already copied into Util to UpdateStaffInfo and reports the server's ACK
     * code in a toast. A successful update or insert also sets the Profileedited flag in the
     * default SharedPreferences.
     */
    private void UpdateStudentInfo() {
              showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateStaffInfo", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                String r1;
                try {
                    // The reply arrives as a quoted JSON string. Dropping its first and last
                    // characters and then every backslash turns "[{\"ACK\":\"UPDATESUCCESS\"}]"
                    // into [{"ACK":"UPDATESUCCESS"}]. The backslash removal also strips any
                    // backslash inside the values.
                    r1 = response.substring(1, response.length() - 1);
                    // The invalid-school-code reply is compared after the outer characters are
                    // stripped. This branch leaves flag unchanged.
                    if (r1.toString().equalsIgnoreCase("Invalid School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        r1 = r1.toString().replaceAll("\\\\", "");
                        Log.v("Response student update", r1);
                        // The update reply must be a top-level JSON array; anything else throws
                        // and goes to the catch below.
                        JSONArray jsonArray = new JSONArray(r1.toString());
                        int listCount = jsonArray.length();
                        // When several entries come back, res ends up with the last ACK found. res
                        // is a field, so an entry that lacks ACK is logged and leaves whatever res
                        // held before.
                        for (int j = 0; j < listCount; j++) {
                            try {
                                JSONObject jsonobject = jsonArray.getJSONObject(j);
                                res = jsonobject.getString("ACK");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // UPDATESUCCESS and INSERTEDSUCCESS get the same toast and preference
                        // write.
                        if (res.equalsIgnoreCase("UPDATESUCCESS")) {
                            flag = false;
                            Toast.makeText(getActivity(), "Information Updated Successfully", Toast.LENGTH_LONG).show();
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // apply() saves the flag in the background without blocking the UI
                            // thread.
                            pref.edit().putBoolean("Profileedited", true).apply();
                        } else if (res.equalsIgnoreCase("INSERTEDSUCCESS")) {
                            flag = false;
                            Toast.makeText(getActivity(), "Information Updated Successfully", Toast.LENGTH_LONG).show();
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            pref.edit().putBoolean("Profileedited", true).apply();
                        } else if (res.equalsIgnoreCase("INVALIDESTAFF")) {
                            Toast.makeText(getActivity(), "Staff Information updation Failed ", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Please try again ", Toast.LENGTH_LONG).show();
                        }
                        // This runs for every parsed reply code, so the next tap on the button
                        // enters edit mode again. The fields were already locked before the
                        // request.
                        flag = false;
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed also returns to read-only mode. The fields
                    // stay locked with the pencil icon.
                    flag = false;
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                flag = false;
                // A detached fragment has no context for a dialog, so in that case the error is
                // only logged.
                if (getActivity() == null) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Retry opens SatffProfile as a new activity instead of sending
                                // this request again.
                                Intent intent = new Intent(getActivity(), SatffProfile.class);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Close ends the whole process through System.exit(0).
                                System.exit(0);
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Volley calls getBody when it sends the request, so the body holds the Util
                // values current at that moment. Those include the IDs the pickers set and the
                // field texts copied just before the call.
                Map<String, String> params = new HashMap<String, String>();
                params.put("StaffID", Util.STID);
                params.put("BloodGroup", Util.sBloodGroupID);
                params.put("Gender", Util.sGenderID);
                params.put("EmailID", Util.sStaffEmail);
                params.put("MobileNo", Util.sStaffMobileNo);
                params.put("NationalityID", Util.sNationalityID);
                params.put("AadharNo", Util.sAadhar);
                params.put("passportNo", Util.sPassport);
                params.put("UserID", Util.UserID);
                Log.v("requestpar", String.valueOf(params));
                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type. Key order in the JSON follows the HashMap and
                // is unspecified.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * The dialog is shown only while the activity is alive and not finishing, and only if it is
     * not already up. This avoids stacking or attaching a window to an activity that is going
     * away.
     */
    private void showProgressDialog() {
        if ((getActivity() != null) && !getActivity().isFinishing() && (pDialog != null) && (!pDialog.isShowing()))
            pDialog.show();
    }

    /**
     * The same activity guards apply on dismissal. Each handler calls this first, so the dialog
     * closes on the first reply even when other requests are still pending.
     */
    private void hideProgressDialog() {
        if ((getActivity() != null) && !getActivity().isFinishing() && (pDialog != null) && (pDialog.isShowing()))
            pDialog.dismiss();
    }


    //NATIONALITY SPINNER DATA
    private void NationalityCountry() {
        // Fetches the school's option lists. On success it rebuilds the nationality, country,
        // gender and blood-group lists and attaches picker listeners to the six picker views.
        // Because the listeners are attached only here, tapping a picker does nothing until a
        // fetch has succeeded.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                String r1;
                try {
                    // The reply is stripped the same way as in UpdateStudentInfo, but it must
                    // decode to a JSON object that holds named arrays.
                    r1 = response.substring(1, response.length() - 1);
                    if (r1.toString().equalsIgnoreCase("Invalid School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        r1 = r1.toString().replaceAll("\\\\", "");
                        Log.v("ResponseNationality", r1);
                        JSONObject jsonobject1 = new JSONObject(r1.toString());
                        // getJSONArray throws when a key is missing, which jumps to the outer
                        // catch. Lists parsed before that point are kept, and that reply attaches
                        // no picker listeners.
                        JSONArray jsonArray = jsonobject1.getJSONArray("Table");
                        int listCount = jsonArray.length();
                        // The lists are replaced rather than appended to, so repeated fetches do
                        // not duplicate entries.
                        NationalityIDArr = new ArrayList<String>();
                        NationalityArr = new ArrayList<String>();
                        for (int j = 0; j < listCount; j++) {
                            try {
                                JSONObject jsonobject = jsonArray.getJSONObject(j);
                                NationalityIDArr.add(jsonobject.getString("NationalityID"));
                                NationalityArr.add(jsonobject.getString("Nationality"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Country lists are filled from Table1 and logged; the pickers below use
                        // only the nationality, gender and blood-group lists.
                        JSONArray jsonArray1 = jsonobject1.getJSONArray("Table1");
                        int listCount1 = jsonArray1.length();
                        CountryIDArr = new ArrayList<String>();
                        CountryNameArr = new ArrayList<String>();
                        for (int j1 = 0; j1 < listCount1; j1++) {
                            try {
                                JSONObject jsonobject = jsonArray1.getJSONObject(j1);
                                CountryIDArr.add(jsonobject.getString("CountryID"));
                                CountryNameArr.add(jsonobject.getString("CountryName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The gender pickers use the Gender array, and each entry gives a GenderID
                        // and a GenderName.
                        JSONArray jsonArray2 = jsonobject1.getJSONArray("Gender");
                        int listCount2 = jsonArray2.length();
                        GenderIDArr = new ArrayList<String>();
                        GenderNameArr = new ArrayList<String>();
                        for (int j2 = 0; j2 < listCount2; j2++) {
                            try {
                                JSONObject jsonobject = jsonArray2.getJSONObject(j2);
                                GenderIDArr.add(jsonobject.getString("GenderID"));
                                GenderNameArr.add(jsonobject.getString("GenderName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The blood-group pickers use the BloodGroup array, and each entry gives a
                        // BloodGroupID and a BloodGroupName.
                        JSONArray jsonArray3 = jsonobject1.getJSONArray("BloodGroup");
                        int listCount3 = jsonArray3.length();
                        BloodgroupIDArr = new ArrayList<String>();
                        BloodgroupNameArr = new ArrayList<String>();
                        for (int j3 = 0; j3 < listCount3; j3++) {
                            try {
                                JSONObject jsonobject = jsonArray3.getJSONObject(j3);
                                BloodgroupIDArr.add(jsonobject.getString("BloodGroupID"));
                                BloodgroupNameArr.add(jsonobject.getString("BloodGroupName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.v("CountryIDArr", String.valueOf(CountryIDArr));
                        Log.v("CountryNameArr", String.valueOf(CountryNameArr));
                        // Each tap builds a fresh dialog. The listener reads the list fields at
                        // tap time, so the dialog shows the lists from the latest successful
                        // fetch.
                        nationalityselect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The dialog is not cancelable, so the back key does not close it;
                                // only the close image or a selection dismisses it.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                final ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                // The adapter receives both names and IDs, and the tapped position
                                // below is used to read both lists.
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                title.setText("Select Nationality");

                                // BTNCANCLEDAILOG
                                ImageView pg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                pg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The selection is written to several Util fields.
                                        // sNationalityID is the one the update body sends, and the
                                        // field shows the chosen name.
                                        Util.selectednationalityname = "";
                                        Util.uNationalityName = NationalityArr.get(position);
                                        Util.uNationalityID = NationalityIDArr.get(position);
                                        Util.sNationalityID=Util.uNationalityID;
                                        Util.selectednationalityname = NationalityArr.get(position);
                                        nationalitytxt.setText(Util.selectednationalityname);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                        // The text field opens the same picker as the row above and has the same
                        // effect on Util and on the displayed text.
                        nationalitytxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                final ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                title.setText("Select Nationality");

                                // BTNCANCLEDAILOG
                                ImageView pg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                pg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectednationalityname = "";
                                        Util.uNationalityName = NationalityArr.get(position);
                                        Util.uNationalityID = NationalityIDArr.get(position);
                                        Util.sNationalityID=Util.uNationalityID;
                                        Util.selectednationalityname = NationalityArr.get(position);
                                        nationalitytxt.setText(Util.selectednationalityname);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                        // The gender picker stores the chosen GenderID in sGenderID for the update
                        // body and puts the chosen name in the gender field.
                        genderlinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                final ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                // The gender dialog takes its labels from GenderNameArr and its
                                // IDs from GenderIDArr, both from the latest fetch.
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), GenderNameArr, GenderIDArr));

                                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                title.setText("Select Gender");

                                // BTNCANCLEDAILOG
                                ImageView pg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                pg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedgendername = "";
                                        Util.uGenderName = GenderNameArr.get(position);
                                        Util.uGenderID = GenderIDArr.get(position);
                                        Util.sGenderID=Util.uGenderID;
                                        Util.selectedgendername = GenderNameArr.get(position);
                                        gender.setText(Util.selectedgendername);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });


                        // Tapping the gender field itself opens the same gender picker as the row
                        // above.
                        gender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                final ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), GenderNameArr, GenderIDArr));

                                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                title.setText("Select Gender");

                                // BTNCANCLEDAILOG
                                ImageView pg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                pg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedgendername = "";
                                        Util.uGenderName = GenderNameArr.get(position);
                                        Util.uGenderID = GenderIDArr.get(position);
                                        Util.sGenderID=Util.uGenderID;
                                        Util.selectedgendername = GenderNameArr.get(position);
                                        gender.setText(Util.selectedgendername);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                        // The blood-group picker stores the chosen ID in sBloodGroupID for the
                        // update body and shows the chosen name in class1.
                        bloodgrouplinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                final ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                // The blood-group dialog takes its labels from BloodgroupNameArr
                                // and its IDs from BloodgroupIDArr, both from the latest fetch.
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), BloodgroupNameArr, BloodgroupIDArr));

                                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                title.setText("Select Bloodgroup");

                                // BTNCANCLEDAILOG
                                ImageView pg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                pg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedbloodname = "";
                                        Util.uBloodName = BloodgroupNameArr.get(position);
                                        Util.uBloodID = BloodgroupIDArr.get(position);
                                        Util.sBloodGroupID=Util.uBloodID;
                                        Util.selectedbloodname = BloodgroupNameArr.get(position);
                                        class1.setText(Util.selectedbloodname);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                        // Tapping class1 itself opens the same blood-group picker as the row
                        // above.
                        class1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                final ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), BloodgroupNameArr, BloodgroupIDArr));

                                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                title.setText("Select Bloodgroup");

                                // BTNCANCLEDAILOG
                                ImageView pg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                pg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedbloodname = "";
                                        Util.uBloodName = BloodgroupNameArr.get(position);
                                        Util.uBloodID = BloodgroupIDArr.get(position);
                                        Util.sBloodGroupID=Util.uBloodID;
                                        Util.selectedbloodname = BloodgroupNameArr.get(position);
                                        class1.setText(Util.selectedbloodname);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });



                    }
                } catch (JSONException e) {
                    // A parse failure shows a retry toast and leaves flag unchanged, so the form
                    // stays in edit mode without the pickers this reply would have wired.
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // With no host activity there is no context for a dialog, so the error is only
                // logged.
                if (getActivity() == null) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Retry opens SatffProfile as a new activity instead of fetching
                                // the lists again.
                                Intent intent = new Intent(getActivity(), SatffProfile.class);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                // The fetch sends only the school ID and a fixed command name, so every call with
                // the same SchoolID sends an identical body.
                params.put("Command", "NATIONALITYANDCOUNTRY");
                Log.v("RequestNationality", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

}
