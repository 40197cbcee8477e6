/*
 * Runs the crop screen opened by CropImage: a caller's Uri, a gallery pick or a camera photo all
 * end in show, which puts the Bitmap into the CropImageView. Done takes the view's cropped Bitmap,
 * shrinks it to at most 300 pixels on its longer side and returns it as extra "data" with
 * RESULT_OK; Cancel returns RESULT_CANCELED. The camera button first needs the CAMERA permission,
 * and onRequestPermissionsResult starts the camera once it is granted.
 */
package com.soltarex.android.GMHSS.SchoolApp.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.soltarex.android.GMHSS.SchoolApp.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or choose one from the gallery, shows it in a CropImageView and
 * returns the cropped part as a Bitmap in extra "data" (see CropImage).
 */
public class CropImageActivity extends Activity {

    static final String EXTRA_GUIDELINES = "guidelines";
    /**
     * Request codes for this screen's own camera and gallery replies, distinct from
     * CropImage.REQUEST_CODE, which reaches the caller.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_PHOTO = 2;
    private static final int CAMERA_PERMISSION = 3;
    // The result Bitmap travels inside an Intent, so it is kept small.
    private static final int RESULT_MAX_SIZE = 300;
    /**
     * Longest side a loaded image may keep after load's power-of-two downsampling.
     */
    private static final int LOAD_MAX_SIZE = 1024;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // A missing extra keeps the view's default, OFF; valueOf throws for any name other than
        // OFF or ON.
        String guidelines = getIntent().getStringExtra(EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }

        ((Button) findViewById(R.id.cropTakePhoto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the prompt is shown and the camera is started later from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(CropImageActivity.this, android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CropImageActivity.this,
                            new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                } else {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                }
            }
        });
        ((Button) findViewById(R.id.cropChooseLibrary)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        ((Button) findViewById(R.id.cropCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ((Button) findViewById(R.id.cropDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means no image is shown yet, so the screen stays open with a hint.
                Bitmap cropped = cropImageView.getCroppedImage();
                if (cropped == null) {
                    Toast.makeText(CropImageActivity.this, "Please take or choose a photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Capped at 1 so small crops are never enlarged: a 900x600 crop gives 300/900,
                // about 0.333, and a 300x200 result, while a 200x100 crop is returned as is.
                float scale = Math.min(1f, (float) RESULT_MAX_SIZE / Math.max(cropped.getWidth(), cropped.getHeight()));
                if (scale < 1f) {
                    // Each side stays at least one pixel, since a 1000x1 crop would otherwise
                    // round its short side to 0.
                    cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                            Math.max(1, Math.round(cropped.getHeight() * scale)), true);
                }
                Intent result = new Intent();
                result.putExtra("data", cropped);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        // Only a first creation decodes the caller's Uri; a recreation with saved state does not
        // load it again.
        if (savedInstanceState == null && getIntent().getData() != null) {
            load(getIntent().getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled prompt, seen as a non-grant or an empty result, does nothing.
        if (requestCode == CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the current image in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // Without EXTRA_OUTPUT the camera returns a small Bitmap in extra "data".
            show(data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data"));
        } else if (requestCode == CHOOSE_PHOTO) {
            load(data.getData());
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes with inSampleSize
     * doubled until both sides divided by it are at most LOAD_MAX_SIZE. A 4000x3000 photo goes 1,
     * 2, 4, because 4000/2 = 2000 is still too big, and decodes to about 1000x750. Any IOException
     * or RuntimeException is printed and leaves bitmap null for show to report.
     */
    private void load(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream, because the bounds pass reads the first one.
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > LOAD_MAX_SIZE
                    || options.outHeight / options.inSampleSize > LOAD_MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        show(bitmap);
    }

    /**
     * Null shows a toast and keeps the previous image; otherwise setImageBitmap also resets the
     * crop window to the whole bitmap.
     */
    private void show(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(this, "Could not load the image", Toast.LENGTH_SHORT).show();
        } else {
            cropImageView.setImageBitmap(bitmap);
        }
    }
}
