/*
 * Shows and edits a student's father and mother contact details: mobile number, email, occupation
 * and nationality, with the names shown alongside. onCreateView fills the text boxes from shared
 * Util fields and installs a click handler on the Util.viewprofile view. That handler uses the
 * editState counter to switch the screen between read-only and edit modes. Entering edit mode can
 * call NationalityCountry, whose reply fills the nationality and profession lists and only then
 * attaches the picker dialogs to their fields. Saving validates the mother's fields and then the
 * father's, copies the boxes back into Util, and calls UpdateStudentInfo, which builds its request
 * body from those Util fields.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment's views mirror Util fields in both directions: onCreateView copies Util into the
 * text boxes, and the pickers and the save step copy choices and typed text back into Util. Volley
 * delivers replies and errors to listeners on the main thread, and those listeners work on the
 * views and dialogs that onCreateView created.
 */
public class FragmentFatherDetails extends Fragment {
    /**
     * Parallel lists built from the Table rows of the DefaultValues reply. Entry i of
     * NationalityArr is the label at picker position i, and entry i of NationalityIDArr is its id.
     * Both are null until the first reply that parses.
     */
    ArrayList<String> NationalityIDArr, NationalityArr;
    /**
     * Snapshots of the eight editable boxes, taken at the start of every Util.viewprofile click.
     * Only the validation chain in the save branch reads them, so they reflect the text at the
     * moment the save was pressed.
     */
    String mobile1, email1, occupation, nationality, mobile1mother, email1mother,occupationmother, nationalitymother;
    /**
     * Rows that open the nationality and profession pickers, plus arrow containers whose
     * visibility marks a field as pickable. The click listeners that open the pickers are attached
     * only inside the NationalityCountry reply handler.
     */
    LinearLayout nationalityselect, linearpro, professionfather, namehint, divisionhint, mobilehint, emailhint, nationalityselectmother,
            arrownationality, arrownatinalitymother, arrowprofessionmother, arrowprofession, professionmother;
    TextView nodetails, nodetailsmother, fatherinfo, motherinfo;
    /**
     * Built in onCreateView with a single OK button, which finishes the hosting activity and then
     * ends the whole process.
     */
    private AlertDialog alt_Dialog;
    /**
     * One progress dialog shared by both requests. It is shown and hidden only through the two
     * guarded helpers below.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the ACK of the last row in the most recent UpdateParentInfo reply. Because it is a
     * field and not a local, it keeps that value from one call to the next.
     */
    String res;
    private String TAG = FragmentFatherDetails.class.getSimpleName();
    /**
     * Queue tag given to both the DefaultValues request and the UpdateParentInfo request.
     */
    private String tag_json_obj = "edit_profile_string";
    /**
     * Mode counter: an even value means read-only and an odd value means editing. Each completed
     * toggle adds one, so 2 becomes 3 when editing starts and 4 after a valid save. A failed
     * validation leaves the value odd, which keeps the screen in edit mode for the next click.
     */
    int editState = 2;

    /**
     * The division and divisionmother boxes show and collect each parent's occupation. The save
     * step copies them into uFatherOccupation and uMotherOccupation, and the profession pickers
     * write into them.
     */
    EditText fatherfirstname, fatherlastname, mobile, email, nationalitytxt, division, motherfirstname, motherlastname;
    EditText mobilemother, emailmother, divisionmother, nationalitytxtmother;

    /**
     * Parallel lists from the Profession array of the DefaultValues reply, shared by both parents'
     * profession pickers. Position i gives the OccupationName shown in the list and the
     * OccupationID stored on a pick.
     */
    ArrayList<String> ProfessionIDArr, ProfessionNameArr;

    /**
     * Inflates the layout and copies each Util value into its box only when the value is usable.
     * It styles the text, builds the dialogs and installs the edit/save toggle on
     * Util.viewprofile. It makes no network call itself; the picker lists load later, from the
     * toggle, and only when an occupation is unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_father_details_new, container, false);
        // Reset each time the view is created, so a recreated view starts read-only even if this
        // fragment instance was last left mid-edit with an odd count.
        editState = 2;

        fatherfirstname = (EditText) view.findViewById(R.id.name1);
        fatherlastname = (EditText) view.findViewById(R.id.name1last);
        mobile = (EditText) view.findViewById(R.id.mobile);
        email = (EditText) view.findViewById(R.id.email);
        division = (EditText) view.findViewById(R.id.division);


        arrownationality = (LinearLayout) view.findViewById(R.id.imageclick3);
        arrownatinalitymother = (LinearLayout) view.findViewById(R.id.imageclick3mother);
        arrowprofessionmother = (LinearLayout) view.findViewById(R.id.imageclick5);
        arrowprofession = (LinearLayout) view.findViewById(R.id.imageclick4);

        nationalitytxt = (EditText) view.findViewById(R.id.nationalitytxt);
        nodetails = (TextView) view.findViewById(R.id.nodetails);
        nodetailsmother = (TextView) view.findViewById(R.id.nodetailsmother);


        // Typeface.createFromAsset loads the named font file from the app's assets and throws if
        // that file is absent. The names here and below must match files shipped in assets.
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetailsmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));

        // Splits on a single space and keeps only the first two words. For example, "Ravi Kumar
        // Das" gives first "Ravi" and last "Kumar". A one-word name gives an empty last name. A
        // null name throws before either is set, and that exception is caught here.
        try {
            String[] fatherfullName = Util.uFatherName.split(" ");
            Util.uFatherFirstName = fatherfullName[0];
            Util.uFatherLastName = fatherfullName.length > 1 ? fatherfullName[1] : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each box is filled only when its Util value is non-null, non-empty and not the literal
        // text "null" in any case. A value that fails these tests leaves the box as the layout
        // defines it.
        if (Util.uFatherFirstName != null && !Util.uFatherFirstName.equalsIgnoreCase("")
                && !Util.uFatherFirstName.equalsIgnoreCase("null")) {
            fatherfirstname.setText(Util.uFatherFirstName);
            Log.v("fname", Util.uFatherFirstName + "");
        }


        if (Util.uFatherLastName != null && !Util.uFatherLastName.equalsIgnoreCase("")
                && !Util.uFatherLastName.equalsIgnoreCase("null")) {
            fatherlastname.setText(Util.uFatherLastName);
            Log.v("lname", Util.uFatherLastName + "");
        }

        if (Util.uFatherContactNo != null &&
                !Util.uFatherContactNo.equalsIgnoreCase("") && !Util.uFatherContactNo.equalsIgnoreCase("null")) {
            mobile.setText(Util.uFatherContactNo);
            Log.v("fno", Util.uFatherContactNo+ "");
        }

        if (Util.uFatherEmail != null && !Util.uFatherEmail.equalsIgnoreCase("")
                && !Util.uFatherEmail.equalsIgnoreCase("null")) {
            email.setText(Util.uFatherEmail);
            Log.v("fmail", Util.uFatherEmail + "");
        }

        // Only null, empty and "null" are filtered out here, so a stored value such as "Select
        // occupation" or "0" still shows in the box. The toggle below treats those same values as
        // unset.
        if (Util.uFatherOccupation != null && !Util.uFatherOccupation.equalsIgnoreCase("") &&
                !Util.uFatherOccupation.equalsIgnoreCase("null")){
            division.setText(Util.uFatherOccupation);
        }

        // Nationality is skipped when it is "null" or "0". An empty value passes this test and is
        // set as empty text, which leaves the box blank.
        if (Util.uFatherNationality != null && !Util.uFatherNationality.equalsIgnoreCase("null") &&
                !Util.uFatherNationality.equalsIgnoreCase("null") && !Util.uFatherNationality.equalsIgnoreCase("0")){
            nationalitytxt.setText(Util.uFatherNationality);
        }



        fatherfirstname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        fatherlastname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        nationalityselect = (LinearLayout) view.findViewById(R.id.spi_arr3);
        professionfather = (LinearLayout) view.findViewById(R.id.professionlinear);
        professionmother = (LinearLayout) view.findViewById(R.id.professionmotherlinear);

        // Created once per view and reused by every request from this fragment. It is not
        // cancelable, so the user waits until a reply or an error hides it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The OK handler finishes the activity and then calls System.exit(0), which stops the
        // whole app process, not just this screen.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });

        //Father ends here.


        motherfirstname = (EditText) view.findViewById(R.id.name1mother);
        motherlastname = (EditText) view.findViewById(R.id.name1motherlast);
        mobilemother = (EditText) view.findViewById(R.id.mobilemother);
        emailmother = (EditText) view.findViewById(R.id.emailmother);
        divisionmother = (EditText) view.findViewById(R.id.divisionmother);
        nationalitytxtmother = (EditText) view.findViewById(R.id.nationalitytxtmother);
        fatherinfo = (TextView) view.findViewById(R.id.fatherinfotext);
        motherinfo = (TextView) view.findViewById(R.id.motherinfotext);

        nationalitytxtmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        fatherinfo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        motherinfo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));


        try {
            // A double space produces an empty token. For example, "Asha  Devi" splits into
            // "Asha", "", "Devi", so the last name becomes "" and its box stays unfilled below. A
            // null mother name throws here, so the first and last name fields keep any values they
            // held before.
            String[] motherfullName = Util.uMotherName.split(" ");
            Util.uMotherFirstName = motherfullName[0];
            Util.uMotherLastName = motherfullName.length > 1 ? motherfullName[1] : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Util.uMotherFirstName != null && !Util.uMotherFirstName.isEmpty() &&
                !Util.uMotherFirstName.equalsIgnoreCase("null")) {
            motherfirstname.setText(Util.uMotherFirstName);
            Log.v("mname", Util.uMotherFirstName);
        }
        if (Util.uMotherLastName != null && !Util.uMotherLastName.isEmpty() &&
                !Util.uMotherLastName.equalsIgnoreCase("null")) {
            motherlastname.setText(Util.uMotherLastName);
            Log.v("mname", Util.uMotherLastName);
        }
        if (Util.uMotherContactNo != null && !Util.uMotherContactNo.isEmpty() &&
                !Util.uMotherContactNo.equalsIgnoreCase("null") && !Util.uMotherContactNo.equalsIgnoreCase("")) {
            mobilemother.setText(Util.uMotherContactNo);
            Log.v("mno", Util.uMotherContactNo);
        }
        if (Util.uMotherEmail != null && !Util.uMotherEmail.isEmpty() && !Util.uMotherEmail.equalsIgnoreCase("null")
                && !Util.uMotherEmail.equalsIgnoreCase("")) {
            emailmother.setText(Util.uMotherEmail);
            Log.v("mmail", Util.uMotherEmail);
        }

        if (Util.uMotherOccupation != null && !Util.uMotherOccupation.isEmpty() &&
                !Util.uMotherOccupation.equalsIgnoreCase("null")) {
            divisionmother.setText(Util.uMotherOccupation);
        }

        if (Util.uMotherNationality != null &&
                !Util.uMotherNationality.equalsIgnoreCase("null") &&
                !Util.uMotherNationality.isEmpty() && !Util.uMotherNationality.equalsIgnoreCase("0")) {
            nationalitytxtmother.setText(Util.uMotherNationality);
        }


        motherfirstname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        motherlastname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobilemother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        emailmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        divisionmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxtmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        nationalityselectmother = (LinearLayout) view.findViewById(R.id.spi_arr3mother);

        // Clears any error markers on the fields. The validation below reports problems through
        // toasts, not setError.
        fatherfirstname.setError(null);
        fatherlastname.setError(null);
        mobile.setError(null);
        email.setError(null);
        nationalitytxt.setError(null);
        nationalitytxtmother.setError(null);
        division.setError(null);
        divisionmother.setError(null);

        motherfirstname.setError(null);
        motherlastname.setError(null);
        mobilemother.setError(null);
        emailmother.setError(null);




        // Util.viewprofile lies outside this layout, so this call replaces any listener set on it
        // earlier, including one from a previous view of this fragment. Each click first reads all
        // eight editable boxes. It then enters edit mode or validates and saves, depending on
        // whether editState is even or odd.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {

                mobile1 = mobile.getText().toString();
                email1 = email.getText().toString();
                occupation = division.getText().toString();
                nationality = nationalitytxt.getText().toString();


                mobile1mother = mobilemother.getText().toString();
                email1mother = emailmother.getText().toString();
                occupationmother = divisionmother.getText().toString();
                nationalitymother = nationalitytxtmother.getText().toString();


                // Even count: enable the eight contact, occupation and nationality boxes, hide
                // both no-details labels, show the check-mark icon and step editState to odd. The
                // first and last name boxes are not enabled here.
                if (editState % 2 == 0) {

                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    division.setEnabled(true);
                    nationalitytxt.setEnabled(true);

                    mobilemother.setEnabled(true);
                    emailmother.setEnabled(true);
                    divisionmother.setEnabled(true);
                    nationalitytxtmother.setEnabled(true);

                    nodetailsmother.setVisibility(View.GONE);
                    nodetails.setVisibility(View.GONE);

                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);

                    editState = editState + 1;

                    // An occupation counts as unset when it equals "Select occupation", "null", ""
                    // or "0", ignoring case; a null value fails the whole test. Only then is the
                    // profession arrow shown and the default lists fetched.
                    if ((Util.uFatherOccupation != null) && (Util.uFatherOccupation.equalsIgnoreCase("Select occupation") ||
                            Util.uFatherOccupation.equalsIgnoreCase("null") || Util.uFatherOccupation.equalsIgnoreCase("") ||
                            Util.uFatherOccupation.equalsIgnoreCase("0"))) {
                        arrowprofession.setVisibility(View.VISIBLE);
                        NationalityCountry();
                    }

                    // If both parents' occupations are unset, NationalityCountry runs a second
                    // time. Whichever reply arrives later rebuilds the lists and replaces the
                    // listeners set by the earlier one.
                    if (Util.uMotherOccupation != null && (Util.uMotherOccupation.equalsIgnoreCase("Select occupation") ||
                            Util.uMotherOccupation.equalsIgnoreCase("null") || Util.uMotherOccupation.equalsIgnoreCase("") ||
                            Util.uMotherOccupation.equalsIgnoreCase("0"))) {
                        arrowprofessionmother.setVisibility(View.VISIBLE);
                        NationalityCountry();
                    }
                } else {

                    // Save branch. The checks run in a fixed order: the mother's email, mobile,
                    // occupation and nationality, then the father's same four. The first failure
                    // shows its toast and stops the chain. The occupation and nationality checks
                    // are not trimmed, so a box holding only spaces passes them. Nationality also
                    // rejects the exact, case-sensitive placeholder "Select Nationality". After a
                    // failure editState stays odd, so the next click runs the checks again.
                    if (!isValidEmail(email1mother.toString().trim())) {
                        Toast.makeText(getActivity(), "Please Enter Valid Email Id.", Toast.LENGTH_SHORT).show();

                    } else if (!isValidPone(mobile1mother.toString().trim())) {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number.", Toast.LENGTH_SHORT).show();

                    } else if (occupationmother.equals("") || occupationmother.length() == 0 || occupationmother.equals(null)) {
                        Toast.makeText(getActivity(), "Please Enter Occupation", Toast.LENGTH_SHORT).show();

                    } else if (nationalitymother.equals("") || nationalitymother.length() == 0 || nationalitymother.equals(null) || nationalitymother.equals("Select Nationality")) {
                        Toast.makeText(getActivity(), "Please Select Nationality", Toast.LENGTH_SHORT).show();

                    } else if (!isValidEmail(email1.toString().trim())) {
                        Toast.makeText(getActivity(), "Please Enter Valid Email Id.", Toast.LENGTH_SHORT).show();

                    } else if (!isValidPone(mobile1.toString().trim())) {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number.", Toast.LENGTH_SHORT).show();

                    } else if (occupation.equals("") || occupation.length() == 0 || occupation.equals(null)) {
                        Toast.makeText(getActivity(), "Please Enter Occupation", Toast.LENGTH_SHORT).show();

                    } else if (nationality.equals("") || nationality.length() == 0 || nationality.equals(null) || nationality.equals("Select Nationality")) {
                        Toast.makeText(getActivity(), "Please Select Nationality", Toast.LENGTH_SHORT).show();

                    } else {

                        // All checks passed. The screen returns to read-only mode, every arrow is
                        // hidden and editState steps back to even, all before the request is sent.
                        // The screen therefore does not wait for the server's answer.
                        Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                        mobile.setEnabled(false);
                        email.setEnabled(false);
                        division.setEnabled(false);
                        nationalitytxt.setEnabled(false);

                        mobilemother.setEnabled(false);
                        emailmother.setEnabled(false);
                        divisionmother.setEnabled(false);
                        nationalitytxtmother.setEnabled(false);

                        arrownationality.setVisibility(View.GONE);
                        arrownatinalitymother.setVisibility(View.GONE);
                        arrowprofession.setVisibility(View.GONE);
                        arrowprofessionmother.setVisibility(View.GONE);


                        editState = editState + 1;

                        // These copies must happen before UpdateStudentInfo, because its getBody
                        // builds the JSON from these Util fields. The local values change even if
                        // the server later rejects the update.
                        Util.uFatherContactNo = mobile.getText().toString();
                        Util.uFatherOccupation = division.getText().toString();
                        Util.uFatherNationality = nationalitytxt.getText().toString();
                        Util.uFatherEmail = email.getText().toString();

                        Util.uMotherOccupation = divisionmother.getText().toString();
                        Util.uMotherNationality = nationalitytxtmother.getText().toString();
                        Util.uMotherContactNo = mobilemother.getText().toString();
                        Util.uMotherEmail = emailmother.getText().toString();

                        UpdateStudentInfo();


                    }
                }
            }


            private boolean isValidEmail(String email) {
                String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }


            // Accepts ten digits starting with 6, 7, 8 or 9. The digits may follow a +91, 91, 091
            // or 0091 prefix, with an optional hyphen that may have spaces around it, or a single
            // leading 0. "9876543210", "+91-9876543210" and "09876543210" pass. "5876543210" fails
            // on its first digit. "+91 9876543210" fails because a bare space after the prefix
            // needs a hyphen.
            private boolean isValidPone(String phone2) {

                final String PHONE_PATTERN = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";

                Pattern pattern = Pattern.compile(PHONE_PATTERN);
                Matcher matcher = pattern.matcher(phone2);
                return matcher.matches();
            }
        });


        return view;
    }

    /**
     * Shows the dialog only while the fragment is attached to an activity that is not finishing,
     * because showing a dialog for a finishing activity can throw a window token error on Android.
     * The isShowing test means a second concurrent request does not show it again.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Uses the same attachment guard as showProgressDialog. With two requests in flight, the first
     * reply to arrive hides the dialog while the other is still pending.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Posts the DefaultValues request for the current school. A good reply fills the nationality
     * and profession lists and attaches picker dialogs to eight views: for each parent, the
     * nationality row and box and the profession row and box.
     */
    private void NationalityCountry() {

        showProgressDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues",
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();

                        try {
                            // The body is a JSON string literal that wraps the real JSON. Dropping
                            // the first and last characters removes the outer quotes, and removing
                            // every backslash then unescapes the inner quotes. For example,
                            // "{\"Table\":[]}" becomes {"Table":[]}. This step needs a reply at
                            // least two characters long, and it also strips any backslash that
                            // belongs to the data.
                            String res = response.substring(1, response.length() - 1);
                            // A reply of exactly "Invalid School Code", in any case, is a plain
                            // message, not JSON. It ends here with only a toast, and no lists or
                            // listeners are set.
                            if (res.toString().equalsIgnoreCase("Invalid School Code")) {
                                Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();

                            } else {
                                res = res.toString().replaceAll("\\\\", "");
                                Log.v("ResponseNationality", res);

                                JSONObject jdetails = new JSONObject(res.toString());
                                JSONArray jsonarrnational = jdetails.getJSONArray("Table");
                                int lenform = jsonarrnational.length();
                                // The lists are replaced, not appended to, so a second reply
                                // starts them fresh. The click handlers below read these fields
                                // when they run, so they pick up the newest lists.
                                NationalityIDArr = new ArrayList();
                                NationalityArr = new ArrayList();

                                for (int j = 0; j < lenform; j++) {
                                    try {
                                        // A row that fails to parse is logged and skipped, and the
                                        // loop moves on to the next row.
                                        JSONObject jsonnationalName = jsonarrnational.getJSONObject(j);
                                        NationalityIDArr.add(jsonnationalName.getString("NationalityID"));
                                        NationalityArr.add(jsonnationalName.getString("Nationality"));


                                    } catch (JSONException ext) {
                                        ext.printStackTrace();
                                    }
                                }


                                // Father's nationality picker, opened from the row. Each click
                                // builds a fresh dialog that is not cancelable. Only the close
                                // icon or a pick dismisses it; the back key and outside taps do
                                // not.
                                nationalityselect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        // The item handler maps the clicked position straight into
                                        // NationalityArr and NationalityIDArr, so it relies on the
                                        // adapter listing rows in that same order.
                                        MyBaseAdpterforContry receipslist = new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr);
                                        lesendemailreceipient.setAdapter(receipslist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Nationality");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();

                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                // A pick stores the name and id in Util and sets
                                                // uFatherNationality at once, before any save. Util
                                                // therefore holds the new choice even if the save
                                                // step never runs.
                                                Util.selectednationalitynamefather = "";
                                                Util.uNationalityNamefather = NationalityArr.get(position);
                                                Util.uNationalityIDfather = NationalityIDArr.get(position);
                                                Util.selectednationalitynamefather = NationalityArr.get(position);
                                                Util.uFatherNationality = Util.selectednationalitynamefather;
                                                nationalitytxt.setText(Util.selectednationalitynamefather);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });

                                // The same father picker, opened by tapping the nationality box
                                // itself. It writes the same Util fields as the row handler above.
                                nationalitytxt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry receipslist = new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr);
                                        lesendemailreceipient.setAdapter(receipslist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Nationality");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();

                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectednationalitynamefather = "";
                                                Util.uNationalityNamefather = NationalityArr.get(position);
                                                Util.uNationalityIDfather = NationalityIDArr.get(position);
                                                Util.selectednationalitynamefather = NationalityArr.get(position);
                                                Util.uFatherNationality = Util.selectednationalitynamefather;
                                                nationalitytxt.setText(Util.selectednationalitynamefather);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });


                                // Mother's nationality picker, opened from the row. It shares the
                                // nationality lists with the father's picker but writes the
                                // mother's Util fields and box.
                                nationalityselectmother.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry receipslist = new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr);
                                        lesendemailreceipient.setAdapter(receipslist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Nationality");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();

                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectednationalitynamemother = "";
                                                Util.uNationalityNamemother = NationalityArr.get(position);
                                                Util.uNationalityIDmother = NationalityIDArr.get(position);
                                                Util.selectednationalitynamemother = NationalityArr.get(position);
                                                Util.uMotherNationality = Util.selectednationalitynamemother;
                                                nationalitytxtmother.setText(Util.selectednationalitynamemother);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });

                                // Mother's picker opened by tapping her nationality box, matching
                                // the row handler above.
                                nationalitytxtmother.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry receipslist = new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr);
                                        lesendemailreceipient.setAdapter(receipslist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Nationality");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();

                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectednationalitynamemother = "";
                                                Util.uNationalityNamemother = NationalityArr.get(position);
                                                Util.uNationalityIDmother = NationalityIDArr.get(position);
                                                Util.selectednationalitynamemother = NationalityArr.get(position);
                                                Util.uMotherNationality = Util.selectednationalitynamemother;
                                                nationalitytxtmother.setText(Util.selectednationalitynamemother);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });


                                // getJSONArray throws when a key is missing, which jumps to the
                                // catch at the end. The nationality listeners attached above stay
                                // in place, but the profession lists and listeners are then not
                                // set. The Table1 country rows are collected into local lists
                                // here.
                                JSONArray jsonarrcountry = jdetails.getJSONArray("Table1");
                                int lenfrmconty = jsonarrcountry.length();
                                ArrayList countyID = new ArrayList();
                                ArrayList contryArr = new ArrayList();

                                for (int m = 0; m < lenfrmconty; m++) {
                                    try {
                                        JSONObject jsonconty = jsonarrcountry.getJSONObject(m);
                                        countyID.add(jsonconty.getString("CountryID"));
                                        contryArr.add(jsonconty.getString("CountryName"));

                                    } catch (JSONException extc) {
                                        extc.printStackTrace();
                                    }
                                }

                                // The Profession rows become the lists shared by both parents'
                                // profession pickers.
                                JSONArray jsonarrprofession = jdetails.getJSONArray("Profession");


                                int leProf = jsonarrprofession.length();
                                ProfessionIDArr = new ArrayList();
                                ProfessionNameArr = new ArrayList();

                                for (int p = 0; p < leProf; p++) {
                                    try {
                                        JSONObject jsonprof = jsonarrprofession.getJSONObject(p);
                                        ProfessionIDArr.add(jsonprof.getString("OccupationID"));
                                        ProfessionNameArr.add(jsonprof.getString("OccupationName"));


                                    } catch (JSONException ext1) {
                                        ext1.printStackTrace();
                                    }
                                }

                                // Father's profession picker, opened from its row. A pick sets
                                // uFatherOccupation together with the profession name and id in
                                // Util, and fills the division box. The update request sends the
                                // occupation name through uFatherOccupation.
                                professionfather.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        // The profession lists are passed in the same name-then-id
                                        // order that the nationality pickers use.
                                        MyBaseAdpterforContry proflist = new MyBaseAdpterforContry(getActivity(), ProfessionNameArr, ProfessionIDArr);
                                        lesendemailreceipient.setAdapter(proflist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Profession");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();
                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectedprofessionnamefather = "";
                                                Util.uProfessionNamefather = ProfessionNameArr.get(position);
                                                Util.uFatherOccupation = Util.uProfessionNamefather;
                                                Util.uProfessionIDfather = ProfessionIDArr.get(position);
                                                Util.selectedprofessionnamefather = ProfessionNameArr.get(position);
                                                division.setText(Util.selectedprofessionnamefather);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });

                                // The same father profession picker, opened by tapping the
                                // division box.
                                division.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry proflist = new MyBaseAdpterforContry(getActivity(), ProfessionNameArr, ProfessionIDArr);
                                        lesendemailreceipient.setAdapter(proflist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Profession");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();
                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectedprofessionnamefather = "";
                                                Util.uProfessionNamefather = ProfessionNameArr.get(position);
                                                Util.uFatherOccupation = Util.uProfessionNamefather;
                                                Util.uProfessionIDfather = ProfessionIDArr.get(position);
                                                Util.selectedprofessionnamefather = ProfessionNameArr.get(position);
                                                division.setText(Util.selectedprofessionnamefather);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });

                                // Mother's profession picker, opened from its row. It uses the
                                // shared profession lists and writes the mother's Util fields and
                                // divisionmother.
                                professionmother.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry proflist = new MyBaseAdpterforContry(getActivity(), ProfessionNameArr, ProfessionIDArr);
                                        lesendemailreceipient.setAdapter(proflist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Profession");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();
                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectedprofessionnamemother = "";
                                                Util.uProfessionNamemother = ProfessionNameArr.get(position);
                                                Util.uMotherOccupation = Util.uProfessionNamemother;
                                                Util.uProfessionIDmother = ProfessionIDArr.get(position);
                                                Util.selectedprofessionnamemother = ProfessionNameArr.get(position);
                                                divisionmother.setText(Util.selectedprofessionnamemother);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });

                                // Mother's profession picker opened by tapping the divisionmother
                                // box.
                                divisionmother.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog ImageDialog = new Dialog(getActivity());
                                        ImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ImageDialog.setCancelable(false);
                                        ImageDialog.setContentView(R.layout.spinner_dailog);
                                        ImageDialog.show();

                                        ListView lesendemailreceipient = (ListView) ImageDialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry proflist = new MyBaseAdpterforContry(getActivity(), ProfessionNameArr, ProfessionIDArr);
                                        lesendemailreceipient.setAdapter(proflist);

                                        TextView titledialog = (TextView) ImageDialog.findViewById(R.id.titledialog);
                                        titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        titledialog.setText("Select Profession");

                                        final ImageView btnCancelDetailsDialog = (ImageView) ImageDialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageDialog.dismiss();
                                            }
                                        });

                                        lesendemailreceipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Util.selectedprofessionnamemother = "";
                                                Util.uProfessionNamemother = ProfessionNameArr.get(position);
                                                Util.uMotherOccupation = Util.uProfessionNamemother;
                                                Util.uProfessionIDmother = ProfessionIDArr.get(position);
                                                Util.selectedprofessionnamemother = ProfessionNameArr.get(position);
                                                divisionmother.setText(Util.selectedprofessionnamemother);

                                                ImageDialog.dismiss();
                                            }

                                        });

                                    }
                                });


                            }

                        } catch (JSONException e) {
                            // Reached for malformed JSON or a missing Table, Table1 or Profession
                            // key. The progress dialog was already hidden at the top of the
                            // handler.
                            Toast.makeText(getActivity(), "Details are not available..!!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failure. The dialog is hidden first. If the fragment is detached,
            // getActivity() is null and no alert can be built, so the handler returns.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                if (getActivity() == null) return;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");
                alertDialogBuilder.setCancelable(false);
                // Retry does not resend this request. It starts SplashScreen from the current
                // activity, which runs the app's entry flow again.
                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(getActivity(), SplashScreen.class);
                        startActivity(i);
                    }
                });

                // Close stops the whole process with System.exit(0).
                alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });

                alertDialogBuilder.create().show();
            }
        }

        ) {

            // Sends a JSON object such as
            // {"Command":"NATIONALITYANDCOUNTRY","SchoolID":<Util.SchoolID>}; HashMap gives no
            // fixed key order. getBytes() uses the platform charset, which on Android is UTF-8 and
            // so matches the declared content type.
            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("Command", "NATIONALITYANDCOUNTRY");
                Log.v("RequestNationality", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();

            }

            // Overrides the form-encoded content type that Volley's StringRequest uses by default,
            // so the server receives the body as JSON.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest, tag_json_obj);
    }

    /**
     * Posts the edited contact details to UpdateParentInfo using the Util fields the save step
     * just set. It shows a success toast only when the reply's ACK is UPDATEDSUCESSFULL. The
     * screen is already read-only when the reply arrives.
     */
    private void UpdateStudentInfo() {

        showProgressDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateParentInfo",
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();

                        try {
                            // Unwraps the reply the same way as the DefaultValues reply: strip the
                            // outer quotes, then every backslash. Here the result must be a JSON
                            // array of objects that carry ACK.
                            String result = response.substring(1, response.length() - 1);
                            if (result.toString().equalsIgnoreCase("Invalid School Code")) {
                                Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();

                            } else {
                                result = result.toString().replaceAll("\\\\", "");
                                Log.v("Response student update", result);

                                JSONArray jStudent = new JSONArray(result.toString());
                                int len = jStudent.length();


                                // Each row overwrites res, so only the last row's ACK counts. A
                                // row without ACK is skipped and leaves the earlier value in
                                // place.
                                for (int j = 0; j < len; j++) {
                                    try {
                                        JSONObject jAck = jStudent.getJSONObject(j);
                                        res = jAck.getString("ACK");

                                    } catch (JSONException ext) {
                                        ext.printStackTrace();
                                    }

                                }

                                // Any ACK other than UPDATEDSUCESSFULL, compared ignoring case,
                                // ends silently with no toast.
                                if (res.equalsIgnoreCase("UPDATEDSUCESSFULL")) {
                                    Toast.makeText(getActivity(), "Parent Profile Updated Successfully", Toast.LENGTH_LONG).show();
                                }
                            }



                        } catch (JSONException e) {
                            // Malformed reply JSON. The user is told to try again, while the Util
                            // values and the read-only state from the save step stay as they are.
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Same handling as the DefaultValues error: hide the dialog, return if detached,
            // otherwise offer Retry through SplashScreen or Close through System.exit(0). The
            // edits already copied into Util stay in memory either way.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                if (getActivity() == null) return;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(getActivity(), SplashScreen.class);
                        startActivity(i);
                    }
                });

                alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });

                alertDialogBuilder.create().show();
            }
        }

        ) {

            // Sends StudentID and UserID plus each parent's email, occupation, contact number and
            // nationality as stored in Util. The name fields and the picker ids held in Util are
            // not part of this body.
            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("StudentID", Util.STID);
                params.put("FatherEmail", Util.uFatherEmail);
                params.put("FatherOccupation", Util.uFatherOccupation);
                params.put("FatherContactNo", Util.uFatherContactNo);
                // Nationality is sent from uFatherNationality, which the save step copies from the
                // text box, so the value shown on screen reaches this key.
                params.put("FatherNationality", Util.uFatherNationality);
                params.put("MotherEmail", Util.uMotherEmail);
                params.put("MotherOccupation", Util.uMotherOccupation);
                params.put("MotherContactNo", Util.uMotherContactNo);
                params.put("MotherNationality", Util.uMotherNationality);
                params.put("UserID", Util.UserID);

                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest, tag_json_obj);

    }


}
