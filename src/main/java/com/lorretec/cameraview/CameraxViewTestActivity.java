/*
 * Test screen for CameraxView. It selects the back lens, asks for camera permission, starts the
 * camera once permission is granted, takes a picture on each button tap and releases the view when
 * destroyed.
 */
package com.lorretec.cameraview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.activity.BaseActivity;

import java.util.List;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

public final class CameraxViewTestActivity extends BaseActivity {
   public CameraxView cameraView;
   public Button captureButton;
   public final CameraxView getCameraView() {
      return cameraView;
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
   @Override
   public void onCreateContent(Bundle savedInstanceState) {
      // The layout is set before the base class runs and before any findViewById, so the views
      // below are found.
      this.setContentView(R.layout.activity_camerax_view_test);
      super.onCreateContent(savedInstanceState);
      this.cameraView = (CameraxView)this.findViewById(R.id.camera_x_view);
      if (cameraView!=null) {
         // 1 is CameraX's back-lens constant; it is set before permission can trigger startCamera,
         // which reads it when binding.
         cameraView.setLensFacing(1);
      }
      PermissionHelper.getInstance2().requestCamera(this.mPermissionCallback,true);
      Button button = (Button)this.findViewById(R.id.bt_capture);
      this.captureButton = button;
      if (button != null) {
         // 按钮添加监听器
         button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public void onClick(View it) {
               CameraxView current = cameraView;
               if (current!=null) {
                  current.takePicture();
               }
            }
         }));
      }
   }
   @Override
   public void onDestroy() {
      super.onDestroy();
      CameraxView current = this.cameraView;
      if (current!=null) {
         current.release();
      }
   }
   @Override
   public void onResume() {
      super.onResume();
   }

   PermissionCallback mPermissionCallback = new PermissionCallback() {
      @Override
      public void onPermissionsGranted(int requestCode) {
         CameraxView current = cameraView;
         if (current!=null) {
            // The activity itself is the lifecycle owner, so the bound use cases stop and start
            // with it.
            current.startCamera(CameraxViewTestActivity.this);
         }
      }

      @Override
      public void onPermissionsDenied(int requestCode, List<PermissionItem> perms) {
      }

      @Override
      public void onForceDenied(int requestCode) {

      }
   };
}
