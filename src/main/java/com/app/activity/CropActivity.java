/*
 * Lets the user crop an image given by the "path" extra inside a frame whose ratio comes from the
 * "bili" extra, then saves the result as JPEG to "new_path". On creation it shows a progress
 * dialog, sets the ratio on both views and, after a one-second sleep on a worker thread, posts to
 * the main-thread handler. That handler checks storage permission where needed and loads a
 * downsampled bitmap. crop writes the file, sets the result and always finishes.
 */
package com.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.core.R;
import com.app.util.MLog;
import com.app.widget.ClipImageView;
import com.app.widget.ClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends SimpleCoreActivity {
    /**
     * 要裁剪图片路径
     */
    private String img_path;
    /**
     * 新保存图片的路径
     */
    private String img_path_new;
    /**
     * 裁剪框所占比例
     */
    private float bili = 1.0f;
    private ClipImageView imgClipView;

    /**
     * Only permission asked for; PERMS_REQUEST_CODE ties the request to
     * onRequestPermissionsResult.
     */
    private String[]perms={Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int PERMS_REQUEST_CODE = 200;
    /**
     * Created in onAfterCreate on the main thread, before the worker thread that posts to it is
     * started.
     */
    private Handler handler=null;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setRightText(R.string.crop_submit,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 剪切图片
     */
    public void crop(){
        try {
            // The clipped region is saved at JPEG quality 100, and the result Uri is made from the
            // plain file path.
            Bitmap bitmap = imgClipView.clipBitmap();
            if (MLog.debug) {
                MLog.d("XX", "bitmap宽高:" + bitmap.getWidth() + "," + bitmap.getHeight());
            }
            FileOutputStream fos =  new FileOutputStream(new File(img_path_new));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            bitmap.recycle();
            Intent it=new Intent();
            it.setData(Uri.parse(img_path_new));
            CropActivity.this.setResult(RESULT_OK,it);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes even after an exception; in that case no result was set, so the caller receives
        // RESULT_CANCELED.
        CropActivity.this.finish();
    }

    /**
     * Currently loaded source bitmap; it is recycled before a reload and in onDestroy.
     */
    private Bitmap bitmap=null;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
        handler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideProgress();
                //延迟结束后检查权限并加载图片
                if (msg.what == 0) {
                    // Runtime checks cover API 23 to 32; below 23 the grant comes at install, and
                    // from 33 on the load goes ahead without a check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        // Runtime permission checks apply only above API 22; on older versions
                        // the permission is granted at install, and from API 33 it is never
                        // granted (nor needed for the app's own files).
                        if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED){//有权限
                            getPermissionsSuccess();
                        } else {
                            requestPermissions(perms, PERMS_REQUEST_CODE);
                        }
                    } else {
                        getPermissionsSuccess();
                    }
                }
            }
        };
        // The progress dialog is hidden by the handler once the delayed message arrives.
        showProgress(R.string.crop_loding,false);
        super.onAfterCreate(savedInstanceState);
        Intent it = getIntent();
        // Defaults to 1.0 when the extra is missing; both views get the same ratio so the frame
        // and the clip area match.
        bili = it.getFloatExtra("bili", 1.0f);
        img_path = it.getStringExtra("path");
        img_path_new = it.getStringExtra("new_path");
        imgClipView = findViewById(R.id.src_pic);
        imgClipView.setBili(bili);
        ClipView clipView = findViewById(R.id.clipview);
        clipView.setBili(bili);
        if(!TextUtils.isEmpty(img_path)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Waits one second before the handler loads the image.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.crop_title);
        setTitleTextSize(14,false);
        setTitleBackgroundResource(R.mipmap.title_bg_black);
    }

    private void getPermissionsSuccess() {
        try {
            File f = new File(img_path);
            // Recycles the earlier bitmap before replacing it, so a second permission callback
            // does not keep two in memory.
            if(bitmap!=null&&!bitmap.isRecycled()){
                bitmap.recycle();
            }
            bitmap = decodeFile(f);
            imgClipView.setImageBitmap(bitmap);
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
    }

    //解析图片，并返回较小尺寸的
    private Bitmap decodeFile(File f) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the dimensions, without decoding pixels.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            int maxWidth = 720, maxHeight = 720;
            if (o.outHeight > maxHeight || o.outWidth > maxWidth) {
                // Picks the power of two closest to larger side / 720. Example: 2880 gives
                // log(0.25)/log(0.5) = 2, so scale 4 and a 720 result; 1000 gives about 0.47,
                // which rounds to 0, so scale 1.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(maxWidth / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The second stream decodes the pixels at the chosen sample size.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setBili(float bili) {
        // Only changes the field; the views keep the ratio they were given in onAfterCreate.
        this.bili = bili;
    }

    public void zoomIn() {
        this.imgClipView.zoomIn();
    }

    public void zoomOut() {
        this.imgClipView.zoomOut();
    }

    public CropActivity() {
        super();
    }

    public CropActivity(float bili) {
        super();
        // onAfterCreate replaces this value with the "bili" extra, or 1.0 when that extra is
        // absent.
        this.bili = bili;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imgClipView.clearFocus();
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMS_REQUEST_CODE){
            boolean granted = false;
            // Only the first result is checked because just one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            if (granted) {
                getPermissionsSuccess();
            }else {
                showToast(R.string.no_permissions);
            }
        }
    }
}
