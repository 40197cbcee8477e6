/*
 * Shows a staff member's homework posts for one class at a time, and who has read each post. On
 * creation, DigitalDairy asks the Homework endpoint for the staff member's classes. It selects the
 * first class and calls HomeWorkLogs, which loads that class's posts into Util.arrListHomeWork and
 * shows them through HomeWorkAdapter. A class picker and the toolbar search reload or narrow that
 * list. A row's history icon opens a dialog whose read list comes from the CommunicationUpdate
 * endpoint and is shown and filtered by StudentAdapter. State passes between steps through Util
 * statics: the selected class, the staff and user IDs, and the post chosen for the details screen.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;
import com.soltarex.android.GMHSS.SchoolApp.utils.MsgHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnQueryTextListener only for the search box inside the read-history dialog; the
 * toolbar search registers its own anonymous listener in onCreateOptionsMenu.
 */
public class HomeworkStaff extends NavigationActivity implements SearchView.OnQueryTextListener {
	
	private ListView list,list_stud;
	private TextView text,txtClass;
	private SearchView searchView;
	private ImageView editprofile,sendActivity;
	private Dialog studDialog;
	private LinearLayout layClass,lnr_ok,no_rec_lay,stud_list_lay,btnOk_lay;
	private String TAG = HomeworkStaff.class.getSimpleName();
	private ProgressDialog pDialog;
	private String tag_json_obj = "HomeworkStaff_string";
	private AlertDialog alt_Dialog;
	private HomeWorkAdapter adpter;
	private SwipeRefreshLayout swipeView;
	/**
	 * Communication IDs collected by HomeWorkLogs, cleared at the start of every load and refilled
	 * in server order.
	 */
	ArrayList<String> ID=new ArrayList<String>();
	StudentAdapter adapter;
	RecyclerView history_recyclerView;
	/**
	 * Unfiltered read-history rows for the open dialog; StudentAdapter is rebuilt from this list
	 * whenever the dialog search is cleared or closed.
	 */
	List<MsgHistory> msgHistoryList = new ArrayList<>();
	/**
	 * CommunicationID of the post whose history was opened most recently, set by the row's history
	 * icon before showHistoryDialog runs.
	 */
	public  String communication_user_id="";
	/**
	 * Filter of the current StudentAdapter; it is taken again after every adapter replacement,
	 * because getFilter returns a new Filter bound to the adapter it came from.
	 */
	Filter filter;
	SearchView searchStudent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Inflates this screen into the FrameLayout with id frame, which must already exist in the
		// content view set by the superclass's onCreate.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.digaital_diary_staff, null, false);
		frameLayout.addView(v);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

		mTitle.setText(Util.toolbarName);
		Typeface type = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		mTitle.setTypeface(type);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		// One shared alert for the offline case, reused by the row's view-more tap; its OK button
		// finishes the activity and exits the process, so the user cannot stay on this screen.
		alt_Dialog = new AlertDialog.Builder(HomeworkStaff.this).create();
		alt_Dialog.setCanceledOnTouchOutside(false); 
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HomeworkStaff.this.finish();
				System.exit(0);
			}
		});

		layClass = (LinearLayout) findViewById(R.id.spi_arr3);
		txtClass = (TextView) findViewById(R.id.spinrsubject);

		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		// The request starts before list and text are looked up further down; this works because
		// Volley delivers the response on the main thread after onCreate has returned.
		if (cd.isConnectingToInternet()) {
			DigitalDairy();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			// Showing Alert Message
			alt_Dialog.show();
		}	
		
		list = (ListView) findViewById(R.id.listview);
		editprofile = (ImageView) findViewById(R.id.editprofile);
		text = (TextView) findViewById(R.id.textView1);
		
		// Opens the SendHomeWork screen without finishing this one, so back returns here.
		editprofile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent sendHomeWork = new Intent(HomeworkStaff.this, SendHomeWork.class);
				startActivity(sendHomeWork);
			}
		});
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setSubmitButtonEnabled(false);
		searchItem.setVisible(true);
		searchView.setVisibility(View.VISIBLE);
		// Make the search text white
		int searchTxt = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(searchTxt);
		textView.setTextColor(Color.WHITE);

		// Replaces the icon of the view the framework names search_button, the magnifier shown
		// while the SearchView is collapsed.
		int closeButtonId = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView closeButtonImage = (ImageView) searchView.findViewById(closeButtonId);
		closeButtonImage.setImageResource(R.drawable.search_lay);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			//Here u can get the value "query" which is entered in the search box.
			@Override
			public boolean onQueryTextSubmit(String query) { searchView.clearFocus(); return false; }
			// Both branches pass the lowercased text to HomeWorkAdapter.filter, so empty text
			// restores the full list. A non-empty query also makes textView1 the ListView's empty
			// view, so a search that matches nothing shows that text. adpter stays null until the
			// first HomeWorkLogs response arrives.
			@Override
			public boolean onQueryTextChange(String newText) {

				if(TextUtils.isEmpty(newText))
				{
					if(adpter!=null){
						String text = newText;
						adpter.filter(text.toString().toLowerCase());
					}
				}
				else
				{
					list.setEmptyView(findViewById(R.id.textView1));
					if(adpter!=null){
						String text = newText;
						adpter.filter(text.toString().toLowerCase());
					}
				}
				return true;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The toolbar's home button goes through onBackPressed, so it also shows the exit prompt.
		case android.R.id.home:

			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		// Back never returns to an earlier screen; it always asks whether to exit the whole
		// application.
		final Dialog exit_Dailog = new Dialog(HomeworkStaff.this);
		exit_Dailog.setContentView(R.layout.exit_app);
		exit_Dailog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		exit_Dailog.show();

		TextView txt_Dialog = (TextView)exit_Dailog.findViewById(R.id.txtOldPasswordtitle);
		txt_Dialog.setText("Exit Application?");

		Button btnOK =(Button)exit_Dailog.findViewById(R.id.btnOK);
		Button btnCancel =(Button)exit_Dailog.findViewById(R.id.btnCancel);

		btnOK.setOnClickListener(new View.OnClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View arg0) {

				// Empties the static Util lists so that nothing from this session remains in them
				// if the process is reused for a later launch.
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

				Util.bitmapimg=null;
				exit_Dailog.dismiss();

				// finishAffinity closes this activity and every activity below it in the task with
				// the same affinity, which is why the callback needs API 16.
				finishAffinity();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { exit_Dailog.cancel(); } }); 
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

	/**
	 * Both loads call this; the isShowing check keeps DigitalDairy followed by HomeWorkLogs from
	 * stacking a second show, and the isFinishing check avoids showing a window on an activity
	 * that is closing.
	 */
	private void showProgressDialog() {
		if (this != null && !isFinishing() && pDialog != null && !pDialog.isShowing())
		{
			pDialog.show(); } 
	}

	/**
	 * Dismisses only while the activity is alive and the dialog is visible, so late responses
	 * after finish do nothing here.
	 */
	private void hideProgressDialog() {
		if (this != null && !isFinishing() && pDialog != null && pDialog.isShowing())
		{
			pDialog.dismiss(); } } 

	/**
	 * Sends Command GetClass for Util.STID and turns the reply into parallel lists of class IDs
	 * and class names. These lists feed the automatic first selection and the class picker.
	 */
	private void DigitalDairy() {
		showProgressDialog();
		StringRequest strReq = new StringRequest(Method.POST, Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response1)
			{
				Log.d(TAG, response1.toString());
				hideProgressDialog();
				try {
					final ArrayList<String> ClassDivMappedID=new ArrayList<String>();
					final ArrayList<String> ClassName=new ArrayList<String>();

					// Strip the surrounding quotes of the JSON-encoded string
					String response=response1.substring(1, response1.length()-1);
					// The server signals no classes with this exact text, compared without regard
					// to case, in place of an array.
					if(response.toString().equalsIgnoreCase("NO RECORD FOUND")){
						text.setVisibility(View.VISIBLE);
						text.setText("NO RECORD FOUND ");
						text.setTypeface(Typeface.createFromAsset(getAssets(),"OpenSans-Semibold_0.ttf"));
						list.setVisibility(View.GONE);
					}else{
						text.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						// Removing every backslash turns each escaped quote into a real quote so
						// JSONArray can parse the text; a backslash that was part of the data is
						// removed as well.
						String str=response.toString().replaceAll("\\\\", "");
						Log.v("Response MarkAttendence",str);
						JSONArray jr = new JSONArray(str.toString());
						int lent = jr.length();
						// Clears the selection left from an earlier load. With the copy at null,
						// the first pick in the class picker always reloads, even if it names the
						// class that was chosen automatically.
						Util.uClassDivMappedID=null;
						Util.uClassDivMappedIDCopy=null;
						// An item whose fields cannot be read is logged and skipped, and the loop
						// moves on to the next one.
						for (int j = 0; j < lent; j++) 
						{
							try 
							{
								JSONObject jo = jr.getJSONObject(j);	
								ClassDivMappedID.add(jo.getString("ClassDivMappedID")); 
								ClassName.add(jo.getString("Class")); 

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Selects the first class and loads its homework at once. An empty result
						// leaves the label and the list unchanged and sends no homework request.
						if(!ClassDivMappedID.isEmpty()){
							Util.uClassDivMappedID=ClassDivMappedID.get(0);
							Util.uClassName=ClassName.get(0);
							txtClass.setText(Util.uClassName);

							HomeWorkLogs();
						}

						// The click listener keeps references to this response's lists, and each
						// successful GetClass response installs a new listener over the new lists.
						layClass.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View view) 
							{
								final Dialog dialog1 = new Dialog(HomeworkStaff.this);
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setCancelable(false);

								dialog1.setContentView(R.layout.spinner_dailog);
								dialog1.show();
								final ListView listview = (ListView) dialog1.findViewById(R.id.listsenddigital);
								// The picker is built over the same two lists, so a row's position
								// indexes straight into both lists.
								listview.setAdapter(new AdpterforgetClass(HomeworkStaff.this, ClassDivMappedID, ClassName));
								TextView titile=(TextView)dialog1.findViewById(R.id.titledialog);
								titile.setText("Select Class");
								final ImageView btnCancelDetailsDialog=(ImageView)dialog1.findViewById(R.id.btnCancelDetailsDialog);

								Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),"Questrial-Regular.ttf");
								titile.setTypeface(type);

								// ClosingDialog Box
								btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() { 
									@Override
									public void onClick(View v) { 
										dialog1.dismiss(); 
									} 
								});
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
								{
									@Override
									public void onItemClick(AdapterView<?> av, View v, int pos, long id) 
									{
										// These statics are set before the branch because
										// HomeWorkLogs reads Util.uClassDivMappedID when it builds
										// its request body.
										Util.uClassDivMappedID=ClassDivMappedID.get(pos);
										Util.uClassName=ClassName.get(pos);

										// Worked trace: class A is chosen automatically with the
										// copy null. Picking A takes the null branch, which
										// reloads and stores A. Picking A again matches the copy,
										// so the label is reset and no request is sent. Picking B
										// takes the last branch, which stores B and reloads.
										if(Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy))
										{
											txtClass.setText(Util.uClassName);
											dialog1.dismiss();
										}
										else if(Util.uClassDivMappedIDCopy==null)
										{
											txtClass.setText(Util.uClassName);
											Util.uClassDivMappedIDCopy=Util.uClassDivMappedID;
											HomeWorkLogs();
											dialog1.dismiss();
										}

										else
										{
											Util.uClassDivMappedIDCopy=Util.uClassDivMappedID;
											txtClass.setText(Util.uClassName);
											HomeWorkLogs();
											dialog1.dismiss();
										}
									}
								});
							}
						});
					}
				} catch (JSONException e1) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}

			} 
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				AlertDialog.Builder dialog = new AlertDialog.Builder(HomeworkStaff.this);
				dialog.setMessage(Util.ErrorResonseMsg);
				dialog.setTitle("Error Message");
				dialog.setCancelable(false);
				dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.cancel();
						Intent switchactivity = new Intent(HomeworkStaff.this, HomeworkStaff.class);
						startActivity(switchactivity);
						HomeworkStaff.this.finish();
					} });
				dialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.cancel();
						System.exit(0);
					} });
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			} }) 
		{

			// Builds the JSON body from a map. Fields this command does not use are put in as null
			// values, and Command together with Source select the operation on the shared
			// endpoint.
			@Override 
			public byte[] getBody() { 
				// HashMap Params post for data in Server 
				Map<String, String> params = new HashMap<String, String>(); 

				String strNullNew = null ; 

				params.put("CommunicationID", strNullNew);
				params.put("StaffID", Util.STID);
				params.put("ClassDivisionID", strNullNew);
				params.put("StudentID", strNullNew);
				params.put("SubjectID", strNullNew);
				params.put("AttachmentName", strNullNew);
				params.put("ChapterID", strNullNew);
				params.put("SubchapterID", strNullNew);
				params.put("Message", strNullNew);
				params.put("StudenIDS", strNullNew);
				// The same URL serves both GetClass here and SELECT in HomeWorkLogs; only the
				// Command value and the class and user fields differ.
				params.put("Command","GetClass");
				params.put("Source","Homework");
				params.put("UserID",Util.strUserID);
				params.put("MobileIMEI",Util.MobileIMEI);
				Log.v("requestpar", ""+params);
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
	 * Serves the history dialog's search box. An empty query replaces the adapter with a fresh one
	 * over the full msgHistoryList and takes its new filter; the old adapter's asynchronous null
	 * result then lands only on the detached adapter. A non-empty query narrows by user name
	 * through the current filter, which setupSearchView guarantees is already set.
	 */
	@Override
	public boolean onQueryTextChange(String query) {

		if (TextUtils.isEmpty(query)) {
			filter.filter(null);
			adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
			history_recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			filter = adapter.getFilter();
		} else {
			filter.filter(query);
		}
		return true;
	}


	/**
	 * Backs the homework ListView. filter() edits the list it was given in place, here the shared
	 * Util.arrListHomeWork, and restores it from a copy taken at construction.
	 */
	public	 class HomeWorkAdapter extends BaseAdapter {
		Typeface typefaceRegular;
		Typeface typefaceRegularAlt;
		Context context;
		LayoutInflater minflator;
		ArrayList<SearchClassForHomeWork> listhomework;
		private ArrayList<SearchClassForHomeWork> arraylist2;
		int date;
		/** Data value IDs */
		private SparseBooleanArray mSelectedItemsIds;
		Typeface typefaceMedium;
		Typeface typefaceRaavi;
		String month_year,year1,time;

		/**
		 * arraylist2 is the unfiltered copy; because it is filled only here, search covers only
		 * the posts present when this adapter was created.
		 */
		public HomeWorkAdapter(Context context, ArrayList<SearchClassForHomeWork> listhomework1) {
			this.context = context;
			this.listhomework = listhomework1;

			arraylist2 = new ArrayList<SearchClassForHomeWork>();
			arraylist2.addAll(listhomework);
			mSelectedItemsIds = new SparseBooleanArray();
			typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
			typefaceRegularAlt = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
			typefaceMedium = Typeface.createFromAsset(this.context.getAssets(), "HindSiliguri-Medium.ttf");
			typefaceRaavi = Typeface.createFromAsset(this.context.getAssets(), "raavi.ttf");


			// The toast fires only when the list is empty, since a size can never be negative.
			if(listhomework.size() <1 || listhomework.size() < 0){
				Toast.makeText(context,"No Home Work From Server",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public int getCount() {
			return listhomework.size();
		}

		/**
		 * Returns the index, not the SearchClassForHomeWork, so callers must look the row up in
		 * getMyList themselves.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Together with getItemViewType returning the position, each row index becomes its own
		 * view type, so ListView only hands back a recycled view for the same position.
		 */
		@Override
		public int getViewTypeCount() {
			if(listhomework.size() >=1 && listhomework.size() >= 0){
				return listhomework.size();
			}else{
				return 1;
			}

		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		// search filter

		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			listhomework.clear();
			if (charText.length() == 0) {
				listhomework.addAll(arraylist2);

			} else {
				for (SearchClassForHomeWork lead : arraylist2) {
					if (lead.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(lead);
					}
					else 	if (lead.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(lead);
					}
					else 	if (lead.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(lead);
					}
					else 	if (lead.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(lead);
					}
					else 	if (lead.getID().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(lead);
					}
					else if(String.valueOf(lead.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)){
						listhomework.add(lead);
					}

				}
			}
			notifyDataSetChanged();
		}

		/**
		 * The holder caches the views and fonts that are set once per row view. Text, colours,
		 * listeners and dates are applied again on every call because they depend on the position.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			minflator = LayoutInflater.from(context) ;
			final ViewHolder holder;
			if (view == null) {		
				holder = new ViewHolder();
				view = minflator.inflate(R.layout.home_work_row, parent, false);
				holder.txtSubject = (TextView) view.findViewById(R.id.subjexttxt);
				holder.txtSubject.setSelected(true);
				holder.txtTitle = (TextView) view.findViewById(R.id.titletxt);
				holder.txtTitle.setSelected(true);
				holder.txtDec = (TextView) view.findViewById(R.id.dectxt);
				holder.dayDD = (TextView) view.findViewById(R.id.dayDD);
				holder.monthDD = (TextView) view.findViewById(R.id.monthDD);
				holder.yearDD = (TextView) view.findViewById(R.id.yearDD);
				holder.timeDD = (TextView) view.findViewById(R.id.timeDD);
				holder.text_viewMore = (TextView) view.findViewById(R.id.text_viewMore);
				holder.cardview = (CardView) view.findViewById(R.id.cardview);
				holder.img_history = (ImageView) view.findViewById(R.id.img_history);

				// Underline text
				holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


				holder.text_viewMore.setTypeface(typefaceRegular);
				holder.txtSubject.setTypeface(typefaceMedium);
				holder.txtTitle.setTypeface(typefaceMedium);
				holder.txtDec.setTypeface(typefaceRaavi);
				holder.dayDD.setTypeface(typefaceRegular);
				holder.monthDD.setTypeface(typefaceRegular);
				holder.yearDD.setTypeface(typefaceRegularAlt);
				holder.timeDD.setTypeface(typefaceRegularAlt);

				view.setTag(holder);
			}
			else{
				holder = (ViewHolder) view.getTag();
			}
			holder.layoutDigitalDiary = (LinearLayout) view.findViewById(R.id.layoutDigitalDiary);
			holder.attachment = (ImageView) view.findViewById(R.id.attchimg);
			ImageView starimg = (ImageView) view.findViewById(R.id.starimg); 
			// The JSON field becomes the literal text "null" when the server sends null, so that
			// text means there is no attachment.
			if(listhomework.get(position).getAttachmentID().equalsIgnoreCase("null")){
				holder.attachment.setVisibility(View.GONE);
			}else{
				holder.attachment.setVisibility(View.VISIBLE);
			}


			// Records the tapped post's ID in the activity field and opens its read history.
			holder.img_history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					communication_user_id = listhomework.get(position).getID();
					showHistoryDialog(communication_user_id);
				}
			});

			holder.txtSubject.setText(listhomework.get(position).getSubjectName());
			// Title and message are rendered as HTML, which is why HomeWorkLogs turned escaped
			// newlines into <br> before parsing.
			Spanned form=Html.fromHtml(listhomework.get(position).getTitle());
			holder.txtTitle.setText(form);

			Spanned form1=Html.fromHtml(listhomework.get(position).getMessage());
			holder.txtDec.setText(form1);
			// The movement method is what makes links inside the rendered HTML respond to taps.
			holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
			holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
			holder.txtDec.setLinksClickable(true);

			holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position indexes into Util.arrListHomeWork, the same list this adapter
					// filters in place, so it matches the visible row. The ID and position are
					// left in Util for HomeWork_Details, and this activity finishes once that
					// screen starts.
					Util.selectedDigitalDiaryID=Integer.parseInt(Util.arrListHomeWork.get(position).getID());
					Util.selectedpositionDigitalDiary=position;
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

					if (cd.isConnectingToInternet()) 
					{
						Intent res = new Intent(getApplicationContext(),HomeWork_Details.class);
						startActivity(res);
						HomeworkStaff.this.finish();
					} else {
						alt_Dialog.setMessage("Internet Connection not Available..");
						// Showing Alert Message
						alt_Dialog.show();
					}
				}

			});

			// Number cycles 1, 2, 3 from HomeWorkLogs. Divisibility by 3 is tested first, so 3
			// gives blue, 2 gives green and 1 gives orange, and rows repeat orange, green, blue.
			if(listhomework.get(position).getNumber()%3==0){
				holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
			}
			else	if(listhomework.get(position).getNumber()%2==0){
				holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
			}
			else{
				holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
			}
			// CreatedOn must match dd/MM/yyyy HH:mm. For example, day 5 at 14:30 shows 5, the
			// month abbreviation in capitals in the default locale, the year, and 02:30 PM.
			Date date = null;
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			try {
				date = fmt.parse(listhomework.get(position).getCreatedOn());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			SimpleDateFormat month_date = new SimpleDateFormat("MMM");
			SimpleDateFormat year = new SimpleDateFormat("yyyy");

			// this.date is the int field, separate from the local Date object of the same name.
			this.date = c.get(Calendar.DATE);
			month_year = month_date.format(date).toUpperCase();
			year1= year.format(date);
			time=new SimpleDateFormat("hh:mm a").format(date);


			holder.dayDD.setText(""+this.date);
			holder.monthDD.setText(month_year);
			holder.yearDD.setText(year1);
			holder.timeDD.setText(time);

			return view;
		}

		/**
		 * Holds the row views found once per inflated row, attached to the view through setTag.
		 */
		public class ViewHolder {
			TextView txtSubject;
			TextView txtTitle;
			TextView txtDec;

			TextView dayDD;
			TextView monthDD;
			TextView yearDD;
			TextView timeDD;
			TextView text_viewMore;
			ImageView attachment,img_history;

			LinearLayout layoutDigitalDiary;
			CardView cardview;
		}

		public void remove(String object) {
			listhomework.remove(object);
			notifyDataSetChanged();
		}

		public ArrayList<SearchClassForHomeWork> getMyList() {
			return listhomework;
		}

		/**
		 * selectView stores true or deletes the key, so getSelectedCount counts only the positions
		 * that are currently selected.
		 */
		public void toggleSelection(int position) {
			selectView(position, !mSelectedItemsIds.get(position));
		}

		/**
		 * Clears every mark by swapping in a fresh array and redraws the list.
		 */
		public void removeSelection() {
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		public void selectView(int position, boolean value) {
			if (value)
				mSelectedItemsIds.put(position, value);
			else {
				mSelectedItemsIds.delete(position);
				notifyDataSetChanged();
			}
		}

		public int getSelectedCount() {
			return mSelectedItemsIds.size();
		}

		public SparseBooleanArray getSelectedIds() {
			return mSelectedItemsIds;
		}
	}

	/**
	 * Rows for the class picker, each showing a class ID and its name. The count comes from the ID
	 * list, so both lists must be the same length.
	 */
	public class AdpterforgetClass extends BaseAdapter {
		LayoutInflater minflator;
		Context context;
		ArrayList<String> ClassDivMappedID;
		ArrayList<String> DivisionName;
		ArrayList<String> ClassName;

		public AdpterforgetClass(Context context, ArrayList<String> ClassDivMappedID, ArrayList<String> ClassName) {
			this.context = context;
			this.ClassDivMappedID = ClassDivMappedID;
			this.ClassName = ClassName;
		}

		@Override
		public int getCount() {
			return ClassDivMappedID.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (view == null) {
				view = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView id = (TextView) view.findViewById(R.id.sectionid);
			id.setText(ClassDivMappedID.get(position));

			TextView classnam = (TextView) view.findViewById(R.id.classn);
			classnam.setText(ClassName.get(position));
			classnam.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

			return view;
		}

		/**
		 * Produces the same row as getView, for widgets that ask for a drop-down view.
		 */
		@Override
		public View getDropDownView(int position, View view, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (view == null) {
				view = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView id = (TextView) view.findViewById(R.id.sectionid);
			id.setText(ClassDivMappedID.get(position));

			TextView classnam = (TextView) view.findViewById(R.id.classn);
			classnam.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			classnam.setText(ClassName.get(position));

			return view;
		}
	}

	/**
	 * Sends Command SELECT for the class in Util.uClassDivMappedID and replaces
	 * Util.arrListHomeWork with its posts, then shows them through a new HomeWorkAdapter.
	 */
	private void HomeWorkLogs() {
		showProgressDialog();

		StringRequest strReq = new StringRequest(Method.POST, Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onResponse(String response1)
			{
				Log.d(TAG, response1.toString());
				hideProgressDialog();
				try 
				{
					String response=response1.substring(1, response1.length()-1);
					if(response.toString().equalsIgnoreCase("NO RECORD FOUND")){
						text.setVisibility(View.VISIBLE);
						text.setText("NO RECORD FOUND ");
						list.setVisibility(View.GONE);
					}else{
						text.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						// Order matters: escaped newlines become <br> first, then the remaining
						// backslashes are removed. For example, Line1\nLine2 becomes
						// Line1<br>Line2; in the other order it would become Line1nLine2.
						String str=response.toString().replaceAll("\\\\n", "<br>");
						String str1=str.replaceAll("\\\\", "");
						Log.v("Response MarkAttendence",str1);

						JSONArray jr = new JSONArray(str1.toString());
						int lent = jr.length(); 
						ArrayList<String> ClassDivision=new ArrayList<String>();
						ArrayList<String> SubjectName=new ArrayList<String>();
						ArrayList<String> StaffFname=new ArrayList<String>();
						ArrayList<String> Title=new ArrayList<String>();
						ArrayList<String> SubTitle=new ArrayList<String>();
						ArrayList<String> Message=new ArrayList<String>();
						ArrayList<String> Status=new ArrayList<String>();

						ArrayList<String> CreatedOn=new ArrayList<String>();

						ArrayList<String> StatusTemp=new ArrayList<String>();

						ArrayList<String> AttachmentID=new ArrayList<String>();
						ArrayList<String> Attachment=new ArrayList<String>();
						ArrayList<Integer> Number=new ArrayList<Integer>();

						// Colour counter: after 3 is added it is set to 0 and the i++ below brings
						// it back to 1, giving 1, 2, 3, 1 and so on. An item that throws never
						// reaches i++, so it does not advance the cycle.
						int i=1;
						// The shared list is emptied before the refill; the previous
						// HomeWorkAdapter wraps this same list until the new adapter replaces it
						// below.
						Util.arrListHomeWork.clear();
						ID.clear();

						for (int j = 0; j < lent; j++) 
						{
							try 
							{
								JSONObject jo = jr.getJSONObject(j);
								// CommunicationID, ClassDivision, SubjectName, StaffFname, Title, SubTitle, Message, Status, CreatedOn, AttachmentID, Attachment.
								ID.add(jo.getString("CommunicationID"));
								ClassDivision.add(jo.getString("ClassDivision"));
								SubjectName.add(jo.getString("SubjectName"));
								StaffFname.add(jo.getString("StaffFname")); 

								Title.add(jo.getString("Title")); 
								SubTitle.add(jo.getString("SubTitle")); 
								Message.add(jo.getString("Message")); 

								Status.add(jo.getString("Status")); 

								CreatedOn.add(jo.getString("CreatedOn")); 
								AttachmentID.add(jo.getString("AttachmentID")); 
								Attachment.add(jo.getString("Attachment")); 
								// Colour number cycles 1, 2, 3
								if(i==3){
									Number.add(i);
									i=0;

								}
								else{
									Number.add(i);

								}	

								// Reads back this item's values from the parallel lists by the
								// loop index and packs them into one SearchClassForHomeWork.
								String CommunicationID= ID.get(j);
								String ClassDivision1= ClassDivision.get(j);
								String SubjectName1= SubjectName.get(j);
								String StaffFname1= StaffFname.get(j);
								String TitleStatus1= Title.get(j);
								String SubTitle1= SubTitle.get(j);
								String Message1= Message.get(j);
								String Status1= Status.get(j);
								String Date1= CreatedOn.get(j);
								Integer Number1= Number.get(j);
								String AttachmentID1= AttachmentID.get(j);
								String Attachment1= Attachment.get(j);

								SearchClassForHomeWork dayInfo = new SearchClassForHomeWork(CommunicationID, ClassDivision1, SubjectName1, StaffFname1, 
										TitleStatus1, SubTitle1, Message1, Status1, Date1,Number1, AttachmentID1, Attachment1);
								Util.arrListHomeWork.add(dayInfo);

								i++;

							} catch (JSONException e) {
								e.printStackTrace();

							}
						}

						// A new adapter is made on every load, so its search copy holds only this
						// class's posts, and text already typed in the toolbar search is not
						// applied to it.
						adpter= new HomeWorkAdapter(HomeworkStaff.this,Util.arrListHomeWork);
						list.setAdapter(adpter);	
					}

				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Details are not available..!!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} 
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				AlertDialog.Builder dialog = new AlertDialog.Builder(HomeworkStaff.this);
				dialog.setMessage(Util.ErrorResonseMsg);

				dialog.setTitle("Error Message");
				dialog.setCancelable(false); 
				dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.cancel();
						Intent switchactivity = new Intent(HomeworkStaff.this, HomeworkStaff.class);
						startActivity(switchactivity);
						HomeworkStaff.this.finish();
					} });
				dialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.cancel();
						System.exit(0);
					} });
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			} }) 
		{
			// Same shape as the GetClass body, but with the selected class ID filled in and UserID
			// sent as null.
			@Override 
			public byte[] getBody() { 
				// HashMap Params post for data in Server 
				Map<String, String> params = new HashMap<String, String>(); 

				String strNullNew = null;

				params.put("CommunicationID", strNullNew);
				params.put("StaffID", Util.STID);
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				params.put("StudentID", strNullNew);
				params.put("SubjectID", strNullNew);
				params.put("AttachmentName", strNullNew);
				params.put("ChapterID", strNullNew);
				params.put("SubchapterID", strNullNew);
				params.put("Message", strNullNew);
				params.put("StudenIDS", strNullNew);
				params.put("Command","SELECT");
				params.put("Source","Homework");
				params.put("UserID",strNullNew);
				params.put("MobileIMEI",Util.MobileIMEI);
				Log.v("requestpar", ""+params);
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
	 * Builds the read-history dialog and keeps its views in fields, because the response callbacks
	 * and setupSearchView reach them through those fields.
	 */
	private void showHistoryDialog(String communication_user_id) {
		final Dialog dialog_msg_history = new Dialog(HomeworkStaff.this);
		dialog_msg_history.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_msg_history.setCanceledOnTouchOutside(false);
		dialog_msg_history.setContentView(R.layout.custom);
		// Set dialog size to 95% of screen size
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The dialog takes 95% of each screen dimension; for example, a 1080-pixel-wide screen
		// gives a dialog 1026 pixels wide.
		int dialogWidth = (int) (displayMetrics.widthPixels * 0.95);
		int dialogHeight = (int) (displayMetrics.heightPixels *0.95);
		dialog_msg_history.getWindow().setLayout(dialogWidth, dialogHeight);
		dialog_msg_history.show();
		studDialog = dialog_msg_history;
		final TextView titile = (TextView) dialog_msg_history
				.findViewById(R.id.titledialog);
		lnr_ok = (LinearLayout) dialog_msg_history.findViewById(R.id.lnr_ok);
		no_rec_lay = (LinearLayout) dialog_msg_history.findViewById(R.id.no_rec_lay);
		stud_list_lay = (LinearLayout) dialog_msg_history.findViewById(R.id.pr_abs_lst_lay);
		btnOk_lay = (LinearLayout) dialog_msg_history.findViewById(R.id.btnOk_lay);
		history_recyclerView= (RecyclerView) dialog_msg_history.findViewById(R.id.list_stud);
		searchStudent= (SearchView) dialog_msg_history.findViewById(R.id.studentSearch);

		LinearLayoutManager layoutManager_Msg = new LinearLayoutManager(getApplicationContext());
		history_recyclerView.setLayoutManager(layoutManager_Msg);
		history_recyclerView.setItemAnimator(new DefaultItemAnimator());
		final ImageView btnCancelDetailsDialog = (ImageView) dialog_msg_history
				.findViewById(R.id.btnCancelDetailsDialog);

		// The request is sent only after the views above are assigned, since its callbacks change
		// their visibility.
		showStudListDialog(dialog_msg_history,communication_user_id);

		// ClosingDialog Box
		btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_msg_history.dismiss();
			}
		});

		lnr_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog_msg_history.dismiss();
			}
		});
	}

	/**
	 * Posts Command GetReadUserMessageHistory for the given CommunicationID through a RequestQueue
	 * created on each call, not the AppController queue used by the homework requests.
	 */
	private void showStudListDialog(final Dialog dialog_stud_list, final String id) {
		showProgressDialog();
		RequestQueue queue  = Volley.newRequestQueue(this);
		String url =Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate";

		StringRequest strReq = new StringRequest(Method.POST,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response1)
			{
				Log.d(TAG, response1.toString());
				hideProgressDialog();
				try
				{
					// Same unwrapping as HomeWorkLogs: strip the outer quotes, turn escaped
					// newlines into <br>, then remove the backslashes.
					String response = response1.substring(1, response1.length() - 1);
					String response_encode = response.toString().replaceAll("\\\\n", "<br>");
					String clean_response = response_encode.replaceAll("\\\\", "");

					// The list is shown before parsing and hidden again below if the result is
					// empty or the JSON fails to parse.
					btnOk_lay.setVisibility(View.VISIBLE);
					stud_list_lay.setVisibility(View.VISIBLE);
					no_rec_lay.setVisibility(View.GONE);

					msgHistoryList.clear();
					JSONArray jsonarray = new JSONArray(clean_response);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						String uname = jsonobject.getString("UserName");
						int uid = jsonobject.getInt("UserID");
						// An unread entry has ReadOn as the literal text "null", which
						// StudentAdapter uses to choose the row's icon.
						String rdon = jsonobject.getString("ReadOn");
						msgHistoryList.add(new MsgHistory(uid,uname,rdon));

					}
					if(msgHistoryList.isEmpty()){
						btnOk_lay.setVisibility(View.GONE);
						stud_list_lay.setVisibility(View.GONE);
						no_rec_lay.setVisibility(View.VISIBLE);
					}else{
						adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
						history_recyclerView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// The filter must be taken before setupSearchView, because the search
						// listener calls it as soon as text changes.
						filter = adapter.getFilter();

						setupSearchView();
					}
				}
				catch(JSONException e1){
					btnOk_lay.setVisibility(View.GONE);
					stud_list_lay.setVisibility(View.GONE);
					no_rec_lay.setVisibility(View.VISIBLE);
					e1.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				// The history dialog is closed before the error alert appears. Retry restarts this
				// activity and Close ends the process, as in the other loads.
				if(dialog_stud_list != null){
					if(dialog_stud_list.isShowing()){
						dialog_stud_list.cancel();
						dialog_stud_list.dismiss();
					}
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(HomeworkStaff.this);
				dialog.setMessage(Util.ErrorResonseMsg);
				dialog.setIcon(R.drawable.error);
				dialog.setTitle("Error Message");
				dialog.setCancelable(false);
				dialog.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
								dialog_stud_list.dismiss();
								Intent staffintent = new Intent(HomeworkStaff.this, HomeworkStaff.class);
								startActivity(staffintent);
								HomeworkStaff.this.finish();
							}
						});
				dialog.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
								System.exit(0);
							}
						});
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			}
		})
		{
			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The server receives the post's CommunicationID under this key.
				params.put("CommunicationUserID", id);
				params.put("Command", "GetReadUserMessageHistory");
				Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL
						+ "/Homework/CommunicationUpdate");
				Log.v("requestpar", "" + params);
				return new JSONObject(params).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		queue.add(strReq);
	}

	/**
	 * Shows the read history with filtering by user name. origStudList stays null until the first
	 * filtering run, then points at the list the adapter was built with.
	 */
	public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements Filterable {
		Context context;
		List<MsgHistory> studInfoList;
		public List<MsgHistory> origStudList;

		public StudentAdapter(Context context, List<MsgHistory> t) {
			this.context = context;
			this.studInfoList = t;
		}

		@Override
		public int getItemCount() {
			Log.e("swize", "Size" + studInfoList.size());
			return studInfoList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returning the position makes every row its own view type, so RecyclerView only reuses a
		 * holder for the same position.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			TextView txt_name,date;
			ImageView imgStud,flagImage,call;
			LinearLayout callLay;

			public MyViewHolder(View view) {
				super(view);
				txt_name = (TextView) view.findViewById(R.id.nameStud);
				flagImage = (ImageView) view.findViewById(R.id.checkbox_stud);
				call = (ImageView) view.findViewById(R.id.call);
				date = (TextView) view.findViewById(R.id.date);
				callLay = (LinearLayout) view.findViewById(R.id.callLay);
			}
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lay, parent, false);
			return new MyViewHolder(itemView);
		}

		/**
		 * ReadOn equal to the literal text "null" marks an unread entry, which gets a blank date
		 * and the non-delivered icon; otherwise the read time and the delivered icon are shown.
		 * The call area is hidden in both cases.
		 */
		@Override
		public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
			myViewHolder.txt_name.setText(studInfoList.get(i).getUserName());

			if(!studInfoList.get(i).getReadOn().equalsIgnoreCase("null")){
				myViewHolder.date.setText(studInfoList.get(i).getReadOn());
			}else{
				myViewHolder.date.setText("");
			}


			if(!studInfoList.get(i).getReadOn().equalsIgnoreCase("null")) {
				myViewHolder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
				myViewHolder.callLay.setVisibility(View.INVISIBLE);
			}
			else{
				myViewHolder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
				myViewHolder.callLay.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Each call returns a new Filter. performFiltering runs on a worker thread and
		 * publishResults on the main thread. A null constraint leaves values null; otherwise names
		 * are matched without regard to case. For example, with users Alpha and Beta, a matches
		 * both and lp matches only Alpha.
		 */
		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					final FilterResults oReturn = new FilterResults();
					final ArrayList<MsgHistory> results = new ArrayList<>();
					if (origStudList == null)
						origStudList = studInfoList;
					if (constraint != null) {
						if (origStudList != null && origStudList.size() > 0) {
							for (final MsgHistory stud : origStudList) {
								if (stud.getUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
									results.add(stud);
							}
						}
						oReturn.values = results;
					}

					return oReturn;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
											  FilterResults results) {
					// Only studInfoList is replaced; origStudList keeps the full set, so each new
					// query searches all rows, not the previous result.
					studInfoList = (ArrayList<MsgHistory>) results.values;
					notifyDataSetChanged();
				}
			};
		}
	}


	/**
	 * Returning true marks the submit as handled, so the SearchView takes no default action on
	 * submit.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

	/**
	 * Routes the dialog's search text to the activity's onQueryTextChange. Closing the search
	 * rebuilds the adapter from the full msgHistoryList, and returning false lets the SearchView
	 * perform its default close.
	 */
	private void setupSearchView() {
		searchStudent.setOnQueryTextListener(this);
		searchStudent.setQueryHint("Search Here");
		searchStudent.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
				history_recyclerView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				filter = adapter.getFilter();
				return false;
			}
		});
	}
}
