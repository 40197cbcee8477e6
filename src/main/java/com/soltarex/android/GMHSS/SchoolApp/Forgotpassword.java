/*
 * Runs a two-step password reset on one screen. layusername holds the user name form and
 * laychangepass holds the reset form; a successful PasswordOTP reply hides the first and shows the
 * second. Each button checks connectivity, then checks its fields, before posting JSON through
 * AppController's shared Volley queue. The steps pass data through static Util fields: PasswordOTP
 * stores the confirmed user, the change button stores the entered passwords, and ChangePassword's
 * body reads both. ChangePassword therefore depends on an earlier successful PasswordOTP. A failed
 * request offers a retry of the same step.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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

/**
 * Forgot password, opened from LoginScreen (which finishes). Step 1: the user name is posted to
 * PasswordOTP, which sends a one-time password to the user and answers with the user's names and
 * where the password went (Util.fp*). Step 2: the one-time password (Util.uOTP) and a new password
 * are posted to ChangePassword with Source "ForgotPassword". On success, and on back, LoginScreen
 * opens again.
 */
public class Forgotpassword extends AppCompatActivity {

	private EditText edtUserName, edtOTP, edtNewPassword, edtConfirmPassword;
	private TextInputLayout usernametext, otptext, newpasstext, conpasstext;
	private Button btnSendOTP, btnChangePassword;
	private LinearLayout layusername, laychangepass;
	private TextView txtOTPSentTo;
	/**
	 * Read by PasswordOTP's request body. A retry posts this stored value, even if the text field
	 * was edited since.
	 */
	private String mUserName;
	private ConnectivityManager connectivityManager;
	private CheckInternet checkInternet;
	/**
	 * One reusable dialog for the no-connection message. Its text is set before each show.
	 */
	private AlertDialog alt_Dialog;
	private ProgressDialog pDialog;
	private String TAG = Forgotpassword.class.getSimpleName();
	private String tag_json_obj = "jobj_req";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.forgotpassword);

		layusername = (LinearLayout) findViewById(R.id.layusername);
		laychangepass = (LinearLayout) findViewById(R.id.laychangepass);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtOTP = (EditText) findViewById(R.id.edtOTP);
		edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
		edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
		usernametext = (TextInputLayout) findViewById(R.id.input_layout_username);
		otptext = (TextInputLayout) findViewById(R.id.input_layout_otp);
		newpasstext = (TextInputLayout) findViewById(R.id.input_layout_newpass);
		conpasstext = (TextInputLayout) findViewById(R.id.input_layout_conpass);
		txtOTPSentTo = (TextView) findViewById(R.id.txtOTPSentTo);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		btnChangePassword = (Button) findViewById(R.id.btnChangePassword);

		edtUserName.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
		edtOTP.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
		edtNewPassword.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
		edtConfirmPassword.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
		txtOTPSentTo.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
		btnSendOTP.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf"));
		btnChangePassword.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf"));

		init();

		btnSendOTP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkInternet.isConnected(connectivityManager)) {
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				} else {
					// Trimmed, so a name made only of spaces counts as empty and no request is
					// sent.
					mUserName = edtUserName.getText().toString().trim();
					if (mUserName.length() == 0) {
						usernametext.setError("Enter Username");
					} else {
						usernametext.setError(null);
						PasswordOTP();
					}
				}
			}
		});

		btnChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkInternet.isConnected(connectivityManager)) {
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
					return;
				}
				String otp = edtOTP.getText().toString().trim();
				String newpassword = edtNewPassword.getText().toString().trim();
				String confirmpassword = edtConfirmPassword.getText().toString().trim();

				// Old errors are cleared first. The checks then stop at the first empty field, in
				// the order one-time password, new, confirm, so at most one error shows.
				otptext.setError(null);
				newpasstext.setError(null);
				conpasstext.setError(null);
				if (otp.length() == 0) {
					otptext.setError("Enter One-Time Password");
				} else if (newpassword.length() == 0) {
					newpasstext.setError("Enter New password");
				} else if (confirmpassword.length() == 0) {
					conpasstext.setError("Enter confirm password");
				} else if (newpassword.equals(confirmpassword)) {
					// Stored in Util because ChangePassword's getBody reads them there, and a
					// Retry posts them again unchanged.
					Util.uOTP = otp;
					Util.uNewPassword = newpassword;
					Util.uConfirmPassword = confirmpassword;
					ChangePassword();
				} else {
					Toast.makeText(getApplicationContext(), "New password and confirm password doesn't match.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// Object Initialize....
	private void init() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		// Not cancelable, so only a response or an error listener hides it, and the user cannot
		// start the same step twice meanwhile.
		pDialog.setCancelable(false);

		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(getApplicationContext());

		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// LoginScreen finished when it opened this screen, so back opens it again.
		startActivity(new Intent(Forgotpassword.this, LoginScreen.class));
		finish();
	}

	/* Displaying Pop-up */
	private void showProgressDialog() {
		// A reply can arrive after the activity has begun finishing. Showing or dismissing a
		// dialog of a finishing activity can fail with a window error, so nothing is done then.
		if (!isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	private void hideProgressDialog() {
		if (!isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * Asks the server to send a one-time password to the user named mUserName. The reply is an
	 * array of one object with FirstName, LastName, UserName, UserEmailID, PassEmail and PassMOB
	 * (PassEmail/PassMOB: where the password went, "" when not sent there), or the text
	 * "Invalid User Name." for an unknown user.
	 */
	private void PasswordOTP() {
		showProgressDialog();

		StringRequest postRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + Const.URL_PasswordOTP,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());
						hideProgressDialog();
						try {
							// The reply is a JSON string literal. Cutting the outer quotes and
							// then removing backslashes yields the array text. For example,
							// "[{\"UserName\":\"a\"}]" becomes [{"UserName":"a"}].
							String str = response.substring(1, response.length() - 1);

							if (str.equalsIgnoreCase("Invalid User Name.")) {
								Toast.makeText(getApplicationContext(), "Invalid User Name.", Toast.LENGTH_LONG).show();
							} else {
								// The regex \\\\ matches a single backslash, and every one is
								// removed, including any inside the values themselves.
								String res = str.replaceAll("\\\\", "");
								Log.v("Response", res);
								JSONArray jsonarray = new JSONArray(res);

								// If a getString below throws, the fields read before it keep
								// their values and the rest keep these start values. passemail and
								// passmob start as "" so the length checks need no null test.
								String firstname = null, lastname = null, username = null, emailid = null, passemail = "", passmob = "";
								// Each object overwrites the variables, so with several objects
								// the last one wins.
								for (int i = 0; i < jsonarray.length(); i++) {
									try {
										JSONObject jsonobject = jsonarray.getJSONObject(i);
										firstname = jsonobject.getString("FirstName");
										lastname = jsonobject.getString("LastName");
										username = jsonobject.getString("UserName");
										emailid = jsonobject.getString("UserEmailID");
										passemail = jsonobject.getString("PassEmail");
										passmob = jsonobject.getString("PassMOB");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// A missing or empty UserName, for example from an empty array,
								// counts as a failed lookup.
								if (username != null && username.length() != 0) {
									Util.fpFirstName = firstname;
									Util.fpLastName = lastname;
									Util.fpuserName = username;
									Util.fpUserEmailID = emailid;
									Util.fpPassEmail = passemail;
									Util.fpPassMOB = passmob;

									// Example: PassEmail E and PassMOB empty gives "E". Both set
									// gives "E and M". PassEmail empty and PassMOB M gives "M".
									String sentTo = "";
									if (Util.fpPassEmail.length() != 0) {
										sentTo = Util.fpPassEmail;
									}
									if (Util.fpPassMOB.length() != 0) {
										sentTo = sentTo.length() == 0 ? Util.fpPassMOB : sentTo + " and " + Util.fpPassMOB;
									}
									txtOTPSentTo.setText("Hello " + Util.fpFirstName + " " + Util.fpLastName
											+ ", a one-time password has been sent to " + sentTo + ".");
									// Switching the forms is the only way the reset form is
									// reached, so Util.fpuserName is set before ChangePassword can
									// run.
									layusername.setVisibility(View.GONE);
									laychangepass.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(getApplicationContext(), "Please Try Again ", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), "Please Try Again ", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
						// false makes Retry send PasswordOTP again with the same mUserName.
						showErrorDialog(false);
					}
				}) {

			@Override
			public byte[] getBody() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("UserName", mUserName);
				Log.v("requestpar", String.valueOf(params));
				// On Android, getBytes() without a charset uses UTF-8, which matches the declared
				// content type.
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
	 * Sets the new password with the one-time password, the way NavigationActivity's
	 * ChangePassword posts a change: the one-time password goes in "oldPassword", Source is
	 * "ForgotPassword", and the user is named by the user name PasswordOTP returned.
	 */
	private void ChangePassword() {
		showProgressDialog();

		StringRequest postRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + Const.URL_ChangePassword,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());
						hideProgressDialog();
						try {
							// Unwrapped the same way as in PasswordOTP: the outer quotes are cut,
							// then every backslash is removed.
							String data = response.substring(1, response.length() - 1);
							// The compared text must stay spelled as the server sends it. The
							// toast shows its own wording.
							if (data.equalsIgnoreCase("Invalide School Code")) {
								Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
							} else {
								String str2 = data.replaceAll("\\\\", "");
								Log.v("Response", str2);
								JSONArray jo = new JSONArray(str2);

								// ack stays null when the array is empty or no object has ACK, and
								// the last object's ACK wins. A null ack falls through to "Please
								// Try Again".
								String ack = null;
								for (int i = 0; i < jo.length(); i++) {
									try {
										ack = jo.getJSONObject(i).getString("ACK");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// The constant is on the left, so a null ack gives false instead
								// of throwing.
								if ("UPDATED".equalsIgnoreCase(ack)) {
									Toast.makeText(getApplicationContext(), "Password changed. Please login with your new password.", Toast.LENGTH_LONG).show();
									startActivity(new Intent(Forgotpassword.this, LoginScreen.class));
									finish();
								} else if ("INVALID_USER".equalsIgnoreCase(ack)) {
									Toast.makeText(getApplicationContext(), "One-Time Password is Incorrect", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getApplicationContext(), "Please Try Again ", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
						// true makes Retry post ChangePassword again with the Util values stored
						// earlier.
						showErrorDialog(true);
					}
				}) {

			@Override
			public byte[] getBody() {
				HashMap<String, String> params = new HashMap<String, String>();
				// UserID and VUserID both carry the user name PasswordOTP returned, not the typed
				// field, so the change applies to the account the server confirmed.
				params.put("UserID", Util.fpuserName);
				params.put("UserType", "");
				params.put("oldPassword", Util.uOTP);
				params.put("NewPassword", Util.uNewPassword);
				params.put("Source", "ForgotPassword");
				params.put("VUserID", Util.fpuserName);
				params.put("Command", "command");
				// Only the parameter names are logged, never the passwords
				Log.v("requestpar", String.valueOf(params.keySet()));
				return new JSONObject(params).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		AppController.getInstance().addToRequestQueue(postRequest, tag_json_obj);
	}

	// Retry sends the failed request again; Close ends the app, as on LoginScreen.
	private void showErrorDialog(final boolean changePassword) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Util.ErrorResonseMsg);
		builder.setTitle("Error");
		builder.setIcon(R.drawable.error);
		builder.setCancelable(false);
		builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (changePassword) {
					ChangePassword();
				} else {
					PasswordOTP();
				}
			}
		});
		builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// System.exit(0) ends the whole process, not just this screen.
				System.exit(0);
			}
		});
		// While the activity is finishing, no dialog is shown and the failed request ends without
		// a message.
		if (!this.isFinishing()) {
			builder.create().show();
		}
	}
}
