/*
 * Lets a signed-in user file a help desk complaint: it loads the complaint reasons from the
 * server, lets the user pick one in a dialog list, takes a written description, and can attach a
 * photo from the camera or gallery, which is uploaded by FTP. The chosen reason id, description,
 * image name and timestamp are kept in static fields of Util, and getBody reads them when a
 * request is built. Helpdesk posts one JSON body whose Command field picks both the server action
 * and the branch of the response listener. onCreate sends GET_HELPDESKREASON and the Send button
 * sends REQUEST_HELPDESK. An attached photo's name begins with whatever reason id is set when it
 * is attached.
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
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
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

public class HelpDeskRequest extends Activity {

	private static int RESULT_LOAD_IMAGE = 1;
	private Button btnCamera, btnGallary;
	private ImageView imgphoto;
	TextView txt2;
	private Bitmap mPhoto;
	private Uri mUri;
	private ProgressDialog pDialog;

	ArrayList<Integer> HelpdeskReasonID;
	ArrayList<String> Reason;

	Uri imageUri = null;
	/**
	 * Read once, when the class is initialised, from slot 1 of Util's FTP arrays; both upload
	 * paths in onActivityResult use these values.
	 */
	static final String FTP_HOST = Util.FTPServerName[1];
	static final String FTP_USER = Util.FTPUserName[1];
	static final String FTP_PASS = Util.FTPPassword[1];
	static final String FTP_DIR = Util.FTPURL[1];
	private Spinner classdivmaplist, classstudnamelist;
	private String nameofstud, classdivname;
	private Integer divmapid, idstud;
	private LinearLayout laydivnamestud;
	LinearLayout laystud, layclass;
	private String TAG = HelpDeskRequest.class.getSimpleName();
	/**
	 * Command is read again when the response arrives, so the listener's branch follows the value
	 * at reply time, not at send time.
	 */
	String Command, sub, selectedImageName, img_str;
	public static ImageView showImg;
	EditText title, body;
	TextView btncancel, btnSend, spinclass;
	String strtitle, strbody;
	String strspinner;
	int reasonid;
	TextView spinstud;

	InputFilter[] NO_FILTERS;
	int maxlength = 50;
	private String tag_json_obj = "ljson_string";
	private static final int TAKE_PICTURE = 0;
	/**
	 * These codes tell onActivityResult whether a result came from the camera intent or the
	 * gallery picker.
	 */
	final int REQUEST_CAMERA = 100, SELECT_FILE = 200;
	static TextView imageDetails;
	String description, imagename, imgdecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.helpdeskrequestpage);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.textviewforassignmentdetails, null);
		TextView tv = (TextView) v.findViewById(R.id.toolbar_title);
		tv.setText("Help Desk Request");
		Typeface tfBold = Typeface.createFromAsset(getAssets(),
				"Questrial-Regular.ttf");
		tv.setTypeface(tfBold);

		// back button returns to the help desk responses
		ImageView btnback = (ImageView) v.findViewById(R.id.backbutton);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HelpDeskRequest.this,
						HelpDeskResponce.class);
				startActivity(i);
				finish();
			}
		});

		getActionBar().setCustomView(v);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(R.color.colorPrimary)));

		spinclass = (TextView) findViewById(R.id.spinclass);
		layclass = (LinearLayout) findViewById(R.id.spi_arr);
		Typeface t = Typeface.createFromAsset(getAssets(),
				"Questrial-Regular.ttf");
		spinclass.setTypeface(t);

		// Produces day, three-letter US month and four-digit year, then 24-hour hours and minutes,
		// joined by a space; getBody sends it as Datetime.
		SimpleDateFormat formatdate = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.US);
		SimpleDateFormat formattime = new SimpleDateFormat("HH:mm", Locale.US);
		Calendar c = Calendar.getInstance();
		Util.datetime = formatdate.format(c.getTime()) + " "
				+ formattime.format(c.getTime());

		// A new request starts without an image, not with the previous request's image name.
		Util.uImg_str = "";
		// layclass was already looked up above, which the reason response needs because it
		// attaches the reason dialog's click listener to it.
		Command = "GET_HELPDESKREASON";
		Helpdesk();

		btnCamera = (Button) findViewById(R.id.buttoncamara);
		btnSend = (TextView) findViewById(R.id.buttonsend);

		imgphoto = (ImageView) findViewById(R.id.imgview);
		btncancel = (TextView) findViewById(R.id.buttoncancel);
		body = (EditText) findViewById(R.id.ddbody);
		body.setTypeface(t);

		Typeface t1 = Typeface.createFromAsset(getAssets(),
				"MyriadPro-Regular.otf");
		btnSend.setTypeface(t1);
		btncancel.setTypeface(t1);

		btnCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectImage();

			}
		});
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				strbody = body.getText().toString();
				Log.v("body", strbody);

				// The description is stored before validation, so Util.uddbody holds the text even
				// when a check below rejects the send.
				Util.uddbody = body.getText().toString();
				if (body.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please write something in Comment section",
							Toast.LENGTH_SHORT).show();
				}

				else if (spinclass.getText().toString()
						.equals("Reason Of Complaint")) {
					Toast.makeText(getApplicationContext().getApplicationContext(),
							"Please Select Reason", Toast.LENGTH_SHORT)
							.show();
				}

				else if (body.getText().toString().equals(""))

				{
					Toast.makeText(getApplicationContext(),
							"Please enter valid information",
							Toast.LENGTH_SHORT).show();
				}

				else
				{
					// The timestamp is taken again so the request carries the send time rather
					// than the time the screen opened.
					SimpleDateFormat formatdate = new SimpleDateFormat(
							"dd-MMM-yyyy", Locale.US);
					SimpleDateFormat formattime = new SimpleDateFormat(
							"HH:mm", Locale.US);
					Calendar c = Calendar.getInstance();
					Util.datetime = formatdate.format(c.getTime()) + " "
							+ formattime.format(c.getTime());

					// Switching Command before the call makes getBody send REQUEST_HELPDESK and
					// makes the listener parse an ACK reply.
					Command = "REQUEST_HELPDESK";
					Helpdesk();
				}
			}
		});

		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpDeskRequest.this,
						HelpDeskResponce.class);
				startActivity(intent);
				finish();

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Besides the default back handling, the responses screen is started explicitly and this
		// one finished.
		super.onBackPressed();
		startActivity(new Intent(HelpDeskRequest.this, HelpDeskResponce.class));
		finish();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Without a user id the screen cannot build a request, since getBody reads user data from
		// Util, so the user is sent to the splash screen.
		if (Util.UserID == null) {

			startActivity(new Intent(HelpDeskRequest.this,
					SplashScreen.class));
			finish();

		} else {
			// A user id that is empty or the literal text "null" in any case is treated like a
			// missing one.
			if (Util.UserID.isEmpty() || Util.UserID == null
					|| Util.UserID.equalsIgnoreCase("")
					|| Util.UserID.equalsIgnoreCase("null")) {

				startActivity(new Intent(HelpDeskRequest.this,
						SplashScreen.class));
				finish();
			}

		}
	}

	// Adapter for the complaint reason list
	public class MyBaseAdpter extends BaseAdapter {

		HelpDeskRequest activity;
		Context context;
		ArrayList<Integer> id;
		ArrayList<String> str;

		LayoutInflater minflator;

		public MyBaseAdpter(Context context, ArrayList<Integer> id,
				ArrayList<String> str) {
			this.context = context;
			this.id = id;
			this.str = str;
		}

		public void setinflater(LayoutInflater minflator, Context context) {
			this.minflator = minflator;
			this.context = context;
		}

		@Override
		public int getCount() {
			return id.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view1, ViewGroup arg2) {

			// A recycled row is reused and only its texts are reset.
			if (view1 == null) {
				view1 = minflator.inflate(R.layout.classdivlist, arg2, false);
			}

			TextView txt1 = (TextView) view1.findViewById(R.id.txtid);
			txt1.setText(String.valueOf(id.get(pos)));

			// txt2 is the activity's field, so it ends up pointing at whichever row was bound
			// last.
			txt2 = (TextView) view1.findViewById(R.id.txtcatname);
			txt2.setText(str.get(pos));
			Typeface tfBold = Typeface.createFromAsset(context.getAssets(),
					"OpenSans-Regular_0.ttf");
			txt2.setTypeface(tfBold);
			return view1;
		}

		@Override
		public View getDropDownView(int pos, View view2, ViewGroup arg2) {

			if (view2 == null) {
				view2 = minflator.inflate(R.layout.classdivlist, arg2, false);
			}

			TextView txt1 = (TextView) view2.findViewById(R.id.txtid);
			txt1.setText(String.valueOf(id.get(pos)));

			txt2 = (TextView) view2.findViewById(R.id.txtcatname);
			txt2.setText(str.get(pos));
			Typeface tfBold = Typeface.createFromAsset(context.getAssets(),
					"OpenSans-Regular_0.ttf");
			txt2.setTypeface(tfBold);
			return view2;
		}
	}

	private void selectImage() {
		// Choices are matched by their text in onClick, so these labels and the checks below must
		// stay identical.
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(HelpDeskRequest.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {

					{
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, REQUEST_CAMERA);
					}

				} else if (items[item].equals("Choose from Library")) {

					{
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(
								Intent.createChooser(intent, "Select File"),
								SELECT_FILE);
					}
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result does nothing; an OK result without data shows an error
		// toast.
		if (resultCode == RESULT_OK) {

			if (data != null) {

				if (requestCode == REQUEST_CAMERA) {

					// With no output URI given, the camera returns only a small bitmap in the
					// "data" extra, and that is what gets saved and uploaded.
					Bitmap bitmap1 = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
					Log.v("LengthofImage", String.valueOf(bytes.toByteArray().length));


					SimpleDateFormat dateformat = new SimpleDateFormat(
							"ddMMyyyy", Locale.US);
					SimpleDateFormat timeformat = new SimpleDateFormat(
							"HHmmss", Locale.US);
					Calendar C = Calendar.getInstance();
					String cuurDate = dateformat.format(C.getTime());
					String cuurTime = timeformat.format(C.getTime());

					// The name is the reason id, then ddMMyyyy and HHmmss digits, then .jpg;
					// reason 3 at 14:07:09 gives 3, eight date digits, 140709 and .jpg.
					String Folder = String.valueOf(Util.uHelpdeskReasonID)
							+ cuurDate + cuurTime + ".jpg";

					Util.uImg_str = Util.uHelpdeskReasonID + cuurDate + cuurTime
							+ ".jpg";

					// The JPEG is written to the root of external storage under that name, and
					// this file is what the FTP upload sends.
					File destination = new File(
							Environment.getExternalStorageDirectory(), Folder);

					Toast.makeText(getApplicationContext(),destination.getName(),Toast.LENGTH_LONG).show();

					try {
						destination.createNewFile();
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					Util.uprofil_pic_bitmap_forattachment = bitmap1;
					imgphoto.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);

					try {
						SimpleFTP ftp = new SimpleFTP();
						// Connects on port 21, switches to binary mode and the target directory,
						// then stores the file; disconnect sits in finally so the connection is
						// closed even when a step throws.
						ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
						try {
						ftp.bin();
						ftp.cwd(FTP_DIR);
						ftp.stor(destination);
						} finally {
						ftp.disconnect();
						}

					} catch (IOException e) {
						e.printStackTrace();
						// The request goes without the photo that did not reach the server.
						Util.uImg_str = "";
						Toast.makeText(HelpDeskRequest.this,"Something went wrong.!.please try again...",Toast.LENGTH_SHORT).show();
					}
				}

				else if (requestCode == SELECT_FILE) {

					// The picked content URI is resolved to a file path through the media DATA
					// column, and the first row is read.
					Uri uri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					CursorLoader cursorLoader = new CursorLoader(
							getApplicationContext(), uri, projection, null,
							null, null);
					Cursor cursor = cursorLoader.loadInBackground();
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String filePath = cursor.getString(column_index);
					cursor.close();

					// Find a power-of-two sampling factor to downscale the image
					final BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds set, only the width and height are read, without
					// loading pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					final int REQUIRED_SIZE = 200;
					int scale = 1;

					// Doubles scale while halving again keeps both sides at least 200; a 4000x3000
					// image goes 1, 2, 4, 8 and stops because 3000/8/2 is 187, so it is decoded at
					// 500x375.
					while ((options.outWidth / scale / 2 >= REQUIRED_SIZE)
							&& (options.outHeight / scale / 2 >= REQUIRED_SIZE)) {
						scale *= 2;
					}
					options.inSampleSize = scale;
					options.inJustDecodeBounds = false;
					Bitmap ScannedBitmap = BitmapFactory.decodeFile(filePath,
								options);

					// These bytes are only measured for the log; the upload sends a full-size copy
					// of the original file, not this downscaled bitmap.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					ScannedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
					Log.v("LengthofImage", String.valueOf(bytes.toByteArray().length));


					Util.uprofil_pic_bitmap_forattachment = ScannedBitmap;
					imgphoto.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);

					SimpleDateFormat dateformat = new SimpleDateFormat(
							"ddMMyyyy", Locale.US);
					SimpleDateFormat timeformat = new SimpleDateFormat(
							"HHmmss", Locale.US);
					Calendar C = Calendar.getInstance();
					String cuurDate = dateformat.format(C.getTime());
					String cuurTime = timeformat.format(C.getTime());

					File source = new File(filePath);

					Util.uImg_str = Util.uHelpdeskReasonID + cuurDate + cuurTime
							+ ".jpg";

					// The original is copied under the generated name so the file on the server
					// carries that name.
					File destination = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath(),
							Util.uHelpdeskReasonID + cuurDate + cuurTime
									+ ".jpg");

					try {
						// A failed copy is only logged and the upload is still attempted.
						copy(source, destination);
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						SimpleFTP ftp = new SimpleFTP();
						ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
						try {
						ftp.bin();
						ftp.cwd(FTP_DIR);
						ftp.stor(destination);
						} finally {
						ftp.disconnect();
						}
						// The local copy is removed only when the upload and disconnect finish
						// without an exception.
						destination.delete();

					} catch (IOException e) {
						e.printStackTrace();
						Util.uImg_str = "";
						Toast.makeText(HelpDeskRequest.this,"Something went wrong.!.please try again...",Toast.LENGTH_SHORT).show();
					}

				}
			}
			else
			{
				Toast.makeText(HelpDeskRequest.this,"Something went wrong.!.please try again...",Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Maps the whole source read-only into memory and writes it to the destination through its
	 * channel; createNewFile makes sure the destination exists first.
	 */
	private void copy(File src, File dst) throws IOException {
		dst.createNewFile();
		RandomAccessFile rrs = new RandomAccessFile(src, "r");
		RandomAccessFile rds = new RandomAccessFile(dst, "rw");
		FileChannel in = rrs.getChannel();
		FileChannel out = rds.getChannel();
		out.write(in.map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
		rrs.close();
		rds.close();
	}

	// Rotates a bitmap by the given angle
	private Bitmap rotateImage(Bitmap source, float angle) {
		// createBitmap fits the rotated bounds, so turning a 100x50 bitmap by 90 degrees gives
		// 50x100, and the true flag filters the result.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	private void showProgressDialog() {
		// The dialog is shown only while the activity is not finishing and only once, so repeated
		// calls do not stack it.
		if (this != null && !isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	private void hideProgressDialog() {
		if (this != null && !isFinishing()) {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	// Volley request for the current help desk command
	private void Helpdesk() {

		showProgressDialog();

		// Both commands go to the same endpoint; only the Command field in the body tells them
		// apart.
		String url = Const.APPLICATION_HOST_URL + "/helpdesk/" + "HelpDesk";

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());
						hideProgressDialog();

						// Parsing json

						try {

							if (Command.equalsIgnoreCase("GET_HELPDESKREASON")) {
								// The reply arrives as a quoted string, so the first and last
								// characters are dropped and every backslash removed; a reply of
								// "[{\"Reason\":\"Fee\"}]" in quotes becomes [{"Reason":"Fee"}].
								// This also strips any backslash inside values.
								String newstr = response.substring(1,
										response.length() - 1);

								// The server sends this text instead of an array when there are no
								// reasons.
								if (newstr.toString().equalsIgnoreCase(
										"TRY AGAIN")) {
									Toast.makeText(getApplicationContext(),
											"Reason not found",
											Toast.LENGTH_LONG).show();
								} else {

									String response1 = newstr.toString()
											.replaceAll("\\\\", "");

									Log.v("Response", response1);

									JSONArray jArray = new JSONArray(response1.toString());
									int len = jArray.length();
									// Both lists are filled at the same index i, so position i in
									// one matches position i in the other.
									HelpdeskReasonID = new ArrayList<Integer>(len);
									Reason = new ArrayList<String>(len);

									// Collect the reason ids and texts
									for (int i = 0; i < len; i++) {
										try {
											JSONObject jObject = jArray
													.getJSONObject(i);

											HelpdeskReasonID
													.add(i,
															Integer.valueOf(jObject.optString(
																	"HelpdeskReasonID").toString()));

											Reason.add(i, jObject.optString(
													"Reason").toString());
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
									// Final copies let the dialog's listeners below read the same
									// lists after this method returns.
									final ArrayList<String> newarrayclassname = new ArrayList<String>(
											len);
									newarrayclassname.addAll(Reason);
									final ArrayList<Integer> newarrclassmapid = new ArrayList<Integer>(
											len);
									newarrclassmapid.addAll(HelpdeskReasonID);
									MyBaseAdpter spiclass = new MyBaseAdpter(
											getApplicationContext(),
											newarrclassmapid,
											newarrayclassname);
									LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
									spiclass.setinflater(inflater,
											getApplicationContext());

									// add click listener for open spinner
									// details
									layclass.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											final Dialog dialog = new Dialog(
													HelpDeskRequest.this);
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											// The dialog cannot be dismissed by tapping outside;
											// it closes through the close button or by picking a
											// reason.
											dialog.setCancelable(false);
											dialog.setContentView(R.layout.spinner_dailog);
											dialog.show();

											ListView listView = (ListView) dialog
													.findViewById(R.id.listsenddigital);

											// A new adapter is built each time the dialog opens,
											// over the same two lists.
											MyBaseAdpter spiclass = new MyBaseAdpter(
													getApplicationContext(),
													newarrclassmapid,
													newarrayclassname);
											LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
											spiclass.setinflater(inflater,
													getApplicationContext());
											listView.setAdapter(spiclass);

											TextView accname = (TextView) dialog
													.findViewById(R.id.titledialog);
											accname.setText("Select Complaint");
											Typeface tfBold = Typeface
													.createFromAsset(
															getApplicationContext()
																	.getAssets(),
															"Questrial-Regular.ttf");
											accname.setTypeface(tfBold);

											ImageView close = (ImageView) dialog
													.findViewById(R.id.btnCancelDetailsDialog);

											// Close Button Work
											close.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.dismiss();
												}
											});

											listView.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													// The row position indexes the id list directly,
													// which matches the text shown because both lists
													// share order.
													divmapid = newarrclassmapid
															.get(arg2);

													// getBody sends this id as helpdeskReasonID, and
													// photos attached afterwards use it as the first
													// part of their name.
													Util.uHelpdeskReasonID = divmapid;

													classdivname = Integer
															.valueOf(divmapid)
															.toString();
													Util.uReason = classdivname;

													// Replacing the placeholder text is what lets the
													// Send button's reason check pass.
													spinclass
															.setText(newarrayclassname
																	.get(arg2));


													dialog.dismiss();
												}
											});

										}
									});

								}

							} else if (Command
									.equalsIgnoreCase("REQUEST_HELPDESK")) {

								// Same unwrapping as for the reason list: outer characters
								// dropped, backslashes removed.
								String newstr = response.substring(1,
										response.length() - 1);

								String response1 = newstr.toString().replaceAll(
										"\\\\", "");

								Log.v("Response", response1);

								JSONArray jArray = new JSONArray(response1.toString());
								int len = jArray.length();

								// ack ends up holding the ACK of the last element that has one;
								// with no such element it stays null and the failure toast is
								// shown.
								String ack = null;

								for (int i = 0; i < len; i++) {
									try {
										JSONObject jObject = jArray
												.getJSONObject(i);

										ack = jObject.getString("ACK")
												.toString();

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if ("SUCCESS".equalsIgnoreCase(ack)) {
									Toast.makeText(getApplicationContext(), "Your request is sent!!",
											Toast.LENGTH_LONG).show();

									// On success the user goes back to the responses screen and
									// this one is finished.
									startActivity(new Intent(HelpDeskRequest.this,
											HelpDeskResponce.class));
									finish();

								} else {
									Toast.makeText(getApplicationContext(),
											"Your request is fail! Please try again later!",
											Toast.LENGTH_LONG).show();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();

						// Retry starts this screen afresh, which reloads the reasons and clears
						// the image name in onCreate; Close ends the whole process.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								HelpDeskRequest.this);
						builder.setMessage(Util.ErrorResonseMsg);
						builder.setTitle("Error Message");
						builder.setCancelable(false);
						builder.setPositiveButton(
								"Retry",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();

										Intent i = new Intent(
												HelpDeskRequest.this,
												HelpDeskRequest.class);
										startActivity(i);
										finish();
									}
								})
								.setNegativeButton(
										"Close",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
												System.exit(0);

											}
										});
						builder.create().show();

					}
				}) {

			@Override
			public byte[] getBody() {

				// Both commands send the same set of fields from Util; helpdeskReqID is fixed at 0
				// and Status is empty, and UserID is the first entry of Util.uaUserID.
				Map<String, String> params = new HashMap<String, String>();

				params.put("UserID", Util.uaUserID.get(0));
				params.put("SchoolID", Util.SchoolID);
				params.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
				params.put("Description", Util.uddbody);
				params.put("ImageName", Util.uImg_str);
				params.put("Command", Command);
				params.put("helpdeskReqID", "0");
				params.put("Status", "");
				params.put("Datetime", Util.datetime);
				Log.v("requestpar", String.valueOf(params));
				// Returning the body directly bypasses getParams, and the content type below tells
				// the server the bytes are JSON.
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
}
