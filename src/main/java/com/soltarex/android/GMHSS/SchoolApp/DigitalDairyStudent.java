/*
 * Shows a student's digital diary as a searchable list. onCreate checks connectivity, then
 * DigitalDairyLogs posts a JSON request, parses the reply into SearchClassForDigitalDiary entries
 * in the shared Util.arrayList, and hands that same list to the inner DigitalDiaryLogs adapter.
 * The toolbar SearchView filters that list in place by title, message or subject. In each row, the
 * star flips a local flag, stores the entry's ID in Util.starID and calls CommunicationUpdate to
 * post it. "View more" stores the chosen ID and position in Util and opens DigitalDiary_Details.
 * Back asks before exiting and clears Util's shared collections.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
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
 * onCreate expects a FrameLayout with id frame to be findable after super.onCreate, because this
 * screen's own layout is added into it rather than set as the content view.
 */
public class DigitalDairyStudent extends NavigationActivity {

	private LinearLayout layClass;
	private TextView txtClass;
	private SwipeRefreshLayout swipeView;
	private ListView list;
	private TextView text;
	private ProgressDialog pDialog;
	private static final String TAG = DigitalDairyStudent.class.getSimpleName();
	/**
	 * The same tag is passed to addToRequestQueue for both the diary load and the star update.
	 */
	private String tag_json_obj = "DigitalDairyStudent_string";
	/**
	 * Stays null until the first diary reply is parsed; the search listener checks for null, so
	 * typing before the load finishes does nothing.
	 */
	private DigitalDiaryLogs adpter;
    private SearchView searchView;
	private ImageView sendActivity;
	/**
	 * Shared error dialog; its OK button finishes the activity and ends the process. It is used
	 * for missing connectivity both at start-up and when "View more" is tapped.
	 */
	private AlertDialog alt_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the layout is inflated so the screen opens without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		// Inflated with no parent and then added to the frame, so the frame gives the view its
		// layout params.
		View activityView = inflater.inflate(R.layout.digaital_diary_student, null, false);
		// Add our activity layout to the parent layout
		frameLayout.addView(activityView);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbar_title.setText(Util.toolbarName);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		toolbar_title.setTypeface(tf);


		

		// Built before DigitalDairyLogs runs, because showProgressDialog does nothing while
		// pDialog is null.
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

		// load the diary only when a connection is available
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		// The request is only queued here. Its listener runs later on the main thread, after
		// onCreate has assigned list and text below, which that listener uses.
		if (cd.isConnectingToInternet()) {
			DigitalDairyLogs();

		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}


		list = (ListView) findViewById(R.id.listview);
		text = (TextView) findViewById(R.id.textView1);

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
	}

	@Override
	// SEARCH FUNCTION START
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_search_digital_diary, menu);

		SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setSubmitButtonEnabled(false);
		searchItem.setVisible(true);
		searchView.setVisibility(View.VISIBLE);

		// Looks up the framework's internal id of the SearchView text field by name, so its text
		// colour can be set to white.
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

				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				// Both branches call filter. An empty query takes filter's zero-length path and
				// restores the full list. A non-empty query also sets textView1 as the empty view,
				// so it shows when nothing matches: typing "zzz" with no matching entry leaves the
				// list empty and shows that text.
				if (TextUtils.isEmpty(newText)) {

					if (adpter != null) {

						adpter.filter(newText.toString().toLowerCase());

					}
				} else {
					list.setEmptyView(findViewById(R.id.textView1));
					if (adpter != null) {

						adpter.filter(newText.toString().toLowerCase());
					}
				}
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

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
		// Back-key presses and outside taps cannot dismiss the dialog; the user must choose one of
		// its two buttons.
		exitDialog.setCancelable(false);

		TextView view = (TextView) exitDialog.findViewById(R.id.txtOldPasswordtitle);
		view.setText("Exit Application?");
		Button approve = (Button) exitDialog.findViewById(R.id.btnOK);
		Button decline = (Button) exitDialog.findViewById(R.id.btnCancel);

		approve.setOnClickListener(new View.OnClickListener() {
			// finishAffinity needs API 16, hence the annotation. It closes every activity in this
			// task once the shared Util lists and bitmap are cleared.
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onClick(View v) {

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
				Util.uaPath.clear();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();



	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showProgressDialog() {
		// Showing is skipped while the activity is finishing or when the dialog is already up, so
		// repeated calls do not stack windows.
		if (!this.isFinishing() && pDialog != null && !pDialog.isShowing()) {
			pDialog.show();
		}
	}

	private void hideProgressDialog() {
		// Dismissal has the mirror guard, so a reply that arrives after the activity has started
		// finishing does not touch its window.
		if (!this.isFinishing() && pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}


	/**
	 * Posts the diary query built in getBody. The reply either shows the "no record" text or fills
	 * Util.arrayList and sets a new adapter on the list. Failures open a retry dialog.
	 */
	private void DigitalDairyLogs() {

		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
                hideProgressDialog();
				try {

					// The body arrives as a quoted JSON string, so the first and last characters
					// (the quotes) are cut off. The server's literal reply "NO RECORD FOUND" in
					// quotes becomes NO RECORD FOUND and matches below.
					String jsonString = response.substring(1, response.length() - 1);// removing double quotes
					if (jsonString.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						text.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
						text.setText("NO RECORD FOUND ");

					}

					else {
						text.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);

						// Order matters here. A literal backslash-n pair first becomes <br> for
						// the row's WebView, and then every remaining backslash is dropped so
						// escaped quotes parse as JSON: {\"Title\":\"a\nb\"} becomes
						// {"Title":"a<br>b"}. If backslashes were removed first, the newline would
						// turn into a plain n.
						jsonString = jsonString.toString().replaceAll("\\\\n", "<br>").replaceAll("\\\\", "");
						Log.v("Response DIgitalDialogs", jsonString);

						JSONArray jsonArray = new JSONArray(jsonString.toString());

						int size = jsonArray.length();


						ArrayList<String> array_communicationUserID = new ArrayList<String>();
						ArrayList<String> array_attachmentID = new ArrayList<String>();
						ArrayList<String> array_title = new ArrayList<String>();
						ArrayList<String> array_message = new ArrayList<String>();
						ArrayList<String> array_source = new ArrayList<String>();
						ArrayList<String> array_createdOn = new ArrayList<String>();
						ArrayList<String> array_isStar = new ArrayList<String>();
						ArrayList<String> array_subjectName = new ArrayList<String>();
						ArrayList<String> array_attachment = new ArrayList<String>();
						ArrayList<String> array_readOn = new ArrayList<String>();
						ArrayList<Integer> array_number = new ArrayList<Integer>();
						// Cleared so that a reload does not append to old rows. This is the same
						// list the adapter displays and filters.
						Util.arrayList.clear();

						// count1 gives the rows the numbers 1, 2, 3, 1, 2, 3 and so on. getView
						// maps these to orange, green and blue.
						int count1 = 1;


					for (int j = 0; j < size; j++) {
						// A JSONException in one row is caught inside the loop, so parsing goes on
						// with the next row.
						try {

							JSONObject jObj = jsonArray.getJSONObject(j);
							array_communicationUserID.add(jObj.getString("CommunicationUserID"));
							array_attachmentID.add(jObj.getString("AttachmentID"));
							array_title.add(jObj.getString("Title"));
							array_message.add(jObj.getString("Message"));
							array_source.add(jObj.getString("Source"));
							array_createdOn.add(jObj.getString("CreatedOn"));
							array_isStar.add(jObj.getString("IsStar"));
							array_subjectName.add(jObj.getString("SubjectName"));
							array_attachment.add(jObj.getString("Attachment"));
							array_readOn.add(jObj.getString("ReadOn"));

						// colour number cycles 1, 2, 3
						if (count1 == 3) {
							array_number.add(count1);
							// Resetting to 0 lets the count1++ at the end of the row bring the
							// value back to 1.
							count1 = 0;
						} else {
							array_number.add(count1);
						}

						// split CreatedOn into day, month, year and time
					Date currentTime  = null;
					try
					{
						// CreatedOn must match yyyy-MM-dd HH:mm. The day of month, upper-cased
						// short month name, four-digit year and 12-hour time with AM/PM are all
						// computed once here, so getView only reads them back.
						SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						currentTime = sourceFormat.parse(array_createdOn.get(j));

					}catch(ParseException e) {
						e.printStackTrace();
					}

					Calendar cal = Calendar.getInstance();
					cal.setTime(currentTime);

					SimpleDateFormat format = new SimpleDateFormat("MMM");
					SimpleDateFormat format1 = new SimpleDateFormat("yyyy");
					int datenew = cal.get(Calendar.DAY_OF_MONTH);
					String month_year = format.format(currentTime).toUpperCase();
					String year1 = format1.format(currentTime);
					String time = new SimpleDateFormat("hh:mm a").format(currentTime);

							// Index j lines up across the parallel lists because each of them
							// received exactly one value for this row before this line.
							Util.arrayList.add(new SearchClassForDigitalDiary(array_communicationUserID.get(j), array_attachmentID.get(j), array_title.get(j), array_message.get(j),
									array_source.get(j), array_createdOn.get(j), array_isStar.get(j), array_subjectName.get(j), array_attachment.get(j), array_number.get(j),
									datenew, month_year, year1, time, array_readOn.get(j)));

							count1++;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						Log.v( "CreatedOn",String.valueOf(array_createdOn));
						// create list view instance
						adpter = new DigitalDiaryLogs(DigitalDairyStudent.this, Util.arrayList);
						list.setAdapter(adpter);
					}

				} catch (JSONException e) {
					// Only a failure to parse the whole array reaches here; the user sees a toast
					// and the list keeps its previous state.
					Toast.makeText(getApplicationContext(), "Please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				AlertDialog.Builder build = new AlertDialog.Builder(DigitalDairyStudent.this);
				build.setMessage(Util.ErrorResonseMsg);
				build.setTitle("Error Message");
				build.setCancelable(false);
				build.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						Intent intent = new Intent(DigitalDairyStudent.this, DigitalDairyStudent.class);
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
				// Showing Alert Message
				al.show();
			}
		}) {

			@Override
			public byte[] getBody() {

				Map<String, String> params2 = new HashMap<String, String>();
				// the POST parameters:

				params2.put("SchoolID", Util.SchoolID);

				params2.put("StaffID", Util.STID);

				params2.put("ClassDivisionID", Util.strClassDivMappedID);
				params2.put("StudentID", null);
				params2.put("SubjectID", null);
				params2.put("ImageName", null);
				params2.put("Title", null);
				params2.put("Description", null);
				params2.put("AcademicYear", Util.strAcademicYear);

				params2.put("Source", "DigitalDiary");
				params2.put("Command", "GET_DEGITALDIARY");
				params2.put("UserID", Util.strUserID);
				params2.put("MobileIMEI", Util.MobileIMEI);

				Log.v("requestpar", String.valueOf(params2));
				return new JSONObject(params2).toString().getBytes();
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
     * Sends the star toggle for the entry whose ID the star click stored in Util.starID. It reads
     * the ACK field from the reply and shows a short toast when the record was updated.
     */
    private void CommunicationUpdate() {

		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();

				try {

					// Same quote stripping as the diary load. The reply for a school-code
					// rejection is plain text rather than JSON, so it is checked before parsing.
					String jsonString = response.substring(1, response.length() - 1);// removing double quotes
					if (jsonString.toString().equalsIgnoreCase("Invalide School Code")) {


						Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();

					}

					else {


						// Only backslashes are removed here; no newline conversion is needed
						// because only the ACK field is read.
						jsonString = jsonString.toString().replaceAll("\\\\", "");
						Log.v("Response", jsonString);

						JSONArray jsonArray = new JSONArray(jsonString.toString());
						int size = jsonArray.length();


						// Keeps the ACK of the last array element. With an empty array, or when
						// each element lacks ACK, it stays null and no toast appears.
						String ack = null;

						for (int j = 0; j < size; j++) {
							try {

								JSONObject jObj = jsonArray.getJSONObject(j);
								ack = jObj.getString("ACK");

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if(ack != null && ack.equalsIgnoreCase("Record Is Updated")) {

							Toast.makeText(DigitalDairyStudent.this, "Mark", Toast.LENGTH_SHORT).show();

						}
					}

				} catch (JSONException e) {
					// Parse failures are only logged, and the star icon keeps the state set
					// locally by the click.
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				AlertDialog.Builder build = new AlertDialog.Builder(DigitalDairyStudent.this);
				build.setMessage(Util.ErrorResonseMsg);
				build.setTitle("Error Message");
				build.setCancelable(false);
				build.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						Intent intent = new Intent(DigitalDairyStudent.this, DigitalDairyStudent.class);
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
				// Showing Alert Message
				al.show();
			}
		}) {

			@Override
			public byte[] getBody() {

				Map<String, String> params2 = new HashMap<String, String>();
				// the POST parameters:

				params2.put("CommunicationUserID", Util.starID);

				params2.put("Command", "STAR");


				Log.v("requestpar", String.valueOf(params2));
				return new JSONObject(params2).toString().getBytes();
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
	 * Row adapter for the diary. arraylit is the list shown on screen and arraylist2 is a full
	 * snapshot used to rebuild it while searching. A SparseBooleanArray records selected
	 * positions.
	 */
	public class DigitalDiaryLogs extends BaseAdapter {


		/**
		 * Holds only positions that are selected (value true); deselecting deletes the key, so the
		 * map's size equals the number of selected rows.
		 */
		private SparseBooleanArray mSelectedItemsIds;

		/**
		 * The same object as the list passed in, which is Util.arrayList, so filtering changes
		 * what the rest of the screen reads by position.
		 */
		ArrayList<SearchClassForDigitalDiary> arraylit;
		/**
		 * Separate copy taken in the constructor. filter clears arraylit, so without this copy the
		 * unfiltered entries would be lost.
		 */
		private ArrayList<SearchClassForDigitalDiary> arraylist2;
		Typeface tfBold;
		int date;
		String month_year;
		String year1;
		LayoutInflater minflator;

		String time;


		Typeface tf;
		Typeface tf1;
		Typeface tf2;
		Typeface tf3;

		/**
		 * Loads the typefaces from assets once, so getView reuses them for every row instead of
		 * reading the font files again.
		 */
		public DigitalDiaryLogs(DigitalDairyStudent dailyHealthWebCopy, ArrayList<SearchClassForDigitalDiary> arrayList) {

			context = dailyHealthWebCopy;
			arraylit = arrayList;

			this.arraylist2=new ArrayList<>();
			arraylist2.addAll(arraylit);
			mSelectedItemsIds = new SparseBooleanArray();

			tf = Typeface.createFromAsset(context.getAssets(),"regular.ttf");
			tf1 = Typeface.createFromAsset(context.getAssets(),"regular.ttf");
			tf2 = Typeface.createFromAsset(context.getAssets(),"HindSiliguri-Medium.ttf");
			tf3 = Typeface.createFromAsset(context.getAssets(),"raavi.ttf");
			tfBold = Typeface.createFromAsset(context.getAssets(),"impact.ttf");

			// Shows the toast only when the list is empty.
			if (arraylit.size() >= 1 && arraylit.size() >= 0) {
			} else {
				Toast.makeText(context, "No Digital Diary From Server", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public int getCount() {

 			return arraylit.size();

		}

		@Override
		public Object getItem(int i) {
			// Returns the position boxed as an Integer, not the entry; code that needs the data
			// must index arraylit.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getViewTypeCount() {
			// Each position gets its own view type, with at least one type, so ListView reuses a
			// row view only for the same position. With five entries there are five types, and row
			// 3 is rebuilt only from a view last used for row 3. Filtering never makes arraylit
			// longer than the full list that was present when the adapter was set.
			if (arraylit.size() >= 1 && arraylit.size() >= 0) {
				return arraylit.size();
			}
			else {
				return 1;
			}

		}
		@Override
		public int getItemViewType(int i) {
			return i;
		}

		/**
		 * Rebuilds arraylit from the full snapshot using a case-insensitive contains test on
		 * title, then message, then subject. The else-if chain adds each entry at most once.
		 * Messages hold the inserted <br> markup, so the query "br" matches every message that had
		 * a line break.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			arraylit.clear();
			if (charText.length() == 0) {
				arraylit.addAll(arraylist2);
			} else {
				for (SearchClassForDigitalDiary wd : arraylist2) {

					if (wd.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
						arraylit.add(wd);
					}
					else if (wd.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
						arraylit.add(wd);
					}
					else if (wd.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
						arraylit.add(wd);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {

			//GET VIEW

			minflator = LayoutInflater.from(context);
			final ViewHolder holder;


			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflator.inflate(R.layout.digital_diary_custom_row, viewGroup, false);
				holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
				holder.webview_dd = (WebView) convertView.findViewById(R.id.webview_dd);
				holder.dayDD=(TextView) convertView.findViewById(R.id.dayDD);
				holder.monthDD=(TextView) convertView.findViewById(R.id.monthDD);
				holder.yearDD=(TextView) convertView.findViewById(R.id.yearDD);
				holder.timeDD=(TextView) convertView.findViewById(R.id.timeDD);
				holder.text_viewMore =(TextView) convertView.findViewById(R.id.text_viewMore);
				holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.cardView =(CardView) convertView.findViewById(R.id.cardview);
				holder.txtSubject.setTypeface(tf2);
				holder.txtTitle.setTypeface(tf2);
				holder.dayDD.setTypeface(tf);
				holder.monthDD.setTypeface(tf);
				holder.yearDD.setTypeface(tf1);
				holder.timeDD.setTypeface(tf1);
				holder.text_viewMore.setTypeface(tf);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// These three views are looked up again on every bind rather than only when the holder
			// is first created.
			holder.layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
			holder.attachment=(ImageView) convertView.findViewById(R.id.attchimg);
			holder.favorite=(ImageView) convertView.findViewById(R.id.starimg);
			holder.webview_dd.getSettings().setDomStorageEnabled(true);
			holder.webview_dd.getSettings().setJavaScriptEnabled(true);
			holder.webview_dd.getSettings().setSupportZoom(true);
			holder.webview_dd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			holder.webview_dd.getSettings().setStandardFontFamily("courgetteregular.ttf");
			holder.webview_dd.getSettings().setBuiltInZoomControls(true);
			holder.webview_dd.getSettings().setDisplayZoomControls(false);
			holder.webview_dd.getSettings().setSupportMultipleWindows(true);
			holder.webview_dd.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.webview_dd.getSettings().setDomStorageEnabled(true);
			holder.webview_dd.getSettings().setLoadsImagesAutomatically(true);
			holder.webview_dd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			holder.webview_dd.setWebChromeClient(new WebChromeClient());
			// Links tapped inside a message load in the same row WebView instead of leaving the
			// app.
			holder.webview_dd.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			holder.webview_dd.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			holder.webview_dd.getSettings().setAllowContentAccess(true);
			holder.webview_dd.setHorizontalScrollBarEnabled(false);
			holder.webview_dd.setVerticalScrollBarEnabled(false);


			//SET VIEW

			holder.txtSubject.setText(arraylit.get(position).getSubjectName());

			holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// Reads Util.arrayList by position. That list is the same object as arraylit,
					// so the ID belongs to the row that was tapped even after a search. The ID
					// text must parse as an int.
					Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(position).getCommunicationUserID());
					Util.selectedpositionDigitalDiary = position;
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						Intent i = new Intent(getApplicationContext(), DigitalDiary_Details.class);
						startActivity(i);
						finish();

					} else {
						alt_Dialog.setMessage("Internet Connection not Available..");
						alt_Dialog.show();
					}
				}
			});


			Spanned txtTitleD=Html.fromHtml(arraylit.get(position).getTitle());

			holder.txtTitle.setText(txtTitleD);

			String txtMessageD=arraylit.get(position).getMessage();

			// The message HTML, including the <br> tags added during parsing, is rendered in the
			// row's WebView.
			holder.webview_dd.loadData(txtMessageD, "text/html; charset=utf-8", "UTF-8");

			holder.favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any value other than "false" counts as starred. The local flag and icon
					// change first, and the server is then told through CommunicationUpdate.
					if (arraylit.get(position).getIsStar().equalsIgnoreCase("false"))
					{

						Util.starID =arraylit.get(position).getCommunicationUserID();
						arraylit.get(position).setIsStar("true");
						holder.favorite.setImageResource(R.drawable.star_a);
						// update the favorite in server
						CommunicationUpdate();

					}

					else {

						Util.starID =arraylit.get(position).getCommunicationUserID();
						arraylit.get(position).setIsStar("false");
						holder.favorite.setImageResource(R.drawable.star_o);
						// update the favorite in server
						CommunicationUpdate();
					}
				}
			});

			Log.e("Read On", "Date " + arraylit.get(position).getReadOn());

			WebSettings webSettingsD = holder.webview_dd.getSettings();

			// A ReadOn value of the text "null" marks an unread entry, which gets larger text.
			// Read entries get smaller text, a card-coloured background and smaller WebView text.
			if (arraylit.get(position).getReadOn().equalsIgnoreCase("null"))
			{
				holder.txtTitle.setTextSize(14);
				holder.txtSubject.setTextSize(14);
				holder.text_viewMore.setTextSize(16);
				holder.dayDD.setTextSize(31);
				holder.monthDD.setTextSize(14);
				holder.yearDD.setTextSize(14);
				holder.timeDD.setTextSize(16);
				webSettingsD.setTextSize(WebSettings.TextSize.NORMAL);

			}
			else
			{
				holder.txtTitle.setTextSize(12);
				holder.txtSubject.setTextSize(12);
				holder.text_viewMore.setTextSize(13);
				holder.dayDD.setTextSize(22);
				holder.monthDD.setTextSize(12);
			    holder.yearDD.setTextSize(12);
				holder.timeDD.setTextSize(12);
				holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cardBack));
				holder.webview_dd.setBackgroundColor(context.getResources().getColor(R.color.cardBack));

				webSettingsD.setTextSize(WebSettings.TextSize.SMALLER);
			}


			// The attachment icon shows only when AttachmentID is not the text "null".
			if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null"))
			{

				holder.attachment.setVisibility(View.GONE);
			}
			else
			{
				holder.attachment.setVisibility(View.VISIBLE);

			}


			if (arraylit.get(position).getIsStar().equalsIgnoreCase("false"))
			{

				holder.favorite.setImageResource(R.drawable.star_o);
			}
			else
			{
				holder.favorite.setImageResource(R.drawable.star_a);

			}



			// Maps the cycle number to a colour: 3 gives blue, 2 gives green and 1 gives orange,
			// so consecutive rows rotate through the three colours.
			if (arraylit.get(position).getNumber() % 3 == 0) {
				holder.txtSubject.setTextColor(context.getResources().getColor(R.color.subblue));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
				holder.text_viewMore.setTextColor(context.getResources().getColor(R.color.subblue));

			} else if (arraylit.get(position).getNumber() % 2 == 0) {

				holder.txtSubject.setTextColor(context.getResources().getColor(R.color.subgreen));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
				holder.text_viewMore.setTextColor(context.getResources().getColor(R.color.subgreen));

			}else {

				holder.txtSubject.setTextColor(context.getResources().getColor(R.color.subornage));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
				holder.text_viewMore.setTextColor(context.getResources().getColor(R.color.subornage));

				}
			
			// Date parts were computed during parsing; here they are only shown.
			holder.dayDD.setText(String.valueOf(arraylit.get(position).getDatenew()));
			holder.monthDD.setText(arraylit.get(position).getMonth());
			holder.yearDD.setText(arraylit.get(position).getYear1());
			holder.timeDD.setText(arraylit.get(position).getTimenew());


			return convertView;
		}

		/**
		 * The owning activity, set in the constructor and used for inflation, assets and colour
		 * lookups.
		 */
		Context context;

		/**
		 * Caches a row's child views in the view's tag, so reused rows skip most findViewById
		 * calls.
		 */
		public class ViewHolder {

			LinearLayout layoutDigitalDiary;
			TextView txtSubject;
			TextView txtTitle;
			WebView webview_dd;
			TextView dayDD;
			TextView monthDD;
			TextView yearDD;
			TextView timeDD;
			TextView text_viewMore;
			ImageView attachment;
			ImageView favorite;
			CardView cardView;

		}

		//---------------*****Remove Item From Adapter******---------------

		public void remove(String object) {
			arraylit.remove(object);
			notifyDataSetChanged();
		}

		//---------------*****Get List Data in Adapter******---------------
		public ArrayList<SearchClassForDigitalDiary> getMyList() {
			return arraylit;
		}

		public void toggleSelection(int position) {
			// Flips the stored selection for the position; a missing key reads as false, so an
			// unselected row becomes selected.
			selectView(position, !mSelectedItemsIds.get(position));
		}

		public void removeSelection() {
			// Replaces the map instead of clearing it, so a map returned earlier by getSelectedIds
			// keeps its old entries.
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		public void selectView(int position, boolean value) {
			// Only true is stored and false removes the key, which keeps getSelectedCount equal to
			// the number of selected rows.
			if (value)
				mSelectedItemsIds.put(position, value);
			else
				mSelectedItemsIds.delete(position);
			notifyDataSetChanged();
		}

		public int getSelectedCount() {
			return mSelectedItemsIds.size();
		}

		public SparseBooleanArray getSelectedIds() {
			return mSelectedItemsIds;
		}

	}


}
