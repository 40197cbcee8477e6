/*
 * Lets a staff user compose one homework entry. The user picks a class, student, subject, title
 * and subtitle from lists fetched in turn from the Homework endpoint, types a description and can
 * attach a photo. Loading classes in onCreate starts the chain: each successful lookup puts a
 * list-dialog click listener on the next row, and each pick starts the lookups that depend on it.
 * Picks are kept in static Util fields, while the row labels also serve as the "nothing chosen"
 * marker that submit checks. A picked photo is previewed in a reused dialog and uploaded by FTP or
 * as a base64 request. Its file name is then sent as the attachment when the homework is inserted.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendHomeWork extends AppCompatActivity {
	private TextView uploadimgtxt;
	
	/**
	 * Base64 text of the latest JPEG from a rotate tap, or of the PNG bytes written on gallery
	 * confirm; it reaches the server only through uploadBase64Image on a 2g connection.
	 */
	String imgString;
	private CheckInternet checkInternet;
	private ConnectivityManager connectivityManager;
	private boolean connectivityState;
	/**
	 * One error dialog created in onCreate and reused; its message is set right before it is
	 * shown, which here happens only when no connection is found at start.
	 */
	private AlertDialog alt_Dialog;
	
	private String TAG = SendHomeWork.class.getSimpleName();
	private ProgressDialog pDialog;
	/**
	 * Tag attached to every request this screen adds to AppController's queue, so all lookups, the
	 * insert and the base64 upload share it.
	 */
	private String tag_json_obj = "ljson_string";
	private LinearLayout layClass, laySubTitle, layTitle, layStudent, laySubject, layUpload;
	private TextView txtClass, txtSubTitle, txtTitle, txtStudent, txtSubject, txtUpload;
	private EditText edtTitle, edtDescription;
	private Spinner spClass;
	/**
	 * FTP host, user, password and directory are each read from index 1 of the matching Util array
	 * when the class loads; FTPImage is their only reader here.
	 */
	static final String FTP_HOST = Util.FTPServerName[1];
	
	static final String FTP_USER = Util.FTPUserName[1];
	
	static final String FTP_PASS = Util.FTPPassword[1];
	
	static final String FTP_DIR = Util.FTPURL[1];
	/**
	 * Target file for a camera capture. It is set when "Take Photo" is chosen, kept across
	 * recreation by the two state methods below, and then read, resized and uploaded in
	 * onActivityResult's camera branch.
	 */
	File dest;
	
	ImageView imgv, leftrotate, rightrotate, profilepic;

	Button confirmimg, cancelimg;
	/**
	 * Preview dialog built once in onCreate and reused for every picked image. Each
	 * onActivityResult call installs fresh click listeners on its buttons, replacing the ones set
	 * for the previous image.
	 */
	Dialog confirmdialog;
	/*taking photo*/
	final int REQUEST_CAMERA = 100, SELECT_FILE = 200;
	
	private TextView txtSubmit, txtCancel;
	
	/**
	 * Chapter title IDs and names from GetTitle, kept as parallel lists that the adapter and the
	 * item click both read at the same list position.
	 */
	ArrayList<String> SyllabusDetailsID = new ArrayList<String>();
	ArrayList<String> Title = new ArrayList<String>();
	
	/**
	 * Subtitle IDs and names from GetSubTitle, cleared and filled together and read by position
	 * like the title lists.
	 */
	ArrayList<String> SyllabusDetailsIDsub = new ArrayList<String>();
	ArrayList<String> Titlesub = new ArrayList<String>();
	
	/**
	 * Subjects from SelectSubject. Both lists are cleared at the start of every subject reply, so
	 * a "NO RECORD FOUND" reply leaves them empty and an existing subject picker reports none
	 * available.
	 */
	ArrayList<String> SubjectID = new ArrayList<String>();
	ArrayList<String> SubjectName = new ArrayList<String>();
	
	/**
	 * Raw student list from SelectStudent, copied into the new* lists below after each successful
	 * reply.
	 */
	ArrayList<String> StudentID = new ArrayList<String>();
	ArrayList<String> StudentName = new ArrayList<String>();
	
	/**
	 * Student list as shown in the picker. Position 0 holds the "All Student" entry with a null
	 * ID, so each server entry sits one position later than in StudentID.
	 */
	ArrayList<String> newStudentID = new ArrayList<String>();
	ArrayList<String> newStudentName = new ArrayList<String>();
	
	/**
	 * Sets up the action bar and dialogs, looks up the form rows, loads classes when online and
	 * wires the cancel, attach and submit actions. The student, subject, title and subtitle rows
	 * get no listener here; each one is attached by the reply of the lookup that feeds it.
	 */
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.send_home_work);
		Util.userProfilePic = null; // no attachment until one is picked here (other screens leave their file name)
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Send HomeWork");
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		// One non-cancelable progress dialog shared by every Volley request on this screen through
		// showProgressDialog and hideProgressDialog.
		pDialog = new ProgressDialog(SendHomeWork.this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		checkInternet = new CheckInternet(getApplicationContext());
		connectivityState = checkInternet.isConnected(connectivityManager);
		alt_Dialog = new AlertDialog.Builder(SendHomeWork.this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// The class row gets its click listener only inside DigitalDairy's success reply. Taps
		// before the class list arrives, or after a failed or empty load, do nothing.
		layClass = (LinearLayout) findViewById(R.id.spi_arr);
		txtClass = (TextView) findViewById(R.id.spinreplas);
		
		layStudent = (LinearLayout) findViewById(R.id.spi_arr2);
		txtStudent = (TextView) findViewById(R.id.spinrestudent);
		txtStudent.setSelected(true);
		
		laySubject = (LinearLayout) findViewById(R.id.spi_arr3);
		txtSubject = (TextView) findViewById(R.id.spinrsubject);
		
		layTitle = (LinearLayout) findViewById(R.id.tilte);
		txtTitle = (TextView) findViewById(R.id.tiltetxt);
		txtTitle.setSelected(true);
		
		laySubTitle = (LinearLayout) findViewById(R.id.subtitle);
		txtSubTitle = (TextView) findViewById(R.id.subtitletxt);
		
		layUpload = (LinearLayout) findViewById(R.id.uploadattch);
		txtUpload = (TextView) findViewById(R.id.txtupload);
		
		ConnectionDetector con = new ConnectionDetector(getApplicationContext());
		// ConnectionDetector decides whether the class lookup starts. Without a connection the
		// error dialog is shown and the chain never begins, so the class, student, subject, title
		// and subtitle rows stay inert.
		if (con.isConnectingToInternet()) {
			DigitalDairy();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		
		edtTitle = (EditText) findViewById(R.id.editText);
		edtDescription = (EditText) findViewById(R.id.editDes);
		
		txtSubmit = (TextView) findViewById(R.id.txtsubmit);
		txtCancel = (TextView) findViewById(R.id.txtcancel);
		
		// Resets the row labels to their placeholders, which submit treats as "not chosen", and
		// drops the attachment name. The IDs stored in Util stay as they are until the next pick
		// overwrites them, and the attach row's text is not changed here.
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtClass.setText("Select Class");
				txtStudent.setText("Select Student");
				txtSubject.setText("Select Subject");
				txtTitle.setText("Select Title");
				txtSubTitle.setText("Select SubTitle");
				Util.userProfilePic = null;
				edtDescription.getText().clear();
				edtDescription.setHint("Homework Description");
			}
		});
		
		confirmdialog = new Dialog(SendHomeWork.this);
		confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmdialog.setContentView(R.layout.confirmimgdialog);
		imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
		confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
		cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
		uploadimgtxt = (TextView) confirmdialog.findViewById(R.id.uploadimgtv);
		leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
		rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
		
		rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
		
		// On a connection reported as "2g", the attach action offers only to open system settings
		// or to exit. Otherwise it offers camera, gallery or cancel.
		layUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Util.getNetworkType(SendHomeWork.this).equalsIgnoreCase("2g")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SendHomeWork.this);
					builder.setMessage("Your current mode is 2g. Please switch to 3g/4g.");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// onBackPressed finishes this screen and opens HomeworkStaff before
							// Settings is launched. Request code 0 matches neither REQUEST_CAMERA
							// nor SELECT_FILE, so onActivityResult ignores its result.
							onBackPressed();
							startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							// System.exit(0) ends the whole process after this screen is finished.
							System.exit(0);
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					
				} else {
					
					final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
					
					AlertDialog.Builder builder = new AlertDialog.Builder(SendHomeWork.this);
					builder.setTitle("Add Photo!");
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// Choices are matched on their label text, so renaming an entry in
							// items needs the same change in these comparisons.
							if (items[item].equals("Take Photo")) {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// Builds the capture file name from "H", the date as ddMMyyyy, the
								// time as HHmmss and ".jpg", 19 characters in all. The date and
								// time parts are stored in Util so the confirm button can rebuild
								// the same name later.
								SimpleDateFormat formatter2 = new SimpleDateFormat("ddMMyyyy", Locale.US);
								SimpleDateFormat formatter3 = new SimpleDateFormat("HHmmss", Locale.US);
								Calendar calendar = Calendar.getInstance();
								Util.strDate2 = formatter2.format(calendar.getTime());
								Util.strtime2 = formatter3.format(calendar.getTime());
								String filename = "H" + Util.strDate2 + Util.strtime2 + ".jpg";
								// The file sits in the external storage root and is handed to the
								// camera through the FileProvider authority, so the camera app
								// writes the full-size picture straight into dest.
								dest = Environment.getExternalStorageDirectory();
								dest = new File(dest, filename);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.soltarex.android.GMHSS.SchoolApp.provider", dest));
								// File.length returns 0 for a file that does not exist yet, which
								// is the usual case before the capture.
								Log.e("data length", "" + dest.length());
								startActivityForResult(intent, REQUEST_CAMERA);
								
								
							} else if (items[item].equals("Choose from Library")) {
								Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
							} else if (items[item].equals("Cancel")) {
								dialog.dismiss();
							}
						}
					});
					builder.show();
				}
			}
		});
		
		// Builds the message text, then checks the form in a fixed order and shows a toast for the
		// first missing part. The attachment is optional.
		txtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trims the description, turns each newline into "<br>" and each double quote into
				// "&#34". For example, the text Read "Ch 2", a newline and Do ex 1 becomes Read
				// &#34Ch 2&#34<br>Do ex 1.
				Util.uDDDescription = edtDescription.getText().toString().trim().replaceAll("\n", "<br>").replaceAll("\"", "&#34");
				Log.v("body", Util.uDDDescription);
				// Each check compares the row label with its placeholder, ignoring case. The
				// labels, not the Util IDs, therefore decide whether a part counts as chosen.
				if (txtClass.getText().toString().equalsIgnoreCase("Select Class")) {
					Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
				} else if (txtSubject.getText().toString().equalsIgnoreCase("Select Subject")) {
					Toast.makeText(getApplicationContext().getApplicationContext(), "Select Subject", Toast.LENGTH_SHORT).show();
				} else if (txtStudent.getText().toString().equalsIgnoreCase("Select Student")) {
					Toast.makeText(getApplicationContext().getApplicationContext(), "Select at least one Student", Toast.LENGTH_SHORT).show();
				} else if (txtTitle.getText().toString().equalsIgnoreCase("Select Title")) {
					Toast.makeText(getApplicationContext().getApplicationContext(), "Select Title", Toast.LENGTH_SHORT).show();
				} else if (txtSubTitle.getText().toString().equalsIgnoreCase("Select SubTitle")) {
					Toast.makeText(getApplicationContext().getApplicationContext(), "Select SubTitle", Toast.LENGTH_SHORT).show();
				} else if (edtDescription.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter homework description..", Toast.LENGTH_SHORT).show();
				} else {
					
					// The confirmation dialog reuses the exit_app layout with its title and
					// message texts replaced; the homework is sent only from its OK button.
					final Dialog dialog1 = new Dialog(SendHomeWork.this);
					dialog1.setCanceledOnTouchOutside(false);
					dialog1.setContentView(R.layout.exit_app);
					dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					dialog1.show();
					
					TextView t1 = (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
					t1.setText("Send HomeWork");
					
					TextView t2 = (TextView) dialog1.findViewById(R.id.txtRe_enter_Password);
					t2.setText("Do you want to send homework ?");
					
					final Button btnOk = (Button) dialog1.findViewById(R.id.btnOK);
					Button btncancel = (Button) dialog1.findViewById(R.id.btnCancel);
					btncancel.setText("Cancel");
					
					btnOk.setOnClickListener(new View.OnClickListener() {
						@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onClick(View view) {
							dialog1.cancel();
							
							if (dialog1 != null)
								dialog1.dismiss();
							// SendHomeWorkButton builds its body from the Util selection fields
							// and the description stored at the start of this click.
							SendHomeWorkButton();
						}
					});
					
					btncancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							
							dialog1.cancel();
							if (dialog1 != null)
								dialog1.dismiss();
							
						}
					});
					
				}
			}
		});
		
	}

	// The camera writes its picture to dest; a screen recreated while the camera is open gets it back.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("dest", dest);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the capture target when the screen is recreated; the value is null if no
		// capture had been started before saving.
		dest = (File) savedInstanceState.getSerializable("dest");
	}
	
	/**
	 * Handles the camera and gallery results. Any result other than RESULT_OK is ignored, so a
	 * cancelled capture or pick leaves the form and preview unchanged.
	 */
	@Override
	public void onActivityResult(int req, int result, Intent i) {
		super.onActivityResult(req, result, i);
		if (result == RESULT_OK) {
			
			if (req == REQUEST_CAMERA) {
				File imageFile = dest;
				// Size in MB, with the bytes first cut to whole kilobytes by integer division. For
				// example, 1,572,864 bytes gives 1536 KB and 1.5 MB, which triggers the resize;
				// 1,048,575 bytes gives 1023 KB and about 0.999 MB, which does not.
				float length = ((imageFile.length() / 1024) / 1024.0f);
				String lengthstr = Float.toString(length);
				Log.e("Size exact", "" + lengthstr);
				Bitmap bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());
				// Pictures of 1 MB or more are scaled through Util.getResizedBitmap with 700. They
				// are then recompressed as JPEG at quality 100 and written back over dest, so the
				// uploaded file is the reduced one.
				if (length >= 1) {
					bitmap = Util.getResizedBitmap(bitmap, 700);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					byte[] bA = bytes.toByteArray();
					
					try {
						// createNewFile returns false without touching an existing file; the
						// FileOutputStream that follows truncates and rewrites it.
						dest.createNewFile();
						
						File f = dest;
						FileOutputStream fo;
						fo = new FileOutputStream(f);
						fo.write(bA);
						fo.close();
						// Recomputed only for the log line; the new size is not checked again.
						length = ((imageFile.length() / 1024) / 1024.0f);
						lengthstr = Float.toString(length);
						Log.e("new Size exact", "" + lengthstr);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Log.e("final Size exact", "" + lengthstr);
				
				// Decodes from disk again so the preview shows exactly the file that will be
				// uploaded, resized or not.
				bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());
				
				imgv.setVisibility(View.VISIBLE);
				imgv.setImageBitmap(bitmap);
				confirmdialog.show();
				
				// The camera path names the attachment from the date and time saved when the
				// capture started. It uploads dest by FTP whatever the network type; only the
				// gallery path has a base64 branch.
				confirmimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Util.userProfilePic = "H" + Util.strDate2 + Util.strtime2 + ".jpg";
						new FTPImage(SendHomeWork.this, confirmdialog, dest).execute();
					}
				});
				cancelimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						confirmdialog.cancel();
						
					}
				});
			} else if (req == SELECT_FILE) {
				// Resolves the picked item's file path through the DATA column. The path is used
				// only to measure the file size, while the bitmap itself is read from the content
				// URI below.
				Uri selectedImageUri = i.getData();
				String[] projection = {MediaStore.MediaColumns.DATA};
				CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), selectedImageUri, projection, null, null, null);
				// loadInBackground runs the query synchronously on the calling thread, which here
				// is the main thread.
				Cursor cursor = cursorLoader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				cursor.close();
				
				Log.v("selectedImagePath", "" + selectedImagePath);
				
				Bitmap bm = null;
				try {
					// Reads the full image through the content resolver; on IOException bm stays
					// null.
					bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
					Log.d(TAG, String.valueOf(bm));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
				// A null path becomes an empty File whose length is 0, so such an image is never
				// resized.
				File imageFile = new File(selectedImagePath == null ? "" : selectedImagePath);
				float length = ((imageFile.length() / 1024) / 1024.0f);
				String lengthstr = Float.toString(length);
				Log.e("Size exact", "" + lengthstr);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				
				// Images of 1 MB or more are scaled through Util.getResizedBitmap with 500. An
				// exception anywhere in this block is logged and the preview is not shown.
				try {
					if (length >= 1) {
						bm = Util.getResizedBitmap(bm, 500);
						Log.e("Siz eof image else", "" + bm.getByteCount());
					}
					
					// Util.uprofil_pic_bitmap is the working copy that the rotate buttons replace
					// and the confirm button writes out.
					Util.uprofil_pic_bitmap = bm;
					imgv.setImageBitmap(Util.uprofil_pic_bitmap);
					confirmdialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Rotates the working image 90 degrees counterclockwise, shows it and stores it as
				// the new working copy. It then keeps a base64 JPEG of it, at quality 90, in
				// imgString. Each tap turns the previous result, so four taps bring the image back
				// to where it started.
				leftrotate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bitmap bmp = rotateImage(Util.uprofil_pic_bitmap, -90);
						imgv.setImageBitmap(bmp);
						Util.uprofil_pic_bitmap = bmp;
						BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
						Bitmap bitmap = Util.uprofil_pic_bitmap;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						byte[] byteArray = stream.toByteArray();
						imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
						
					}
				});
				
				leftrotate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bitmap bmp = rotateImage(Util.uprofil_pic_bitmap, -90);
						imgv.setImageBitmap(bmp);
						Util.uprofil_pic_bitmap = bmp;
						BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
						Bitmap bitmap = Util.uprofil_pic_bitmap;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						byte[] byteArray = stream.toByteArray();
						imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
						
					}
				});
				// Works like the left button but with +90 degrees, a clockwise turn.
				rightrotate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bitmap bmp = rotateImage(Util.uprofil_pic_bitmap, 90);
						imgv.setImageBitmap(bmp);
						Util.uprofil_pic_bitmap = bmp;
						BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
						Bitmap bitmap = Util.uprofil_pic_bitmap;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						byte[] byteArray = stream.toByteArray();
						imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
						
					}
				});
				
				final Bitmap finalBitmap = bm;
				// Writes the working image to a new timestamped file in external storage, records
				// that name as the attachment and uploads it. The name is built at confirm time,
				// not when the image was picked.
				confirmimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						File filename = null;
						// Cleared first so a failure below leaves no attachment name behind.
						Util.userProfilePic = null;
						SimpleDateFormat formatter2 = new SimpleDateFormat("ddMMyyyy", Locale.US);
						SimpleDateFormat formatter3 = new SimpleDateFormat("HHmmss", Locale.US);
						Calendar calendar = Calendar.getInstance();
						Util.strDate2 = formatter2.format(calendar.getTime());
						Util.strtime2 = formatter3.format(calendar.getTime());
						byte[] bimage = null;
						Util.destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "H" + Util.strDate2 + Util.strtime2 + ".jpg");
						Log.e("Path", "Path   " + Util.destination);
						
						try {
							filename = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "H" + Util.strDate2 + Util.strtime2 + ".jpg");
							
							filename.createNewFile();
							
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							
							// Bitmap.compress ignores the quality argument for PNG, which is
							// lossless, so 0 does not make the output smaller.
							Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
							bimage = bos.toByteArray();
							
							FileOutputStream fos = new FileOutputStream(filename);
							fos.write(bimage);
							fos.flush();
							fos.close();
						} catch (Exception e) {
							// On any write failure the user sees a toast and nothing is uploaded;
							// Util.userProfilePic stays null.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
							return;
						}
						
						try {
							copy(filename, Util.destination);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The name is shown and stored before the upload finishes; FTPImage clears
						// it again if the FTP transfer fails.
						Util.userProfilePic = "H" + Util.strDate2 + Util.strtime2 + ".jpg";
						txtUpload.setText(Util.userProfilePic);
						
						// Replaces any base64 text from the rotate buttons with the PNG bytes just
						// written.
						imgString = Base64.encodeToString(bimage, Base64.DEFAULT);
						
						// On a 2g connection the image goes as base64 in a JSON request; otherwise
						// the written file is sent by FTP.
						if (Util.getNetworkType(SendHomeWork.this).equalsIgnoreCase("2g")) {
							uploadBase64Image(imgString, confirmdialog);
						} else {
							new FTPImage(SendHomeWork.this, confirmdialog, Util.destination).execute();
						}
					}
				});
				cancelimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						confirmdialog.cancel();
						confirmdialog.dismiss();
					}
				});
				
			}
		}
	}
	
	/**
	 * Copies src into dst by mapping the whole of src read-only and writing that buffer through
	 * dst's channel from position 0. createNewFile leaves an existing dst in place.
	 */
	private void copy(File src, File dst) throws IOException {
		dst.createNewFile();
		
		RandomAccessFile eFile = new RandomAccessFile(src, "rw");
		RandomAccessFile nFile = new RandomAccessFile(dst, "rw");
		
		nFile.getChannel().write(eFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
		eFile.close();
		nFile.close();
		
	}
	
	/**
	 * Returns a new bitmap. createBitmap sizes the result to the rotated bounds, so a 400x300
	 * image turned by 90 degrees comes back as 300x400, and the true flag filters pixels while
	 * rotating.
	 */
	private Bitmap rotateImage(Bitmap src, float degree) {
		
		// create new matrix object
		
		Matrix matrix = new Matrix();
		
		// setup rotation degree
		
		matrix.postRotate(degree);
		
		// return new bitmap rotated using matrix
		
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		
	}
	
	/**
	 * The action bar's up arrow goes through onBackPressed, so it also lands on HomeworkStaff.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The superclass call finishes this screen and HomeworkStaff is then started. Leaving by back,
	 * up or the 2g settings choice therefore opens that screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent mainmenu = new Intent(SendHomeWork.this, HomeworkStaff.class);
		startActivity(mainmenu);
		finish();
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
	
	/**
	 * Sends the user to SplashScreen when UserID is null, empty or the text "null". The check runs
	 * on each resume, so a lost session cannot keep using the form.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (Util.UserID == null) {
			Intent login = new Intent(SendHomeWork.this, SplashScreen.class);
			startActivity(login);
			finish();
		} else if (Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
			Intent login = new Intent(SendHomeWork.this, SplashScreen.class);
			startActivity(login);
			finish();
		}
	}
	
	/**
	 * The guards keep a finishing screen from showing the dialog and stop it being shown twice.
	 * Overlapping requests share this one dialog, so when the student and subject loads run
	 * together, the first reply to arrive hides it.
	 */
	private void showProgressDialog() {
		if (!this.isFinishing() && pDialog != null) {
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}
	
	private void hideProgressDialog() {
		if (!this.isFinishing() && pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
	
	/**
	 * Fetches the staff member's classes with Command "GetClass" and, on success, attaches the
	 * class picker to the class row. Picking a class starts both the student and the subject
	 * loads.
	 */
	private void DigitalDairy() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					// The body arrives as a quoted string holding escaped JSON, so the first and
					// last characters are cut and every backslash is removed. For example,
					// "[{\"Class\":\"5A\"}]" with its outer quotes becomes [{"Class":"5A"}].
					// Removing every backslash also removes any that belong to the data itself.
					String Response = response.substring(1, response.length() - 1);
					if (Response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						
						Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
					} else {
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("Response", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						
						// Fresh local lists are made for every successful reply and captured by
						// the listener below, so a later reply replaces the lists the picker
						// reads.
						final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
						final ArrayList<String> ClassName = new ArrayList<String>();
						
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								// An element that fails to parse is logged and skipped while the
								// loop goes on.
								jObject = jsonArray.getJSONObject(n);
								
								ClassDivMappedID.add(jObject.getString("ClassDivMappedID"));
								ClassName.add(jObject.getString("Class"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						Log.v("ClassName", String.valueOf(ClassName));
						
						// Each tap opens a new non-cancelable list dialog, closed by a pick or by
						// the X image.
						layClass.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								final Dialog dialog = new Dialog(SendHomeWork.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.spinner_dailog);
								dialog.show();
								
								ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
								AdpterforgetClass adpterforgetClass = new AdpterforgetClass(SendHomeWork.this, ClassDivMappedID, ClassName);
								listView.setAdapter(adpterforgetClass);
								
								TextView txtht = (TextView) dialog.findViewById(R.id.titledialog);
								txtht.setText("Select Class");
								txtht.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
								
								ImageView x = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
								x.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// uClassDivMappedIDCopy remembers the last class picked. A
										// repeat pick keeps the other labels, while a first or new
										// pick resets them and updates the copy. All three
										// branches reload students and subjects, and a successful
										// student reply resets those labels again.
										Util.uClassDivMappedID = ClassDivMappedID.get(position);
										Util.uClassName = ClassName.get(position);
										
										if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
											txtClass.setText(Util.uClassName);
											
											DigitalDairyStudent();
											DigitalDairySubject();
											dialog.dismiss();
										} else if (Util.uClassDivMappedIDCopy == null) {
											txtClass.setText(Util.uClassName);
											txtStudent.setText("Select Student");
											txtSubject.setText("Select Subject");
											txtTitle.setText("Select Title");
											txtSubTitle.setText("Select SubTitle");
											Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
											
											DigitalDairyStudent();
											DigitalDairySubject();
											dialog.dismiss();
										} else {
											txtStudent.setText("Select Student");
											txtSubject.setText("Select Subject");
											txtTitle.setText("Select Title");
											txtSubTitle.setText("Select SubTitle");
											
											Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
											txtClass.setText(Util.uClassName);
											
											DigitalDairyStudent();
											DigitalDairySubject();
											dialog.dismiss();
										}
										
									}
								});
								
							}
						});
					}
					
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				// A failed request shows a non-cancelable dialog. Retry starts a fresh instance of
				// this screen and finishes the current one, dropping the form; Close ends the
				// process. The other lookups and the insert handle failure the same way.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendHomeWork.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(SendHomeWork.this, SendHomeWork.class);
						startActivity(i);
						finish();
						
					}
				});
				builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						System.exit(0);
					}
				});
				
				builder.create().show();
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				// The body is the JSON text of this map, with Command choosing the server
				// operation. getBody reads the Util fields when Volley builds the request body, so
				// it sends the values current at that moment. Here only the staff ID and the
				// device IMEI carry values.
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				
				params.put("ClassDivisionID", null);
				params.put("StudentID", null);
				params.put("SubjectID", null);
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				
				params.put("Command", "GetClass");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestpar", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				// getBytes uses the platform default charset, which is UTF-8 on Android, matching
				// the content type below.
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Loads the picked class's students with Command "SelectStudent" and, on success, attaches the
	 * student picker to the student row.
	 */
	private void DigitalDairyStudent() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					String Response = response.substring(1, response.length() - 1);
					// All four student lists are cleared before the reply is checked. An error or
					// "NO RECORD FOUND" reply leaves them empty, and a student picker left from an
					// earlier reply then reports no student.
					StudentID.clear();
					StudentName.clear();
					
					newStudentID.clear();
					newStudentName.clear();
					
					if (Response.toString().equalsIgnoreCase("Invalide School Code")) {
						
						Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
					} else if (Response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
					} else {
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("Response", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								jObject = jsonArray.getJSONObject(n);
								
								StudentID.add(jObject.getString("StudentID"));
								StudentName.add(jObject.getString("StudentName"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// Students "11" and "12" become newStudentID [null, "11", "12"] with names
						// ["All Student", first, second], so tapping position 2 picks "12".
						newStudentID.addAll(StudentID);
						newStudentID.add(0, null);
						
						newStudentName.addAll(StudentName);
						newStudentName.add(0, "All Student");
						
						Log.v("newStudentID", String.valueOf(newStudentID));
						Log.v("newStudentName", String.valueOf(newStudentName));
						
						// A new student list resets every dependent label and the description. It
						// also sets the stored student to the null "All Student" ID, but the label
						// still shows its placeholder, so submit still asks for a pick.
						if (newStudentID != null) {
							txtStudent.setText("Select Student");
							txtSubject.setText("Select Subject");
							txtTitle.setText("Select Title");
							txtSubTitle.setText("Select SubTitle");
							
							edtDescription.getText().clear();
							edtDescription.setHint("Homework Description");
							
							Util.uDDStudentID = newStudentID.get(0);
							Util.uDDStudentIDCopy = Util.uDDStudentID;
						}
						
						layStudent.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (txtClass.getText().toString().equalsIgnoreCase("Select Class")) {
									Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
								} else if (newStudentID.isEmpty()) {
									Toast.makeText(getApplicationContext().getApplicationContext(), "No student available..", Toast.LENGTH_SHORT).show();
								} else {
									final Dialog dialog = new Dialog(SendHomeWork.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setCancelable(false);
									dialog.setContentView(R.layout.spinner_dailog);
									dialog.show();
									
									ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
									AdpterforgetStudent adpterforgetStudent = new AdpterforgetStudent(SendHomeWork.this, newStudentID, newStudentName);
									listView.setAdapter(adpterforgetStudent);
									
									TextView txtht = (TextView) dialog.findViewById(R.id.titledialog);
									txtht.setText("Select Student");
									txtht.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
									
									ImageView x = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
									x.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// A real ID clears the title and subtitle labels and
											// is recorded as the copy; the null "All Student"
											// entry is only recorded and shown. Titles are not
											// reloaded, so the title lists loaded earlier stay
											// available.
											Util.uDDStudentID = newStudentID.get(position);
											Util.uDDStudentName = newStudentName.get(position);
											
											if (Util.uDDStudentID != null && !Util.uDDStudentID.isEmpty() && !Util.uDDStudentID.equals("null")) {
												if (Util.uDDStudentID.equalsIgnoreCase(Util.uDDStudentIDCopy)) {
													txtTitle.setText("Select Title");
													txtSubTitle.setText("Select SubTitle");
													txtStudent.setText(Util.uDDStudentName);
													dialog.dismiss();
												} else {
													txtTitle.setText("Select Title");
													txtSubTitle.setText("Select SubTitle");
													
													Util.uDDStudentIDCopy = Util.uDDStudentID;
													txtStudent.setText(Util.uDDStudentName);
													dialog.dismiss();
												}
											} else {
												Util.uDDStudentIDCopy = Util.uDDStudentID;
												txtStudent.setText(Util.uDDStudentName);
												dialog.dismiss();
											}
											
										}
									});
									
								}
								
							}
						});
						
					}
					
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendHomeWork.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(SendHomeWork.this, SendHomeWork.class);
						startActivity(i);
						finish();
						
					}
				});
				builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						System.exit(0);
					}
				});
				
				builder.create().show();
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				
				// ClassDivisionID carries the class picked in the class dialog.
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				params.put("StudentID", null);
				params.put("SubjectID", null);
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				
				params.put("Command", "SelectStudent");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestpar", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Loads the picked class's subjects with Command "SelectSubject" and, on success, attaches the
	 * subject picker to the subject row.
	 */
	private void DigitalDairySubject() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					String Response = response.substring(1, response.length() - 1);
					
					SubjectID.clear();
					SubjectName.clear();
					
					if (Response.toString().equalsIgnoreCase("Invalide School Code")) {
						
						Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
					} else if (Response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
					} else {
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("Response", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								jObject = jsonArray.getJSONObject(n);
								
								SubjectID.add(jObject.getString("SubjectID"));
								SubjectName.add(jObject.getString("SubjectName"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						laySubject.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// This guard compares the class label case-sensitively, unlike the
								// submit checks; the placeholder text itself matches either way.
								if (txtClass.getText().toString().equals("Select Class")) {
									Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
								} else if (SubjectID.isEmpty()) {
									Toast.makeText(getApplicationContext().getApplicationContext(), "Subject not available..", Toast.LENGTH_SHORT).show();
								} else {
									
									final Dialog dialog = new Dialog(SendHomeWork.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setCancelable(false);
									dialog.setContentView(R.layout.spinner_dailog);
									dialog.show();
									
									ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
									AdpterforgetSubject adpterforgetSubject = new AdpterforgetSubject(SendHomeWork.this, SubjectID, SubjectName);
									listView.setAdapter(adpterforgetSubject);
									
									TextView txtht = (TextView) dialog.findViewById(R.id.titledialog);
									txtht.setText("Select Subject");
									txtht.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
									
									ImageView x = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
									x.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// Every branch shows the subject, records it as the
											// copy, resets the title and subtitle labels, empties
											// the title lists and requests titles for it. A title
											// picker from an earlier subject then says no titles
											// are available until that reply arrives.
											Util.uDDSubjectID = SubjectID.get(position);
											Util.uDDSubjectName = SubjectName.get(position);
											
											if (Util.uDDSubjectID.equalsIgnoreCase(Util.uDDSubjectIDCopy)) {
												txtSubject.setText(Util.uDDSubjectName);
												SyllabusDetailsID.clear();
												txtTitle.setText("Select Title");
												txtSubTitle.setText("Select SubTitle");
												Util.uDDSubjectIDCopy = Util.uDDSubjectID;
												
												Title.clear();
												DigitalDairyGetTitle();
												
												dialog.dismiss();
											} else if (Util.uDDSubjectIDCopy == null) {
												txtSubject.setText(Util.uDDSubjectName);
												Util.uDDSubjectIDCopy = Util.uDDSubjectID;
												
												txtTitle.setText("Select Title");
												txtSubTitle.setText("Select SubTitle");
												SyllabusDetailsID.clear();
												Title.clear();
												
												DigitalDairyGetTitle();
												dialog.dismiss();
												
											} else {
												txtTitle.setText("Select Title");
												txtSubTitle.setText("Select SubTitle");
												Util.uDDSubjectIDCopy = Util.uDDSubjectID;
												txtSubject.setText(Util.uDDSubjectName);
												SyllabusDetailsID.clear();
												Title.clear();
												DigitalDairyGetTitle();
												dialog.dismiss();
											}
											
										}
									});
								}
							}
						});
						
					}
					
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendHomeWork.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(SendHomeWork.this, SendHomeWork.class);
						startActivity(i);
						finish();
						
					}
				});
				builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						System.exit(0);
					}
				});
				
				builder.create().show();
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				params.put("StudentID", null);
				params.put("SubjectID", null);
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				
				params.put("Command", "SelectSubject");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestpar", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Loads chapter titles for the picked class and subject with Command "GetTitle" and attaches
	 * the title picker on success.
	 */
	private void DigitalDairyGetTitle() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					// The description is cleared whenever a title reply arrives, whatever its
					// content.
					edtDescription.getText().clear();
					edtDescription.setHint("Homework Description");
					String Response = response.substring(1, response.length() - 1);
					
					if (Response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						SyllabusDetailsID.clear();
						Title.clear();
						// setClickable(false) stops the rows reacting to taps, so pickers from
						// earlier replies stay silent. A later successful reply makes them
						// clickable again, both through the explicit call below and through
						// setOnClickListener.
						layTitle.setClickable(false);
						laySubTitle.setClickable(false);
						Toast.makeText(getApplicationContext(), "Subject has no titles from record ", Toast.LENGTH_SHORT).show();
					} else {
						layTitle.setClickable(true);
						laySubTitle.setClickable(true);
						SyllabusDetailsID.clear();
						Title.clear();
						
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("ResponseSubject", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								jObject = jsonArray.getJSONObject(n);
								
								SyllabusDetailsID.add(jObject.getString("SyllabusDetailsID"));
								Title.add(jObject.getString("Title"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						layTitle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (txtClass.getText().toString().equals("Select Class")) {
									Toast.makeText(getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
								} else if (txtSubject.getText().toString().equals("Select Subject")) {
									Toast.makeText(getApplicationContext(), "Select one subject", Toast.LENGTH_SHORT).show();
								} else if (Title.isEmpty()) {
									Toast.makeText(getApplicationContext(), "No titles available", Toast.LENGTH_SHORT).show();
								} else {
									Log.e("Size", "size   " + Title.size());
									
									final Dialog dialog = new Dialog(SendHomeWork.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setCancelable(false);
									dialog.setContentView(R.layout.spinner_dailog);
									dialog.show();
									
									ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
									AdpterforgetGetTitle adpterforgetGetTitle = new AdpterforgetGetTitle(SendHomeWork.this, SyllabusDetailsID, Title);
									listView.setAdapter(adpterforgetGetTitle);
									adpterforgetGetTitle.notifyDataSetChanged();
									
									TextView txtht = (TextView) dialog.findViewById(R.id.titledialog);
									txtht.setText("Select Title");
									txtht.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
									
									ImageView x = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
									x.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// Every branch shows the title, records it as the
											// copy, resets the subtitle label, empties the
											// subtitle lists and loads subtitles. The title's ID
											// goes out as ChapterID.
											Util.uDDTitleID = SyllabusDetailsID.get(position);
											Util.uDDTitleName = Title.get(position);
											
											if (Util.uDDTitleID.equalsIgnoreCase(Util.uDDTitleIDCopy)) {
												txtTitle.setText(Util.uDDTitleName);
												txtSubTitle.setText("Select SubTitle");
												Util.uDDTitleIDCopy = Util.uDDTitleID;
												SyllabusDetailsIDsub.clear();
												Titlesub.clear();
												DigitalDairyGetSubTitle();
												
												dialog.dismiss();
											} else if (Util.uDDTitleIDCopy == null) {
												txtSubTitle.setText("Select SubTitle");
												txtTitle.setText(Util.uDDTitleName);
												Util.uDDTitleIDCopy = Util.uDDTitleID;
												SyllabusDetailsIDsub.clear();
												Titlesub.clear();
												DigitalDairyGetSubTitle();
												dialog.dismiss();
												
											} else {
												txtSubTitle.setText("Select SubTitle");
												Util.uDDTitleIDCopy = Util.uDDTitleID;
												txtTitle.setText(Util.uDDTitleName);
												SyllabusDetailsIDsub.clear();
												Titlesub.clear();
												
												DigitalDairyGetSubTitle();
												dialog.dismiss();
											}
											
										}
									});
								}
								
							}
							
						});
					}
					
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendHomeWork.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(SendHomeWork.this, SendHomeWork.class);
						startActivity(i);
						finish();
						
					}
				});
				builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						System.exit(0);
					}
				});
				
				builder.create().show();
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				params.put("StudentID", null);
				params.put("SubjectID", Util.uDDSubjectID);
				
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				
				params.put("Command", "GetTitle");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestparSubjetct", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Loads subtitles for the picked title with Command "GetSubTitle" and attaches the subtitle
	 * picker on success. On "NO RECORD FOUND" the lists stay as the title pick left them, which is
	 * empty.
	 */
	private void DigitalDairyGetSubTitle() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					String Response = response.substring(1, response.length() - 1);
					
					if (Response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						
						Toast.makeText(getApplicationContext(), "Subject has no sub titles from record ", Toast.LENGTH_SHORT).show();
					} else {
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("Response", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						// Cleared again right before filling, so when replies for two quick title
						// picks arrive, each replaces the other's entries instead of adding to
						// them.
						SyllabusDetailsIDsub.clear();
						Titlesub.clear();
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								jObject = jsonArray.getJSONObject(n);
								
								SyllabusDetailsIDsub.add(jObject.getString("SyllabusDetailsID"));
								Titlesub.add(jObject.getString("Title"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						laySubTitle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (txtClass.getText().toString().equals("Select Class")) {
									Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
								} else if (txtTitle.getText().toString().equals("Select Title")) {
									Toast.makeText(getApplicationContext().getApplicationContext(), "Select title first..", Toast.LENGTH_SHORT).show();
								} else if (Titlesub.isEmpty()) {
									Toast.makeText(getApplicationContext(), "No subtitles available..", Toast.LENGTH_SHORT).show();
								} else {
									final Dialog dialog = new Dialog(SendHomeWork.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setCancelable(false);
									dialog.setContentView(R.layout.spinner_dailog);
									dialog.show();
									
									ListView listView = (ListView) dialog.findViewById(R.id.listsenddigital);
									AdpterforgetGetSubTitle adpterforgetGetSubTitle = new AdpterforgetGetSubTitle(SendHomeWork.this, SyllabusDetailsIDsub, Titlesub);
									listView.setAdapter(adpterforgetGetSubTitle);
									
									TextView txtht = (TextView) dialog.findViewById(R.id.titledialog);
									txtht.setText("Select SubTitle");
									txtht.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
									
									ImageView x = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
									x.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// The pick is stored in uDDSubTitleID, which goes out
											// as SubchapterID; the copy is updated unless the same
											// subtitle is picked again.
											Util.uDDSubTitleID = SyllabusDetailsIDsub.get(position);
											Util.uDDSubTitleName = Titlesub.get(position);
											if (Util.uDDSubTitleID.equalsIgnoreCase(Util.uDDSubTitleIDCopy)) {
												txtSubTitle.setText(Util.uDDSubTitleName);
												
												dialog.dismiss();
											} else if (Util.uDDSubTitleIDCopy == null) {
												txtSubTitle.setText(Util.uDDSubTitleName);
												Util.uDDSubTitleIDCopy = Util.uDDSubTitleID;
												dialog.dismiss();
												
											} else {
												
												Util.uDDSubTitleIDCopy = Util.uDDSubTitleID;
												txtSubTitle.setText(Util.uDDSubTitleName);
												dialog.dismiss();
											}
											
										}
									});
								}
								
							}
						});
						
					}
					
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendHomeWork.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(SendHomeWork.this, SendHomeWork.class);
						startActivity(i);
						finish();
						
					}
				});
				builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						System.exit(0);
					}
				});
				
				builder.create().show();
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				params.put("StudentID", null);
				params.put("SubjectID", Util.uDDSubjectID);
				
				params.put("AttachmentName", null);
				params.put("ChapterID", Util.uDDTitleID);
				
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				
				params.put("Command", "GetSubTitle");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestpar", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Sends the homework with Command "INSERT". An ACK of "INSERTED" resets the form and drops the
	 * attachment; any other ACK text is shown as a toast.
	 */
	private void SendHomeWorkButton() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					String Response = response.substring(1, response.length() - 1);
					
					if (Response.toString().equalsIgnoreCase("Invalide School Code")) {
						
						Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
					} else {
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("ResponseSendHomeWork", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						String ACK = null;
						
						// ACK ends as the value from the last array element; earlier ones are
						// overwritten.
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								jObject = jsonArray.getJSONObject(n);
								ACK = jObject.getString("ACK");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if (ACK.equalsIgnoreCase("INSERTED")) {
							Toast.makeText(getApplicationContext(), "Successfully sent homework..!!!", Toast.LENGTH_LONG).show();
							
							txtClass.setText("Select Class");
							txtSubject.setText("Select Subject");
							txtStudent.setText("Select Student");
							txtTitle.setText("Select Title");
							txtSubTitle.setText("Select SubTitle");
							Util.userProfilePic = null;
							txtUpload.setText("Attach");
							edtDescription.getText().clear();
							edtDescription.setHint("Homework Description");
							
						} else {
							Toast.makeText(getApplicationContext(), "" + ACK, Toast.LENGTH_LONG).show();
						}
						
					}
					
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendHomeWork.this);
				builder.setMessage(Util.ErrorResonseMsg);
				builder.setTitle("Error Message");
				builder.setCancelable(false);
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(SendHomeWork.this, SendHomeWork.class);
						startActivity(i);
						finish();
						
					}
				});
				builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						System.exit(0);
					}
				});
				
				builder.create().show();
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				// With the "All Student" entry, uDDStudentID is null, so StudentID goes as "0" and
				// StudenIDS as null. With a real pick such as "12", StudentID goes as null and
				// StudenIDS as "12".
				if (Util.uDDStudentID == null) {
					params.put("StudentID", "0");
				} else {
					params.put("StudentID", null);
				}
				params.put("SubjectID", Util.uDDSubjectID);
				// The attachment file name, or null when nothing was attached or the FTP upload
				// failed.
				params.put("AttachmentName", Util.userProfilePic);
				params.put("ChapterID", Util.uDDTitleID);
				
				params.put("SubchapterID", Util.uDDSubTitleID);
				params.put("Message", Util.uDDDescription);
				if (Util.uDDStudentID == null) {
					params.put("StudenIDS", null);
				} else {
					params.put("StudenIDS", Util.uDDStudentID);
				}
				
				params.put("Command", "INSERT");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestpar", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Posts the image as base64 text to a separate Homework endpoint, along with the same homework
	 * fields as the insert; it is used on 2g connections. An ACK of "SUCCESS" closes the preview
	 * dialog, while any other ACK leaves it open without a message. A failed request only hides
	 * the progress dialog.
	 */
	private void uploadBase64Image(final String imgString64Format, final Dialog confirmdialog) {
		showProgressDialog();
		StringRequest sr = new StringRequest(Method.POST,
				Const.APPLICATION_HOST_URL + "/Homework/HomeworkForWindowsPhone", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				
				try {
					String Response = response.substring(1, response.length() - 1);
					
					if (Response.toString().equalsIgnoreCase("Invalide School Code")) {
						
						Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
					} else {
						String doubleslash = Response.toString().replaceAll("\\\\", "");
						Log.v("Response student", doubleslash);
						JSONArray jsonArray = new JSONArray(doubleslash.toString());
						int lenth = jsonArray.length();
						String ACK = null;
						for (int n = 0; n < lenth; n++) {
							JSONObject jObject;
							try {
								jObject = jsonArray.getJSONObject(n);
								ACK = jObject.getString("ACK");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if (ACK.equalsIgnoreCase("SUCCESS")) {
							Log.e("2g", "2ggggggggggggg suyceessx");
							Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();
							confirmdialog.dismiss();
							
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
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();
				
			}
		}) {
			/**
			 * Passing some request (JSON Object ) to server
			 */
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				// base64String carries the image, and ImageName and AttachmentName both carry the
				// same file name.
				params.put("base64String", imgString64Format);
				params.put("ImageName", Util.userProfilePic);
				params.put("StaffID", Util.STID);
				
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				if (Util.uDDStudentID == null) {
					params.put("StudentID", "0");
				} else {
					params.put("StudentID", null);
				}
				params.put("SubjectID", Util.uDDSubjectID);
				params.put("AttachmentName", Util.userProfilePic);
				params.put("ChapterID", Util.uDDTitleID);
				
				params.put("SubchapterID", Util.uDDSubTitleID);
				params.put("Message", Util.uDDDescription);
				if (Util.uDDStudentID == null) {
					params.put("StudenIDS", null);
				} else {
					params.put("StudenIDS", Util.uDDStudentID);
				}
				
				params.put("Command", "INSERT");
				params.put("Source", "Homework");
				params.put("UserID", null);
				params.put("MobileIMEI", Util.MobileIMEI);
				Log.v("requestpar", String.valueOf(params));
				JSONObject jsonObject = new JSONObject(params);
				return jsonObject.toString().getBytes();
			}
			
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
			
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}
	
	/**
	 * Uploads one image file by FTP off the main thread, with its own non-cancelable progress
	 * dialog, and closes the preview dialog when done. The constructor writes the file into the
	 * static Util.destination, which doInBackground reads, so the upload uses the file given to
	 * the most recent instance.
	 */
	public class FTPImage extends AsyncTask<Void, Void, String> {
		
		Context context;
		private ProgressDialog Dialog;
		Dialog dialog;
		
		public FTPImage(Activity activity, Dialog dialog, File destination) {
			this.context = activity;
			this.dialog = dialog;
			Dialog = new ProgressDialog(context);
			Util.destination = destination;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialog.setMessage("Image is loading from SD card.Do not close app or press back button");
			Dialog.show();
			Dialog.setCancelable(false);
		}
		
		/**
		 * Connects on port 21 with the FTP constants, switches to binary mode, changes to FTP_DIR
		 * and stores the file. Any IOException, including a failed connect, yields "failed";
		 * otherwise the result is "success".
		 */
		@Override
		protected String doInBackground(Void... params) {
			try {
				SimpleFTP ftp = new SimpleFTP();
				
				// Connect to an FTP server on port 21 using a username and a password.
				
				ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
				
				// Set binary mode.
				
				try {
				ftp.bin();
				ftp.cwd(FTP_DIR);
				ftp.stor(Util.destination);
				
				// Quit from the FTP server.
				} finally {
				// Placed in finally so the connection is closed even when a transfer step throws;
				// a failed connect skips it because this try starts after connecting.
				ftp.disconnect();
				}
				
				
			} catch (IOException e) {
				e.printStackTrace();
				return "failed";
			}
			
			
			return "success";
		}
		
		/**
		 * Runs on the main thread and closes both dialogs if they are open. On success it shows
		 * the attachment name on the attach row. On failure it restores "Attach", clears the name
		 * so the insert carries no attachment, and shows a toast.
		 */
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (Dialog.isShowing())
				Dialog.dismiss();
			if (dialog.isShowing())
				dialog.dismiss();
			
			if (s.equalsIgnoreCase("success")) {
				
				txtUpload.setText(Util.userProfilePic);
				txtUpload.setTextColor(Color.BLACK);
			} else {
				txtUpload.setText("Attach");
				txtUpload.setTextColor(Color.BLACK);
				Util.userProfilePic = null;
				Toast.makeText(context, "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * List adapter over two parallel lists held by reference, so clears and fills on the activity
	 * fields change what it shows. getItem and getItemId both return the position, and item clicks
	 * read the lists directly. The four adapters below follow the same pattern.
	 */
	public class AdpterforgetGetSubTitle extends BaseAdapter {
		Context context;
		ArrayList<String> StudentId, Studentname;
		LayoutInflater minflator;
		
		public AdpterforgetGetSubTitle(Context context, ArrayList<String> studentid, ArrayList<String> studentname) {
			this.context = context;
			this.StudentId = studentid;
			this.Studentname = studentname;
		}
		
		@Override
		public int getCount() {
			return StudentId.size();
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Inflates R.layout.textview only when no recycled view is given, then writes the ID into
		 * sectionid and the name into classn. The typeface is loaded from assets on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			minflator = (LayoutInflater.from(context));
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setText(Studentname.get(position));
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			return convertView;
		}
		
		/**
		 * Same binding for drop-down rows, which spinners request; a ListView uses getView.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			dname.setText(Studentname.get(position));
			return convertView;
		}
	}
	
	/**
	 * Title adapter; getCount uses the ID list's size, so the ID and name lists need to stay the
	 * same length.
	 */
	public class AdpterforgetGetTitle extends BaseAdapter {
		Context context;
		ArrayList<String> StudentId, Studentname;
		LayoutInflater minflator;
		
		public AdpterforgetGetTitle(Context context, ArrayList<String> studentid, ArrayList<String> studentname) {
			this.context = context;
			this.StudentId = studentid;
			this.Studentname = studentname;
		}
		
		@Override
		public int getCount() {
			return StudentId.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			minflator = (LayoutInflater.from(context));
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setText(Studentname.get(position));
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			dname.setText(Studentname.get(position));
			return convertView;
		}
	}
	
	/**
	 * Subject adapter, with the same binding as the others.
	 */
	public class AdpterforgetSubject extends BaseAdapter {
		Context context;
		ArrayList<String> StudentId, Studentname;
		LayoutInflater minflator;
		
		public AdpterforgetSubject(Context context, ArrayList<String> studentid, ArrayList<String> studentname) {
			this.context = context;
			this.StudentId = studentid;
			this.Studentname = studentname;
		}
		
		@Override
		public int getCount() {
			return StudentId.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			minflator = (LayoutInflater.from(context));
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setText(Studentname.get(position));
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			dname.setText(Studentname.get(position));
			return convertView;
		}
	}
	
	/**
	 * Student adapter; position 0 carries the null "All Student" ID, which setText shows as empty
	 * text.
	 */
	public class AdpterforgetStudent extends BaseAdapter {
		Context context;
		ArrayList<String> StudentId, Studentname;
		LayoutInflater minflator;
		
		public AdpterforgetStudent(Context context, ArrayList<String> studentid, ArrayList<String> studentname) {
			this.context = context;
			this.StudentId = studentid;
			this.Studentname = studentname;
		}
		
		@Override
		public int getCount() {
			return StudentId.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			minflator = (LayoutInflater.from(context));
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setText(Studentname.get(position));
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(StudentId.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			dname.setText(Studentname.get(position));
			return convertView;
		}
	}
	
	/**
	 * Class adapter over the local lists built in DigitalDairy's reply, so each successful class
	 * reply gets its own lists.
	 */
	public class AdpterforgetClass extends BaseAdapter {
		Context context;
		ArrayList<String> ClassDivMappedID;
		LayoutInflater minflator;
		ArrayList<String> ClassName, DivisionName;
		
		public AdpterforgetClass(Context context, ArrayList<String> classDivID, ArrayList<String> classname) {
			this.context = context;
			this.ClassDivMappedID = classDivID;
			this.ClassName = classname;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			minflator = (LayoutInflater.from(context));
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(ClassDivMappedID.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setText(ClassName.get(position));
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent, false);
			}
			TextView txtId = (TextView) convertView.findViewById(R.id.sectionid);
			txtId.setText(ClassDivMappedID.get(position));
			
			TextView dname = (TextView) convertView.findViewById(R.id.classn);
			dname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			dname.setText(ClassName.get(position));
			
			return convertView;
		}
	}
}
