/*
 * Shows and edits a student's present and permanent address, plus contact mobile and email,
 * prefilled from static fields on Util and saved to the server. onCreateView binds the widgets and
 * fills them. It also installs a click handler on the shared Util.viewprofile button, which
 * alternates between enabling edits and validating then saving, driven by the counter i. A save
 * copies widget text back into Util, and only then does UpdateStudentInfo post those Util values
 * as JSON, because the request body is read from Util, not from the widgets. NationalityCountry
 * fetches the country list only when a stored country is a placeholder, and its response is what
 * wires the country pickers.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.annotation.TargetApi;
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
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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
 * Extends the framework android.app.Fragment, so getActivity() returns the host Activity and can
 * be null once the fragment is detached; the progress helpers and both error handlers check for
 * that before touching it.
 */
public class FragmentGuardianDetails extends Fragment {
  /**
   * Hint labels that are hidden as soon as the user enters edit mode.
   */
  TextView nodetails1, nodetails2;
  /**
   * Widget names do not follow their content. The prefill block pairs each with a Util field:
   * mobile and email hold the contacts, division through country1 hold the present address, and
   * gender1 through country2 hold the permanent address. name is bound and styled but never
   * filled, enabled or saved here.
   */
  EditText name, mobile, email, division, class1, dob,
      gender, mobile1, email1, division1, class11, country1, gender1, dob2,
      gender2, mobile12, email12, division12, class112, dob12, country2;
  /**
   * Mode counter starting at 2. An even value means the next tap enables editing; an odd value
   * means it validates and saves. It advances only on entering edit mode and on a passing
   * validation. For example, the first tap moves it from 2 to 3, it stays at 3 while input fails,
   * and a successful save moves it to 4.
   */
  int i = 2;
  /**
   * Reset to false when the view is created and after every update response or error.
   */
  Boolean flag = false;
  /**
   * Prebuilt error dialog whose OK button finishes the host activity and then ends the process.
   */
  private AlertDialog alt_Dialog;
  /**
   * One non-cancelable "Loading..." dialog shared by both requests through showProgressDialog and
   * hideProgressDialog.
   */
  private ProgressDialog pDialog;
  /**
   * res receives the ACK string of the last object in the update response. The other strings are
   * snapshots of the widget text taken on each button tap, named after the Util field each widget
   * maps to.
   */
  String res, mobile17, email19, preaddress, prestreet, prearea, prenearland, precity, prepincode, predistrict, prestate, precountry,
      peraddress, perstreet, perarea, pernearland, percity, perpincode, perdistrict, perstate, percountry;
  /**
   * Containers and dropdown arrows that, together with country1 and country2, receive picker
   * listeners only once the country list has loaded.
   */
  LinearLayout country2linear, country1linear, permanantlinear, arrowforcountry1, arrowforcountry2;
  /**
   * checkboxcardview is shown on entering edit mode and hidden after a successful update.
   * permanataddresscard is hidden whenever check is checked.
   */
  private CardView checkboxcardview, permanataddresscard;
  TextView presentaddtext, permanantaddtext;
  /**
   * Parallel lists rebuilt from each country response; a picker's clicked position indexes both
   * lists, so position k must belong to the same row in each.
   */
  ArrayList<String> CountryIDArr;
  ArrayList<String> CountryNameArr;

  /**
   * Log tag used by both request error handlers and the update response log.
   */
  String TAG = "Father_Details";
  CheckBox check;
  /**
   * Tag passed with both requests to AppController's addToRequestQueue.
   */
  String tag_json_obj = "edit_profile_string";

  /**
   * Runs on each view creation, so it rebuilds the dialogs, rebinds every widget and replaces the
   * listener on Util.viewprofile. Fields keep whatever enabled state the layout gives them until
   * the first tap.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_guardian_details_new, container, false);
    flag = false;
    // Not cancelable, so the user cannot dismiss it mid-request; only hideProgressDialog closes
    // it.
    pDialog = new ProgressDialog(getActivity());
    pDialog.setMessage("Loading...");
    pDialog.setCancelable(false);
    // A touch outside does not close this dialog; only its OK button does, and that button also
    // exits the app.
    alt_Dialog = new AlertDialog.Builder(getActivity()).create();
    alt_Dialog.setCanceledOnTouchOutside(false);
    alt_Dialog.setTitle("Error Message");
    alt_Dialog.setIcon(R.drawable.error);
    alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getActivity().finish();
        // Runs after finish() and terminates the whole app process, not just this screen.
        System.exit(0);
      }
    });


    // Section headings that, together with check, use the HindSiliguri font; every EditText below
    // uses OpenSans instead.
    presentaddtext = rootView.findViewById(R.id.presentadddetailstext);
    permanantaddtext = rootView.findViewById(R.id.permanantadddetailstext);

    nodetails1 = rootView.findViewById(R.id.nodetails1);
    nodetails2 = rootView.findViewById(R.id.nodetails2);

    name = rootView.findViewById(R.id.name1);
    mobile = rootView.findViewById(R.id.mobile);
    email = rootView.findViewById(R.id.email);
    division = rootView.findViewById(R.id.division);
    class1 = rootView.findViewById(R.id.class1);
    dob = rootView.findViewById(R.id.dob);
    gender = rootView.findViewById(R.id.gender);
    mobile1 = rootView.findViewById(R.id.mobile1);
    email1 = rootView.findViewById(R.id.email1);
    division1 = rootView.findViewById(R.id.division1);
    class11 = rootView.findViewById(R.id.class11);
    country1 = rootView.findViewById(R.id.country1);
    gender1 = rootView.findViewById(R.id.gender1);
    dob2 = rootView.findViewById(R.id.dob2);
    gender2 = rootView.findViewById(R.id.gender2);
    mobile12 = rootView.findViewById(R.id.mobile12);
    email12 = rootView.findViewById(R.id.email12);
    division12 = rootView.findViewById(R.id.division12);
    class112 = rootView.findViewById(R.id.class112);
    dob12 = rootView.findViewById(R.id.dob12);
    country2 = rootView.findViewById(R.id.country2);


    // permanantlinear and permanataddresscard together hold the permanent address and are hidden
    // while check is checked.
    permanantlinear = rootView.findViewById(R.id.permanantlinear1);
    country1linear = rootView.findViewById(R.id.country1linear);
    arrowforcountry1 = rootView.findViewById(R.id.country1imgdropdown);
    country2linear = rootView.findViewById(R.id.country2linear);
    arrowforcountry2 = rootView.findViewById(R.id.country2imgdropdown);

    // check means "permanent equals present". Its state decides both which section is visible and
    // which validation branch a save uses.
    checkboxcardview = rootView.findViewById(R.id.checkboxcardview);
    permanataddresscard = rootView.findViewById(R.id.permanantaddressidcard);
    check = rootView.findViewById(R.id.checkbox);

    // createFromAsset fails with an exception when the named font file is not in the app's assets,
    // so these file names must match the bundled assets exactly.
    presentaddtext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
    permanantaddtext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
    check.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));

    nodetails1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
    nodetails2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));

    name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    class1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    dob.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    gender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    mobile1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    email1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    division1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    class11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    country1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    gender1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    dob2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    gender2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    mobile12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    email12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    division12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    class112.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    dob12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
    country2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


    // Clears error markers so every field starts without an error icon.
    email1.setError(null);
    name.setError(null);
    mobile.setError(null);
    email.setError(null);
    division.setError(null);
    class1.setError(null);
    dob.setError(null);
    gender.setError(null);
    mobile1.setError(null);
    email1.setError(null);
    division1.setError(null);
    class11.setError(null);
    country1.setError(null);
    gender1.setError(null);
    dob2.setError(null);
    gender2.setError(null);
    mobile12.setError(null);
    email12.setError(null);
    division12.setError(null);
    class112.setError(null);
    dob12.setError(null);
    country2.setError(null);




    // Each field is filled only when its Util value is non-null, non-empty and not the literal
    // text "null" in any letter case. For example, "NULL" leaves the field at its layout default;
    // equalsIgnoreCase("") is just an emptiness test.
    if (Util.uContactMobile != null && !Util.uContactMobile.equalsIgnoreCase("") && !Util.uContactMobile.equalsIgnoreCase("null")) {
      mobile.setText(Util.uContactMobile);
    }
    if (Util.uContactEmail != null && !Util.uContactEmail.equalsIgnoreCase("") && !Util.uContactEmail.equalsIgnoreCase("null")) {
      email.setText(Util.uContactEmail);
    }
    if (Util.uPreAddress != null && !Util.uPreAddress.equalsIgnoreCase("") && !Util.uPreAddress.equalsIgnoreCase("null")) {
      division.setText(Util.uPreAddress);
    }
    if (Util.uPreStreet != null && !Util.uPreStreet.equalsIgnoreCase("") && !Util.uPreStreet.equalsIgnoreCase("null")) {
      class1.setText(Util.uPreStreet);
    }
    if (Util.uPreArea != null && !Util.uPreArea.equalsIgnoreCase("") && !Util.uPreArea.equalsIgnoreCase("null")) {
      dob.setText(Util.uPreArea);
    }
    if (Util.uPreNearestLandmark != null && !Util.uPreNearestLandmark.equalsIgnoreCase("") && !Util.uPreNearestLandmark.equalsIgnoreCase("null")) {
      gender.setText(Util.uPreNearestLandmark);
    }
    if (Util.uPreCity != null && !Util.uPreCity.equalsIgnoreCase("") && !Util.uPreCity.equalsIgnoreCase("null")) {
      mobile1.setText(Util.uPreCity);
    }
    if (Util.uPrePincode != null && !Util.uPrePincode.equalsIgnoreCase("") && !Util.uPrePincode.equalsIgnoreCase("null")) {
      email1.setText(Util.uPrePincode);
    }
    if (Util.uPreDistrict != null && !Util.uPreDistrict.equalsIgnoreCase("") && !Util.uPreDistrict.equalsIgnoreCase("null")) {
      division1.setText(Util.uPreDistrict);
    }
    if (Util.uPreState != null && !Util.uPreState.equalsIgnoreCase("") && !Util.uPreState.equalsIgnoreCase("null")) {
      class11.setText(Util.uPreState);
    }
    if (Util.uPreCountry != null && !Util.uPreCountry.equalsIgnoreCase("") && !Util.uPreCountry.equalsIgnoreCase("null")) {
      country1.setText(Util.uPreCountry);
    }
    if (Util.uPerAddress != null && !Util.uPerAddress.equalsIgnoreCase("") && !Util.uPerAddress.equalsIgnoreCase("null")) {
      gender1.setText(Util.uPerAddress);
    }
    if (Util.uPerStreet != null && !Util.uPerStreet.equalsIgnoreCase("") && !Util.uPerStreet.equalsIgnoreCase("null")) {
      dob2.setText(Util.uPerStreet);
    }
    // isEmpty() performs the same test as the equalsIgnoreCase("") checks used for the other
    // fields.
    if (Util.uPerArea != null && !Util.uPerArea.isEmpty() && !Util.uPerArea.equalsIgnoreCase("null")) {
      gender2.setText(Util.uPerArea);
    }
    if (Util.uPerNearestLandmark != null && !Util.uPerNearestLandmark.equalsIgnoreCase("") && !Util.uPerNearestLandmark.equalsIgnoreCase("null")) {
      mobile12.setText(Util.uPerNearestLandmark);
    }
    if (Util.uPerCity != null && !Util.uPerCity.equalsIgnoreCase("") && !Util.uPerCity.equalsIgnoreCase("null")) {
      email12.setText(Util.uPerCity);
    }
    if (Util.uPerPincode != null && !Util.uPerPincode.equalsIgnoreCase("") && !Util.uPerPincode.equalsIgnoreCase("null")) {
      division12.setText(Util.uPerPincode);
    }
    if (Util.uPerDistrict != null && !Util.uPerDistrict.equalsIgnoreCase("") && !Util.uPerDistrict.equalsIgnoreCase("null")) {
      class112.setText(Util.uPerDistrict);
    }
    if (Util.uPerState != null && !Util.uPerState.equalsIgnoreCase("") && !Util.uPerState.equalsIgnoreCase("null")) {
      dob12.setText(Util.uPerState);
    }
    if (Util.uPerCountry != null && !Util.uPerCountry.equalsIgnoreCase("") && !Util.uPerCountry.equalsIgnoreCase("null")) {
      country2.setText(Util.uPerCountry);
    }


    // Util.viewprofile is a static view reached through Util, so this replaces whatever click
    // listener it had before. Each tap first reads every widget into the String fields, then picks
    // a mode by the parity of i.
    Util.viewprofile.setOnClickListener(new View.OnClickListener() {
      // View.setBackground, used below to swap the button icon, exists only from API 16
      // (JELLY_BEAN), which is what these annotations declare.
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
      public void onClick(View v) {
        // The validation checks read these snapshots, while a successful save writes Util straight
        // from the widgets; both reflect the same text because nothing runs between them.
        mobile17 = mobile.getText().toString();
        email19 = email.getText().toString();
        preaddress = division.getText().toString();
        prestreet = class1.getText().toString();
        prearea = dob.getText().toString();
        prenearland = gender.getText().toString();
        precity = mobile1.getText().toString();
        prepincode = email1.getText().toString();
        predistrict = division1.getText().toString();
        prestate = class11.getText().toString();
        precountry = country1.getText().toString();
        peraddress = gender1.getText().toString();
        perstreet = dob2.getText().toString();
        perarea = gender2.getText().toString();
        pernearland = mobile12.getText().toString();
        percity = email12.getText().toString();
        perpincode = division12.getText().toString();
        perdistrict = class112.getText().toString();
        perstate = dob12.getText().toString();
        percountry = country2.getText().toString();


        // Even counter: switch to edit mode; odd counter: validate and save
        if (i % 2 == 0) {

          // Enables every address and contact field for editing; name is not enabled.
          mobile.setEnabled(true);
          email.setEnabled(true);
          division.setEnabled(true);
          class1.setEnabled(true);
          dob.setEnabled(true);
          gender.setEnabled(true);
          mobile1.setEnabled(true);
          email1.setEnabled(true);
          division1.setEnabled(true);
          class11.setEnabled(true);
          country1.setEnabled(true);
          gender1.setEnabled(true);
          dob2.setEnabled(true);
          gender2.setEnabled(true);
          mobile12.setEnabled(true);
          email12.setEnabled(true);
          division12.setEnabled(true);
          class112.setEnabled(true);
          dob12.setEnabled(true);
          country2.setEnabled(true);
          nodetails1.setVisibility(View.GONE);
          nodetails2.setVisibility(View.GONE);
          // Switches the button icon to the check mark, signalling that the next tap saves.
          Util.viewprofile.setBackground(getResources().getDrawable(R.drawable.checkbox_marked_circle));
          // Makes the counter odd, so the next tap runs validation instead of re-entering edit
          // mode.
          i++;

          // A fetch runs only for a placeholder stored value: "Select Country", empty, "null" or
          // "0" in any case. A null Util value skips the check entirely. When both countries are
          // placeholders NationalityCountry runs twice, and whichever response arrives later
          // replaces the lists and listeners.
          if (Util.uPerCountry != null) {
            if (Util.uPerCountry.equalsIgnoreCase("Select Country") || Util.uPerCountry.equalsIgnoreCase("") || Util.uPerCountry.equalsIgnoreCase("null") || Util.uPerCountry.equalsIgnoreCase("0")) {
              arrowforcountry1.setVisibility(View.VISIBLE);
              NationalityCountry();
            }
          }

          if (Util.uPreCountry != null) {
            if (Util.uPreCountry.equalsIgnoreCase("Select Country") || Util.uPreCountry.equalsIgnoreCase("") || Util.uPreCountry.equalsIgnoreCase("null") || Util.uPreCountry.equalsIgnoreCase("0")) {
              arrowforcountry2.setVisibility(View.VISIBLE);
              NationalityCountry();
            }
          }
          // The "same as present" card is offered only in edit mode.
          checkboxcardview.setVisibility(View.VISIBLE);
        } else {

          // Checked: only the present address and contacts are required, and a save copies the
          // present address into the permanent Util fields.
          if (check.isChecked()) {
            permanantlinear.setVisibility(View.GONE);
            permanataddresscard.setVisibility(View.GONE);
            permanataddresscard.requestFocus();
            // Validation stops at the first failing field, marks it with setError and leaves i
            // odd, so the next tap validates again. Android clears an EditText's error once the
            // user types into it.
            if (!isValidEmail(email19.toString().trim())) {
              email.setError("Please Enter Valid Email Id.");
            } else if (!isValidPone(mobile17.toString().trim())) {
              mobile.setError("Please Enter Valid Mobile Number");
            } else if (preaddress.equals("") || preaddress.length() == 0 || preaddress.equals("null")) {
              division.setError("Please Enter Valid Address");
            } else if (prestreet.equals("") || prestreet.length() == 0 || prestreet.equals("null")) {
              class1.setError("Please Enter Valid Street");
            } else if (prearea.equals("") || prearea.length() == 0 || prearea.equals("null")) {
              dob.setError("Please Enter Valid Area");
            } else if (prenearland.equals("") || prenearland.length() == 0 || prenearland.equals("null")) {
              gender.setError("Please Enter Valid Nearest Landmark");
            } else if (precity.equals("") || precity.length() == 0 || precity.equals("null")) {
              mobile1.setError("Please Enter Valid City");
            } else if (!isValidPinCode(prepincode.toString().trim())) {
              email1.setError("Please Enter Valid Pincode");
            } else if (predistrict.equals("") || predistrict.length() == 0 || predistrict.equals("null")) {
              division1.setError("Please Enter Valid Street");
            } else if (prestate.equals("") || prestate.length() == 0 || prestate.equals("null")) {
              class11.setError("Please Enter Valid State");
            } else if (precountry.equals("") || precountry.length() == 0 || precountry.equals("null")) {
              country1.setError("Please Enter Valid Country");
            } else {
              // All checks passed: restore the pencil icon, lock every field and advance i to even
              // so the next tap re-enters edit mode.
              Util.viewprofile.setBackground(getResources().getDrawable(R.drawable.pencil_circle));
              mobile.setEnabled(false);
              email.setEnabled(false);
              division.setEnabled(false);
              class1.setEnabled(false);
              dob.setEnabled(false);
              gender.setEnabled(false);
              mobile1.setEnabled(false);
              email1.setEnabled(false);
              division1.setEnabled(false);
              class11.setEnabled(false);
              country1.setEnabled(false);
              gender1.setEnabled(false);
              dob2.setEnabled(false);
              gender2.setEnabled(false);
              mobile12.setEnabled(false);
              email12.setEnabled(false);
              division12.setEnabled(false);
              class112.setEnabled(false);
              dob12.setEnabled(false);
              country2.setEnabled(false);
              i++;
              // Permanent address is the same as the present address
              Util.uContactEmail = email.getText().toString();
              Util.uContactMobile = mobile.getText().toString();
              Util.uPreAddress = division.getText().toString();
              Util.uPreStreet = class1.getText().toString();
              Util.uPreArea = dob.getText().toString();
              Util.uPreNearestLandmark = gender.getText().toString();
              Util.uPreCity = mobile1.getText().toString();
              Util.uPrePincode = email1.getText().toString();
              Util.uPreDistrict = division1.getText().toString();
              Util.uPreState = class11.getText().toString();
              Util.uPreCountry = country1.getText().toString();
              // Permanent Util fields are read from the present-address widgets, not from gender1
              // through country2, which keep their old text.
              Util.uPerAddress = division.getText().toString();
              Util.uPerStreet = class1.getText().toString();
              Util.uPerArea = dob.getText().toString();
              Util.uPerNearestLandmark = gender.getText().toString();
              Util.uPerCity = mobile1.getText().toString();
              Util.uPerPincode = email1.getText().toString();
              Util.uPerDistrict = division1.getText().toString();
              Util.uPerState = class11.getText().toString();
              Util.uPerCountry = country1.getText().toString();

              // Must come after the Util assignments, because getBody builds the request from Util
              // when Volley sends it.
              UpdateStudentInfo();
            }
          } else {

            // Unchecked: both addresses are required, validated in order with the present address
            // first, and the permanent section is made visible so its errors can be seen.
            permanataddresscard.setVisibility(View.VISIBLE);
            permanantlinear.setVisibility(View.VISIBLE);
            if (!isValidEmail(email19.toString().trim())) {
              email.setError("Please Enter Valid Email Id.");
            } else if (!isValidPone(mobile17.toString().trim())) {
              mobile.setError("Please Enter Valid Mobile Number");
            } else if (preaddress.equals("") || preaddress.length() == 0 || preaddress.equals("null")) {
              division.setError("Please Enter Valid Address");
            } else if (prestreet.equals("") || prestreet.length() == 0 || prestreet.equals("null")) {
              class1.setError("Please Enter Valid Street");
            } else if (prearea.equals("") || prearea.length() == 0 || prearea.equals("null")) {
              dob.setError("Please Enter Valid Area");
            } else if (prenearland.equals("") || prenearland.length() == 0 || prenearland.equals("null")) {
              gender.setError("Please Enter Valid Nearest Landmark");
            } else if (precity.equals("") || precity.length() == 0 || precity.equals("null")) {
              mobile1.setError("Please Enter Valid City");
            } else if (prepincode.equals("") || prepincode.length() == 0 || prepincode.equals("null")) {
              email1.setError("Please Enter Valid Pincode");
            } else if (predistrict.equals("") || predistrict.length() == 0 || predistrict.equals("null")) {
              division1.setError("Please Enter Valid Street");
            } else if (prestate.equals("") || prestate.length() == 0 || prestate.equals("null")) {
              class11.setError("Please Enter Valid State");
            } else if (precountry.equals("") || precountry.length() == 0 || precountry.equals("null")) {
              country1.setError("Please Enter Valid Country");
            } else if (peraddress.equals("") || peraddress.length() == 0 || peraddress.equals("null")) {
              gender1.setError("Please Enter Valid Address");
            } else if (perstreet.equals("") || perstreet.length() == 0 || perstreet.equals("null")) {
              dob2.setError("Please Enter Valid Street");
            } else if (perarea.equals("") || perarea.length() == 0 || perarea.equals("null")) {
              gender2.setError("Please Enter Valid Area");
            } else if (pernearland.equals("") || pernearland.length() == 0 || pernearland.equals("null")) {
              mobile12.setError("Please Enter Valid Nearest Landmark");
            } else if (percity.equals("") || percity.length() == 0 || percity.equals("null")) {
              email12.setError("Please Enter Valid City");
            } else if (!isValidPinCode(perpincode.toString().trim())) {
              division12.setError("Please Enter Valid Pincode");
            } else if (!isValidPinCode(prepincode.toString().trim())) {
              email1.setError("Please Enter Valid Pincode");
            } else if (perdistrict.equals("") || perdistrict.length() == 0 || perdistrict.equals("null")) {
              class112.setError("Please Enter Valid Street");
            } else if (perstate.equals("") || perstate.length() == 0 || perstate.equals("null")) {
              dob12.setError("Please Enter Valid State");
            } else if (percountry.equals("") || percountry.length() == 0 || percountry.equals("null")) {
              country2.setError("Please Enter Valid Country");
            } else {
              // The counter is advanced before the fields are locked; the order does not matter
              // because i is only read on the next tap.
              i++;
              Util.viewprofile.setBackground(getResources().getDrawable(R.drawable.pencil_circle));
              mobile.setEnabled(false);
              email.setEnabled(false);
              division.setEnabled(false);
              class1.setEnabled(false);
              dob.setEnabled(false);
              gender.setEnabled(false);
              mobile1.setEnabled(false);
              email1.setEnabled(false);
              division1.setEnabled(false);
              class11.setEnabled(false);
              country1.setEnabled(false);
              gender1.setEnabled(false);
              dob2.setEnabled(false);
              gender2.setEnabled(false);
              mobile12.setEnabled(false);
              email12.setEnabled(false);
              division12.setEnabled(false);
              class112.setEnabled(false);
              dob12.setEnabled(false);
              country2.setEnabled(false);
              Util.uContactEmail = email.getText().toString();
              Util.uContactMobile = mobile.getText().toString();
              Util.uPreAddress = division.getText().toString();
              Util.uPreStreet = class1.getText().toString();
              Util.uPreArea = dob.getText().toString();
              Util.uPreNearestLandmark = gender.getText().toString();
              Util.uPreCity = mobile1.getText().toString();
              Util.uPrePincode = email1.getText().toString();
              Util.uPreDistrict = division1.getText().toString();
              Util.uPreState = class11.getText().toString();
              Util.uPreCountry = country1.getText().toString();
              // Unlike the checked branch, each permanent Util field comes from its own widget.
              Util.uPerAddress = gender1.getText().toString();
              Util.uPerStreet = dob2.getText().toString();
              Util.uPerArea = gender2.getText().toString();
              Util.uPerNearestLandmark = mobile12.getText().toString();
              Util.uPerCity = email12.getText().toString();
              Util.uPerPincode = division12.getText().toString();
              Util.uPerDistrict = class112.getText().toString();
              Util.uPerState = dob12.getText().toString();
              Util.uPerCountry = country2.getText().toString();

              // Same ordering rule as above: Util must already hold the new values when the
              // request body is built.
              UpdateStudentInfo();
            }

          }
        }
      }

      private boolean isValidEmail(String email) {
        String ePattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(ePattern);
        Matcher m = p.matcher(email);
        return m.matches();
      }

      // Requires ten digits starting with 6 to 9, optionally preceded by 91 (itself optionally
      // preceded by + or up to two zeros, and optionally followed by a dash) or by a single 0. For
      // example, "9876543210", "+91-9876543210", "0919876543210" and "09876543210" pass, while
      // "5876543210" and "98765 43210" fail.
      private boolean isValidPone(String phone) {
        Pattern pattern;
        Matcher matcher;
        String PHONE_PATTERN = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(phone);
        return matcher.matches();
      }

      // Requires exactly six digits with a non-zero first digit. For example, "560001" passes,
      // while "056001", "56000" and "" fail.
      private boolean isValidPinCode(String phone) {
        String PHONE_PATTERN1 = "^[1-9][0-9]{5}$";
        Pattern pattern = Pattern.compile(PHONE_PATTERN1);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
      }
    });
    // Toggles the permanent section as soon as the box changes, in any mode; the save branches
    // also set the same visibility on each tap.
    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
          permanataddresscard.setVisibility(View.GONE);
          permanantlinear.setVisibility(View.GONE);
        } else {
          permanataddresscard.setVisibility(View.VISIBLE);
          permanantlinear.setVisibility(View.VISIBLE);
        }
      }
    });
    return rootView;
  }


  /**
   * Shows the dialog only while an activity is attached and not finishing, and skips the show when
   * it is already visible. Two overlapping requests therefore share one dialog, and whichever
   * response arrives first hides it.
   */
  private void showProgressDialog() {
    if (getActivity() != null && !getActivity().isFinishing() && pDialog != null) {
      if (!pDialog.isShowing()) {
        pDialog.show();
      }
    }
  }

  /**
   * Leaves the dialog alone when the activity is gone or finishing; otherwise it dismisses it only
   * if it is visible.
   */
  private void hideProgressDialog() {
    if (getActivity() != null && !getActivity().isFinishing() && pDialog != null) {
      if (pDialog.isShowing()) {
        pDialog.dismiss();
      }
    }
  }

  /**
   * POSTs the current Util address and contact values as JSON to the update endpoint. Volley
   * delivers the response or error back on the main thread, where the listeners below update the
   * UI.
   */
  private void UpdateStudentInfo() {
    showProgressDialog();
    StringRequest strReq = new StringRequest(Request.Method.POST,
        Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateAddressInfo", new com.android.volley.Response.Listener<String>() {
      // This annotation only informs lint; it does not limit when Volley calls this method.
      @RequiresApi(api = Build.VERSION_CODES.M)
      @Override
      public void onResponse(String response) {
        Log.d(TAG, response.toString());
        hideProgressDialog();
        try {
          // The body arrives as a quoted JSON string, so the first and last characters (the
          // surrounding quotes) are dropped. A plain "Invalid School Code" reply is compared after
          // this stripping.
          String jsobj = response.substring(1, response.length() - 1);
          if (jsobj.toString().equalsIgnoreCase("Invalid School Code")) {
            Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
          } else {
            // Removing every backslash unescapes the inner quotes. For example,
            // [{\"ACK\":\"UPDATESUCESSFULLY\"}] becomes [{"ACK":"UPDATESUCESSFULLY"}], which
            // JSONArray can parse.
            String test1 = jsobj.toString().replaceAll("\\\\", "");
            Log.v("Response student update", test1);
            JSONArray array = new JSONArray(test1.toString());
            int len = array.length();
            // The loop index shadows the counter field i. An object that fails to parse is logged
            // and skipped, and each successful object overwrites res, so only the last ACK counts.
            for (int i = 0; i < len; i++) {

              try {
                // The array has JSON objects
                JSONObject jsonobject = array.getJSONObject(i);
                res = jsonobject.getString("ACK");

              } catch (JSONException e) {
                // Handle errors
                e.printStackTrace();
              }
            }

            // Putting the constant first makes a null res compare as false instead of throwing;
            // any other ACK value shows no message.
            if ("UPDATESUCESSFULLY".equalsIgnoreCase(res)) {
              flag = false;
              // Hides the "same as present" card, since editing has ended.
              checkboxcardview.setVisibility(View.GONE);
              Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_LONG).show();
            }
            flag = false;
          }

        } catch (JSONException e) {
          // Reached when the stripped text is not a JSON array, for example when the wrapper did
          // not hold one.
          flag = false;
          Toast.makeText(getActivity(), "Details are not available..!!", Toast.LENGTH_LONG).show();

          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        VolleyLog.d(TAG, "Error: " + error.getMessage());
        hideProgressDialog();
        flag = false;
        // If the fragment is detached there is no context for the dialog, so the handler stops
        // after hiding the progress dialog.
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Util.ErrorResonseMsg);
        builder.setTitle("Error Message");
        builder.setCancelable(false);
        // "Retry" launches the splash screen as a new activity rather than resending this request.
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            Intent intent = new Intent(getActivity(), SplashScreen.class);
            startActivity(intent);
          }
        });
        // "Close" ends the whole process.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            System.exit(0);
          }
        });
        AlertDialog alert = builder.create();
        alert.show();

      }
    }) {

      @Override
      public byte[] getBody() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("SUserID", Util.STID);
        hashMap.put("PreAddress", Util.uPreAddress);
        hashMap.put("PreStreet", Util.uPreStreet);
        hashMap.put("PreArea", Util.uPreArea);
        hashMap.put("PreNearestLandmark", Util.uPreNearestLandmark);
        hashMap.put("PreCity", Util.uPreCity);
        hashMap.put("PrePincode", Util.uPrePincode);
        hashMap.put("PreDistrict", Util.uPreDistrict);
        hashMap.put("PreState", Util.uPreState);
        hashMap.put("PreCountry", Util.uPreCountry);
        hashMap.put("PerAddress", Util.uPerAddress);
        hashMap.put("PerStreet", Util.uPerStreet);
        hashMap.put("PerArea", Util.uPerArea);
        hashMap.put("PerNearestLandmark", Util.uPerNearestLandmark);
        hashMap.put("PerCity", Util.uPerCity);
        hashMap.put("PerPincode", Util.uPerPincode);
        hashMap.put("PerDistrict", Util.uPerDistrict);
        hashMap.put("PerState", Util.uPerState);
        hashMap.put("PerCountry", Util.uPerCountry);
        hashMap.put("RegMobileNo", Util.uContactMobile);
        hashMap.put("RegEmailID", Util.uContactEmail);
        hashMap.put("UserID", Util.UserID);
        hashMap.put("Command", "student");
        Log.v("Student_Information_Re", String.valueOf(hashMap));
        JSONObject jsonObj = new JSONObject(hashMap);
        // getBytes() uses the platform default charset, which on Android is UTF-8, matching the
        // declared content type.
        return jsonObj.toString().getBytes();
      }

      @Override
      public String getBodyContentType() {
        return "application/json; charset=utf-8";
      }

    };

    // Hands the request to the app-wide queue under the shared tag; the call returns at once, and
    // the result arrives through the listeners above.
    AppController.getInstance().

        addToRequestQueue(strReq, tag_json_obj);

  }

  /**
   * POSTs the school ID with the "NATIONALITYANDCOUNTRY" command, then builds the country lists
   * and wires every country picker from the reply.
   */
  private void NationalityCountry() {
    showProgressDialog();
    StringRequest strReq = new StringRequest(Request.Method.POST,
        Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues", new com.android.volley.Response.Listener<String>() {
      @RequiresApi(api = Build.VERSION_CODES.M)
      @Override
      public void onResponse(String response) {

        Log.d("nationalitycountry", response.toString());
        hideProgressDialog();
        try {
          // The same quote stripping and backslash removal as the update response, but here the
          // payload must be a JSON object.
          String jsobj = response.substring(1, response.length() - 1);
          if (jsobj.toString().equalsIgnoreCase("Invalid School Code")) {
            Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
          } else {
            String nationality = jsobj.toString().replaceAll("\\\\", "");
            Log.v("ResponseNationality", nationality);
            JSONObject jobj = new JSONObject(nationality.toString());
            // The countries are the rows of the "Table1" array. When that key is missing,
            // getJSONArray throws and the outer handler shows the "not available" toast.
            JSONArray array = jobj.getJSONArray("Table1");
            int len = array.length();
            // Fresh lists on each response. Pickers read the fields when they are tapped, so they
            // always show the most recent list.
            CountryIDArr = new ArrayList<String>();
            CountryNameArr = new ArrayList<String>();

            // Each row must have both "CountryID" and "CountryName"; a row that fails is logged
            // and skipped.
            for (int i = 0; i < len; i++) {

              try {
                // The array has JSON objects
                JSONObject jsonobject = array.getJSONObject(i);
                CountryIDArr.add(jsonobject.getString("CountryID"));
                CountryNameArr.add(jsonobject.getString("CountryName"));

              } catch (JSONException e) {
                // Handle errors
                e.printStackTrace();
              }
            }

            Log.v("CountryIDArr", String.valueOf(CountryIDArr));
            Log.v("CountryNameArr", String.valueOf(CountryNameArr));

            // Three views per address open the same picker: the container, the field itself and
            // its arrow. The picker cannot be closed by back or by an outside touch, only by its
            // cancel image or by choosing a row.
            country1linear.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                final ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                // The adapter receives both lists, so the row position it reports is valid for
                // CountryNameArr and CountryIDArr alike.
                lv.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                TextView title = (TextView) dialog.findViewById(R.id.titledialog);

                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                title.setText("Select Country");

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                  }
                });

                // Here i is the clicked row position, shadowing the counter field. The chosen name
                // and ID are stored in several Util fields and shown in country1; on save,
                // Util.uPreCountry is taken again from country1's text.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Util.selectedcountryname = "";
                    Util.uPreCountry = CountryNameArr.get(i);
                    Util.uCountryID = CountryIDArr.get(i);
                    Util.selectedcountryname = CountryNameArr.get(i);
                    Util.uStudCountry = Util.selectedcountryname;
                    country1.setText(Util.selectedcountryname);
                    dialog.dismiss();
                  }
                });
              }
            });


            // The same picker, opened by tapping the present-country field itself.
            country1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                final ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                lv.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                TextView title = (TextView) dialog.findViewById(R.id.titledialog);

                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                title.setText("Select Country");

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                  }
                });

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Util.selectedcountryname = "";
                    Util.uPreCountry = CountryNameArr.get(i);
                    Util.uCountryID = CountryIDArr.get(i);
                    Util.selectedcountryname = CountryNameArr.get(i);
                    Util.uStudCountry = Util.selectedcountryname;
                    country1.setText(Util.selectedcountryname);
                    dialog.dismiss();
                  }
                });
              }
            });

            // The same picker, opened from the present-country dropdown arrow.
            arrowforcountry1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                final ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                lv.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                TextView title = (TextView) dialog.findViewById(R.id.titledialog);

                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                title.setText("Select Country");

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                  }
                });

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Util.selectedcountryname = "";
                    Util.uPreCountry = CountryNameArr.get(i);
                    Util.uCountryID = CountryIDArr.get(i);
                    Util.selectedcountryname = CountryNameArr.get(i);
                    Util.uStudCountry = Util.selectedcountryname;
                    country1.setText(Util.selectedcountryname);
                    dialog.dismiss();
                  }
                });
              }
            });

            // The same picker and Util bookkeeping as for country1, but the chosen name goes into
            // country2, which a save with the box unchecked copies into Util.uPerCountry.
            country2linear.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                final ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                lv.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                TextView title = (TextView) dialog.findViewById(R.id.titledialog);

                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                title.setText("Select Country");

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                  }
                });

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Util.selectedcountryname = "";
                    Util.uPreCountry = CountryNameArr.get(i);
                    Util.uCountryID = CountryIDArr.get(i);
                    Util.selectedcountryname = CountryNameArr.get(i);
                    Util.uStudCountry = Util.selectedcountryname;
                    country2.setText(Util.selectedcountryname);
                    dialog.dismiss();
                  }
                });
              }
            });


            // The same picker, opened by tapping the permanent-country field itself.
            country2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                final ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                lv.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                TextView title = (TextView) dialog.findViewById(R.id.titledialog);

                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                title.setText("Select Country");

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                  }
                });

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Util.selectedcountryname = "";
                    Util.uPreCountry = CountryNameArr.get(i);
                    Util.uCountryID = CountryIDArr.get(i);
                    Util.selectedcountryname = CountryNameArr.get(i);
                    Util.uStudCountry = Util.selectedcountryname;
                    country2.setText(Util.selectedcountryname);
                    dialog.dismiss();
                  }
                });
              }
            });

            // The same picker, opened from the permanent-country dropdown arrow.
            arrowforcountry2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                final ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                lv.setAdapter(new MyBaseAdpterforContry(getActivity(), CountryNameArr, CountryIDArr));
                TextView title = (TextView) dialog.findViewById(R.id.titledialog);

                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                title.setText("Select Country");

                ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                  }
                });

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Util.selectedcountryname = "";
                    Util.uPreCountry = CountryNameArr.get(i);
                    Util.uCountryID = CountryIDArr.get(i);
                    Util.selectedcountryname = CountryNameArr.get(i);
                    Util.uStudCountry = Util.selectedcountryname;
                    country2.setText(Util.selectedcountryname);
                    dialog.dismiss();
                  }
                });
              }
            });

          }

        } catch (JSONException e) {
          // Shown when the reply cannot be parsed or lacks "Table1". The pickers are then not
          // wired by this response.
          Toast.makeText(getActivity(), "Details are not available..!!", Toast.LENGTH_LONG).show();
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // The same recovery dialog as the update request, except that flag is left untouched.
        VolleyLog.d(TAG, "Error: " + error.getMessage());
        hideProgressDialog();
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Util.ErrorResonseMsg);
        builder.setTitle("Error Message");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            Intent intent = new Intent(getActivity(), SplashScreen.class);
            startActivity(intent);
          }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            System.exit(0);
          }
        });
        AlertDialog alert = builder.create();
        alert.show();

      }
    }) {

      @Override
      public byte[] getBody() {
        // The request carries only the school ID from Util and the command string; the server
        // picks the country set from these.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("SchoolID", Util.SchoolID);
        hashMap.put("Command", "NATIONALITYANDCOUNTRY");
        Log.v("RequestNationality", String.valueOf(hashMap));
        JSONObject jsonObj = new JSONObject(hashMap);
        return jsonObj.toString().getBytes();
      }

      @Override
      public String getBodyContentType() {
        return "application/json; charset=utf-8";
      }
    };

    // Queued under the same tag as the update request, so the two can be in flight together and
    // share the progress dialog.
    AppController.getInstance().

        addToRequestQueue(strReq, tag_json_obj);

  }
}
