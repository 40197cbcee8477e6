/*
 * Runs the login screen. On launch it goes straight to SplashScreen when the saved "firstTime"
 * preference is "no". Otherwise it builds the form and, if the network is up, posts the school
 * code to validate the school. That school check stores the returned API link in
 * Const.APPLICATION_HOST_URL and the Util statics, and the login request builds its URL from that
 * host. A successful login writes the school and user fields into the default SharedPreferences
 * and opens SplashScreen. Failures show a dialog, and the shared isActiveStatus field decides
 * whether that dialog offers Retry.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity {

	
	private ImageButton imgViewRememberme;
	private Button logIN,verify;
	private TextView forgotpassword,signup;
	private EditText schoolCode, userName, passWord;
	/**
	 * Trimmed field values captured on each login click that passes validation; the login request
	 * body reads them when Volley asks for it, so they must be set before loginService runs.
	 */
	private String mSchoolCode, mUserName, mPassWord;
	private ConnectivityManager connectivityManager;
	/**
	 * Set by init() and refreshed on every login click; its value at creation decides whether any
	 * click listeners are attached at all.
	 */
	private boolean connectivityState;
	private CheckInternet checkInternet;
	private Context context;
	private AlertDialog alt_Dialog;
	private ProgressDialog pDialog;
	private LinearLayout layloginscreen;
	private LinearLayout layschoolcode,remember;
	private String TAG = LoginScreen.class.getSimpleName();
	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
	private TextInputLayout usernametext,passwordtext,schoolcodetext,forgotpass;
	/**
	 * Click counter shared by the remember row and the checkbox button: odd counts mean unchecked,
	 * even mean checked. For example, the first click gives c=1 and unchecks, and the second gives
	 * c=2 and checks again, matching the checked start set in onCreate.
	 */
	int c=0;

	/**
	 * School status from the last ValidateSchool reply; "Inactive" makes showErrorDialog drop its
	 * Retry button, and the empty start keeps Retry for dialogs shown before that reply.
	 */
	private String isActiveStatus="";
	
	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Check for First Time
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as an empty string, which falls through to building the form.
		String initiallogin= sharedPref.getString("firstTime", "").toString();
		
		// "no" is written only after a login with remember-me checked, so only remembered users
		// skip the form on later launches.
		if(initiallogin.equals("no")){
			startActivity(new Intent(LoginScreen.this, SplashScreen.class));
			finish();
		}else {
			setContentView(R.layout.ezcom_login);
			//===================================Init the Objects================================
			schoolCode = (EditText) findViewById(R.id.edtschoolcode);
			userName = (EditText) findViewById(R.id.edtUserNameLogInActivity);
			passWord = (EditText) findViewById(R.id.edtPasswordLogInActivity);

			schoolCode.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
			userName.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
			passWord.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
			logIN = (Button) findViewById(R.id.btnSignUp);
			verify = (Button) findViewById(R.id.btnvirify);

			logIN.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf"));
			verify.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf"));

			layschoolcode = (LinearLayout) findViewById(R.id.layschoolcode);
			layloginscreen = (LinearLayout) findViewById(R.id.laylogin);

			// Only the login layout is shown; the school code sent to the server comes from
			// Util.mSchoolCode, not from this layout's field.
			layschoolcode.setVisibility(View.GONE);
			layloginscreen.setVisibility(View.VISIBLE);

			forgotpassword = (TextView) findViewById(R.id.forgotpassword);
			forgotpassword.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
			remember = (LinearLayout) findViewById( R.id.linearremember);

			signup=(TextView) findViewById(R.id.txtsignup);
			signup.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));


			imgViewRememberme = (ImageButton) findViewById(R.id.rememberme);

			// Remember-me starts checked; the drawable id kept as the tag mirrors the same state
			// as Util.checkuncheck.
			imgViewRememberme.setBackgroundResource(R.drawable.check);
			imgViewRememberme.setTag(R.drawable.check);
			Util.checkuncheck = true;

			usernametext =(TextInputLayout) findViewById(R.id.input_layout_username);
			passwordtext =(TextInputLayout) findViewById(R.id.input_layout_password);
			schoolcodetext =(TextInputLayout) findViewById(R.id.input_layout_schoolcode);

			// Must run before the branch below, because it sets connectivityState and builds
			// alt_Dialog, which both branches use.
			init();

			if (connectivityState) {

					// Starts the school check first; its reply sets the host that the login
					// request is sent to.
					makeJsonObjReqNew();

				
				logIN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Connectivity is read again on each click, since it may have changed
						// since the screen was created.
						connectivityState = checkInternet
								.isConnected(connectivityManager);
						if (!connectivityState) {
							alt_Dialog
									.setMessage("Internet Connection not Available..");
							alt_Dialog.show();
						} else {
							mUserName = userName.getText().toString().trim();
							mPassWord = passWord.getText().toString().trim();


							 // When both fields are empty both errors are set, otherwise only the
							 // empty one is marked; only a pair of non-empty values reaches
							 // loginService.
							 if (mUserName.length() == 0 && mPassWord.length() == 0        ){
								usernametext.setError("Enter Username");
								passwordtext.setError("Enter Password");
							}else if(mUserName.length() == 0) {
								usernametext.setError("Enter Username");
							}else if (mPassWord.length() == 0) {
									passwordtext.setError("Enter Password");
								}else {

								usernametext.setError(null);
								passwordtext.setError(null);

								loginService();
							}

							// Each touch clears that field's error, and returning false lets the
							// touch still reach the EditText for focus and typing; these listeners
							// are set again on every click that passes the connectivity check.
							userName.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									usernametext.setError(null);
									return false;
								}
							});


							passWord.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									passwordtext.setError(null);
									return false;
								}
							});
						}
					}
				});

				// The row and the button both advance the same counter, so either one toggles the
				// single shared remember-me state.
				remember.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						c++;
						if(c%2==0) {
							imgViewRememberme.setBackgroundResource(R.drawable.check);
							imgViewRememberme.setTag(R.drawable.check);
							Util.checkuncheck = true;
						} else {
							imgViewRememberme.setBackgroundResource(R.drawable.uncheck);
							imgViewRememberme.setTag(R.drawable.uncheck);
							Util.checkuncheck = false;
						}

					}
				});
				
				imgViewRememberme.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(final View v) {
						
						c++;

						if(c%2==0) {
							imgViewRememberme.setBackgroundResource(R.drawable.check);
							imgViewRememberme.setTag(R.drawable.check);
							Util.checkuncheck = true;
						} else {
							imgViewRememberme.setBackgroundResource(R.drawable.uncheck);
							imgViewRememberme.setTag(R.drawable.uncheck);
							Util.checkuncheck = false;
						}

						
					}
				});
				forgotpassword.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(LoginScreen.this,Forgotpassword.class));
						finish();
					}
				});
			} else {
				// Without a network at start no listeners are attached, and this dialog's OK
				// closes the screen and ends the process.
				alt_Dialog.setMessage("Internet Connection not Available..");
				alt_Dialog.show();
			}
		}
	}

	// Object Initialize....
	private void init() {
		// Not cancelable, so the spinner stays up until hideProgressDialog closes it after a reply
		// or an error.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(getApplicationContext());

		// Initial connectivity reading that onCreate uses to choose between starting the school
		// check and showing the no-network dialog.
		connectivityState = checkInternet.isConnected(connectivityManager);
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setCancelable(false);
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);

		// Setting OK Button
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			// OK finishes the activity and then ends the whole process, not just this screen.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				finish();
				System.exit(0);
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/* Displaying Pop-up */
	private void showProgressDialog() {

		// Skipped once the activity is finishing, so no dialog is attached to a closing window;
		// the isShowing check avoids showing it twice.
		if (this != null && !isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	private void hideProgressDialog() {

		if (this != null && !isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * Posts the trimmed username and password as JSON to ValidateUser on the current host; the
	 * reply is a quoted string holding either the invalid-credentials message or an escaped JSON
	 * array of user rows.
	 */
	private void loginService() {
		showProgressDialog();

		StringRequest postRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/ValidateUser/ValidateUser",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());

						hideProgressDialog();
						try {

							// Drops the first and last characters, which are the surrounding
							// quotes; for example "\"abc\"" becomes abc. A reply shorter than two
							// characters throws here and is caught below.
							String str = response.substring(1, response.length() - 1);

							if (str.toString().equalsIgnoreCase(
									"Invalid Login Credentials.")) {
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												"Invalid Login Credentials.",
												Toast.LENGTH_LONG);
								toast.show();
							} else {

								// The regex \\\\ matches one literal backslash, so every backslash
								// is removed and escaped quotes become plain JSON for the array
								// parser.
								String res = str.toString().replaceAll("\\\\", "");
								Log.v("Response", res);
								JSONArray jsonarray = new JSONArray(res.toString());

								String userid = null, usertype = null, username = null;

								// The three values are overwritten on each pass, so the last row
								// wins; a row missing a key logs the error and leaves the fields
								// not yet read at their earlier values.
								for (int i = 0; i < jsonarray.length(); i++) {

									try {
										JSONObject jsonobject = jsonarray
												.getJSONObject(i);
										userid = jsonobject.getString("UserID");
										usertype = jsonobject
												.getString("UserTypeConst");
										username = jsonobject.getString("UserName");
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

								// An empty array or any empty field leaves the screen as it is
								// with no message; only a full set of three non-empty values logs
								// in.
								if (userid != null && usertype != null && username != null
										&& userid.length() != 0
										&& usertype.length() != 0
										&& username.length() != 0) {
									Util.UserID = userid;
									Util.UserTypeConst = usertype;
									Util.UserName = username;

									// With remember-me on, the same keys are also written here and
									// firstTime becomes "no", which makes onCreate skip the form
									// on the next launch.
									if(Util.checkuncheck){

										SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
										SharedPreferences.Editor editor = sharedPref.edit();
										editor.putString("SchoolID", Util.SchoolID);
										editor.putString("ApiLink", Util.ApiLink);
										editor.putString("SchoolLogo", Util.SchoolLogo);
										editor.putString("SchoolName", Util.SchoolName);

										editor.putString("userId", Util.UserID);
										editor.putString("username", Util.UserName);
										// The password is kept only in Util.Password in memory;
										// any stored "password" key is removed.
										Util.Password = mPassWord;
										editor.remove("password");
										editor.putString("usertype", Util.UserTypeConst);
										editor.commit();

										SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
										SharedPreferences.Editor editor2 = sharedPref2.edit();
										editor2.putString("firstTime", "no");
										editor2.commit();
									}

									// These keys are written whether or not remember-me is on;
									// only the firstTime flag depends on it.
									SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
									SharedPreferences.Editor editor = sharedPref.edit();
									editor.putString("SchoolID", Util.SchoolID);
									editor.putString("ApiLink", Util.ApiLink);
									editor.putString("SchoolLogo", Util.SchoolLogo);
									editor.putString("SchoolName", Util.SchoolName);
									editor.putString("userId", Util.UserID);
									editor.putString("username", Util.UserName);
									editor.remove("password");
									editor.putString("usertype", Util.UserTypeConst);
									editor.commit();

									Intent in = new Intent(
											LoginScreen.this,
											SplashScreen.class);
									startActivity(in);
									finish();

								}

							}

						} catch (Exception e) {
							// Any substring, JSON or other failure while handling the reply ends
							// here and shows the generic error dialog with Retry.
							e.printStackTrace();
							showErrorDialog("Error", Util.ErrorResonseMsg);
						}

					}

				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						// The spinner is hidden first so it does not stay on screen under the
						// error dialog.
						hideProgressDialog();

						showErrorDialog("Error", Util.ErrorResonseMsg);

					}
				}) {

			@Override
			public byte[] getBody() {
				// Volley calls this while sending, so the body uses mUserName and mPassWord as
				// they stand at that moment.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("UserName", mUserName);
				params.put("Password", mPassWord);
				// Only the parameter names are logged, never the password
				Log.v("requestpar", String.valueOf(params.keySet()));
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

	/**
	 * Posts Util.mSchoolCode to the school validation service; the reply is either an invalid-code
	 * message or an escaped JSON array of school rows whose fields are copied into Const and Util.
	 */
	private void makeJsonObjReqNew() {

		StringRequest postRequest = new StringRequest(Request.Method.POST, Const.server("http://mobileezcom.ezcom.in/api/SchoolDefault/ValidateSchool"),
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e(TAG, response.toString());
						try {
							String str;

							str = response.substring(1, response.length() - 1);

							// Both spellings of the invalid-code message are accepted; the status
							// is set to "Inactive" before the dialog is built, so it appears
							// without Retry.
							if (str.toString().equalsIgnoreCase(
									"Invalid School Code") || str.toString().equalsIgnoreCase(
									"Invalide School Code")) {
								         		isActiveStatus="Inactive";
												showErrorDialog("Alert", Util.InActiveResonseMsg);

							} else {

								String res = str.toString().replaceAll("\\\\", "");
								Log.e("Response", res+"");
								JSONArray jsonarray = new JSONArray(res.toString());

								String apilink = null, dbname = null, serverip = null, schoollogo = null, schoolname = null, status = "";


								for (int i = 0; i < jsonarray.length(); i++) {

									try {
										JSONObject jsonobject = jsonarray.getJSONObject(i);
										// SchoolID is read without being kept, so a row missing it
										// throws and skips the rest of that row's reads.
										jsonobject.getString("SchoolID");
										apilink = jsonobject.getString("ApiLink");
										dbname = jsonobject.getString("DBName");
										serverip = jsonobject.getString("ServerIP");
										schoollogo = jsonobject.getString("SchoolLogo");
										schoolname = jsonobject.getString("SchoolName");
										status = jsonobject.getString("Status");
									} catch (JSONException e) {
										e.printStackTrace();
									}

									// A missing or empty ApiLink leaves the host unchanged; a
									// non-empty one replaces Const.APPLICATION_HOST_URL, which
									// loginService builds its URL from.
									if (apilink != null && apilink.length() != 0 ) {

										Log.e("Host URL",""+ apilink);
										Const.APPLICATION_HOST_URL = apilink;
										Util.ApiLink = apilink;
										Util.DBName = dbname;
										Util.ServerIP = serverip;
										Util.SchoolLogo = schoollogo;
										Util.SchoolName = schoolname;

									}

								}

								// Status comes from the last row read; an empty array leaves it
								// "", which shows the generic error.
								isActiveStatus=status;
								Log.e("App Status",""+ isActiveStatus);

								// "Active" shows nothing and leaves the form usable; "Inactive"
								// shows the alert without Retry; any other value shows the error
								// with Retry.
								if (!isActiveStatus.equalsIgnoreCase("Active")){


									if(isActiveStatus.equalsIgnoreCase("Inactive")) {
										showErrorDialog("Alert", Util.InActiveResonseMsg);
									}else {
										showErrorDialog("Error", Util.ErrorResonseMsg);
									}
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
							showErrorDialog("Error", Util.ErrorResonseMsg);
						}

					}

				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						Log.e("Host URL","Truueeeee");
						showErrorDialog("Error", Util.ErrorResonseMsg);
					}
				}) {

			@Override
			public byte[] getBody() {
				HashMap<String, String> params = new HashMap<String, String>();
				// The school code is taken from Util, not from the school-code field on this
				// screen.
				params.put("SchoolCode", Util.mSchoolCode);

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

	/**
	 * The title picks the icon: "Alert" gets the warning icon, any other title the error icon.
	 */
	private void showErrorDialog(String param, String ResonseMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(ResonseMsg);
		builder.setTitle(param);
		if (param.equalsIgnoreCase("Alert")) {
			builder.setIcon(R.drawable.warning_icon);
		}else{
			builder.setIcon(R.drawable.error);
		}

		builder.setCancelable(false);

		// Retry starts a fresh instance of this screen, which repeats the school check; it is left
		// out once the school is inactive.
		if (!isActiveStatus.equalsIgnoreCase("Inactive")) {
			builder.setPositiveButton("Retry",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();

							Intent in = new Intent(LoginScreen.this,
									LoginScreen.class);
							startActivity(in);
							finish();
						}
					});
		}
		builder.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Close ends the whole process, not just this screen.
						System.exit(0);
					}
				});
		// Replies can arrive after the user has left, so the dialog is only shown while the
		// activity is not finishing.
		if (!this.isFinishing()) {
			AlertDialog alert = builder.create();

			alert.show();
		}

	}

}
