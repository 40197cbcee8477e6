/*
 * Loads the signed-in user's help desk requests and the school's responses from the server, once,
 * when the screen is created, and lists them. HelpDeskList posts a JSON body built from
 * Util.uaUserID and Util.SchoolID. Its listener strips the reply's outer characters and
 * backslashes, parses a JSON array into ten parallel lists and hands them to
 * HelpDeskDetailsAdapter, or shows the empty text when nothing came back. Util.uaUserID must hold
 * at least one entry before onCreate, since both the credential id and the request body read its
 * first element. Back asks whether to exit; OK clears the shared user and image data in Util and
 * closes every activity of the task.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's help desk requests and the school's responses, one row per entry, drawn by
 * HelpDeskDetailsAdapter. The button opens HelpDeskRequest for a new request, which comes back here.
 */
public class HelpDeskResponce extends NavigationActivity {

	/**
	 * Created in onCreate and shown only while the request is in flight; its guard methods check
	 * the current state, so extra show or hide calls do nothing.
	 */
	private ProgressDialog pDialog;
	private String TAG = HelpDeskResponce.class.getSimpleName();
	/**
	 * Tag under which the request is added to the shared Volley queue.
	 */
	private String tag_json_obj = "ljson_string";
	ListView listHelpDesk;
	TextView emptytext;

	/**
	 * Parallel lists, one entry per reply row, so index i in each list describes the same help
	 * desk entry; they are passed to the adapter by reference.
	 */
	ArrayList<String> HelpdeskReasonID = new ArrayList<String>();
	ArrayList<String> Reason = new ArrayList<String>();
	ArrayList<String> Description = new ArrayList<String>();
	ArrayList<String> ImageName = new ArrayList<String>();
	ArrayList<String> Status = new ArrayList<String>();
	ArrayList<String> Date = new ArrayList<String>();
	ArrayList<String> Time = new ArrayList<String>();
	ArrayList<Integer> HelpdeskReqID = new ArrayList<Integer>();
	ArrayList<String> CreatedBy = new ArrayList<String>();
	ArrayList<String> SendStatus = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout.addView(inflater.inflate(R.layout.helpdeskresponcepage, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText("Help Desk");
		toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

		listHelpDesk = (ListView) findViewById(R.id.listhelpdesk);
		emptytext = (TextView) findViewById(R.id.txthelpdeskempty);

		// The new-request button finishes this screen, so the list is built fresh when the user
		// comes back to it.
		FloatingActionButton fabNew = (FloatingActionButton) findViewById(R.id.fabnewrequest);
		fabNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HelpDeskResponce.this, HelpDeskRequest.class));
				finish();
			}
		});

		// HelpDeskDetailsAdapter marks a help desk user's own entries by this id.
		Util.CredentialId = Util.uaUserID.get(0);

		// Nothing is listed until this request answers; the progress dialog covers the wait.
		HelpDeskList();
	}

	/**
	 * Back never returns to an earlier screen; it asks whether to leave the application
	 * altogether.
	 */
	@Override
	public void onBackPressed() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.exit_app);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		TextView textHeading = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
		textHeading.setText("Exit Application?");
		Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the shared user and image data in Util before finishAffinity closes
				// every activity in the task, so nothing of this user is left in it.
				Util.uaResponcelist.clear();
				Util.uaSTUserId.clear();
				Util.uaUserID.clear();
				Util.uaUserName.clear();
				Util.uaUserTypeConst.clear();
				Util.uaClassName.clear();
				Util.uaDivisionName.clear();
				Util.uaDesignation.clear();
				Util.uaPath.clear();
				Util.uaAcademicYear.clear();
				Util.uaClassDivMappedID.clear();
				Util.uauserimages.clear();
				Util.arrayimage.clear();
				Util.arrayimagenew.clear();
				Util.arrayimagenew1.clear();
				Util.bitmapimg = null;
				dialog.dismiss();
				finishAffinity();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Dismisses the progress dialog first so it is not left attached to a window that is being
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		hideProgressDialog();
		super.onDestroy();
	}

	private void showProgressDialog() {
		if (this != null && !isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	private void hideProgressDialog() {
		if (this != null) {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	// Volley request for the user's help desk requests and their responses
	private void HelpDeskList() {

		// Hidden again by whichever listener runs, success or error.
		showProgressDialog();

		String url = Const.APPLICATION_HOST_URL + "/helpdesk/" + "HelpDesk";

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						hideProgressDialog();

						// Emptied first so that a reply replaces the rows instead of adding to
						// them.
						HelpdeskReasonID.clear();
						Reason.clear();
						Description.clear();
						ImageName.clear();
						Status.clear();
						Date.clear();
						Time.clear();
						HelpdeskReqID.clear();
						CreatedBy.clear();
						SendStatus.clear();

						try {
							// Drops the first and last character of the reply, the quotes around
							// the JSON text; "TRY AGAIN" then leaves all lists empty, and the
							// empty text is shown below.
							String newstr = response.substring(1, response.length() - 1);

							if (!newstr.equalsIgnoreCase("TRY AGAIN")) {
								// The regex matches a single backslash, so every escaping
								// backslash is removed before the text is parsed as an array.
								String response1 = newstr.replaceAll("\\\\", "");
								Log.v("Response", response1);

								JSONArray jArray = new JSONArray(response1);
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject jObject = jArray.getJSONObject(i);
									// optInt and optString give 0 or an empty string for a missing
									// key, so a row with gaps is still added and the lists keep
									// equal lengths.
									HelpdeskReqID.add(jObject.optInt("HelpdeskReqID"));
									HelpdeskReasonID.add(jObject.optString("HelpdeskReasonID"));
									Reason.add(jObject.optString("Reason"));
									Description.add(jObject.optString("Description"));
									ImageName.add(jObject.optString("ImageName"));
									Status.add(jObject.optString("Status"));
									Date.add(jObject.optString("Date"));
									Time.add(jObject.optString("Time"));
									CreatedBy.add(jObject.optString("CreatedBy"));
									SendStatus.add(jObject.optString("SendStatus"));
								}
							}
						} catch (JSONException e) {
							// A reply that is not a valid array shows the error message in the
							// empty text and returns before the empty-list check, which would
							// otherwise show the plain empty text.
							e.printStackTrace();
							listHelpDesk.setVisibility(View.GONE);
							emptytext.setText(Util.ErrorResonseMsg);
							emptytext.setVisibility(View.VISIBLE);
							return;
						}

						// An empty list comes from "TRY AGAIN" or from an empty array.
						if (HelpdeskReasonID.size() == 0) {
							listHelpDesk.setVisibility(View.GONE);
							emptytext.setVisibility(View.VISIBLE);
						} else {
							listHelpDesk.setVisibility(View.VISIBLE);
							emptytext.setVisibility(View.GONE);
							HelpDeskDetailsAdapter adapter = new HelpDeskDetailsAdapter(HelpDeskResponce.this,
									HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time,
									HelpdeskReqID, CreatedBy, SendStatus, (ArrayList<Bitmap>) null);
							adapter.setinflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
									HelpDeskResponce.this);
							listHelpDesk.setAdapter(adapter);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();

						// Retry starts a new instance of this screen and finishes this one, so the
						// request runs again from onCreate; Close ends the process.
						AlertDialog.Builder builder = new AlertDialog.Builder(HelpDeskResponce.this);
						builder.setMessage(Util.ErrorResonseMsg);
						builder.setTitle("Error Message");
						builder.setCancelable(false);
						builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								startActivity(new Intent(HelpDeskResponce.this, HelpDeskResponce.class));
								finish();
							}
						}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								System.exit(0);
							}
						});
						// Showing a dialog for an activity that is finishing is skipped.
						if (!isFinishing()) {
							builder.create().show();
						}
					}
				}) {

			@Override
			public byte[] getBody() {

				// Only UserID, SchoolID and Command vary here; the remaining fields go as "0" or
				// empty for this read command.
				Map<String, String> params = new HashMap<String, String>();

				params.put("UserID", Util.uaUserID.get(0));
				params.put("SchoolID", Util.SchoolID);
				params.put("helpdeskReasonID", "0");
				params.put("Description", "");
				params.put("ImageName", "");
				params.put("Command", "GET_HELPDESKRESPONSE");
				params.put("helpdeskReqID", "0");
				params.put("Status", "");
				params.put("Datetime", "");
				Log.v("requestpar", String.valueOf(params));
				return new JSONObject(params).toString().getBytes();
			}

			// Volley is told the body is JSON, matching what getBody produces.
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}
}
