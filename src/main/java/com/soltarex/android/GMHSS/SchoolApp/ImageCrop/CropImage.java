package com.soltarex.android.GMHSS.SchoolApp.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts CropImageActivity: the user takes a photo or picks one from the gallery and crops it.
 * The result comes back to the starting activity's onActivityResult with request code 100 and
 * the cropped Bitmap in extra "data", the form the callers read for a camera photo.
 */
public final class CropImage {

    static final int REQUEST_CODE = 100;

    private CropImage() {
    }

    /** uri: the image to crop, or null to let the user take or pick one. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.OFF;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra(CropImageActivity.EXTRA_GUIDELINES, guidelines.name());
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
