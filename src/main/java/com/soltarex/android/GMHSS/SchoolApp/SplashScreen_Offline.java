/*
 * Offline startup screen: it sets Util.offline, shows the splash layout, waits about two seconds
 * on a background thread, then shows a "no internet" dialog on the UI thread. Either dialog button
 * loads the saved user rows from the local database into Util's shared static lists and opens
 * PrincipalDeskOffline when the first row's user type is STF, STUD or PRN. While the screen is
 * resumed, a connectivity broadcast receiver restarts the online SplashScreen as soon as a
 * connected network is reported. If the database holds no rows, a dialog asks the user to go
 * online, and both of its buttons end the process.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here: onCreate builds the database handler and progress dialog before
 * calling start(), and onResume/onPause register and unregister networkReceiver as a pair, so the
 * receiver only runs while the screen is in the foreground.
 */
public class SplashScreen_Offline extends FragmentActivity {
	private ConnectivityManager connectivityManager;
	private boolean connectivityState;
	private DatabaseHandler db;
	/**
	 * Rows read by ChildrenListOffLine; each row's fields are copied into the parallel lists
	 * below.
	 */
	private List<GetChildrenList> ALL_CHILDREN_DATA;
	String IMEI;
	private static ProgressDialog pDialog;
	private Thread welcomeThread;
	/**
	 * Parallel lists filled in the same loop, so index k in each list refers to the same database
	 * row.
	 */
	ArrayList<String> STUserId,UserID,LoginIdArray,UserName,UserTypeConst,ClassName,DivisionName,
	Designation,AcademicYear,ClassDivMappedID,
	Changpassword,schoolIDs,Code, Responcelist;
	ArrayList<byte[]> Path;
	Bitmap[] profileImage;
	int i = 0;
	int[] Fyear;
	int Acyear[];
	int Locid[];
	int StudentId1[];
	public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	int permisioncount = 0;
	Boolean flag = false;
	List<String> permissionslist = new ArrayList<String>();
	List<String> Permissions;
	boolean granted = false;
	int[] StudentId,Refid;
	String[] LastMessageTime;
	boolean isVerified;
	String OTP, VerifiedOn;
	Activity mActivity;
	String MobileIMEI,PassKey;
	String currentVersion;
	Dialog dialog;
	private AlertDialog alt_Dialog;
	private CheckInternet checkInternet;
	private String tag_json_obj = "jobj_req";
	/**
	 * Bumped on every onResume and carried across recreation through
	 * onSaveInstanceState/onRestoreInstanceState.
	 */
	int counter = 0;
	ProgressDialog pd;

	/**
	 * Listens for CONNECTIVITY_ACTION broadcasts; the NetworkInfo comes from the intent extras,
	 * and a missing extra or a non-CONNECTED state is ignored, leaving the screen in offline mode.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getExtras() != null) {

				NetworkInfo networkInfo = (NetworkInfo) intent.getExtras()
						.get(ConnectivityManager.EXTRA_NETWORK_INFO);

				if (networkInfo != null
						&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					Toast.makeText(context,
							"Internet Connected. Switching to Online Mode.", Toast.LENGTH_LONG)
							.show();

					// finish() removes this screen from the back stack, so Back from the online
					// splash does not return to offline mode.
					startActivity(new Intent(SplashScreen_Offline.this, SplashScreen.class));
					finish();
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter i = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		// CONNECTIVITY_ACTION is delivered as a sticky broadcast, so registering can immediately
		// report the current state, and a device that is already online switches straight to
		// SplashScreen.
		registerReceiver(networkReceiver, i);
		
		counter++;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
		// Cancelling and dismissing here keeps the progress dialog from staying attached to a
		// window that is going into the background.
		if (pd != null && pd.isShowing()) {
	        pd.cancel();
	        pd.dismiss();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		
		db = new DatabaseHandler(this);
		
		// Created up front because the NullPointerException fallback in start() shows this dialog
		// and expects it to exist.
		pd=new ProgressDialog(this);
		
		// Sets the app-wide offline state in Util before any offline screen is opened.
		Util.offline = true;
		
		start();
		
	}
	
	@SuppressLint("LongLogTag")
	public void ChildrenListOffLine() {
		try {
			// An empty result goes to the "No Data" dialog; a non-empty one is copied into Util
			// and drives navigation.
			ALL_CHILDREN_DATA = db
					.getAllChildrenList();
			
			// Nothing can be shown offline without stored rows, so the dialog cannot be cancelled
			// and both buttons call System.exit(0).
			if (ALL_CHILDREN_DATA.size() == 0) {
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.emptydatabase_dialog);
				dialog.show();

				TextView titledialog = (TextView) dialog
						.findViewById(R.id.titledialog);
				titledialog.setText("No Data");
				titledialog.setTypeface(Typeface.createFromAsset(
						getApplicationContext().getAssets(),
						"Questrial-Regular.ttf"));

				TextView content = (TextView) dialog
						.findViewById(R.id.txtDelete);
				content.setText("Database Is Empty! Please Go Online & Save Your Data!");
				content.setTextColor(Color.BLACK);
				content.setTypeface(Typeface.createFromAsset(
						getApplicationContext().getAssets(),
						"Questrial-Regular.ttf"));

				((LinearLayout) dialog.findViewById(R.id.background)).setBackgroundColor(Color
						.parseColor("#f7f7f7"));
				((LinearLayout) dialog.findViewById(R.id.backinner))
						.setBackgroundColor(Color.parseColor("#ffffff"));

				ImageView cancel = (ImageView) dialog
						.findViewById(R.id.btnCancelDetailsDialog);
				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
						System.exit(0);
					}
				});

				Button submit = (Button) dialog.findViewById(R.id.btnsubmitfor);
				submit.setText("OK");
				submit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
						System.exit(0);
					}
				});

			} else {
				// The shared lists are cleared before refilling so that calling this method again
				// does not append a second copy of every row.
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
				
				Responcelist = new ArrayList<String>();
				STUserId = new ArrayList<String>();
				UserID = new ArrayList<String>();
				LoginIdArray = new ArrayList<String>();
				UserName = new ArrayList<String>();
				UserTypeConst = new ArrayList<String>();
				ClassName = new ArrayList<String>();
				DivisionName = new ArrayList<String>();
				Designation = new ArrayList<String>();
				Path = new ArrayList<byte[]>();
				AcademicYear = new ArrayList<String>();
				ClassDivMappedID = new ArrayList<String>();
				schoolIDs = new ArrayList<String>();
				Code = new ArrayList<String>();
				Changpassword = new ArrayList<String>();
				Util.uauserimages.clear();
				Util.uaResponcelist.clear();
				Util.uaSTUserId.clear();
				Util.uaUserID.clear();
				Util.uaUserName.clear();
				Util.LoginId.clear();
				Util.uaUserTypeConst.clear();
				Util.uaClassName.clear();
				Util.uaDivisionName.clear();
				Util.uaDesignation.clear();
				Util.uaPath.clear();
				Util.uaAcademicYear.clear();
				Util.uaClassDivMappedID.clear();
				Util.uaCoad.clear();
				Util.uaChangepassword.clear();
				// Resets the shared user count along with the lists.
				Util.countuser=0;
				
				Util.profile_url.clear();
				Util.arrayimagenew.clear();
				Util.bitmapimg = null;
        		
	  			if (ALL_CHILDREN_DATA != null) {
					// One pass per stored row: each field goes into its matching list, and the
					// image blob is decoded into Util.uauserimages.
					for (GetChildrenList g : ALL_CHILDREN_DATA) {
						
						STUserId.add(g._SUserId);
						UserID.add(g._UserID);
						UserName.add(g._UserName);
						UserTypeConst.add(g._UserTypeConst);
						ClassName.add(g._ClassName);
						DivisionName.add(g._DivisionName);
						Designation.add(g._Designation);
						Path.add(g._Path);
						AcademicYear.add(g._AcademicYear);
						ClassDivMappedID.add(g._ClassDivMappedID);
						Code.add(g._Code);
						Changpassword.add(g._IsPasswordChanged);
						LoginIdArray.add(g._LoginID);
						schoolIDs.add(g._SchoolID);
						
						try{
				            // decodeByteArray returns null for bytes it cannot decode, and that
				            // null is still added; a null blob throws instead and the catch skips
				            // the image, so uauserimages can end up shorter than the other lists.
				            Bitmap bitmap=BitmapFactory.decodeByteArray(g._Path,0, g._Path.length);
				            Util.uauserimages.add(bitmap);
				        }
				        catch(Exception e){

				        }
					}
					
					// Responcelist receives no entries in the loop, so this addAll adds nothing
					// and uaResponcelist stays empty.
					Util.uaResponcelist.addAll(Responcelist);
					Util.uaSTUserId.addAll(STUserId);
					Util.uaUserID.addAll(UserID);
					Util.uaUserName.addAll(UserName);
					Util.LoginId.addAll(LoginIdArray);
					Util.uaUserTypeConst.addAll(UserTypeConst);
					Util.uaClassName.addAll(ClassName);
					Util.uaDivisionName.addAll(DivisionName);
					Util.uaDesignation.addAll(Designation);
					Util.uaAcademicYear.addAll(AcademicYear);
					Util.uaClassDivMappedID.addAll(ClassDivMappedID);
					Util.uaCoad.addAll(Code);
					Util.uaChangepassword.addAll(Changpassword);
					
					if(Util.uauserimages!=null)
		            {
		            	// Navigation is posted back to the UI thread, because startActivity and
		            	// finish belong on the main thread.
		            	Thread t = new Thread() {
			        		  
		                    @Override
		                    public void run() {
		                        
		                        SplashScreen_Offline.this.runOnUiThread(new Runnable() {
		                            
		                            public void run() { 
		                                
		                            	try
		                          		{
		                            		// The first stored row becomes the current user; the
		                            		// list is non-empty here because the empty case was
		                            		// handled above.
		                            		Util.strUserID=Util.uaUserID.get(0);
		                      	  			Util.STID=Util.uaSTUserId.get(0);
		                            		Util.name=Util.uaUserName.get(0);
		                            		Util.strCode=Util.uaCoad.get(0);
		        							Util.UserTypeConst=Util.uaUserTypeConst.get(0);
		        							
											Log.e("SchoolID", ""+Util.SchoolID);
											Log.e("UserType", ""+Util.UserTypeConst);
											
											// STF, STUD and PRN all open PrincipalDeskOffline; any
											// other type starts nothing and the splash stays open.
											if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
												startActivity(new Intent(SplashScreen_Offline.this, PrincipalDeskOffline.class));
												finish();
											}
											else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
												startActivity(new Intent(SplashScreen_Offline.this, PrincipalDeskOffline.class));
												finish();
											}
											else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
												startActivity(new Intent(SplashScreen_Offline.this, PrincipalDeskOffline.class));
												finish();
											}
											
		                          		}
		                          		catch(NullPointerException e)
		                          		{
		                          			
		                          		}
		                          		 catch (Exception e) {
		                          			e.printStackTrace();
		                 				}
		                            }
		                        });
		                    }
		                };
		                t.start();
		            }
					
	  			}
			}

		} 	catch (SQLiteBlobTooBigException e) {
			Log.v("SQLiteBlobTooBigException", "" + e.getMessage());
		}
		catch (IllegalStateException e) {
			Log.v("IllegalStateException", "" + e.getMessage());
		}
		catch (Exception e) {
			Log.v("Exception", "" + e.getMessage());
		}

	}
	
	/**
	 * Handles request code 1 only; other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// For each permission, records a "Granted"/"Denied" text at the same index as the
			// permission, and counts grants.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					permisioncount++;
					Log.d("Permissions", "Permission Granted: " + permissions[i]);
					permissionslist.add(i, "Permission Granted:" + permissions[i]);
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					Log.d("Permissions", "Permission Denied: " + permissions[i]);
					permissionslist.add(i, "Permission Denied:" + permissions[i]);
				}
			}
			// Sets flag if any entry matches the denied text for the permission at the same index,
			// e.g. permissions [A, B] with results [granted, denied] set flag at j = 1.
			for (int j = 0; j < permissionslist.size(); j++) {
				if (!permissionslist.get(j).equals(
						"Permission Granted:" + permissions[j])) {
					if (permissionslist.get(j).equals(
							"Permission Denied:" + permissions[j])) {
						flag = true;
					}
				}
			}
			// With every permission granted, the splash flow restarts; otherwise only a toast is
			// shown and the screen stays as it is.
			if (!flag) {
				start();
			} else {
				Toast.makeText(this,
						"Permission denied" + " " + "Please go in App Settings and enable all permissions. ", Toast.LENGTH_LONG)
						.show();
			}

			return;
		}

		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		}
	}
	
	/**
	 * Runs the splash delay on a worker thread so the UI is not blocked, then builds the
	 * connectivity dialog on the UI thread.
	 */
	private void start() {
		try
		{
			welcomeThread = new Thread() {

				int wait = 0;

				@Override
				public void run() {
					try {
						super.run();

						// Keep the splash screen visible for about two seconds
						while (wait < 2000) {
							// Twenty steps of 100 ms each reach the 2000 ms limit; an interrupted
							// sleep leaves the loop early.
							sleep(100);
							wait += 100;
						}

						} catch (Exception e) {
							System.out.println("EXc=" + e);
						}
					finally {
		
						try{
							Thread t = new Thread() {
				        		  
								@Override
			                    public void run() {
			                        
			                        // Skips the dialog if the activity is already finishing, for
			                        // example after the receiver switched it to online mode.
			                        if (!SplashScreen_Offline.this.isFinishing()) {
			                        SplashScreen_Offline.this.runOnUiThread(new Runnable() {
			                            
			                            public void run() { 
			                                
							                    try{
							                    	final Dialog dialog = new Dialog(SplashScreen_Offline.this);
						                    	// Kept in a field so onDestroy can dismiss it if it
						                    	// is still showing.
						                    	SplashScreen_Offline.this.dialog = dialog;
													dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
													dialog.setCancelable(false);
													dialog.setContentView(R.layout.emptydatabase_dialog);
													// Showing a dialog for a finishing activity can fail
													// with a window token error, so it is shown only
													// while the activity is alive.
													if (!isFinishing())
													{
														dialog.show();
													}
										
													TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
													titledialog.setText("Connectivity");
													titledialog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
															"Questrial-Regular.ttf"));
													
													TextView content = (TextView) dialog.findViewById(R.id.txtDelete);
													content.setText("No internet connection! Switching to offline mode!");
													content.setTextColor(Color.BLACK);
													content.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
															"Questrial-Regular.ttf"));
										
													((LinearLayout) dialog.findViewById(R.id.background)).setBackgroundColor(Color.parseColor("#f7f7f7"));
													((LinearLayout) dialog.findViewById(R.id.backinner)).setBackgroundColor(Color.parseColor("#ffffff"));
										
													ImageView cancel = (ImageView) dialog
															.findViewById(R.id.btnCancelDetailsDialog);
													// Both buttons dismiss the dialog first and then
													// load the offline data, so the empty-database
													// dialog or the next screen is not stacked on top of
													// this one.
													cancel.setOnClickListener(new View.OnClickListener() {
														public void onClick(View view) {
															dialog.dismiss();
															ChildrenListOffLine();
															
														}
													});
										
													Button submit = (Button) dialog.findViewById(R.id.btnsubmitfor);
													submit.setText("OK");
													submit.setOnClickListener(new View.OnClickListener() {
														public void onClick(View view) {
															dialog.dismiss();
															ChildrenListOffLine();
														}
													});
							
							                    }catch(NullPointerException e)
			                          			{
			                                		// If building the dialog hits a null view, a loading
			                                		// message is shown instead, and no data is loaded
			                                		// from this path.
			                                		pd.setMessage("Loading Data, Please Wait...");
			                                		pd.show();
			                          			}
			                                
			                            }
			                        });
			                        }
			                    }
			                };
			                t.start();
					    	
		                	}catch (Exception e) {
		                		Log.v("Exception", ""+e);
							}
					}

				}
			};

			welcomeThread.start();
		}
		catch(Exception e){
			System.out.println("No Internet");
		}
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing avoids leaking its window when the activity is
        // destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (pd != null && pd.isShowing()) {
            pd.cancel();
            pd.dismiss();
        }
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stores the resume count so it survives the activity being recreated.
	    outState.putInt("counter",counter);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Restores the resume count saved in onSaveInstanceState.
	    counter = savedInstanceState.getInt("counter");
	}
	
	static Drawable[] drawables;
	
}
