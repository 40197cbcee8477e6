/*
 * Loads and lists the school circulars for the signed-in user. onCreate builds the screen and,
 * when a connection is available, posts a request to the circular endpoint. The response is
 * cleaned up and parsed into SearchClassForPrincipalDesk rows, which are kept in
 * Util.arrListPrincipal, mirrored into the local notification table and shown through the inner
 * PrincipalDeskLogs adapter. The search box filters that adapter in place, and a row's view-more
 * link stores the chosen id and position in Util before opening the details screen. The first
 * entry of Util.uaUserTypeConst controls which command is sent, whether read status is kept and
 * how rows are styled.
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
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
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

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.io.UnsupportedEncodingException;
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

@SuppressWarnings({"deprecation", "ConstantConditions"})
public class PrincipalDesk extends NavigationActivity {
	// Closed by ChangePassword when the server answers UPDATED; nothing in this class assigns it.
	Dialog dialog;
	private SearchView searchView;
	private ListView list;
	private ImageView sendActivity;
	private String TAG = PrincipalDesk.class.getSimpleName();
	private ProgressDialog pDialog;
	// Both requests are queued in AppController under this tag.
	private String tag_json_obj = "PrincipalDesk_string";
	private LinearLayout layClass;
	private TextView text;
	// Stays null until a response other than the no-record message is parsed, so the search
	// listener checks it before filtering.
	private PrincipalDeskLogs adpter;
	// Reused for both offline messages. Its OK button has an empty listener, so tapping it only
	// closes the dialog.
	private AlertDialog alt_Dialog;
	private TextView txtClass;
	private DatabaseHandler db;

	private SwipeRefreshLayout swipeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The list layout is inflated into the frame view of the content that is already set, so
		// this body sits inside the navigation screen's frame.
		FrameLayout parent = findViewById(R.id.frame);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.digaital_diary_student, null, false);
		parent.addView(view);
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView textView = toolbar.findViewById(R.id.toolbar_title);
		textView.setText("Principal's Desk");
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		textView.setTypeface(typeface);

		// Not cancelable, so the user can't dismiss the spinner; only hideProgressDialog closes
		// it, and both request callbacks call it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		// Alert Dialog
		alt_Dialog = new AlertDialog.Builder(PrincipalDesk.this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Sqllite object
		db = new DatabaseHandler(this);
		// Uses the application context so the connection check does not hold on to this activity.
		ConnectionDetector Conn = new ConnectionDetector(getApplicationContext());

		// The fetch starts only when a connection is found; otherwise the error dialog appears and
		// the list stays empty. The request is queued before list and text are looked up below,
		// but Volley delivers its callbacks on the main thread after onCreate returns, so both
		// fields are set by then.
		if (Conn.isConnectingToInternet()) {
			SchoolCircularLogs();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}

		list = findViewById(R.id.listview);
		text = findViewById(R.id.textView1);
		Typeface face12 = Typeface.createFromAsset(getAssets(),
				"OpenSans-Semibold_0.ttf");
		text.setTypeface(face12);

		// Both scroll callbacks are empty, so scrolling triggers no paging or extra loading.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
		// The search manager is fetched here, but only the SearchView below is configured.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setSubmitButtonEnabled(false);
		searchItem.setVisible(true);
		searchView.setVisibility(View.VISIBLE);
		// Finds the platform's query text field by resource name so typed text can be drawn white
		// over the toolbar.
		int searchCloseButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView txt = searchView.findViewById(searchCloseButtonId);
		txt.setTextColor(Color.WHITE);
		// The platform search icon is also looked up by name so its image can be replaced with the
		// app's drawable.
		int id = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView img = searchView.findViewById(id);
		img.setImageResource(R.drawable.search_lay);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Clearing focus hides the keyboard, and returning false leaves the default submit
				// handling in place; filtering already happens as the user types.
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Both branches filter on the lower-cased text. An empty query restores every row
				// through filter. A non-empty query also sets textView1 as the list's empty view,
				// so a search with no matches shows that text.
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

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here; the Home/Up button
		// behaves like the back button.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// The toolbar's home button goes to the same exit confirmation as the back key.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.exit_app);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.show();
		// setCancelable(false) still takes effect after show, so the dialog can only be closed
		// with its two buttons.
		dialog.setCancelable(false);
		// title
		TextView title = dialog.findViewById(R.id.txtOldPasswordtitle);
		title.setText("Exit Application?");
		Button btnOK = dialog.findViewById(R.id.btnOK);
		Button btnCancel = dialog.findViewById(R.id.btnCancel);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View arg0) {
				// Clears the static session lists held in Util and drops the cached bitmap before
				// finishAffinity closes every activity in this task, so nothing from this session
				// stays in those fields.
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
				dialog.dismiss();
				finishAffinity();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog and leaves the user on this screen.
				dialog.cancel();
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
		// Skips showing while the activity is finishing, and skips a second show while the spinner
		// is already visible.
		if (this != null && !this.isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	private void hideProgressDialog() {
		// The same guards as showProgressDialog, so a late callback does not dismiss the dialog on
		// a finishing activity.
		if (this != null && !this.isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/* Fetch the principal's circulars */

	private void SchoolCircularLogs() {
		// The spinner opens before the request is queued. The success callback and the error
		// callback both hide it.
		showProgressDialog();
		StringRequest stubjects = new StringRequest(Request.Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular", new Response.Listener<String>() {
					@RequiresApi(api = Build.VERSION_CODES.M)
					@Override
					public void onResponse(String response) {

						Log.d(TAG, response.toString());
						hideProgressDialog();
						try {
							// The body arrives wrapped in one extra character at each end, and
							// both are dropped. For example, the body "NO RECORD FOUND" with its
							// surrounding quotes becomes NO RECORD FOUND, which switches the
							// screen to the empty-state text.
							String str_staffmessage = response.substring(1, response.length() - 1);
							if (str_staffmessage.toString().equalsIgnoreCase("NO RECORD FOUND")) {
								text.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
								text.setText("NO RECORD FOUND ");
							} else {
								text.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
								// The order matters. Line breaks written as </br> become <br>,
								// then the two-character escape backslash-n becomes <br>, and
								// finally every remaining backslash is removed so escaped quotes
								// become plain JSON. Removing backslashes first would turn
								// "one\ntwo" into "onentwo" instead of "one<br>two".
								String replace = str_staffmessage.toString().replaceAll("</br>", "<br>");
								String replace2 = replace.toString().replaceAll("\\\\n", "<br>");
								String replace3 = replace2.toString().replaceAll("\\\\", "");

								Log.v("Response DIgitalDialogs", String.valueOf(replace3));
								// If the cleaned text is not a JSON array, the outer catch shows
								// the try-again toast and the existing list is left untouched.
								JSONArray jsonMainArr = new JSONArray(replace3.toString());
								int lenArray = jsonMainArr.length();
								// These are parallel lists that receive one entry per object. The
								// row being built reads them at a single shared index.
								ArrayList<String> commuid = new ArrayList<String>();
								ArrayList<String> attachmentid = new ArrayList<String>();
								ArrayList<String> title = new ArrayList<String>();
								ArrayList<String> message = new ArrayList<String>();
								ArrayList<String> source = new ArrayList<String>();
								ArrayList<String> createdon = new ArrayList<String>();
								ArrayList<String> readon = new ArrayList<String>();
								ArrayList<String> imgaearray = new ArrayList<String>();
								ArrayList<String> classnamedata = new ArrayList<String>();
								ArrayList<Integer> color = new ArrayList<Integer>();
								int pos0 = 1;
								// The shared static list is emptied first, so each response
								// replaces the rows instead of appending to them.
								Util.arrListPrincipal.clear();
								for (int jIndex = 0; jIndex < lenArray; jIndex++) {
									try {
										// row is the number of rows already built, not jIndex. The
										// parallel lists must therefore hold exactly row entries
										// before each object is read. When an object fails
										// partway, the catch block passes that count and every
										// parallel list to Util.trimLists.
										int row = Util.arrListPrincipal.size();
										JSONObject jsonOBJ = jsonMainArr.getJSONObject(jIndex);
										commuid.add(jsonOBJ.getString("CommunicationUserID"));
										Log.e("Commu n id", "Id   " + (commuid.size()));
										attachmentid.add(jsonOBJ.getString("AttachmentID"));
										title.add(jsonOBJ.getString("Title"));
										message.add(jsonOBJ.getString("Message"));
										source.add(jsonOBJ.getString("Source"));
										createdon.add(jsonOBJ.getString("CreatedOn"));
										// read status is only sent for students and staff
										boolean flag = false;
										// ReadOn is only read for students (STUD) and staff (STF).
										// Any other user type gets the text "null" in readon.
										flag = Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") ? true : false;
										if (!flag) {
											flag = Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF") ? true : false;
										}
										if (flag) {
											readon.add(jsonOBJ.getString("ReadOn"));
										} else {
											readon.add("null");
										}
										classnamedata.add(jsonOBJ.getString("ClassName"));
										imgaearray.add(jsonOBJ.getString("Attachment"));
										// row colour index cycles 1..3
										color.add(pos0);
										if (pos0 == 3) {
											pos0 = 0;
										}
										// Students and staff get rows that carry the ReadOn value.
										// Every other user type uses the constructor without it.
										flag = Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") ? true : false;
										SearchClassForPrincipalDesk searchApps = null;
										if (!flag && !Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
											searchApps = new SearchClassForPrincipalDesk(commuid.get(row), attachmentid.get(row), title.get(row), message.get(row), source.get(row),
													createdon.get(row), imgaearray.get(row), color.get(row), classnamedata.get(row));
										} else {
											searchApps = new SearchClassForPrincipalDesk(commuid.get(row), attachmentid.get(row), title.get(row), message.get(row), source.get(row),
													createdon.get(row), imgaearray.get(row), color.get(row), classnamedata.get(row), readon.get(row));
										}

										// save the notification locally
										boolean flag_exist = db.hasObjectNotification(Util.STID, String.valueOf(commuid.get(row)));
										Log.v("boolean", String.valueOf(flag_exist));
										if (!flag_exist) {
											db.addGetNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk(commuid.get(row), attachmentid.get(row),
													title.get(row), message.get(row), source.get(row), createdon.get(row),
													"", color.get(row), classnamedata.get(row), readon.get(row)));
										} else {
											db.updateNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk(commuid.get(row), attachmentid.get(row),
													title.get(row), message.get(row), source.get(row), createdon.get(row),
													"", color.get(row), classnamedata.get(row), readon.get(row)));
										}
										// A row is added only after every field and the database
										// write succeed. A JSONException from any getString skips
										// the row and leaves pos0 unchanged.
										Util.arrListPrincipal.add(searchApps);
										pos0 = pos0 + 1;
									} catch (JSONException e) {
										e.printStackTrace();
										Util.trimLists(Util.arrListPrincipal.size(), commuid, attachmentid, title, message, source,
												createdon, readon, imgaearray, classnamedata, color);
									}
								}
								// A new adapter is built on each response around
								// Util.arrListPrincipal itself, not a copy, so later filtering
								// rewrites the shared list too.
								adpter = new PrincipalDeskLogs(PrincipalDesk.this, Util.arrListPrincipal);
								list.setAdapter(adpter);
								adpter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failed requests show a blocking dialog. Retry starts a fresh instance of this
				// screen and finishes this one. Close ends the whole process.
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalDesk.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Intent reload = new Intent(PrincipalDesk.this, PrincipalDesk.class);
								startActivity(reload);
								finish();
							}
						});
				builder.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								System.exit(0);
							}
						});
				AlertDialog alertDialog = builder.create();
				// show alert
				alertDialog.show();
			}
		}) {

			@Override
			public byte[] getBody() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("CommunicationID", null);
				param.put("StaffRoleID", null);
				param.put("ClassDivMappedID", null);
				param.put("Title", null);
				param.put("MobileIMEI", Util.MobileIMEI);
				param.put("AttachmentName", null);
				param.put("Message", null);
				param.put("SchoolID", Util.SchoolID);
				param.put("UserID", Util.uaUserID.get(0));
				if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
					param.put("Command", "GETSTUDENT");
				} else {
					param.put("Command", "GETSENT");
				}
				param.put("Source", null);
				Log.v("requestpar", String.valueOf(param));
				return new JSONObject(param).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				// Matches the JSON body built by getBody, so the server parses it as UTF-8 JSON.
				return "application/json; charset=utf-8";
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stubjects, tag_json_obj);
	}

	// Adapter that keeps the given list by reference as arraylit and copies it into arraylist2 at
	// construction. filter rebuilds arraylit from that copy, and because arraylit is
	// Util.arrListPrincipal, the shared list always matches what is on screen.
	public class PrincipalDeskLogs extends BaseAdapter {
		Context context;
		LayoutInflater minflator;
		ArrayList<SearchClassForPrincipalDesk> arraylit;
		Typeface tf, tf1, tf2, tf3;
		private ArrayList<SearchClassForPrincipalDesk> arraylist2;
		/**
		 * Holds positions marked as selected. Only selectView, toggleSelection and removeSelection
		 * change it.
		 */
		private SparseBooleanArray mSelectedItemsIds;
		/**
		 * These are overwritten on every getView call, so they only hold the values of the row
		 * bound most recently.
		 */
		int date;
		String month_year, year1, time;

		public PrincipalDeskLogs(PrincipalDesk _context, ArrayList<SearchClassForPrincipalDesk> _itemname) {
			this.context = _context;
			this.arraylit = _itemname;
			arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
			this.arraylist2.addAll(arraylit);
			mSelectedItemsIds = new SparseBooleanArray();
			tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
			tf1 = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
			tf2 = Typeface.createFromAsset(context.getAssets(),
					"HindSiliguri-Medium.ttf");
			tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");

			// An empty row list shows Util.ErrorResonseMsg as a short toast, and the list stays
			// empty.
			if (arraylit.size() < 1 || arraylit.size() < 0) {
				Toast.makeText(context, Util.ErrorResonseMsg, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Caches a row's child views on the recycled view through its tag, so findViewById runs
		 * once per inflated row.
		 */
		public class ViewHolder {
			TextView txtSubject, txtTitle, txtDec, dayDD, monthDD, yearDD, timeDD, text_viewMore;
			ImageView img_history;
			WebView webview_dd;
			CardView cardview;
		}

		@Override
		public int getCount() {
			return arraylit.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row object, so callers index arraylit directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The count of view types equals the row count, with a minimum of 1. Together with
		 * getItemViewType returning the position, each position is its own view type, so a
		 * recycled view is only reused for that same position.
		 */
		public int getViewTypeCount() {
			// menu type count
			if (arraylit.size() >= 1 && arraylit.size() >= 0) {
				return arraylit.size();
			} else {
				return 1;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// current menu type
			return position;
		}

		/**
		 * The caller has already lower-cased the query, and it is lower-cased again with the
		 * default locale. An empty query restores every row from the snapshot. Otherwise a row is
		 * kept if its title, message, source, creation text, communication id, attachment or
		 * getNumber text contains the query. The checks are chained else-ifs, so a row is added at
		 * most once. For example, "exam" keeps a row titled "Exam Schedule".
		 */
		public void filter(String charText) {
			String charText1 = charText.toLowerCase(Locale.getDefault());
			arraylit.clear();
			if (charText1.length() == 0) {
				arraylit.addAll(arraylist2);
			} else {
				for (SearchClassForPrincipalDesk wp : arraylist2) {
					if (wp.getTitle().toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					} else if (wp.getMessage().toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					} else if (wp.getSource().toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					} else if (wp.getCreatedOn().toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					} else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					} else if (wp.getAttachment().toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					} else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault())
							.contains(charText1)) {
						arraylit.add(wp);
					}
				}
			}
			// Redraws the list after arraylit is rebuilt. arraylit is shared with Util, so the
			// shared list now holds only the matching rows.
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The inflater is fetched again on every call, but it is only used when no recycled
			// view is passed in.
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflator.inflate(R.layout.principal_desk_layout, parent, false);
				holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
				holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);

				holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
				holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
				holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
				holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);

				holder.cardview = (CardView) convertView.findViewById(R.id.cardview);
				holder.img_history = (ImageView) convertView.findViewById(R.id.img_history);
				holder.text_viewMore = (TextView) convertView.findViewById(R.id.text_viewMore);

				holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // underline the text
				holder.text_viewMore.setTypeface(tf);

				holder.txtSubject.setTypeface(tf1);
				holder.txtTitle.setTypeface(tf);
				holder.txtDec.setTypeface(tf1);

				holder.dayDD.setTypeface(tf);
				holder.monthDD.setTypeface(tf);
				holder.yearDD.setTypeface(tf1);
				holder.timeDD.setTypeface(tf1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			boolean flag = false;
			// Hides the history icon for STUD and STF users. For every other type, the icon keeps
			// the visibility set by the layout.
			flag = Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") ? true : false;
			if (!flag) {
				flag = Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF") ? true : false;
				if (flag) {
					holder.img_history.setVisibility(View.GONE);
				}
			} else {
				holder.img_history.setVisibility(View.GONE);
			}

			// These three views are looked up on every bind instead of being cached in the holder.
			// The star icon is always hidden.
			final LinearLayout layoutRemarkDate = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
			ImageView attched_logo = (ImageView) convertView.findViewById(R.id.attchimg);
			ImageView img_black = (ImageView) convertView.findViewById(R.id.starimg);
			img_black.setVisibility(View.GONE);

			holder.txtSubject.setText(arraylit.get(position).getSource());
			String title = arraylit.get(position).getTitle();
			// Title and message are rendered as HTML, so the <br> tags inserted while parsing show
			// as line breaks.
			Spanned span = Html.fromHtml(title);
			holder.txtTitle.setText(span);
			String description = arraylit.get(position).getMessage();
			Spanned spanText = Html.fromHtml(description);
			holder.txtDec.setText(spanText);
			// LinkMovementMethod is needed for taps on the link spans to open them. Plain web
			// addresses in the message are also turned into links.
			holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
			holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
			holder.txtDec.setLinksClickable(true);

			// Compares against the text "null", which is what getString returns for a JSON null,
			// so that text means there is no attachment and the clip icon is hidden.
			if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
				attched_logo.setVisibility(View.GONE);
			} else {
				attched_logo.setVisibility(View.VISIBLE);
			}


			holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// position is used to index Util.arrListPrincipal, which is this adapter's own
					// list, so it still points at the tapped row after filtering. The id is parsed
					// as an int, and this screen finishes once the details screen is started.
					Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
					Util.selectedpositionPrincipal = position;

					ConnectionDetector Conn = new ConnectionDetector(getApplicationContext());
					if (Conn.isConnectingToInternet()) {
						Intent io = new Intent(getApplicationContext(),PrincipalDesk_Details.class);
						startActivity(io);
						finish();
					} else {
						alt_Dialog.setMessage("Internet Connection not Available..");
						alt_Dialog.show();
					}
				}
			});

			// The check for a multiple of 3 runs first. With the numbers 1 to 3 assigned during
			// parsing, 3 gives blue, 2 gives green and 1 gives orange. The source text, the date
			// panel and the link all share that colour.
			if (arraylit.get(position).getNumber() % 3 == 0) {
				holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
				layoutRemarkDate.setBackgroundResource(R.drawable.blue_bg);
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
			}else if (arraylit.get(position).getNumber() % 2 == 0) {
				holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
				layoutRemarkDate.setBackgroundResource(R.drawable.green_bg);
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
			} else {
				holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
				layoutRemarkDate.setBackgroundResource(R.drawable.ornage_bg);
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
			}
			boolean flag_rr = false;
			flag_rr = Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") ? true : false;
			// This styling applies only to students and staff. Unread rows, whose ReadOn is the
			// text "null", get larger text. Read rows get smaller text and the card background
			// colour. Other user types keep the layout's default sizes.
			if (flag_rr || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
				if (arraylit.get(position).getReadOn().equalsIgnoreCase("null")) {
					holder.txtTitle.setTextSize(14f);
					holder.txtSubject.setTextSize(14f);
					holder.text_viewMore.setTextSize(16f);
					holder.dayDD.setTextSize(31f);
					holder.monthDD.setTextSize(14f);
					holder.yearDD.setTextSize(14f);
					holder.timeDD.setTextSize(16f);
				} else {
					holder.txtTitle.setTextSize(12f);
					holder.txtSubject.setTextSize(12f);
					holder.text_viewMore.setTextSize(13f);
					holder.dayDD.setTextSize(22f);
					holder.monthDD.setTextSize(12f);
					holder.yearDD.setTextSize(12f);
					holder.timeDD.setTextSize(12f);
					holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.cardBack));
				}
			}

			// Date Conversion
			SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dddate = null;
			try {
				String dateTime = String.valueOf(arraylit.get(position).getCreatedOn());
				dddate = dff.parse(arraylit.get(position).getCreatedOn());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(dddate);
			SimpleDateFormat sdf = new SimpleDateFormat("MMM");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			date = cal.get(Calendar.DAY_OF_MONTH);
			month_year = sdf.format(dddate).toUpperCase();
			year1 = sdf1.format(dddate);
			time = new SimpleDateFormat("hh:mm aa").format(dddate);

			holder.dayDD.setText(String.valueOf(date));
			holder.monthDD.setText(month_year);
			holder.yearDD.setText(year1);
			holder.timeDD.setText(time);

			return convertView;
		}

		public void remove(String object) {
			arraylit.remove(object);
			notifyDataSetChanged();

		}

		public ArrayList<SearchClassForPrincipalDesk> getMyList() {
			return arraylit;
		}

		public void toggleSelection(int position) {
			// A position that is not yet in the array reads as false, so the first toggle selects
			// it and the next one removes it.
			selectView(position, !mSelectedItemsIds.get(position));
		}

		public void removeSelection() {
			// Replacing the array clears every selection at once.
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		public void selectView(int position, boolean value) {
			// Only true is stored, and false deletes the entry, so getSelectedCount equals the
			// number of selected positions.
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


	/*change Password*/


	private void ChangePassword() {
		// Posts the old and new passwords held in Util and reports the server's acknowledgement in
		// a toast. An UPDATED answer also closes the dialog field and sets the first entry of
		// Util.uaChangepassword to "1".
		showProgressDialog();
		StringRequest stubjects = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/ValidateUser/ChangePassword", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				try {
					// Uses the same one-character trim at each end as the circular fetch, then
					// compares against the exact text "Invalide School Code" that the response is
					// expected to carry.
					String sstr_staffmessage = response.substring(1, response.length() - 1);
					if (sstr_staffmessage.toString().equalsIgnoreCase("Invalide School Code")) {
						Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
					} else {
						String replace = sstr_staffmessage.toString().replaceAll("\\\\", "");
						Log.v("Response", String.valueOf(replace));
						JSONArray jsonMainArr = new JSONArray(replace.toString());
						int lenArray = jsonMainArr.length();
						// STACK keeps the ACK of the last object that parses, so later objects
						// overwrite earlier ones. If the objects carry UPDATED and then
						// INVALID_USER, the result is INVALID_USER.
						String STACK = null;
						if (lenArray > 0) {
							for (int jIndex = 0; jIndex < lenArray; jIndex++) {
								try {
									JSONObject jsonOBJ = jsonMainArr.getJSONObject(jIndex);
									STACK = jsonOBJ.getString("ACK");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						if (STACK.equalsIgnoreCase("UPDATED")) {
							dialog.dismiss();
							Util.uaChangepassword.set(0, "1");
							Toast.makeText(getApplicationContext(), "UPDATED", Toast.LENGTH_LONG).show();
						} else if (STACK.equalsIgnoreCase("INVALID_USER")) {
							Toast.makeText(getApplicationContext(), "Old Password is Incorrect", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Hides the spinner and only logs the error body, read both as UTF-8 and in the
				// charset named by the response headers. No dialog or toast is shown. An error
				// without a network response throws on the first access and is printed by the
				// final catch.
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				try {
					hideProgressDialog();
					NetworkResponse networkResponse = error.networkResponse;
					String errorString = new String(error.networkResponse.data, "utf-8");
					String encodeString2 = new String(networkResponse.data,
							HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
					JSONObject jsonObject = new JSONObject(errorString);
					Log.v("jsonObject", String.valueOf(jsonObject));
					Log.v("jsonObject", encodeString2);
				} catch (JSONException e) {
					Log.v("JSONException", String.valueOf(e));
				} catch (UnsupportedEncodingException e) {
					Log.v("UnsupportedException", String.valueOf(e));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) {

			@Override
			public byte[] getBody() throws AuthFailureError {
				// UserID comes from Util.STID and VUserID from Util.UserID. A parent (PAR) is sent
				// as STUD, and every other user type is sent unchanged. Command is the literal
				// text "command".
				Map<String, String> param = new HashMap<String, String>();
				param.put("UserID", Util.STID);
				if (Util.UserTypeConst.equalsIgnoreCase("PAR")) {
					param.put("UserType", "STUD");
				} else {
					param.put("UserType", Util.UserTypeConst);
				}
				param.put("oldPassword", Util.uOldPassword);
				param.put("NewPassword", Util.uNewPassword);
				param.put("Source", "ChangePassword");
				param.put("VUserID", Util.UserID);					// user id
				param.put("Command", "command");
				return new JSONObject(param).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stubjects, tag_json_obj);
	}


}
