/*
 * Shows the homework sent to the signed-in student and lets the student search it and open one
 * entry. onCreate builds the screen and, when a connection exists, calls HomeWorkLogs. That method
 * posts the request, parses each reply row into Util.arrListHomeWork and hands the same list
 * object to HomeWorkStudentAdapter. The adapter's filter rewrites that shared list in place from a
 * snapshot taken when the adapter was built; the search box drives it through onCreateOptionsMenu.
 * A row's view-more link stores the chosen ID and position in Util, then replaces this screen with
 * HomeWork_Details. Back, and the toolbar home button, ask whether to leave the application.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A student's homework list, the homework twin of DigitalDairyStudent. It loads the homework sent
 * to this student into Util.arrListHomeWork, which HomeWork_Details reads; the row IDs are the
 * per-student CommunicationUserIDs that HomeWork_Details posts for READON and DELETE.
 */
public class HomeworkStudent extends NavigationActivity {

	/**
	 * List of homework rows; its adapter is replaced each time a reply is parsed.
	 */
	private ListView list;
	private TextView text;
	private ProgressDialog pDialog;
	private static final String TAG = HomeworkStudent.class.getSimpleName();
	private String tag_json_obj = "HomeworkStudent_string";
	/**
	 * Null until the first successful reply, which is why the search listener checks it before
	 * filtering.
	 */
	private HomeWorkStudentAdapter adpter;
	private SearchView searchView;
	/**
	 * One error dialog, reused for both connection checks; its OK button finishes the screen and
	 * ends the process.
	 */
	private AlertDialog alt_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full screen is set before the content is added to the frame of NavigationActivity.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		// Reuses the digital diary student layout, so the list and empty-text ids come from there.
		View activityView = inflater.inflate(R.layout.digaital_diary_student, null, false);
		frameLayout.addView(activityView);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbar_title.setText(Util.toolbarName);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		toolbar_title.setTypeface(tf);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);

		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);
			}
		});

		list = (ListView) findViewById(R.id.listview);
		text = (TextView) findViewById(R.id.textView1);

		// load the homework only when a connection is available
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		// With no connection the request is never sent, and the error dialog is the only way out.
		if (cd.isConnectingToInternet()) {
			HomeWorkLogs();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
	}

	@Override
	// SEARCH FUNCTION START
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);

		MenuItem searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setSubmitButtonEnabled(false);
		searchItem.setVisible(true);
		searchView.setVisibility(View.VISIBLE);

		// The platform SearchView's inner text field and search icon have no public accessors, so
		// they are looked up by resource name in order to recolour the text and replace the icon.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(id);
		textView.setTextColor(Color.WHITE);

		int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView v = (ImageView) searchView.findViewById(searchImgId);
		v.setImageResource(R.drawable.search_lay);
		// LISTENER FOR TEXT CHANGE
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String text) {
				// Clearing focus hides the keyboard; returning false leaves the platform's default
				// submit handling in place.
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Once a query is typed, the list shows textView1 whenever the filter leaves no
				// rows.
				if (!TextUtils.isEmpty(newText)) {
					list.setEmptyView(findViewById(R.id.textView1));
				}
				if (adpter != null) {
					adpter.filter(newText.toLowerCase());
				}
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar home button leads to the same exit dialog as back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		final Dialog exitDialog = new Dialog(this);
		exitDialog.setContentView(R.layout.exit_app);
		exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		exitDialog.show();
		// Not cancelable, so only OK or Cancel closes the dialog.
		exitDialog.setCancelable(false);

		TextView view = (TextView) exitDialog.findViewById(R.id.txtOldPasswordtitle);
		view.setText("Exit Application?");
		Button approve = (Button) exitDialog.findViewById(R.id.btnOK);
		Button decline = (Button) exitDialog.findViewById(R.id.btnCancel);

		approve.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Empties the shared user and image data in Util before finishAffinity closes
				// every activity in the task.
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
				exitDialog.dismiss();
				finishAffinity();
			}
		});
		decline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.cancel();
			}
		});
	}

	/**
	 * Both guards skip the call while the activity is finishing, so nothing is shown on or
	 * dismissed from a closing window.
	 */
	private void showProgressDialog() {
		if (!this.isFinishing() && pDialog != null && !pDialog.isShowing()) {
			pDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (!this.isFinishing() && pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Loads this student's homework (Command GetStudentHomework). Reply: "NO RECORD FOUND" or an
	 * array of rows with CommunicationUserID, ClassDivision, SubjectName, StaffFname, Title,
	 * SubTitle, Message, Status, CreatedOn (dd/MM/yyyy HH:mm), AttachmentID, Attachment, ReadOn.
	 */
	private void HomeWorkLogs() {

		// Hidden again in whichever listener runs.
		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				try {

					// An exact "NO RECORD FOUND" reply shows the message and creates no adapter,
					// so search does nothing on this screen until a list loads.
					String jsonString = response.substring(1, response.length() - 1);// removing double quotes
					if (jsonString.equalsIgnoreCase("NO RECORD FOUND")) {
						text.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
						text.setText("NO RECORD FOUND ");
					} else {
						text.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);

						// backslash-n becomes <br> before the backslashes are stripped
						jsonString = jsonString.replaceAll("\\\\n", "<br>").replaceAll("\\\\", "");
						Log.v("Response HomeworkStudent", jsonString);

						JSONArray jsonArray = new JSONArray(jsonString);
						int size = jsonArray.length();
						// Pattern each CreatedOn must match; getView parses it again with the same
						// pattern.
						SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

						// Cleared before filling, so a reply replaces earlier rows instead of
						// adding to them.
						Util.arrListHomeWork.clear();

						// colour number cycles 1, 2, 3
						int count1 = 1;
						for (int j = 0; j < size; j++) {
							try {
								JSONObject jObj = jsonArray.getJSONObject(j);
								// getString throws JSONException for a missing key, so a row
								// without any of these fields is skipped by the inner catch while
								// the other rows still load.
								String communicationUserID = jObj.getString("CommunicationUserID");
								String classDivision = jObj.getString("ClassDivision");
								String subjectName = jObj.getString("SubjectName");
								String staffFname = jObj.getString("StaffFname");
								String title = jObj.getString("Title");
								String subTitle = jObj.getString("SubTitle");
								String message = jObj.getString("Message");
								String status = jObj.getString("Status");
								String createdOn = jObj.getString("CreatedOn");
								String attachmentID = jObj.getString("AttachmentID");
								String attachment = jObj.getString("Attachment");
								String readOn = jObj.getString("ReadOn");
								// a row whose date does not parse is left out (the row and the
								// detail screen both read it)
								sourceFormat.parse(createdOn);

								Util.arrListHomeWork.add(new SearchClassForHomeWork(communicationUserID, classDivision, subjectName, staffFname,
										title, subTitle, message, status, createdOn, count1, attachmentID, attachment, readOn));

								// count1 moves on only after a row is added, so skipped rows leave
								// no gap: rows A, B, C, D give 1, 2, 3, 1, and if B fails, A, C
								// and D give 1, 2, 3.
								count1 = count1 == 3 ? 1 : count1 + 1;
							} catch (JSONException | ParseException e) {
								e.printStackTrace();
							}
						}

						// the adapter filters Util.arrListHomeWork itself, so a position in the
						// list is a position in Util.arrListHomeWork
						adpter = new HomeWorkStudentAdapter(HomeworkStudent.this, Util.arrListHomeWork);
						list.setAdapter(adpter);
					}

				} catch (JSONException e) {
					// Reached only when the whole reply is not a JSON array; single bad rows were
					// handled inside the loop.
					Toast.makeText(getApplicationContext(), "Please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				// Retry starts a new instance of this screen and finishes this one; Close ends the
				// process.
				AlertDialog.Builder build = new AlertDialog.Builder(HomeworkStudent.this);
				build.setMessage(Util.ErrorResonseMsg);
				build.setTitle("Error Message");
				build.setCancelable(false);
				build.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						Intent intent = new Intent(HomeworkStudent.this, HomeworkStudent.class);
						startActivity(intent);
						finish();
					}
				});

				build.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						System.exit(0);
					}
				});
				AlertDialog al = build.create();
				al.show();
			}
		}) {

			@Override
			public byte[] getBody() {

				Map<String, String> params = new HashMap<String, String>();
				// Fields this command does not use are sent as null; the student is identified by
				// UserID, StaffID and ClassDivisionID taken from Util.
				String strNullNew = null;

				params.put("CommunicationID", strNullNew);
				params.put("StaffID", Util.STID);
				params.put("ClassDivisionID", Util.strClassDivMappedID);
				params.put("StudentID", strNullNew);
				params.put("SubjectID", strNullNew);
				params.put("AttachmentName", strNullNew);
				params.put("ChapterID", strNullNew);
				params.put("SubchapterID", strNullNew);
				params.put("Message", strNullNew);
				params.put("StudenIDS", strNullNew);
				params.put("Command", "GetStudentHomework");
				params.put("Source", "Homework");
				params.put("UserID", Util.strUserID);
				params.put("MobileIMEI", Util.MobileIMEI);

				Log.v("requestpar", String.valueOf(params));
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
	 * Adapter over the shared homework list. listhomework is the same object as
	 * Util.arrListHomeWork, and arraylist2 is its own copy of the rows as they were when the
	 * adapter was built, from which each filter call rebuilds the shown list.
	 */
	public class HomeWorkStudentAdapter extends BaseAdapter {

		Context context;
		ArrayList<SearchClassForHomeWork> listhomework;
		private ArrayList<SearchClassForHomeWork> arraylist2;
		LayoutInflater minflator;
		Typeface tf;
		Typeface tf2;
		Typeface tf3;

		public HomeWorkStudentAdapter(Context context, ArrayList<SearchClassForHomeWork> listhomework) {
			this.context = context;
			this.listhomework = listhomework;

			arraylist2 = new ArrayList<SearchClassForHomeWork>();
			// Snapshot taken at construction; rows added to Util.arrListHomeWork later are not
			// seen by filter.
			arraylist2.addAll(listhomework);

			tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
			tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
			tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");

			// An empty list also shows a toast; this happens for an empty array or when every row
			// failed to parse.
			if (listhomework.size() < 1) {
				Toast.makeText(context, "No Home Work From Server", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public int getCount() {
			return listhomework.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Paired with getItemViewType returning the position, so a recycled row view is only
		 * handed back for the same position.
		 */
		@Override
		public int getViewTypeCount() {
			// one view type per row, as in the other list screens; at least one
			if (listhomework.size() >= 1) {
				return listhomework.size();
			} else {
				return 1;
			}
		}

		@Override
		public int getItemViewType(int i) {
			return i;
		}

		/**
		 * Case-insensitive substring match against Title, then Message, then SubjectName; the
		 * else-if chain adds a matching row once even when several fields match, and "math"
		 * matches the subject "Mathematics". An empty query restores every row from the snapshot.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			// This clears Util.arrListHomeWork too, since the two are the same list.
			listhomework.clear();
			if (charText.length() == 0) {
				listhomework.addAll(arraylist2);
			} else {
				for (SearchClassForHomeWork hw : arraylist2) {
					if (hw.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(hw);
					} else if (hw.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(hw);
					} else if (hw.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(hw);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {

			minflator = LayoutInflater.from(context);
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				// A new row view finds its child views and sets their fonts once, storing them in
				// the tag; a recycled view reuses that holder.
				convertView = minflator.inflate(R.layout.home_work_row, viewGroup, false);
				holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
				holder.txtSubject.setSelected(true);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
				holder.txtTitle.setSelected(true);
				holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);
				holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
				holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
				holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
				holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);
				holder.text_viewMore = (TextView) convertView.findViewById(R.id.text_viewMore);
				holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.cardView = (CardView) convertView.findViewById(R.id.cardview);
				holder.layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
				holder.attachment = (ImageView) convertView.findViewById(R.id.attchimg);
				// students have no read history
				convertView.findViewById(R.id.img_history).setVisibility(View.GONE);
				holder.txtSubject.setTypeface(tf2);
				holder.txtTitle.setTypeface(tf2);
				holder.txtDec.setTypeface(tf3);
				holder.dayDD.setTypeface(tf);
				holder.monthDD.setTypeface(tf);
				holder.yearDD.setTypeface(tf);
				holder.timeDD.setTypeface(tf);
				holder.text_viewMore.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final SearchClassForHomeWork hw = listhomework.get(position);

			holder.txtSubject.setText(hw.getSubjectName());
			// Html.fromHtml turns the <br> inserted while loading into line breaks, and
			// LinkMovementMethod below makes links in the message clickable.
			holder.txtTitle.setText(Html.fromHtml(hw.getTitle()));
			holder.txtDec.setText(Html.fromHtml(hw.getMessage()));
			holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());

			holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Because the shown list is Util.arrListHomeWork itself, position selects the
					// same row here even after filtering; its CommunicationUserID must be a whole
					// number for parseInt.
					Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(position).getID());
					Util.selectedpositionDigitalDiary = position;
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						Intent i = new Intent(getApplicationContext(), HomeWork_Details.class);
						startActivity(i);
						// This screen is finished, so HomeWork_Details replaces it instead of
						// sitting above it.
						finish();
					} else {
						alt_Dialog.setMessage("Internet Connection not Available..");
						alt_Dialog.show();
					}
				}
			});

			// unread homework (ReadOn null) is drawn larger, read homework smaller on cardBack
			if (hw.getReadOn().equalsIgnoreCase("null")) {
				holder.txtTitle.setTextSize(14);
				holder.txtSubject.setTextSize(14);
				holder.txtDec.setTextSize(14);
				holder.text_viewMore.setTextSize(16);
				holder.dayDD.setTextSize(31);
				holder.monthDD.setTextSize(14);
				holder.yearDD.setTextSize(14);
				holder.timeDD.setTextSize(16);
				holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				holder.txtTitle.setTextSize(12);
				holder.txtSubject.setTextSize(12);
				holder.txtDec.setTextSize(12);
				holder.text_viewMore.setTextSize(13);
				holder.dayDD.setTextSize(22);
				holder.monthDD.setTextSize(12);
				holder.yearDD.setTextSize(12);
				holder.timeDD.setTextSize(12);
				holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cardBack));
			}

			// getString gives the text "null" for a JSON null, so a null AttachmentID hides the
			// attachment icon.
			if (hw.getAttachmentID().equalsIgnoreCase("null")) {
				holder.attachment.setVisibility(View.GONE);
			} else {
				holder.attachment.setVisibility(View.VISIBLE);
			}

			// Colour comes from the 1-2-3 number set while loading: 3 is blue, 2 is green and 1 is
			// orange, so consecutive rows never share a colour.
			if (hw.getNumber() % 3 == 0) {
				holder.txtSubject.setTextColor(context.getResources().getColor(R.color.subblue));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
				holder.text_viewMore.setTextColor(context.getResources().getColor(R.color.subblue));
			} else if (hw.getNumber() % 2 == 0) {
				holder.txtSubject.setTextColor(context.getResources().getColor(R.color.subgreen));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
				holder.text_viewMore.setTextColor(context.getResources().getColor(R.color.subgreen));
			} else {
				holder.txtSubject.setTextColor(context.getResources().getColor(R.color.subornage));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
				holder.text_viewMore.setTextColor(context.getResources().getColor(R.color.subornage));
			}

			// CreatedOn is dd/MM/yyyy HH:mm (checked when the list was loaded)
			Date date = null;
			try {
				// Loading already dropped rows whose CreatedOn fails this pattern, so date is set
				// here; a day of 05 shows as 5, the month as its upper-case short name, and 14:30
				// as 02:30 PM.
				date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(hw.getCreatedOn());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			holder.dayDD.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
			holder.monthDD.setText(new SimpleDateFormat("MMM").format(date).toUpperCase());
			holder.yearDD.setText(new SimpleDateFormat("yyyy").format(date));
			holder.timeDD.setText(new SimpleDateFormat("hh:mm a").format(date));

			return convertView;
		}

		/**
		 * Holds a row's child views so they are looked up only when the row view is first
		 * inflated.
		 */
		public class ViewHolder {
			LinearLayout layoutDigitalDiary;
			TextView txtSubject;
			TextView txtTitle;
			TextView txtDec;
			TextView dayDD;
			TextView monthDD;
			TextView yearDD;
			TextView timeDD;
			TextView text_viewMore;
			ImageView attachment;
			CardView cardView;
		}
	}
}
