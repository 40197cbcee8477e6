package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows a leave's attachment full screen. Opened from ViewDetailsOfLeave with the extras
 * "VAttachmentURL" (the image's address) and "VAttachmentName" (shown as the title). Back or Close
 * returns to the leave's details.
 */
public class ShowImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_activity);

        String attachmentURL = getIntent().getStringExtra("VAttachmentURL");
        String attachmentName = getIntent().getStringExtra("VAttachmentName");

        TextView txtName = (TextView) findViewById(R.id.txtAttachmentName);
        txtName.setText(attachmentName);
        txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        ImageView imgAttachment = (ImageView) findViewById(R.id.imgFullAttachment);
        Picasso.with(this).load(attachmentURL).placeholder(R.drawable.default_zompic)
                .error(R.drawable.error_zoom_img).into(imgAttachment);

        Button btnClose = (Button) findViewById(R.id.btnCloseImage);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
