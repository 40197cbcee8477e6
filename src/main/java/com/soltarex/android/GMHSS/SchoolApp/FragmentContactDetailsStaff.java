/*
 * Shows a staff member's present address (city, address, country, pincode and state) in five text
 * fields filled from static fields on Util, and lets the user edit and save it through the shared
 * Util.viewprofilestaff button. The parity of the counter i decides what a tap on that button
 * does: on an even value it unlocks the fields, and on an odd value it validates them, copies them
 * back into Util and posts them. When no real country is stored, entering edit mode first fetches
 * a country list. That list then arms three picker views that write the chosen name and ID into
 * Util. Both network calls go through the AppController Volley queue and share one progress
 * dialog.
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
import android.support.annotation.Nullable;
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state partly in its own fields and partly in static Util fields, which outlive the
 * fragment and are read again by getBody when a request is sent.
 */
public class FragmentContactDetailsStaff extends Fragment {

    /**
     * Shared by both requests: shown before each is queued and hidden in every response and error
     * callback. It is created in onCreateView, so the show and hide helpers treat a null value as
     * nothing to do.
     */
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    LinearLayout counntryimgdropdown;
    /**
     * Set back to false on creation and in every path of the update callbacks.
     */
    Boolean flag = false;
    EditText divisionfirst,class1first,statefirst,genderfirst,countryedt;
    /**
     * Edit-mode toggle read by the button listener. Even means the fields are read-only and the
     * next tap unlocks them; odd means editing and the next tap validates and saves. Tracing from
     * 2: a tap gives 3 (editing), and a valid save gives 4 (read-only again). A save that fails
     * validation leaves it odd, so the fields stay open.
     */
    int i = 2;
    /**
     * Snapshot of the field texts, taken at the start of every button tap.
     */
    String cityfirst,addressfirst,state1first,country,pinfirst,mobile1,email1,pin;
    LinearLayout countrylinear;
    /**
     * Holds the ACK of the last element in the update response array. As a field it keeps its
     * value between responses.
     */
    private String res;
    /**
     * Parallel lists filled from the same response rows, so an index into one names the matching
     * entry in the other.
     */
    ArrayList<String> CountryIDArr,CountryNameArr;
    private String TAG = "FragmentFatherDetails";

    /**
     * Tag passed with every request this fragment adds to the AppController queue.
     */
    private String tag_json_obj = "edit_profile_string";
    TextView nodetails;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, which the fragment framework does itself
        // with the returned view.
        View rootView = inflater.inflate(R.layout.fragment_contactdetails_staff_new, container, false);

        // Starts each new view in the cleared state, since the fragment instance can outlive an
        // earlier view.
        flag = false;

        nodetails=(TextView)rootView.findViewById(R.id.nodetails);
        divisionfirst=(EditText)rootView.findViewById(R.id.divisionfirst);

        class1first=(EditText)rootView.findViewById(R.id.class1first);

        countryedt=(EditText)rootView.findViewById(R.id.countryedt);
        genderfirst=(EditText)rootView.findViewById(R.id.genderfirst);

        statefirst=(EditText)rootView.findViewById(R.id.statefirst);
        countrylinear=(LinearLayout)rootView.findViewById(R.id.countrylinear);
        counntryimgdropdown=(LinearLayout)rootView.findViewById(R.id.countryimgdropdown);

        // Each createFromAsset call loads the font file from the app's assets again; it is not
        // cached here.
        divisionfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class1first.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        countryedt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        genderfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        statefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        // Copies a stored value into its field only when it is non-null, non-empty and not the
        // literal text "null", which the server data can carry. Otherwise the field keeps whatever
        // the layout gives it.
        if (Util.sPreCity != null && !Util.sPreCity.isEmpty() && !Util.sPreCity.equalsIgnoreCase("") && !Util.sPreCity.equalsIgnoreCase("null")) {
            divisionfirst.setText(Util.sPreCity);
        }
        if (Util.sPreAddress != null && !Util.sPreAddress.isEmpty() && !Util.sPreAddress.equalsIgnoreCase("") && !Util.sPreAddress.equalsIgnoreCase("null")) {
            class1first.setText(Util.sPreAddress);
        }

        if (Util.sPreCountry != null && !Util.sPreCountry.equalsIgnoreCase("") && !Util.sPreCountry.isEmpty() && !Util.sPreCountry.equalsIgnoreCase("null")) {
            countryedt.setText(Util.sPreCountry);

        }

        if (Util.sPrePincode != null && !Util.sPrePincode.isEmpty() && !Util.sPrePincode.equalsIgnoreCase("") && !Util.sPrePincode.equalsIgnoreCase("null")) {
            genderfirst.setText(Util.sPrePincode);
        }
        if (Util.sPreState != null && !Util.sPreState.isEmpty() && !Util.sPreState.equalsIgnoreCase("") && !Util.sPreState.equalsIgnoreCase("null")) {
            statefirst.setText(Util.sPreState);
        }

        divisionfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class1first.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        countryedt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        genderfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        statefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        // Removes any error indicator a field may show, so the form opens without validation
        // marks.
        divisionfirst.setError(null);
        class1first.setError(null);
        countryedt.setError(null);
        genderfirst.setError(null);
        statefirst.setError(null);


        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Error dialog built once per view; its OK button ends the activity and the whole process.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();

        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // The OK handler finishes the host activity and then calls System.exit(0), which
        // terminates the app process rather than just closing the screen.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                getActivity().finish();

                System.exit(0);
            }
        });
        // The button lives in a static field outside this layout, and a view holds one click
        // listener, so each onCreateView replaces the previous listener with one bound to this
        // view's fields.
        Util.viewprofilestaff.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // The texts are read before branching, so the validation chain below checks
                // exactly what was on screen at the moment of the tap.
                cityfirst = divisionfirst.getText().toString();
                addressfirst = class1first.getText().toString();
                state1first = statefirst.getText().toString();
                country = countryedt.getText().toString();
                pinfirst = genderfirst.getText().toString();

                // Even means read-only mode: unlock the five fields, hide the no-details label and
                // show the check icon that signals the next tap saves.
                if (i % 2 == 0) {
                    divisionfirst.setEnabled(true);
                    class1first.setEnabled(true);
                    statefirst.setEnabled(true);
                    countryedt.setEnabled(true);
                    genderfirst.setEnabled(true);
                    nodetails.setVisibility(View.GONE);
                    Util.viewprofilestaff.setBackgroundResource(R.drawable.checkbox_marked_circle);

                    // Makes the counter odd, so the next tap takes the save branch.
                    i++;
                    // The country list is fetched only when the stored country is one of these
                    // placeholders: "Select Country", empty, "null" or "0". Otherwise the country
                    // field stays as plain editable text, because the picker listeners are
                    // attached only when the list arrives.
                    if (Util.sPreCountry.equalsIgnoreCase("Select Country") || Util.sPreCountry.equalsIgnoreCase("") || Util.sPreCountry.equalsIgnoreCase("null") || Util.sPreCountry.equalsIgnoreCase("0")) {
                        counntryimgdropdown.setVisibility(View.VISIBLE);
                        NationalityCountry();

                    }

                } else {
                    // Checks run in order and the first failure shows its toast and stops. The
                    // counter is not changed on failure, so the form stays in edit mode. City uses
                    // validateCity, so "Port Blair" passes and "Port2" fails.
                    if (!validateCity(divisionfirst.getText().toString())) {

                        Toast.makeText(getActivity(), "Please Enter Valid City.", Toast.LENGTH_SHORT).show();

                    } else if (addressfirst.equals("") || addressfirst.length() == 0 || addressfirst.equals("null")) {
                        // Address, state and country need only be non-empty and not the literal
                        // text "null"; their content is not checked further.
                        Toast.makeText(getActivity(), "Please Enter Valid Address.", Toast.LENGTH_SHORT).show();

                    } else if (state1first.equals("") || state1first.length() == 0 || state1first.equals("null")) {
                        Toast.makeText(getActivity(), "Please Enter Valid State.", Toast.LENGTH_SHORT).show();
                    } else if (country.equals("") || country.length() == 0 || country.equals("null")) {

                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    } else if (!isValidPinCode(pinfirst.toString().trim())) {
                        // The pincode is trimmed first, so " 560001 " passes, but "056001" fails
                        // because the first digit must be 1 to 9.
                        Toast.makeText(getActivity(), "Please Enter valid Pincode.", Toast.LENGTH_SHORT).show();

                    } else {

                        // Success: the pencil icon and the read-only fields come back, and the
                        // increment makes the counter even again.
                        Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);

                        divisionfirst.setEnabled(false);
                        class1first.setEnabled(false);
                        statefirst.setEnabled(false);
                        countryedt.setEnabled(false);
                        genderfirst.setEnabled(false);
                        i++;


                        // Must come before UpdateStudentInfo, because getBody builds the request
                        // body from these Util fields when the request is sent, not from the form.
                        Util.sPreAddress=class1first.getText().toString();
                        Util.sPreCity=divisionfirst.getText().toString();
                        Util.sPrePincode=genderfirst.getText().toString();
                        Util.sPreState=statefirst.getText().toString();
                        Util.sPreCountry=countryedt.getText().toString();

                        UpdateStudentInfo();

                    }

                }
            }


            private boolean isValidEmail(String email) {
                String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern pattern = Pattern.compile(EMAIL_PATTERN);
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }

            // Exactly six digits, the first one 1 to 9: "110001" matches, while "11001" (five
            // digits) and "011001" (leading zero) do not.
            private boolean isValidPinCode(String x) {

                String regex = "^[1-9][0-9]{5}$";

                Pattern pattern = Pattern.compile(regex);

                Matcher matcher = pattern.matcher(x);

                return matcher.matches();
            }

        });
        return rootView;
    }




    /**
     * Only shows the dialog while the fragment is attached to a live activity, because showing a
     * dialog on a finishing activity fails at the window level. The isShowing check keeps a second
     * call from showing it twice.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Same guard as showProgressDialog. If the activity is already finishing, the dialog is left
     * for the system to tear down with the window.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }


    /**
     * Posts the address held in the Util fields as JSON and reports the server's ACK with a toast.
     * The caller must have copied the form into Util first.
     */
    private void UpdateStudentInfo() {
        showProgressDialog();


        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateAddressInfo", new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {


                Log.d(TAG, response.toString());


                hideProgressDialog();
                try {
                    // The server returns the JSON as a quoted, escaped string. Dropping the first
                    // and last characters removes the outer quotes, and removing every backslash
                    // unescapes the inner quotes. Traced: "[{\"ACK\":\"X\"}]" with its outer
                    // quotes becomes [{\"ACK\":\"X\"}] and then [{"ACK":"X"}].
                    String resp = response.substring(1, response.length() - 1);
                    // A plain-text reply, not JSON, that the server sends for an unknown school
                    // code; it is compared after the quotes are removed.
                    if (resp.toString().equalsIgnoreCase("Invalid School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        String rese = resp.toString().replaceAll("\\\\", "");
                        Log.v("Response student update", rese);
                        JSONArray ja = new JSONArray(rese.toString());
                        int lengthJsonArr = ja.length();
                        // A row that fails to parse is skipped. When the array has several rows,
                        // res ends with the ACK of the last row that parsed.
                        for (int i = 0; i < lengthJsonArr; i++) {

                            try {
                                JSONObject item = ja.getJSONObject(i);
                                res = item.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The success toast appears only for this exact ACK, ignoring case. Any
                        // other ACK finishes silently, with the form already locked and Util
                        // already updated.
                        if (res.equalsIgnoreCase("UPDATESUCESSFULLY")) {


                            flag = false;
                            Toast.makeText(getActivity(), "Contact Details Updated Successfully", Toast.LENGTH_LONG).show();


                        }
                        flag = false;


                    }

                } catch (JSONException e) {
                    // Reached when the unwrapped text is not a JSON array. The Util fields keep
                    // the values that were sent.
                    flag = false;
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the dialog is hidden first so it cannot stay stuck on
                // screen, then a blocking alert offers Retry, which restarts at SplashScreen, or
                // Close, which kills the process.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                flag = false;
                // Once the fragment is detached there is no context to build the alert with, so
                // the error is only logged.
                if (getActivity() == null) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(getActivity(), SplashScreen.class);
                        startActivity(i);
                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        System.exit(0);

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }

        }) {
            // Declares a JSON body so the server parses the bytes from getBody as JSON and not as
            // the form encoding Volley uses by default.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Builds a flat JSON object from a HashMap, so key order in the body is not fixed.
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SUserID", Util.STID);
                params.put("PreAddress", Util.sPreAddress);
                params.put("PreStreet", Util.sPreStreet);
                params.put("PreArea", Util.sPreArea);
                params.put("PreNearestLandmark", Util.sPreNearestLandmark);
                params.put("PreCity", Util.sPreCity);
                params.put("PrePincode", Util.sPrePincode);
                params.put("PreDistrict", Util.sPreDistrict);
                params.put("PreState", Util.sPreState);
                params.put("PreCountry", Util.sPreCountry);
                // Every Per field is filled from the matching Pre field, so the permanent address
                // is always sent equal to the present address.
                params.put("PerAddress", Util.sPreAddress);
                params.put("PerStreet", Util.sPreStreet);
                params.put("PerArea", Util.sPreArea);
                params.put("PerNearestLandmark", Util.sPreNearestLandmark);
                params.put("PerCity", Util.sPreCity);
                params.put("PerPincode", Util.sPrePincode);
                params.put("PerDistrict", Util.sPreDistrict);
                params.put("PerState", Util.sPreState);
                params.put("PerCountry", Util.sPreCountry);
                params.put("RegMobileNo", Util.sStaffMobileNo);
                params.put("RegEmailID", Util.sStaffEmail);
                params.put("UserID", Util.UserID);
                // Tells the server the record belongs to staff; SUserID and UserID identify whose
                // address it is.
                params.put("Command", "staff");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();

            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


    }

    /**
     * Fetches the school's country list and, once it arrives, attaches the same picker dialog to
     * the country row, the country field and the dropdown icon. Called only when entering edit
     * mode with a placeholder country.
     */
    private void NationalityCountry() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {


                Log.d("nationalitycountry", response.toString());


                hideProgressDialog();
                try {
                    // Same quote-stripping and unescaping as the update response, after which the
                    // payload must be a JSON object.
                    String resp = response.substring(1, response.length() - 1);
                    if (resp.toString().equalsIgnoreCase("Invalid School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        String rese = resp.toString().replaceAll("\\\\", "");
                        Log.v("ResponseNationality", rese);


                        // Expects an object whose "Table1" array holds rows with CountryID and
                        // CountryName; a missing key raises JSONException and falls to the "Please
                        // try again" toast.
                        JSONObject mainObject = new JSONObject(rese.toString());
                        JSONArray ja = mainObject.getJSONArray("Table1");

                        int lengthJsonArr = ja.length();

                        // Created fresh on each response, so a later fetch replaces the old
                        // entries instead of appending to them.
                        CountryIDArr = new ArrayList<>();
                        CountryNameArr = new ArrayList<>();

                        for (int i = 0; i < lengthJsonArr; i++) {

                            try {
                                JSONObject item = ja.getJSONObject(i);


                                CountryIDArr.add(item.getString("CountryID"));
                                CountryNameArr.add(item.getString("CountryName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        Log.v("CountryIDArr", String.valueOf(CountryIDArr));
                        Log.v("CountryNameArr", String.valueOf(CountryNameArr));


                        // Three views get identical pickers. Each tap builds a new dialog over the
                        // lists as they were when the response arrived.
                        countrylinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Not cancelable, so back or an outside touch will not close it;
                                // only the cancel icon or picking a row does.
                                final Dialog dialog=new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView listsenddigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                // The adapter gets the name list and the ID list in that order,
                                // keeping row positions aligned with both lists.
                                listsenddigital.setAdapter(new MyBaseAdpterforContry(getActivity(),CountryNameArr,CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView btncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                listsenddigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // The tapped position indexes both parallel lists: the
                                        // name goes to sPreCountry and selectedcountryname, and
                                        // the ID to sPreCountryID. Picking row 2 takes
                                        // CountryNameArr.get(2) and CountryIDArr.get(2). A save
                                        // later copies countryedt back into sPreCountry, so the
                                        // displayed name is what gets sent.
                                        Util.selectedcountryname="";
                                        Util.sPreCountry =CountryNameArr.get(position);
                                        Util.sPreCountryID= CountryIDArr.get(position);
                                        Util.selectedcountryname =CountryNameArr.get(position);


                                        countryedt.setText(Util.selectedcountryname);


                                        dialog.dismiss();
                                    }
                                });


                            }
                        });
                        // Same picker as on the country row, so tapping the text field itself also
                        // opens the list.
                        countryedt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final Dialog dialog=new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView listsenddigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listsenddigital.setAdapter(new MyBaseAdpterforContry(getActivity(),CountryNameArr,CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView btncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                listsenddigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        Util.selectedcountryname="";
                                        Util.sPreCountry =CountryNameArr.get(position);
                                        Util.sPreCountryID= CountryIDArr.get(position);
                                        Util.selectedcountryname =CountryNameArr.get(position);


                                        countryedt.setText(Util.selectedcountryname);


                                        dialog.dismiss();
                                    }
                                });


                            }
                        });

                        // Same picker again, on the dropdown icon that entering edit mode made
                        // visible.
                        counntryimgdropdown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final Dialog dialog=new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView listsenddigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                listsenddigital.setAdapter(new MyBaseAdpterforContry(getActivity(),CountryNameArr,CountryIDArr));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));
                                titledialog.setText("Select Country");
                                ImageView btncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                listsenddigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        Util.selectedcountryname="";
                                        Util.sPreCountry =CountryNameArr.get(position);
                                        Util.sPreCountryID= CountryIDArr.get(position);
                                        Util.selectedcountryname =CountryNameArr.get(position);


                                        countryedt.setText(Util.selectedcountryname);


                                        dialog.dismiss();
                                    }
                                });


                            }
                        });



                    }



                } catch (JSONException e) {

                    // Parse failure after the progress dialog was already hidden; no picker
                    // listeners are attached, so the country stays plain text.
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure dialog as the update request, but this path leaves flag unchanged.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                // Returns before the builder is used, since it needs an attached activity as its
                // context.
                if (getActivity() == null) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(getActivity(), SplashScreen.class);
                        startActivity(i);
                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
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
                // The list is requested per school through Util.SchoolID, with a command naming
                // the nationality-and-country lookup.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("Command", "NATIONALITYANDCOUNTRY");
                Log.v("RequestNationality", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


    }

    /**
     * Accepts one or more words of ASCII letters joined by whitespace or a single hyphen. "New
     * Delhi" and "Navi-Mumbai" match, while "St. Louis", "Delhi2", "Delhi-" and an empty string do
     * not, so an empty city is always rejected.
     */
    private boolean validateCity(String x) {

        String regex = "^[a-zA-Z]+(?:(?:\\s+|-)[a-zA-Z]+)*$";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(x);

        return matcher.matches();
    }
}
