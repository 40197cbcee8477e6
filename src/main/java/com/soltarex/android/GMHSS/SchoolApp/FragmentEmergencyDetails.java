/*
 * Shows two emergency contacts for a student, each as eight text fields (name, mobile, email,
 * city, address, state, country, pincode), prefilled from static Util.uEmrgS* and Util.uEmrgF*
 * values. The shared Util.viewprofile button switches between viewing and editing them. In edit
 * mode, when a stored country is a placeholder, a country list is fetched, and its pick dialogs
 * write the chosen name and ID back into Util. A second click validates all sixteen fields in a
 * fixed order and stops at the first failure; otherwise it locks the fields, copies their text
 * into Util and posts them to the UpdateEmergencyContactInfo endpoint. Both network calls go
 * through the AppController queue and share one progress dialog, and network errors offer a
 * restart through SplashScreen or end the process.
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
 * Keeps its state in its own fields and in Util statics. Views are bound once in onCreateView, and
 * the listeners created there and in NationalityCountry read those same fields later, when the
 * user clicks or a response is delivered.
 */
public class FragmentEmergencyDetails extends Fragment {

    /**
     * Snapshots of the sixteen field texts, refreshed at the start of every Util.viewprofile
     * click. The plain names hold the contact bound to Util.uEmrgS* and the *first names hold the
     * one bound to Util.uEmrgF*. Validation reads these snapshots, while the save step rereads the
     * EditTexts themselves.
     */
    String name1, address, city, state1, country1, pin, mobile1, email1,
            state1first, cityfirst, addressfirst, country2, pinfirst, mobile1first, email1first, name1first;
    /**
     * Mode counter for the edit button: even means view mode and odd means edit mode. It starts at
     * 2, so the first click enters edit mode (2 -> 3) and a successful save returns it to even (3
     * -> 4). A failed validation leaves it odd, so the next click validates again instead of
     * re-entering edit mode.
     */
    int i = 2;
    /**
     * Set to false when the view is created and again after every update response or error.
     */
    Boolean flag=false;
    /**
     * Editable fields of both contacts. What each one shows comes from the Util value bound to it
     * in onCreateView: division carries the city, class1 the address and gender the pincode.
     * divisionfirst, class1first and genderfirst do the same for the second contact, and
     * country1edt and country2edt hold the two countries.
     */
    EditText name, mobile, email, division, class1, state, country1edt, gender,emailfirst,mobilefirst,
            namefirst,divisionfirst,class1first,genderfirst,statefirst,country2edt;
    /**
     * Dropdown arrows beside the two country fields. They are made visible only when that
     * contact's stored country is a placeholder, and they open the same country picker as the
     * field and its row.
     */
    LinearLayout arrowforcountry1,arrowforcountry2;

    /**
     * Log tag used for the update response and for Volley error messages from both requests.
     */
    private String TAG = "FragmentFatherDetails";
    /**
     * Both the update request and the country request are queued under this one tag.
     */
    private String tag_json_obj = "edit_profile_string";
    /**
     * Single progress dialog shared by both requests. It is created in onCreateView, so
     * showProgressDialog and hideProgressDialog do nothing useful before that has run.
     */
    private ProgressDialog pDialog;
    /**
     * Parallel lists filled by NationalityCountry: index k of CountryNameArr is a display name and
     * index k of CountryIDArr is its ID, and the picker's item position indexes both. They are
     * null until the first country response arrives and are replaced by new lists on each later
     * response.
     */
    ArrayList<String> CountryIDArr,CountryNameArr;
    /**
     * Row containers around the two country fields; tapping a row opens the country picker once
     * the list has loaded.
     */
    LinearLayout country1linear,country2linear;
    /**
     * Error dialog prepared in onCreateView. Its OK button closes the activity and then ends the
     * process.
     */
    private AlertDialog alt_Dialog;

    /**
     * Section headings for the two contacts, and the "no details" placeholders that are hidden
     * when editing starts.
     */
    TextView emergencycon1,emergencycon2,nodetails1,nodetails2;
    /**
     * ACK value of the last element in the update response array. It keeps its previous value when
     * the array is empty or when no element has an ACK.
     */
    private String res;

    /**
     * Inflates the layout, binds every view, fills each field from its Util value, sets fonts and
     * builds the dialogs, then installs the edit/save handler on Util.viewprofile. Nothing is
     * fetched here; network calls start only from that handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emergency_details_new, container, false);
        flag=false;
        name = rootView.findViewById(R.id.name_first);
        mobile = rootView.findViewById(R.id.mobile);
        email = rootView.findViewById(R.id.email);
        division = rootView.findViewById(R.id.division);
        class1 = rootView.findViewById(R.id.class1);
        country1edt = rootView.findViewById(R.id.country1);
        gender = rootView.findViewById(R.id.gender);
        state = rootView.findViewById(R.id.state);
        country1linear= rootView.findViewById(R.id.country1linear);
        country2linear= rootView.findViewById(R.id.country2linear);
        arrowforcountry1 = rootView.findViewById(R.id.country1imgdropdown);
        arrowforcountry2 = rootView.findViewById(R.id.country2imgdropdown);
        emergencycon1 = rootView.findViewById(R.id.emergencycon1text);
        emergencycon2  = rootView.findViewById(R.id.emergencycon2text);
        // Headings use the HindSiliguri font and the input fields use OpenSans; each
        // createFromAsset call loads the font file from the app's assets again.
        emergencycon1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        emergencycon2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetails1 = rootView.findViewById(R.id.nodetails1);
        nodetails2 = rootView.findViewById(R.id.nodetails2);
        nodetails1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetails2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));


        // A stored value is copied only if it is non-null, not empty and not the text "null" in
        // any letter case. A value stored as the text "null" therefore leaves the field at its
        // layout default instead of showing that word.
        if (Util.uEmrgSFullName != null && !Util.uEmrgSFullName.equalsIgnoreCase("") && !Util.uEmrgSFullName.equalsIgnoreCase("null")) {
            name.setText(Util.uEmrgSFullName);
        }
        if (Util.uEmrgSContactNo != null && !Util.uEmrgSContactNo.equalsIgnoreCase("") && !Util.uEmrgSContactNo.equalsIgnoreCase("null")) {
            mobile.setText(Util.uEmrgSContactNo);
        }
        if (Util.uEmrgSEmail != null && !Util.uEmrgSEmail.equalsIgnoreCase("") && !Util.uEmrgSEmail.equalsIgnoreCase("null")) {
            email.setText(Util.uEmrgSEmail);
        }
        if (Util.uEmrgSCity != null && !Util.uEmrgSCity.equalsIgnoreCase("") && !Util.uEmrgSCity.equalsIgnoreCase("null")) {
            division.setText(Util.uEmrgSCity);
        }
        if (Util.uEmrgSAddress != null && !Util.uEmrgSAddress.equalsIgnoreCase("") && !Util.uEmrgSAddress.equalsIgnoreCase("null")) {
            class1.setText(Util.uEmrgSAddress);
        }
        if (Util.uEmrgSCountry != null && !Util.uEmrgSCountry.equalsIgnoreCase("") && !Util.uEmrgSCountry.equalsIgnoreCase("null")) {
            // The country field gets whatever name is stored, including a placeholder such as
            // "Select Country"; the edit handler later checks for that placeholder to decide
            // whether to load the country list.
            country1edt.setText(Util.uEmrgSCountry);
        }
        if (Util.uEmrgSPin != null && !Util.uEmrgSPin.equalsIgnoreCase("") && !Util.uEmrgSPin.equalsIgnoreCase("null")) {
            // The field named gender receives the stored pincode for the first contact.
            gender.setText(Util.uEmrgSPin);
        }
        if (Util.uEmrgSState != null && !Util.uEmrgSState.equalsIgnoreCase("") && !Util.uEmrgSState.equalsIgnoreCase("null")) {
            state.setText(Util.uEmrgSState);
        }
        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        class1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        country1edt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        gender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        state.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        // The user can't dismiss the progress dialog; only hideProgressDialog closes it, so every
        // response and error path calls that first.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Built once and reused. Canceled-on-touch-outside is off, so only its button closes it.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // OK finishes the hosting activity and then ends the whole process with System.exit(0), so
        // no other screen stays running.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });

        // Fields of the second contact. They are filled from the Util.uEmrgF* values with the same
        // rule as above: non-null, non-empty and not "null".
        namefirst = rootView.findViewById(R.id.name1first);
        mobilefirst = rootView.findViewById(R.id.mobilefirst);
        emailfirst = rootView.findViewById(R.id.emailfirst);
        divisionfirst = rootView.findViewById(R.id.divisionfirst);
        class1first = rootView.findViewById(R.id.class1first);
        country2edt = rootView.findViewById(R.id.country2);
        genderfirst = rootView.findViewById(R.id.genderfirst);
        statefirst = rootView.findViewById(R.id.statefirst);

        if (Util.uEmrgFFullName != null && !Util.uEmrgFFullName.equalsIgnoreCase("") && !Util.uEmrgFFullName.equalsIgnoreCase("null")) {
            namefirst.setText(Util.uEmrgFFullName);
        }
        if (Util.uEmrgFContactNo != null && !Util.uEmrgFContactNo.equalsIgnoreCase("") && !Util.uEmrgFContactNo.equalsIgnoreCase("null")) {
            mobilefirst.setText(Util.uEmrgFContactNo);
        }
        if (Util.uEmrgFEmail != null && !Util.uEmrgFEmail.equalsIgnoreCase("") && !Util.uEmrgFEmail.equalsIgnoreCase("null")) {
            emailfirst.setText(Util.uEmrgFEmail);
        }
        if (Util.uEmrgFCity != null && !Util.uEmrgFCity.equalsIgnoreCase("") && !Util.uEmrgFCity.equalsIgnoreCase("null")) {
            divisionfirst.setText(Util.uEmrgFCity);
        }
        if (Util.uEmrgFAddress != null && !Util.uEmrgFAddress.equalsIgnoreCase("") && !Util.uEmrgFAddress.equalsIgnoreCase("null")) {
            class1first.setText(Util.uEmrgFAddress);
        }
        if (Util.uEmrgFCountry != null && !Util.uEmrgFCountry.equalsIgnoreCase("") && !Util.uEmrgFCountry.equalsIgnoreCase("null")) {
            country2edt.setText(Util.uEmrgFCountry);
        }
        if (Util.uEmrgFPin != null && !Util.uEmrgFPin.equalsIgnoreCase("") && !Util.uEmrgFPin.equalsIgnoreCase("null")) {
            genderfirst.setText(Util.uEmrgFPin);
        }
        if (Util.uEmrgFState != null && !Util.uEmrgFState.equalsIgnoreCase("") && !Util.uEmrgFState.equalsIgnoreCase("null")) {
            statefirst.setText(Util.uEmrgFState);
        }
        namefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        mobilefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        emailfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        divisionfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        class1first.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        country2edt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        genderfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));
        statefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Light_0.ttf"));

        // Clear any error icon on all sixteen fields. Validation later sets one only on
        // statefirst; every other failure is reported with a toast.
        name.setError(null);
        mobile.setError(null);
        email.setError(null);
        division.setError(null);
        class1.setError(null);
        country1edt.setError(null);
        gender.setError(null);
        state.setError(null);
        namefirst.setError(null);
        mobilefirst.setError(null);
        emailfirst.setError(null);
        divisionfirst.setError(null);
        class1first.setError(null);
        country2edt.setError(null);
        genderfirst.setError(null);
        statefirst.setError(null);

        // Util.viewprofile is a button reached through Util, not looked up in this layout.
        // setOnClickListener replaces any listener it had before, so whichever fragment sets it
        // last handles its clicks.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Capture every field's text before branching. The validation branch reads these
                // copies, and the save branch reads the fields again once validation passes.
                name1 = name.getText().toString();
                mobile1 = mobile.getText().toString();
                email1 = email.getText().toString();
                city = division.getText().toString();
                address = class1.getText().toString();
                state1 = state.getText().toString();
                country1 = country1edt.getText().toString();
                pin = gender.getText().toString();

                name1first = namefirst.getText().toString();
                mobile1first = mobilefirst.getText().toString();
                email1first = emailfirst.getText().toString();
                cityfirst = divisionfirst.getText().toString();
                addressfirst = class1first.getText().toString();
                state1first = statefirst.getText().toString();
                country2 = country2edt.getText().toString();
                pinfirst = genderfirst.getText().toString();

                // Even counter: switch to edit mode; odd counter: validate and save.
                if (i % 2 == 0) {
                    // Edit mode: unlock all sixteen fields for input.
                    name.setEnabled(true);
                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    division.setEnabled(true);
                    class1.setEnabled(true);
                    state.setEnabled(true);
                    country1edt.setEnabled(true);
                    gender.setEnabled(true);

                    namefirst.setEnabled(true);
                    mobilefirst.setEnabled(true);
                    emailfirst.setEnabled(true);
                    divisionfirst.setEnabled(true);
                    class1first.setEnabled(true);
                    statefirst.setEnabled(true);
                    country2edt.setEnabled(true);
                    genderfirst.setEnabled(true);

                    // Hide the no-details placeholders so the fields can be filled in.
                    nodetails1.setVisibility(View.GONE);
                    nodetails2.setVisibility(View.GONE);

                    // The button shows a check-mark icon while editing, meaning the next click
                    // saves.
                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    // Counter becomes odd, for example 2 -> 3, so the next click runs validation.
                    i = i + 1;

                    // The country list is fetched only when the stored country is a placeholder:
                    // "Select Country", empty, "null" or "0", compared ignoring case. A null value
                    // skips the fetch, and so does a real name such as "India". In that case this
                    // click installs no picker listeners, and the field keeps the text it shows.
                    if (Util.uEmrgSCountry!=null && (Util.uEmrgSCountry.equalsIgnoreCase("Select Country") || Util.uEmrgSCountry.equalsIgnoreCase("") || Util.uEmrgSCountry.equalsIgnoreCase("null") || Util.uEmrgSCountry.equalsIgnoreCase("0"))) {
                        arrowforcountry1.setVisibility(View.VISIBLE);
                        NationalityCountry();
                    }
                    // Same check for the second contact's country. Each match starts its own
                    // NationalityCountry request, and each response installs all six picker
                    // listeners again.
                    if (Util.uEmrgFCountry!=null && (Util.uEmrgFCountry.equalsIgnoreCase("Select Country") || Util.uEmrgFCountry.equalsIgnoreCase("") || Util.uEmrgFCountry.equalsIgnoreCase("null") || Util.uEmrgFCountry.equalsIgnoreCase("0"))) {
                        arrowforcountry2.setVisibility(View.VISIBLE);
                        NationalityCountry();
                    }

                } else {
                    // Validation runs one field at a time in a fixed order, the first contact and
                    // then the second. The first failing check shows its message and nothing is
                    // saved, so the counter stays odd. Plain text fields only need to be non-empty
                    // and not the exact word "null" (case-sensitive here); email, mobile and
                    // pincode must match the patterns defined below.
                    if (name1.equals("")||name1.length() == 0 || name1.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidEmail(email1.toString().trim())) {

                        // Email is trimmed before matching, so surrounding spaces don't fail the
                        // check. The saved value comes from the field text as typed.
                        Toast.makeText(getActivity(),"Please Enter Valid Email Id." , Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidPone(mobile1.toString().trim())) {

                        // Mobile is also trimmed before matching; isValidPone lists the accepted
                        // forms.
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                    else if (city.equals("")||city.length() == 0 || city.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid City", Toast.LENGTH_SHORT).show();
                    }
                    else if (address.equals("")||address.length() == 0 || address.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid Address", Toast.LENGTH_SHORT).show();
                    }
                    else if (state1.equals("")||state1.length() == 0 || state1.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid State", Toast.LENGTH_SHORT).show();
                    }
                    else if (country1.equals("")||country1.length() == 0 || country1.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid Country", Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidPinCode(pin.toString().trim())) {
                        // Pincode must be six digits with a nonzero first digit; see
                        // isValidPinCode.
                        Toast.makeText(getActivity(), "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                    }
                    else if (name1first.equals("")||name1first.length() == 0 || name1first.equals("null")) {
                        // Second contact, checked with the same rules and the same message texts
                        // as the first.
                        Toast.makeText(getActivity(), "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidEmail(email1first.toString().trim())) {

                        Toast.makeText(getActivity(),"Please Enter Valid Email Id." , Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidPone(mobile1first.toString().trim())) {

                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                    else if (cityfirst.equals("")||cityfirst.length() == 0 || cityfirst.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid City", Toast.LENGTH_SHORT).show();
                    }
                    else if (addressfirst.equals("")||addressfirst.length() == 0 || addressfirst.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid Address", Toast.LENGTH_SHORT).show();
                    }
                    else if (state1first.equals("")||state1first.length() == 0 || state1first.equals("null")) {
                        // A missing state for the second contact is flagged on the field itself
                        // with setError instead of a toast.
                        statefirst.setError("Please Enter Valid State");
                    }
                    else if (country2.equals("")||country2.length() == 0 || country2.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid Country", Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidPinCode(pinfirst.toString().trim())) {
                        Toast.makeText(getActivity(), "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                    }else {
                        // All checks passed: restore the pencil icon and lock every field again.
                        Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                        name.setEnabled(false);
                        mobile.setEnabled(false);
                        email.setEnabled(false);
                        division.setEnabled(false);
                        class1.setEnabled(false);
                        state.setEnabled(false);
                        country1edt.setEnabled(false);
                        gender.setEnabled(false);
                        namefirst.setEnabled(false);
                        mobilefirst.setEnabled(false);
                        emailfirst.setEnabled(false);
                        divisionfirst.setEnabled(false);
                        class1first.setEnabled(false);
                        statefirst.setEnabled(false);
                        country2edt.setEnabled(false);
                        genderfirst.setEnabled(false);

                        // Counter back to even, for example 3 -> 4, so the next click re-enters
                        // edit mode.
                        i = i + 1;
                        // Copy the field texts into Util before the request is queued, because
                        // getBody builds the request body from these Util values, not from the
                        // fields.
                        Util.uEmrgSFullName = name.getText().toString();
                        Util.uEmrgSEmail = email.getText().toString();
                        Util.uEmrgSContactNo = mobile.getText().toString();
                        Util.uEmrgSAddress = class1.getText().toString();
                        Util.uEmrgSCity = division.getText().toString();
                        Util.uEmrgSState = state.getText().toString();
                        Util.uEmrgSPin = gender.getText().toString();
                        Util.uEmrgSCountry = country1edt.getText().toString();

                        // Second contact goes into the Util.uEmrgF* values, which getBody sends
                        // under the EmrgF keys.
                        Util.uEmrgFFullName = namefirst.getText().toString();
                        Util.uEmrgFEmail = emailfirst.getText().toString();
                        Util.uEmrgFContactNo = mobilefirst.getText().toString();
                        Util.uEmrgFAddress = class1first.getText().toString();
                        Util.uEmrgFCity = divisionfirst.getText().toString();
                        Util.uEmrgFState = statefirst.getText().toString();
                        Util.uEmrgFPin = genderfirst.getText().toString();
                        Util.uEmrgFCountry = country2edt.getText().toString();

                        // The fields are locked and the Util values changed before the server
                        // answers; a failed update does not undo either.
                        UpdateStudentInfo();

                    }
                }
            }
            private boolean isValidEmail(String email) {
                Pattern pattern = Pattern
                        .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }

            // validating contact numbers
            private boolean isValidPone(String pone) {
                // Accepts ten digits starting with 6, 7, 8 or 9. They may be preceded by 91 (with
                // an optional plus or up to two leading zeros, and an optional hyphen with spaces
                // around it), or by a single 0. So 9876543210, 09876543210, 919876543210 and
                // +91-9876543210 match. 5876543210 (first digit 5), 987654321 (nine digits) and
                // +91 9876543210 (a space with no hyphen) fail.
                Pattern pattern = Pattern.compile("^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$");
                Matcher matcher = pattern.matcher(pone);
                return matcher.matches();

            }
            // Exactly six digits with a nonzero first digit: 560001 matches, while 060001 and
            // 56000 fail.
            private boolean isValidPinCode(String pincode) {
                Pattern pattern = Pattern
                        .compile("^[1-9][0-9]{5}$");
                Matcher matcher = pattern.matcher(pincode);
                return matcher.matches();
            }
        });
        return rootView;
    }

    /**
     * Shows the shared progress dialog only when the fragment has an activity that isn't finishing
     * and the dialog isn't already up. Showing a dialog for a finishing activity's window can
     * throw, and the isShowing check stops repeated show calls when two requests overlap.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Counterpart of showProgressDialog with the same activity guard. With two requests in flight,
     * the first response hides the dialog while the other request is still pending.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
    /**
     * Posts both contacts plus the student and user IDs as a JSON body to the
     * UpdateEmergencyContactInfo endpoint. It is called only after validation passed and Util was
     * updated. The reply is an array, and the ACK of its last element decides whether the success
     * toast appears.
     */
    private void UpdateStudentInfo() {
        showProgressDialog();

        // StringRequest hands the raw response text to the listener, and the JSON is parsed by
        // hand below.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateEmergencyContactInfo", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                // Hide the progress dialog before parsing, so it closes even when parsing throws.
                hideProgressDialog();
                try {
                    // The response is a quoted, escaped JSON string: strip the quotes and backslashes.
                    response = response.substring(1, response.length() - 1);
                    // After the outer quotes are stripped, a reply of "Invalid School Code" is
                    // shown as it is and nothing is parsed.
                    if (response.toString().equalsIgnoreCase("Invalid School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        // Removes every backslash, so an escaped body such as [{\"ACK\":\"X\"}]
                        // becomes [{"ACK":"X"}]. A backslash that was part of a value is removed
                        // as well.
                        response = response.toString().replaceAll("\\\\","");
                        Log.v("Response student update", response);
                        // The unescaped text must be a JSON array. An object or plain text throws
                        // JSONException and ends in the try-again toast below.
                        JSONArray jsonArray = new JSONArray(response.toString());

                        int count = jsonArray.length();

                        // Each element's ACK overwrites res, so only the last value read counts.
                        // An element without ACK is logged and skipped, and res keeps the earlier
                        // value.
                        for (int j = 0; j < count; j++) {

                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                res = jsonObject.getString("ACK");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // With the literal on the left, a null res just gives false. Any ACK other
                        // than UPDATESUCESSFULLY produces no message at all.
                        if("UPDATESUCESSFULLY".equalsIgnoreCase(res)) {
                            flag=false;
                            Toast.makeText(getActivity(), "Emergency Contacts Updated Successfully", Toast.LENGTH_LONG).show();
                        }
                        flag=false;
                    }

                } catch (JSONException e) {
                    // Parsing failed, so the user is asked to try again. The fields stay locked
                    // and Util keeps the new values.
                    flag=false;
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure ends here, such as a timeout, no connection or an HTTP
                // error status.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                flag=false;
                // The fragment may already be detached when the error arrives, and without an
                // activity no dialog can be built.
                if (getActivity() == null) return;
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setMessage(Util.ErrorResonseMsg);
                adb.setTitle("Error Message");
                adb.setCancelable(false);
                // Retry starts SplashScreen again rather than resending this request.
                adb.setPositiveButton("Retry", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        Intent intent = new Intent(getActivity(),
                                SplashScreen.class);
                        startActivity(intent);
                    }
                });
                // Close ends the process outright.
                adb.setNegativeButton("Close", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        System.exit(0);
                    }
                });
                AlertDialog ad = adb.create();
                ad.show();
            }
        }) {
            // Volley calls this when it sends the request, so the values are the ones written to
            // Util just before queuing. JSONObject turns the map into one flat object, for example
            // {"StudentID":..., "EmrgFFullName":..., "EmrgSFullName":..., "UserID":...}. getBytes
            // uses the platform default charset, which is UTF-8 on Android and matches the content
            // type below.
            @Override
            public byte[] getBody() {
                HashMap<Object, String> params = new HashMap<Object, String>();
                params.put("StudentID", Util.STID);
                // EmrgF* keys come from the *first fields and EmrgS* keys from the plain ones.
                // Only the country names are sent; the country IDs chosen in the picker stay in
                // Util.
                params.put("EmrgFFullName", Util.uEmrgFFullName );
                params.put("EmrgFAddress", Util.uEmrgFAddress);
                params.put("EmrgFCity", Util.uEmrgFCity);
                params.put("EmrgFState", Util.uEmrgFState);
                params.put("EmrgFPin", Util.uEmrgFPin);
                params.put("EmrgFCountry", Util.uEmrgFCountry);
                params.put("EmrgFContactNo", Util.uEmrgFContactNo);
                params.put("EmrgFEmail", Util.uEmrgFEmail);

                params.put("EmrgSFullName", Util.uEmrgSFullName);
                params.put("EmrgSAddress", Util.uEmrgSAddress);
                params.put("EmrgSCity", Util.uEmrgSCity);
                params.put("EmrgSState", Util.uEmrgSState);
                params.put("EmrgSPin", Util.uEmrgSPin);
                params.put("EmrgSCountry", Util.uEmrgSCountry);
                params.put("EmrgSContactNo", Util.uEmrgSContactNo);
                params.put("EmrgSEmail", Util.uEmrgSEmail);
                // UserID is sent alongside StudentID, both taken from Util as they stand.
                params.put("UserID", Util.UserID);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
            // Declares the body as JSON, so the server reads it as a JSON object rather than form
            // fields.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Requests the school's default values with the NATIONALITYANDCOUNTRY command and reads the
     * country table. Only then does it install the picker listeners on six views: the two country
     * fields, their rows and their arrows. Until a response arrives, tapping those views does
     * nothing from this code.
     */
    private void NationalityCountry() {
        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d("nationalitycountry", response.toString());
                // Hide the progress dialog before parsing, as in the update reply.
                hideProgressDialog();
                try {
                    // Same unwrapping as the update reply: drop the first and last character, then
                    // remove every backslash.
                    response = response.substring(1, response.length() - 1);
                    if (response.toString().equalsIgnoreCase("Invalid School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        response = response.toString().replaceAll("\\\\","");
                        Log.v("ResponseNationality", response);

                        // The reply is an object whose Table1 array lists the countries. A missing
                        // Table1 or non-JSON text throws and shows the not-available toast.
                        JSONObject jObj = new JSONObject(response.toString());
                        JSONArray jsonArray = jObj.getJSONArray("Table1");
                        int count = jsonArray.length();

                        // New lists replace any earlier ones. Listeners installed by an earlier
                        // response read the fields when they are clicked, so they see the new
                        // lists too.
                        CountryIDArr = new ArrayList<String>();
                        CountryNameArr = new ArrayList<String>();
                        for (int j = 0; j < count; j++) {

                            // An entry that throws is logged, and the loop goes on with the next
                            // one.
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                CountryIDArr.add(jsonObject.getString("CountryID"));
                                CountryNameArr.add(jsonObject.getString("CountryName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.v("CountryIDArr",String.valueOf(CountryIDArr));
                        Log.v("CountryNameArr",String.valueOf(CountryNameArr));

                        // Picker for the first contact, opened from its row: a dialog listing the
                        // country names, closed by its cancel image or by a pick.
                        country1linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Back key and outside taps don't close it; only the cancel image
                                // or a choice does.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                // The adapter gets both lists, so the row at position k matches
                                // index k of CountryNameArr and CountryIDArr.
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView cancelimg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                cancelimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A pick stores the first contact's country name and ID in
                                        // Util and shows the name in country1edt.
                                        // Util.selectedcountryname holds the most recent pick for
                                        // either contact.
                                        Util.selectedcountryname = "";
                                        Util.uEmrgSCountry = CountryNameArr.get(position);
                                        Util.uEmrgSCountryID = CountryIDArr.get(position);
                                        Util.selectedcountryname = CountryNameArr.get(position);
                                        country1edt.setText(Util.selectedcountryname);

                                        dialog.dismiss();
                                    }
                                });

                            }
                        });

                        // Same first-contact picker, opened by tapping country1edt itself.
                        country1edt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView cancelimg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                cancelimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedcountryname = "";
                                        Util.uEmrgSCountry = CountryNameArr.get(position);
                                        Util.uEmrgSCountryID = CountryIDArr.get(position);
                                        Util.selectedcountryname = CountryNameArr.get(position);
                                        country1edt.setText(Util.selectedcountryname);

                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                        // Same first-contact picker, opened from its dropdown arrow.
                        arrowforcountry1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView cancelimg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                cancelimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The arrow's picker also writes to the first contact's
                                        // values, so all three first-contact entry points give the
                                        // same result.
                                        Util.selectedcountryname = "";
                                        Util.uEmrgSCountry = CountryNameArr.get(position);
                                        Util.uEmrgSCountryID = CountryIDArr.get(position);
                                        Util.selectedcountryname = CountryNameArr.get(position);
                                        country1edt.setText(Util.selectedcountryname);

                                        dialog.dismiss();
                                    }
                                });

                            }
                        });

                        // Picker for the second contact's row. Its picks go to Util.uEmrgFCountry,
                        // Util.uEmrgFCountryID and country2edt.
                        country2linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView cancelimg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                cancelimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Second-contact pick: name and ID go to the Util.uEmrgF*
                                        // country values, and the name is shown in country2edt.
                                        Util.selectedcountryname = "";
                                        Util.uEmrgFCountry = CountryNameArr.get(position);
                                        Util.uEmrgFCountryID = CountryIDArr.get(position);
                                        Util.selectedcountryname = CountryNameArr.get(position);
                                        country2edt.setText(Util.selectedcountryname);

                                        dialog.dismiss();
                                    }
                                });

                            }
                        });

                        // Same second-contact picker, opened by tapping country2edt.
                        country2edt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView cancelimg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                cancelimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedcountryname = "";
                                        Util.uEmrgFCountry = CountryNameArr.get(position);
                                        Util.uEmrgFCountryID = CountryIDArr.get(position);
                                        Util.selectedcountryname = CountryNameArr.get(position);
                                        country2edt.setText(Util.selectedcountryname);

                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                        // Same second-contact picker, opened from its dropdown arrow.
                        arrowforcountry2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listView.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView cancelimg = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                cancelimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Util.selectedcountryname = "";
                                        Util.uEmrgFCountry = CountryNameArr.get(position);
                                        Util.uEmrgFCountryID = CountryIDArr.get(position);
                                        Util.selectedcountryname = CountryNameArr.get(position);
                                        country2edt.setText(Util.selectedcountryname);

                                        dialog.dismiss();
                                    }
                                });

                            }
                        });



                    }

                } catch (JSONException e) {
                    // On a parse failure no new listeners are installed, and those from an earlier
                    // successful response stay in place.
                    Toast.makeText(getActivity(),"Details are not available..", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the update request's error path, except that the flag is not
                // changed.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Without an attached activity there is nothing to show the dialog on.
                if (getActivity() == null) return;
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setMessage(Util.ErrorResonseMsg);
                adb.setTitle("Error Message");
                adb.setCancelable(false);
                // Retry restarts from SplashScreen; Close ends the process.
                adb.setPositiveButton("Retry", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        Intent intent = new Intent(getActivity(),
                                SplashScreen.class);
                        startActivity(intent);
                    }
                });
                adb.setNegativeButton("Close", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        System.exit(0);
                    }
                });
                AlertDialog ad = adb.create();
                ad.show();

            }
        }) {
            // Body is {"SchoolID": Util.SchoolID, "Command": "NATIONALITYANDCOUNTRY"}. The reply
            // is read here only for its Table1 country list.
            @Override
            public byte[] getBody() {
                HashMap<Object, String> params = new HashMap<Object, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("Command", "NATIONALITYANDCOUNTRY");
                Log.v("RequestNationality", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            // Declares the body as JSON, as in the update request.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

}
