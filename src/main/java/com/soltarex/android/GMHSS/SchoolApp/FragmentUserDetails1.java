/*
 * Shows one student's profile in a fragment and lets a few of its fields be edited and posted back
 * to the server. The form is filled from static fields of Util, and one shared toggle view,
 * Util.viewprofile, switches between view mode and edit mode by the parity of the counter i.
 * Entering edit mode while blood group, gender or nationality is blank fetches lookup lists from
 * the DefaultValues endpoint. Only after that response parses are the picker listeners attached,
 * and each pick writes a name and an ID back into Util. Saving validates the fields, copies their
 * text into Util and posts the Util values as JSON to UpdateStudentInfo. Both requests share one
 * progress dialog and the same step that unwraps the response.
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
import android.preference.PreferenceManager;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.soltarex.android.GMHSS.SchoolApp.Util.*;

/**
 * Keeps almost no profile data of its own. The values shown, edited and sent live in static fields
 * of Util, which are reached both as Util.x and through the static import. The only local state is
 * the view references, the lookup lists and the mode counter i.
 */
public class FragmentUserDetails1 extends Fragment
{

    /**
     * These are the form fields. Only studAdhar, studMob and studEmail are enabled by the edit
     * toggle below, while the save branch disables all seven fields it touches.
     */
    private EditText studName,studentCode,studDivClass,studHouseName,studDOB,studPOB,studGender,studAdhar,studMotherTounge,studPassportNo,studMob,studEmail,nationalitytxt,studbloddgroup;
    TextView studentdetailstext,nodetails;
    /**
     * The *linear layouts open a picker when tapped once lookup lists have loaded. The arrowfor*
     * layouts are made visible in edit mode only when the matching value is blank.
     */
    private LinearLayout bloodgrouplinear,arrowforgender,arrowforbloodgroup,genderlinear,nationalityselect,arrowfornationality;
    /**
     * Each ID list runs in parallel with its name list: index n of NationalityIDArr belongs to
     * index n of NationalityArr. The same holds for the other three pairs. Every pair is replaced
     * with new lists on each DefaultValues response.
     */
    ArrayList<String> NationalityIDArr;
    ArrayList<String> NationalityArr,BloodgroupIDArr,BloodgroupNameArr;
    ArrayList<String> CountryIDArr,CountryNameArr;
    ArrayList<String> GenderIDArr,GenderNameArr;
    /**
     * Holds the mode by its parity: an even value means view mode, so the next toggle click enters
     * edit mode, and an odd value means edit mode, so the next click validates and saves. It is
     * incremented only on entering edit mode and on a successful save, so a failed validation
     * keeps it odd.
     */
    int i=2;
    /**
     * This error dialog is built in onCreateView, and its OK button ends the process.
     */
    private AlertDialog alt_Dialog;
    /**
     * Holds the ACK string of the last element in the update response. It keeps its previous value
     * when the response array is empty.
     */
    String res = "";
    /**
     * One progress dialog is shared by both requests, shown by showProgressDialog and dismissed by
     * hideProgressDialog.
     */
    private ProgressDialog pDialog;
    private String TAG = "FragmentUserDeatils";
    /**
     * Both requests are added to the queue under this same tag.
     */
    private String tag_json_obj = "edit_profile_string";

    /**
     * Builds the view, fills it from Util, and registers the toggle listener on Util.viewprofile.
     * That listener drives every later request from this fragment.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View v=inflater.inflate(R.layout.fragment_user_details1_new, container,false);
        // Resets the counter to an even value so that each newly created view starts in view mode,
        // whatever state a previous view was left in.
        i=2;

        studName =(EditText)v.findViewById(R.id.studName);
        studentCode =(EditText)v.findViewById(R.id.studentCode);
        studDivClass = (EditText) v.findViewById(R.id.studDivClass);
        studHouseName = (EditText)v.findViewById(R.id.studHouseName);
        studDOB = (EditText)v.findViewById(R.id.studDOB);
        studPOB = (EditText)v.findViewById(R.id.studPOB) ;
        studGender =(EditText)v.findViewById(R.id.studGender);
        studAdhar = (EditText)v.findViewById(R.id.studAdhar);
        studMotherTounge =(EditText) v.findViewById(R.id.studMotherTounge);
        studPassportNo = (EditText)v.findViewById(R.id.studPassportNo);
        studMob = (EditText)v.findViewById(R.id.studMob);
        studEmail = (EditText)v.findViewById(R.id.studEmail);

        // Every field gets the same asset font. Each createFromAsset call loads the typeface
        // again, and a missing asset file makes it throw.
        studName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studentCode.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studDivClass.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studHouseName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studDOB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studPOB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studGender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studAdhar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studMotherTounge.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studPassportNo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studMob.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studEmail.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        nationalityselect =(LinearLayout) v.findViewById(R.id.spi_arr3) ;
        genderlinear=(LinearLayout) v.findViewById(R.id.genderlinear);
        bloodgrouplinear =(LinearLayout) v.findViewById(R.id.bloodgrouplinear);
        arrowfornationality =(LinearLayout) v.findViewById(R.id.imageclick3);
        arrowforgender =(LinearLayout) v.findViewById(R.id.imageclick4);
        arrowforbloodgroup =(LinearLayout) v.findViewById(R.id.imageclick5);
        nationalitytxt=(EditText) v.findViewById(R.id.nationalitytxt);
        studbloddgroup=(EditText) v.findViewById(R.id.studbloodgroup);
        nodetails =(TextView)v.findViewById(R.id.nodetails);
        studentdetailstext =(TextView)v.findViewById(R.id.studentdetailstext);

        studentdetailstext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"HindSiliguri-Medium.ttf"));
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"HindSiliguri-Medium.ttf"));
        studbloddgroup.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        // The dialog is not cancelable, so the user cannot dismiss it while a request is in
        // flight. Only hideProgressDialog closes it, from a response or an error callback.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The dialog is not dismissed by touches outside it. Its only button finishes the activity
        // and then calls System.exit(0), which ends the whole process rather than just the screen.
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

        // Clears any error indicator left on the fields, so none is shown when the form first
        // appears.
        studName.setError(null);
        studentCode.setError(null);
        studDivClass.setError(null);
        studHouseName.setError(null);
        studDOB.setError(null);
        studPOB.setError(null);
        studAdhar.setError(null);
        studMotherTounge.setError(null);
        studPassportNo.setError(null);
        studMob.setError(null);
        studEmail.setError(null);
        nationalitytxt.setError(null);
        studbloddgroup.setError(null);
        studGender.setError(null);


        // Each value is copied only if it is non-null, non-empty and not the literal text "null"
        // in any case, so a missing value leaves the field as the layout defines it. For example,
        // a uStudentName of "NULL" is skipped.
        if (Util.uStudentName != null && !Util.uStudentName.equalsIgnoreCase("") && !Util.uStudentName.equalsIgnoreCase("null")) {
            studName.setText(Util.uStudentName);
        }
        if (Util.uBloodGroup != null && !Util.uBloodGroup.equalsIgnoreCase("") && !Util.uBloodGroup.equalsIgnoreCase("null")) {
            studbloddgroup.setText(Util.uBloodGroup);
        }
        if (Util.uStudentCode != null && !Util.uStudentCode.equalsIgnoreCase("") && !Util.uStudentCode.equalsIgnoreCase("null")) {
            studentCode.setText(Util.uStudentCode);
        }
        if (Util.uuClassName != null && !Util.uuClassName.equalsIgnoreCase("") && !Util.uuClassName.equalsIgnoreCase("null")) {
            studDivClass.setText(Util.uuClassName);
        }
        if (Util.uHouseName != null && !Util.uHouseName.equalsIgnoreCase("") && !Util.uHouseName.equalsIgnoreCase("null")) {
            studHouseName.setText(Util.uHouseName);
        }
        if (Util.uStudentDOB != null && !Util.uStudentDOB.equalsIgnoreCase("") && !Util.uStudentDOB.equalsIgnoreCase("null")) {
            studDOB.setText(Util.uStudentDOB);

        }
        if (Util.uStudPOB != null && !Util.uStudPOB.equalsIgnoreCase("") && !Util.uStudPOB.equalsIgnoreCase("null")) {
            studPOB.setText(Util.uStudPOB);
        }
        if (Util.StudGender != null && !Util.StudGender.equalsIgnoreCase("") && !Util.StudGender.equalsIgnoreCase("null")) {
            studGender.setText(Util.StudGender);
        }
        // Nationality also treats "0" as missing, so an unset value of "0" leaves the field blank
        // instead of showing 0.
        if (Util.uStudNationality == null || Util.uStudNationality.equalsIgnoreCase("") || Util.uStudNationality.equalsIgnoreCase("null") || Util.uStudNationality.equalsIgnoreCase("0")) {
        } else {
            nationalitytxt.setText(Util.uStudNationality);
        }
        if (Util.uStudAdharNo != null && !Util.uStudAdharNo.equalsIgnoreCase("") && !Util.uStudAdharNo.equalsIgnoreCase("null")) {
            studAdhar.setText(Util.uStudAdharNo);
        }
        if (Util.uStudMob != null && !Util.uStudMob.equalsIgnoreCase("") && !Util.uStudMob.equalsIgnoreCase("null")) {
            studMob.setText(Util.uStudMob);
        }
        if (Util.MotherTounge != null && !Util.MotherTounge.equalsIgnoreCase("") && !Util.MotherTounge.equalsIgnoreCase("null")) {
            studMotherTounge.setText(Util.MotherTounge);
        }
        if (Util.uStudPassport != null && !Util.uStudPassport.equalsIgnoreCase("") && !Util.uStudPassport.equalsIgnoreCase("null")) {
            studPassportNo.setText(Util.uStudPassport);
        }
        if (Util.uContactEmailStudent != null && !Util.uContactEmailStudent.equalsIgnoreCase("") && !Util.uContactEmailStudent.equalsIgnoreCase("null"))
        {
            studEmail.setText(Util.uContactEmailStudent);

        }

        // The same listener handles both toggle states, chosen by the parity of i. Because the
        // view belongs to Util, this assignment replaces any listener that was set on it before.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View view) {

                // Trimmed field text is copied into Util on every click, both before entering edit
                // mode and before validating. The checks below therefore read what is on screen.
                Util.uStudMob=studMob.getText().toString().trim();
                Util.uContactEmailStudent=studEmail.getText().toString().trim();
                Util.uStudAdharNo=studAdhar.getText().toString().trim();
                Util.uStudNationality=nationalitytxt.getText().toString().trim();

                // Even means view mode: only studAdhar, studMob and studEmail are enabled. The
                // toggle shows the check icon, and i becomes odd, so the next click saves.
                if(i%2==0) {
                    studAdhar.setEnabled(true);
                    studMob.setEnabled(true);

                    studEmail.setEnabled(true);
                    nodetails.setVisibility(View.GONE);

                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    i++;
                    // The blood group counts as blank when it is empty, "null", "0" or the
                    // placeholder text, in any case. A null uBloodGroup skips this block because
                    // of the null test.
                    if (Util.uBloodGroup != null && (Util.uBloodGroup.equalsIgnoreCase("Select Blood Group") || Util.uBloodGroup.isEmpty() || Util.uBloodGroup.equalsIgnoreCase("") || Util.uBloodGroup.equalsIgnoreCase("null") || Util.uBloodGroup.equalsIgnoreCase("0"))) {
                        arrowforbloodgroup.setVisibility(View.VISIBLE);
                        // Each blank field starts its own lookup request, so blank blood group,
                        // gender and nationality together send three DefaultValues requests. Each
                        // response rebuilds the lists and re-attaches the listeners.
                        NationalityCountry();

                    }
                    if (Util.StudGender != null && (Util.StudGender.equalsIgnoreCase("Select Gender") || Util.StudGender.isEmpty() || Util.StudGender.equalsIgnoreCase("") || Util.StudGender.equalsIgnoreCase("null") || Util.StudGender.equalsIgnoreCase("0"))) {
                        arrowforgender.setVisibility(View.VISIBLE);
                        NationalityCountry();
                    }

                    // uStudNationality was just read from nationalitytxt, so this test reflects
                    // the on-screen text. The gender and blood group tests read Util values that
                    // this click did not refresh.
                    if (Util.uStudNationality != null && (Util.uStudNationality.equalsIgnoreCase("Select Nationality") || Util.uStudNationality.isEmpty() || Util.uStudNationality.equalsIgnoreCase("") || Util.uStudNationality.equalsIgnoreCase("null") ||  Util.uStudNationality.equalsIgnoreCase("0"))) {

                        arrowfornationality.setVisibility(View.VISIBLE);

                        NationalityCountry();
                    }
                }

                else
                {
                    // Only the first check that fails shows a toast. i stays odd in every failure
                    // branch, so the form stays in edit mode and the next click validates again.
                    if(!isValidEmail(Util.uContactEmailStudent.toString().trim()))
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Email Id.", Toast.LENGTH_SHORT).show();
                    }
                    else if (!isValidPone(Util.uStudMob.toString().trim()))
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                    else if(Util.uStudAdharNo.length()<12)
                    {
                        Toast.makeText(getActivity(), "Please Enter valid Aadhar No.", Toast.LENGTH_SHORT).show();
                    }
                    else if(nationalitytxt.getText().toString().equals("") || nationalitytxt.getText().length()==0 || nationalitytxt.getText().toString().equals("null") || nationalitytxt.getText().toString().equals("Select Nationality"))
                    {
                        Toast.makeText(getActivity(), "Please Select Nationality", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // This branch runs when validation passes: the form goes back to view
                        // mode, with the pencil icon and the arrows hidden, before the request is
                        // sent. The screen therefore shows view mode even if the server then
                        // rejects the update.
                        Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                        studName.setEnabled(false);
                        studAdhar.setEnabled(false);
                        studMob.setEnabled(false);
                        studEmail.setEnabled(false);
                        nationalitytxt.setEnabled(false);
                        studGender.setEnabled(false);
                        studbloddgroup.setEnabled(false);
                        arrowfornationality.setVisibility(View.GONE);
                        arrowforgender.setVisibility(View.GONE);
                        arrowforbloodgroup.setVisibility(View.GONE);

                        // i becomes even, so the next click enters edit mode again.
                        i++;
                        // These values are read without trimming. The values sent therefore keep
                        // any spaces that validation ignored: " 9876543210" passes as trimmed text
                        // but is stored with its leading space.
                        Util.uContactEmailStudent=studEmail.getText().toString();
                        Util.uStudMob=studMob.getText().toString();
                        Util.uStudNationality=nationalitytxt.getText().toString();
                        Util.uStudAdharNo=studAdhar.getText().toString();
                        Util.StudGender=studGender.getText().toString();
                        Util.uBloodGroup=studbloddgroup.getText().toString();

                        // Sends the update. getBody reads the Util fields at send time, so they
                        // must be set before this call.
                        UpdateStudentInfo();


                    }


                }




            }

            //Method's For validations

            //Validation for Email
            private boolean isValidEmail(String gmail) {
                final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                return EMAIL_ADDRESS_PATTERN.matcher(gmail).matches();
            }

            //Validation for Phone Number
            private boolean isValidPone(String phone2) {
                // Accepts ten digits starting with 6, 7, 8 or 9. It allows an optional prefix of
                // 91 preceded by + or by up to two zeros, which may be followed by a dash with
                // optional spaces, or else a single leading 0. For example, "9876543210",
                // "+91-9876543210" and "09876543210" match, while "5876543210" fails on its first
                // digit.
                final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$");
                return EMAIL_ADDRESS_PATTERN.matcher(phone2).matches();
            }


        });

        return v;
    }

    /**
     * Shows the dialog only while the fragment has an activity that is not finishing, because
     * showing a window for a finishing activity can throw. The isShowing check keeps repeated
     * calls harmless.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }

    }

    /**
     * Uses the same activity guard as showProgressDialog, and dismisses only if the dialog is
     * showing.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }


    //TO UPDATE STUDENT INFO
    private void UpdateStudentInfo()
    {

        // Posts the student's editable fields and identifiers as a JSON body. The reply is handled
        // on the main thread by the listeners below.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/StudentInfo/UpdateStudentInfo", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();

                try
                {

                    // The response is expected to be JSON text wrapped in one extra pair of outer
                    // characters, usually quotes. It must be at least two characters long, or
                    // substring throws. For example, "[{\"ACK\":\"INSERTEDSUCCESS\"}]" becomes
                    // [{\"ACK\":\"INSERTEDSUCCESS\"}] here.
                    String responseTrim=response.substring(1,response.length()-1);
                    if(responseTrim.toString().equalsIgnoreCase("Invalid School Code"))
                    {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        String rew = responseTrim.toString();
                        // Removes every backslash, which turns the escaped quotes into plain ones,
                        // so the example above becomes [{"ACK":"INSERTEDSUCCESS"}]. A backslash
                        // inside any value is removed as well.
                        rew = rew.replaceAll("\\\\", "");
                        Log.v("Response student update", rew);
                        // The update reply must be a JSON array. A JSON object or other text
                        // throws a JSONException, which the outer catch turns into the "Please try
                        // again" toast.
                        JSONArray jsonArray = new JSONArray(rew.toString());

                        int messageCount = jsonArray.length();

                        // res is overwritten on each pass, so the last element's ACK decides the
                        // outcome. An element without ACK is skipped and leaves the earlier value
                        // in place.
                        for (int i = 0; i < messageCount; i++) {
                            try {

                                JSONObject jobj = jsonArray.getJSONObject(i);
                                res = jobj.getString("ACK");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // for inserted sucess
                        if(res.equalsIgnoreCase("UPDATEDSUCESSFULL"))
                        {
                            // UPDATEDSUCESSFULL and INSERTEDSUCCESS are both treated as success.
                            // Both set the Profileedited flag in the default shared preferences,
                            // and apply() writes it asynchronously.
                            Toast.makeText(getActivity(), "Student Profile Updated Successfully", Toast.LENGTH_LONG).show();
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("Profileedited",true).apply();
                        }
                        else if(res.equalsIgnoreCase("INSERTEDSUCCESS"))
                        {
                            Toast.makeText(getActivity(), "Student Profile Updated Successfully", Toast.LENGTH_LONG).show();
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("Profileedited",true).apply();
                        }
                        else if(res.equalsIgnoreCase("INVALIDESTUDENT"))
                        {
                            // INVALIDESTUDENT gets its own failure message. Any other ACK,
                            // including the initial empty res, falls through to "Please try
                            // again".
                            Toast.makeText(getActivity(), "Student profile update  Failed ", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Please try again ", Toast.LENGTH_LONG).show();
                        }




                    }
                }
                catch(JSONException e)
                {      Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    // Only a parse failure of the whole array reaches this point.
                    e.printStackTrace();
                }




            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the progress dialog is hidden first so that it
                // does not stay on screen under the alert.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                hideProgressDialog();

                // The fragment may already be detached when the callback arrives. Building the
                // alert needs an activity, so the method returns early instead.
                if (getActivity() == null) return;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                alertDialog.setMessage(ErrorResonseMsg);
                alertDialog.setTitle("Error Message");
                alertDialog.setCancelable(false);

                // Retry does not resend the request: it opens SplashScreen as a new activity.
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        Intent intent = new Intent(getActivity(),SplashScreen.class);
                        startActivity(intent);


                    }
                });

                // Close ends the whole process with System.exit(0).
                alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
                alertDialog.create().show();
            }
        }) {


            @Override
            public byte[] getBody() {
                // Builds the body from Util statics when Volley sends the request, not when it is
                // created. The ID fields are written by the picker handlers in NationalityCountry
                // and otherwise keep whatever values they already held.
                HashMap<String, String> params = new HashMap<String, String>();


                params.put("StudentID", STID);
                params.put("SPOB", uStudPOB);
                params.put("SchoolID", SchoolID);
                params.put("BloodGroup",uBloodGroupID);
                params.put("Gender",uStudGenderID);
                // A null value is put as a key with a null value, and the non-null case puts the
                // string itself. The same pattern is used for the fields below.
                if(uContactEmailStudent==null)
                {
                    params.put("Email",null);
                }
                else {

                    params.put("Email", uContactEmailStudent);
                }
                params.put("StudentNationality", uStudNationalityID);

                if(MotherTounge==null)
                {
                    params.put("MotherTounge",null);
                }
                else {
                    params.put("MotherTounge", MotherTounge);
                }

                // This second block writes the same key again, and the later put replaces the
                // earlier one. Either way the value sent equals MotherTounge, including when it is
                // "".
                if (MotherTounge != null && MotherTounge.equalsIgnoreCase("")) {
                    params.put("MotherTounge", "");


                } else {
                    params.put("MotherTounge", MotherTounge);
                }


                if(uStudAdharNo==null)
                {
                    params.put("StudAdharNo",null);
                }
                else
                {
                    params.put("StudAdharNo", uStudAdharNo);
                }
                if(uStudMob==null)
                {
                    params.put("MobileNo",null);
                }
                else {
                    params.put("MobileNo", uStudMob);
                }
                if(uStudPassport==null)
                {
                    params.put("StudPassportNo",null);
                }
                else
                {
                    params.put("StudPassportNo", uStudPassport);
                }


                // As with MotherTounge, this replaces the put just above with the same value.
                if (uStudPassport != null && uStudPassport.equalsIgnoreCase("")) {
                    params.put("StudPassportNo", "");
                } else {
                    params.put("StudPassportNo", uStudPassport);
                }


                params.put("UserID",UserID);



                Log.v("reqstStudentEdit", String.valueOf(params));

                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the content type declared below.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType()
            {
                // Tells the server that the body is JSON rather than form fields, which Volley
                // would otherwise assume.
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


    //Getting Nationality List From Server
    private void NationalityCountry()
    {

        // Requests the lookup lists for the school. Only a fully parsed response attaches the six
        // picker listeners, so before that the pickers do nothing that this code sets up.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/StudentInfo/DefaultValues", new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();

                try
                {

                    // Uses the same unwrapping as the update response: the first and last
                    // characters are dropped and all backslashes are removed. Here the result must
                    // be a JSON object rather than an array.
                    String responseTrim=response.substring(1,response.length()-1);
                    if(responseTrim.toString().equalsIgnoreCase("Invalid School Code"))
                    {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        String rew = responseTrim.toString();
                        rew = rew.replaceAll("\\\\", "");

                        Log.v("ResponseNationality", rew);

                        JSONObject jsonObject = new JSONObject(rew.toString());
                        // The object must hold the arrays Table, Table1, Gender and BloodGroup. If
                        // any one is missing, getJSONArray throws, and the listeners below are
                        // never attached for this response.
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");

                        int messageCount = jsonArray.length();
                        // New lists replace the old ones, so a picker opened after this response
                        // shows only these entries.
                        NationalityIDArr = new ArrayList<String>();
                        NationalityArr = new ArrayList<String>();





                        // Each element gives an ID and a name, added in the same order so that
                        // index n matches in both lists. An element that fails to parse is logged
                        // and skipped.
                        for (int i = 0; i < messageCount; i++) {
                            try {

                                JSONObject jobj = jsonArray.getJSONObject(i);
                                NationalityIDArr.add(jobj.getString("NationalityID"));
                                NationalityArr.add(jobj.getString("Nationality"));




                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        //Country JsonArray

                        JSONArray jsonArrayCountry = jsonObject.getJSONArray("Table1");
                        // Table1 fills the country lists by the same per-element pattern. This
                        // code only logs them and does not pass them to a picker.
                        int messageCountCountry = jsonArrayCountry.length();
                        CountryIDArr = new ArrayList<String>();
                        CountryNameArr = new ArrayList<String>();
                        for (int i = 0; i < messageCountCountry; i++) {
                            try {

                                JSONObject jCountry = jsonArrayCountry.getJSONObject(i);
                                CountryIDArr.add(jCountry.getString("CountryID"));
                                CountryNameArr.add(jCountry.getString("CountryName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        //Gender JsonArray

                        JSONArray jsonArrayGender = jsonObject.getJSONArray("Gender");
                        // The gender pair built here feeds both gender pickers below.
                        int messageCountGender = jsonArrayGender.length();
                        GenderIDArr = new ArrayList<String>();
                        GenderNameArr = new ArrayList<String>();
                        for (int i = 0; i < messageCountGender; i++) {
                            try {

                                JSONObject jGender = jsonArrayGender.getJSONObject(i);
                                GenderIDArr.add(jGender.getString("GenderID"));
                                GenderNameArr.add(jGender.getString("GenderName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        //BloodGroup JsonArray

                        JSONArray jsonArrayBloodgroup = jsonObject.getJSONArray("BloodGroup");
                        // The blood group pair built here feeds both blood group pickers below.
                        int messageCountBloodgroup = jsonArrayBloodgroup.length();
                        BloodgroupIDArr = new ArrayList<String>();
                        BloodgroupNameArr = new ArrayList<String>();
                        for (int i = 0; i < messageCountBloodgroup; i++) {
                            try {

                                JSONObject jbloodgroup = jsonArrayBloodgroup.getJSONObject(i);
                                BloodgroupIDArr.add(jbloodgroup.getString("BloodGroupID"));
                                BloodgroupNameArr.add(jbloodgroup.getString("BloodGroupName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }





                        Log.v("CountryIDArr", String.valueOf(CountryIDArr));
                        Log.v("CountryNameArr", String.valueOf(CountryNameArr));

                        // The nationality pair is reachable from two views, this container and
                        // nationalitytxt, and both open the same dialog.
                        nationalityselect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The dialog cannot be cancelled with back or an outside touch. It
                                // closes only through the cancel image or a choice from the list.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinListView = (ListView) dialog.findViewById(R.id.listsenddigital);

                                // The names and IDs are passed as the same pair of lists, so a
                                // clicked position can be looked up in both.
                                spinListView.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                TextView text =  dialog.findViewById(R.id.titledialog);
                                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                text.setText("Select Nationality");
                                ImageView arrow = dialog.findViewById(R.id.btnCancelDetailsDialog);
                                arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        selectednationalityname="";
                                        // The position indexes both parallel lists. The ID goes to
                                        // uStudNationalityID, which getBody sends, and the name
                                        // goes to the text field, which the save branch later
                                        // copies into uStudNationality.
                                        uNationalityName = NationalityArr.get(position);
                                        uNationalityID = NationalityIDArr.get(position);

                                        uStudNationalityID =uNationalityID;

                                        selectednationalityname = NationalityArr.get(position);
                                        nationalitytxt.setText(selectednationalityname);

                                        dialog.dismiss();
                                    }
                                });

                            }

                        });

                        // Has the same behaviour as the container listener above, so tapping the
                        // text field also opens the picker.
                        nationalitytxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinListView = (ListView) dialog.findViewById(R.id.listsenddigital);

                                spinListView.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                TextView text =  dialog.findViewById(R.id.titledialog);
                                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                text.setText("Select Nationality");
                                ImageView arrow = dialog.findViewById(R.id.btnCancelDetailsDialog);
                                arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        selectednationalityname="";
                                        uNationalityName = NationalityArr.get(position);
                                        uNationalityID = NationalityIDArr.get(position);

                                        uStudNationalityID =uNationalityID;

                                        selectednationalityname = NationalityArr.get(position);
                                        nationalitytxt.setText(selectednationalityname);

                                        dialog.dismiss();
                                    }
                                });

                            }

                        });

                        // The gender picker is opened from the container; studGender, set up
                        // below, opens the same dialog.
                        genderlinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinListView = (ListView) dialog.findViewById(R.id.listsenddigital);

                                spinListView.setAdapter(new MyBaseAdpterforContry(getActivity(), GenderNameArr, GenderIDArr));

                                TextView text =  dialog.findViewById(R.id.titledialog);
                                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                text.setText("Select Gender");
                                ImageView arrow = dialog.findViewById(R.id.btnCancelDetailsDialog);
                                arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        selectedgendername="";
                                        uGenderName = GenderNameArr.get(position);
                                        uGenderID = GenderIDArr.get(position);


                                        // Both the name and the ID go into Util: StudGender feeds
                                        // the display checks, and uStudGenderID feeds the request
                                        // body.
                                        StudGender=uGenderName ;
                                        uStudGenderID=uGenderID ;

                                        selectedgendername = GenderNameArr.get(position);
                                        studGender.setText(selectedgendername);


                                        dialog.dismiss();
                                    }
                                });

                            }

                        });

                        // Duplicates the genderlinear handler, so tapping the field itself also
                        // opens the picker.
                        studGender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinListView = (ListView) dialog.findViewById(R.id.listsenddigital);

                                spinListView.setAdapter(new MyBaseAdpterforContry(getActivity(), GenderNameArr, GenderIDArr));

                                TextView text =  dialog.findViewById(R.id.titledialog);
                                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                text.setText("Select Gender");
                                ImageView arrow = dialog.findViewById(R.id.btnCancelDetailsDialog);
                                arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        selectedgendername="";
                                        uGenderName = GenderNameArr.get(position);
                                        uGenderID = GenderIDArr.get(position);


                                        StudGender=uGenderName ;
                                        uStudGenderID=uGenderID ;

                                        selectedgendername = GenderNameArr.get(position);
                                        studGender.setText(selectedgendername);


                                        dialog.dismiss();
                                    }
                                });

                            }

                        });

                        // The blood group picker is opened from the container; studbloddgroup
                        // opens the same dialog.
                        bloodgrouplinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinListView = (ListView) dialog.findViewById(R.id.listsenddigital);

                                spinListView.setAdapter(new MyBaseAdpterforContry(getActivity(), BloodgroupNameArr, BloodgroupIDArr));

                                TextView text =  dialog.findViewById(R.id.titledialog);
                                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                text.setText("Select Bloodgroup");
                                ImageView arrow = dialog.findViewById(R.id.btnCancelDetailsDialog);
                                arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        selectedbloodname = "";
                                        uBloodName = BloodgroupNameArr.get(position);
                                        uBloodID = BloodgroupIDArr.get(position);

                                        // Only the ID is written into Util here. The name reaches
                                        // uBloodGroup later, when the save branch copies it from
                                        // the text field.
                                        uBloodGroupID = uBloodID;
                                        selectedbloodname = BloodgroupNameArr.get(position);
                                        studbloddgroup.setText(selectedbloodname);


                                        dialog.dismiss();
                                    }
                                });

                            }

                        });

                        // Duplicates the bloodgrouplinear handler for taps on the field itself.
                        studbloddgroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinListView = (ListView) dialog.findViewById(R.id.listsenddigital);

                                spinListView.setAdapter(new MyBaseAdpterforContry(getActivity(), BloodgroupNameArr, BloodgroupIDArr));

                                TextView text =  dialog.findViewById(R.id.titledialog);
                                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                text.setText("Select Bloodgroup");
                                ImageView arrow = dialog.findViewById(R.id.btnCancelDetailsDialog);
                                arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        selectedbloodname = "";
                                        uBloodName = BloodgroupNameArr.get(position);
                                        uBloodID = BloodgroupIDArr.get(position);

                                        uBloodGroupID = uBloodID;
                                        selectedbloodname = BloodgroupNameArr.get(position);
                                        studbloddgroup.setText(selectedbloodname);


                                        dialog.dismiss();
                                    }
                                });

                            }

                        });


                    }
                }
                catch(JSONException e)
                {
                    // Any missing top-level array or unparsable text ends up here. The lists may
                    // have been partly rebuilt, but no listeners are attached by this response.
                    Toast.makeText(getActivity(),"Details are not available..!!!", Toast.LENGTH_LONG).show();


                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                hideProgressDialog();

                // The alert needs an attached activity. Without one, the error is only logged and
                // the progress dialog hidden.
                if (getActivity() == null) return;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                alertDialog.setMessage(ErrorResonseMsg);
                alertDialog.setTitle("Error Message");
                alertDialog.setCancelable(false);

                // Behaves as in the update request: Retry opens SplashScreen, and Close, below,
                // exits the process.
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        Intent intent = new Intent(getActivity(),SplashScreen.class);
                        startActivity(intent);


                    }
                });

                alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);

                    }
                });
                alertDialog.create().show();
            }
        }) {


            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();


                // The body names only the school and a fixed command. The server's reply decides
                // which lists come back.
                params.put("SchoolID", SchoolID);
                params.put("Command","NATIONALITYANDCOUNTRY");



                Log.v("RequestNationality", String.valueOf(params));

                // The body is serialized as JSON in the same way as in the update request.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


}
