/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择图片对话框：拍照或从相册选择，结果经 Activity 的 onActivityResult 交给 onActivityResult 处理，
 * 裁剪头像时取中间的正方形，图片存为 JPEG 后回调路径和 Bitmap
 */
public class InsertPictureDialog extends Dialog implements View.OnClickListener {

    public interface InsertionPictureOnFinishListener {
        void onAddImageFinish(String imagePath, Bitmap bitmap);
    }

    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_ALBUM = 0x7102;
    /** 图片最长边 */
    private static final int MAX_SIZE = 1024;

    private Activity mActivity;
    private boolean isCrop;
    private InsertionPictureOnFinishListener mListener;

    public InsertPictureDialog(Activity activity, boolean isCrop, InsertionPictureOnFinishListener listener) {
        super(activity);
        this.mActivity = activity;
        this.isCrop = isCrop;
        this.mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "拍照", REQUEST_CAMERA);
        addButton(layout, "从相册选择", REQUEST_ALBUM);
        addButton(layout, "取消", 0);
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, int requestCode) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(requestCode);
        button.setOnClickListener(this);
        layout.addView(button);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int requestCode = (Integer) v.getTag();
        Intent intent;
        if (requestCode == REQUEST_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else if (requestCode == REQUEST_ALBUM) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            return;
        }
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("InsertPictureDialog " + e);
        }
    }

    /**
     * @return 是否是本对话框发起的请求
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }
        try {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_CAMERA) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    bitmap = (Bitmap) extras.get("data");
                }
            } else if (data.getData() != null) {
                bitmap = decode(data.getData());
            }
            if (bitmap == null) {
                return true;
            }
            if (isCrop) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int side = Math.min(w, h);
                bitmap = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
            }
            File file = new File(mActivity.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            if (mListener != null) {
                mListener.onAddImageFinish(file.getAbsolutePath(), bitmap);
            }
        } catch (Exception e) {
            LogUtils.e("InsertPictureDialog " + e);
        }
        return true;
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = mActivity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
