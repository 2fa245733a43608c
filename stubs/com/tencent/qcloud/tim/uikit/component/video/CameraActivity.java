// Stand-in for TUIKit's camera screen (see TUIKit): takes a photo (camera_type 257) or a video
// (258) with the device's camera app, and hands the result to mCallBack: a photo's file path, or
// an Intent with camera_image_path (the video's first frame), camera_video_path, image_width,
// image_height and video_time (milliseconds). Cancelling, or a device without a camera app, ends
// in onError.
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static IUIKitCallBack mCallBack;

    private boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getIntExtra("camera_type", 257) == 258;
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } catch (ActivityNotFoundException e) {
            fail("no camera app");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            fail("cancelled");
            return;
        }
        try {
            if (video) {
                File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".mp4");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getPath());
                Bitmap frame = retriever.getFrameAtTime();
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                Intent result = new Intent();
                result.putExtra("camera_image_path", save(frame));
                result.putExtra("camera_video_path", file.getPath());
                result.putExtra("image_width", frame.getWidth());
                result.putExtra("image_height", frame.getHeight());
                result.putExtra("video_time", duration == null ? 0L : Long.parseLong(duration));
                if (mCallBack != null) mCallBack.onSuccess(result);
            } else {
                if (mCallBack != null) mCallBack.onSuccess(save((Bitmap) data.getExtras().get("data")));
            }
        } catch (Exception e) {
            fail(e.toString());
            return;
        }
        finish();
    }

    private String save(Bitmap bitmap) throws Exception {
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private void fail(String message) {
        if (mCallBack != null) mCallBack.onError("CameraActivity", -1, message);
        finish();
    }
}
