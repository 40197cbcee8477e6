package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Home screen of a principal (PRN) account. It shows the homework, digital diary and principal's
 * desk counts (Util.acount, Util.dcount, Util.pcount) that NavigationActivity's menu load fills.
 * The menu is loaded after onCreate, so the counts are shown again on every layout pass of the
 * window (the menu load lays out the drawer list).
 */
public class DashBoard extends NavigationActivity {

	private TextView txtHomeworkCount, txtDigitalDiaryCount, txtPrincipalDeskCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout parent = findViewById(R.id.frame);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The screen layout is inflated into the frame supplied by NavigationActivity.
		View view = layoutInflater.inflate(R.layout.dash_board, null, false);
		parent.addView(view);
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView textView = toolbar.findViewById(R.id.toolbar_title);
		textView.setText("Dashboard");
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		textView.setTypeface(typeface);

		txtHomeworkCount = findViewById(R.id.txtHomeworkCount);
		txtDigitalDiaryCount = findViewById(R.id.txtDigitalDiaryCount);
		txtPrincipalDeskCount = findViewById(R.id.txtPrincipalDeskCount);
		Typeface face = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf");
		txtHomeworkCount.setTypeface(face);
		txtDigitalDiaryCount.setTypeface(face);
		txtPrincipalDeskCount.setTypeface(face);

		showCounts();
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				showCounts();
			}
		});
	}

	private void showCounts() {
		setCount(txtHomeworkCount, Util.acount);
		setCount(txtDigitalDiaryCount, Util.dcount);
		setCount(txtPrincipalDeskCount, Util.pcount);
	}

	// Only a changed text is set, so that showing the counts does not itself ask for a new layout.
	private void setCount(TextView textView, String count) {
		String text = (count == null || count.length() == 0) ? "0" : count;
		if (!text.equals(textView.getText().toString())) {
			textView.setText(text);
		}
	}

	@Override
	public void onBackPressed() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.exit_app);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.show();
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
				// The static session lists are cleared before finishAffinity so no user data stays
				// in the process after exit.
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
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}
}
