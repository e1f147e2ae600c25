/*
 * Shows a CameraX preview inside a ConstraintLayout and binds preview, still capture and frame
 * analysis to a lifecycle owner. startCamera gets the camera provider asynchronously, then
 * bindUseCases picks an aspect ratio and rotation from the display and binds all three use cases.
 * Analysis frames are turned into bitmaps and passed to the CaptureCallback, and takePicture saves
 * JPEG files and reports their paths to it. Set the lens, mirror flag and callback before
 * startCamera, because binding reads them then. takePicture does nothing until binding has created
 * imageCapture. Capture results and analysis both run on the one single-thread executor that
 * release shuts down.
 */
package com.lorretec.cameraview;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import capture.CaptureCallback;

import com.google.common.util.concurrent.ListenableFuture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.utils.Exif;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraxView extends ConstraintLayout {
   public PreviewView previewView;
   public Preview preview;
   public ImageAnalysis imageAnalysis;
   public ExecutorService executor;
   /**
    * Compared against 0, CameraX's front-lens constant; the test activity sets 1, the back lens.
    */
   public int lensFacing;
   public boolean mirrorFront;
   /**
    * Read through getCallback when a photo is saved, but copied into the FrameAnalyzer only once,
    * when the use cases are bound.
    */
   public CaptureCallback callback; //回调方法
   public ProcessCameraProvider cameraProvider;
   public Camera camera;
   public ImageCapture imageCapture;
   /**
    * Set only after a successful bind, so a failed bind lets startCamera try again.
    */
   public boolean bound;
   public static final ImageFileNamer Companion = new ImageFileNamer();
   public CameraxView(Context context) {
      super(context);
      this.initView(context);
   }
   public CameraxView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }
   public CameraxView(Context context, AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.initView(context);
   }
   public static final class FrameAnalyzer implements ImageAnalysis.Analyzer {
      public CaptureCallback callback;
      public FrameAnalyzer(Function1<? super Double, Unit> listener) {
         ArrayList<Object> list = new ArrayList<>();
         if (listener != null) {
            list.add(listener);
         }
      }

      public final void setCallback(CaptureCallback callback) {
         this.callback = callback;
      }

      @Override
      public void analyze(ImageProxy image) {
         try {
            byte[] bytes = ImageUtil.yuvImageToJpegByteArray(image, null, 100, 0);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);
            if (bitmap != null) {
               this.deliverBitmap(bitmap);
            }
         } catch (Exception e) {
         }
         image.close();
      }

      public void deliverBitmap(Bitmap bitmap) {
         // Runs on the analysis executor thread, not the main thread, so the callback must not
         // touch views directly.
         if (this.callback!=null) {
            this.callback.onBitmap(bitmap);
         }
         MLog.d("cameraview","bitmap:"+bitmap);
      }
   }
   public static final class ImageFileNamer {
      public ImageFileNamer() {
      }

      public static final File createImageFile(ImageFileNamer namer, File directory, String extension) {
         return namer.newImageFile(directory, extension);
      }

      /**
       * Names the file from the current time in milliseconds, e.g. "image_12345.jpg" for extension
       * ".jpg"; two calls within the same millisecond give the same name.
       */
      public final File newImageFile(File directory, String extension) {
         return new File(directory, "image_" + System.currentTimeMillis() + extension);
      }
   }
   public final void initView(Context context) {
      // A single thread, so analysis frames and capture results never run at the same time.
      executor = Executors.newSingleThreadExecutor();
      View rootView = LayoutInflater.from(context).inflate(R.layout.layout_camerax_view, this, true);
      this.previewView = (PreviewView)rootView.findViewById(R.id.preview_view);

   }
   public void release() {
      if (imageAnalysis != null) {
         imageAnalysis.clearAnalyzer();
      }

      if (executor != null) {
         executor.shutdown();
      }
   }
   public CaptureCallback getCallback() {
      return callback;
   }
   public int getLensFacing() {
      return lensFacing;
   }
   public boolean getMirrorFront() {
      return mirrorFront;
   }

   /**
    * Checked exceptions such as an IOException from createNewFile leave through sneakyThrow
    * without being wrapped.
    */
   public void takePicture() {
      try {
         final ImageCapture imageCapture;
         if ((imageCapture = this.imageCapture) != null) {
            final File directory = new File(FileUtil.getFilePath());
            File file = ImageFileNamer.createImageFile(Companion, directory, ".jpg");
            if(!file.exists()) {
               file.createNewFile();
               file.setWritable(true);
            }
            Log.e("CameraxView",file.getAbsolutePath()+" "+file.canWrite());
            ImageCapture.Metadata metadata = new ImageCapture.Metadata();

            final boolean reversedHorizontal;
            // lensFacing 0 (front) asks CameraX to mirror the saved image horizontally; any other
            // lens saves it unmirrored.
            if (this.lensFacing != 0) {
               reversedHorizontal = false;
            } else {
               reversedHorizontal = true;
            }

            metadata.setReversedHorizontal(reversedHorizontal);
            final ImageCapture.OutputFileOptions outputOptions = (new ImageCapture.OutputFileOptions.Builder(file)).setMetadata(metadata).build();
            ImageCapture.OnImageSavedCallback savedCallback = new ImageCapture.OnImageSavedCallback() {
               @Override
               @SuppressLint("RestrictedApi")
               public void onImageSaved(ImageCapture.OutputFileResults output) {
                  Uri uri;
                  Uri saveUri;
                  // With a file-based output the saved URI can be null, so the path of the
                  // requested file is used instead.
                  if ((uri = output.getSavedUri()) == null) {
                     uri = Uri.fromFile(file);
                  }

                  if ((saveUri = uri) != null) {
                     String msg = "Photo capture succeeded: " + saveUri;
                     Log.d("CameraxView", msg);
                  }

                  // For the front lens with mirrorFront set, the saved JPEG is re-processed on a
                  // new thread so the executor is not blocked. The bitmap is flipped top to
                  // bottom, rotated by the EXIF rotation, and written to a new file, and the
                  // original is deleted. The new file's orientation is set to 0 so viewers do not
                  // rotate it again. Example: EXIF rotation 90 gives pixels turned 90 degrees and
                  // orientation 0.
                  if (getLensFacing() == 0 && getMirrorFront() == true) {
                     Thread thread = new Thread((Runnable)(new Runnable() {
                        public final void run() {
                           try {
                              Exif f = Exif.createFromFile(file);
                              Bitmap bt = BitmapFactory.decodeFile(file.getAbsolutePath());
                              Matrix mt = new Matrix();
                              // A y scale of -1 mirrors the image across its horizontal axis.
                              mt.setScale(1.0F, -1.0F);
                              Bitmap btt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), mt, true);
                              Matrix mtt = new Matrix();
                              mtt.setRotate((float)f.getRotation());
                              Bitmap bs = Bitmap.createBitmap(btt, 0, 0, btt.getWidth(), btt.getHeight(), mtt, true);
                              File basefile  = ImageFileNamer.createImageFile(Companion, directory, ".jpg");
                              if (!basefile.exists()) {
                                 basefile.createNewFile();
                              }

                              FileOutputStream outputStream = new FileOutputStream(basefile);
                              bs.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                              outputStream.flush();
                              outputStream.close();
                              bs.recycle();
                              bt.recycle();
                              // The original is deleted only after the new file is written; any
                              // earlier failure leaves it in place and goes to the catch below.
                              file.delete();
                              Exif ef = Exif.createFromFile(basefile);
                              ef.setOrientation(0);
                              ef.save();
                              CaptureCallback captureCallback;
                              if ((captureCallback = getCallback()) != null) {
                                 captureCallback.onSaved(basefile.getAbsolutePath());
                              }
                           } catch (Throwable throwable) {
                              // A failure here is reported through onError instead of onSaved.
                              Log.e("CameraxView", "Mirrored photo save failed", throwable);
                              CaptureCallback captureCallback;
                              if ((captureCallback = getCallback()) != null) {
                                 captureCallback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Mirrored photo save failed", throwable));
                              }
                           }
                        }
                     }));
                     thread.start();
                  } else {
                     // Every other case reports the file CameraX wrote, without further
                     // processing.
                     CaptureCallback captureCallback;
                     if ((captureCallback = getCallback()) != null) {
                        captureCallback.onSaved(file.getAbsolutePath());
                     }
                  }
               }

               @Override
               public void onError(ImageCaptureException exc) {
                  String msgs = "Photo capture failed: " + exc.getMessage();
                  Log.e("CameraxView", msgs, (Throwable)exc);
                  CaptureCallback captureCallback;
                  if ((captureCallback = getCallback()) != null) {
                     captureCallback.onError(exc);
                  }
                  MLog.e("cameraxview",exc.getMessage());
               }
            };
            ExecutorService executor;
            if ((executor = this.executor) != null) {
               imageCapture.takePicture(outputOptions, executor, savedCallback);
            }
         }
      } catch (Throwable throwable) {
         // Rethrows the original throwable unchanged; a failure here propagates to the caller of
         // takePicture.
         throw sneakyThrow(throwable);
      }
   }
   /**
    * A null owner is ignored. Calls made before the first bind finishes each schedule their own
    * bind; because bindUseCases calls unbindAll first, only the last set of use cases stays bound.
    */
   public void startCamera(final LifecycleOwner owner) {
      if (this.bound) {
         return;
      }

      if (owner!= null) {
         final ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
         cameraProviderFuture = ProcessCameraProvider.getInstance(this.getContext());
         // The listener runs on the main executor, so binding and setting the surface provider
         // happen on the UI thread.
         cameraProviderFuture.addListener((new Runnable() {
            public final void run() {
               try {
                  cameraProvider = cameraProviderFuture.get();
                  bindUseCases(owner);
               } catch (Throwable throwable) {
                  // An exception from get is rethrown unwrapped on the main thread.
                  throw sneakyThrow(throwable);
               }
            }
         }), ContextCompat.getMainExecutor(this.getContext()));
      }
   }

   public void bindUseCases(LifecycleOwner owner) {
      DisplayMetrics metrics = new DisplayMetrics();
      // Falls back to 480x640, which maps to 0 (4:3), for when the view has no display yet.
      int previewAspectRatio =  computeAspectRatio(480, 640);
      int rotation = 0;
      if (previewView.getDisplay()!=null) {
         Display display;
         if ((display = this.previewView.getDisplay()) != null) {
            display.getRealMetrics(metrics);
            Log.d("CameraxView", "Screen metrics: " + metrics.widthPixels + " x " + metrics.heightPixels);
            // E.g. 1080x2340: the ratio is about 2.17, which is 0.39 from 16:9 and 0.83 from 4:3,
            // so the result is 1.
            previewAspectRatio = this.computeAspectRatio(metrics.widthPixels, metrics.heightPixels);
         }
      }
      Log.d("CameraxView", "Preview aspect ratio: " + previewAspectRatio);
      Display currentDisplay;
      if ((currentDisplay = this.previewView.getDisplay()) != null) {
         // A Surface.ROTATION_* constant, left at 0 when no display is attached.
         rotation = currentDisplay.getRotation();
      }

      Log.d("CameraxView", "rotation=" + rotation);
      ProcessCameraProvider provider = cameraProvider;
      if (provider != null){
         // 查找摄像机
         CameraSelector selector = (new CameraSelector.Builder()).requireLensFacing(this.lensFacing).build();

         // 预览
         Preview.Builder preview = (new Preview.Builder())
                 .setTargetAspectRatio(previewAspectRatio)
                 .setTargetRotation(rotation);
         this.preview  = preview.build();

         //拍照
         ImageCapture.Builder capture = (new ImageCapture.Builder())
                 .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                 .setTargetAspectRatio(previewAspectRatio)
                 .setTargetRotation(this.lensFacing == 0?Surface.ROTATION_180 : rotation);
         this.imageCapture = capture.build();
         // 分析
         FrameAnalyzer frameAnalyzer = new FrameAnalyzer(AspectRatioLambda.INSTANCE);
         // The analyzer keeps this callback; a later setCallback reaches it only after binding
         // again.
         frameAnalyzer.setCallback(this.callback);
         ImageAnalysis.Builder analysisBuilder = (new ImageAnalysis.Builder())
                 .setTargetAspectRatio(previewAspectRatio)
                 .setTargetRotation(rotation);
         ImageAnalysis analysis = analysisBuilder.build();
         analysis.setAnalyzer(this.executor, (ImageAnalysis.Analyzer)frameAnalyzer);
         this.imageAnalysis = analysis;

         //绑定用例
         provider.unbindAll();
         try {
            camera = provider.bindToLifecycle(owner, selector, this.preview,this.imageCapture, this.imageAnalysis);
            Preview boundPreview;
            if ((boundPreview = this.preview) != null) {
               // The surface is attached only after a successful bind, so a failed bind leaves the
               // preview blank.
               boundPreview.setSurfaceProvider(this.previewView.getSurfaceProvider());
            }

            this.bound = true;
         } catch (Exception e) {
            Log.e("CameraxView", "Use case binding failed", (Throwable)e);
            MLog.e("cameraxview",e.getMessage());
         }
      }
   }

   public void setCallback(CaptureCallback callback) {
      this.callback = callback;
   }


   public void setLensFacing(int lensFacing) {
      this.lensFacing = lensFacing;
   }

   public void setMirrorFront(boolean mirrorFront) {
      this.mirrorFront = mirrorFront;
   }


   /**
    * Returns 0 or 1, which are CameraX's 4:3 and 16:9 ratio constants. Using max over min makes
    * the result the same in portrait and landscape, and ties go to 0. A zero short side gives
    * Infinity, the two distances are equal, and the result is 0. Zero for both sides gives NaN,
    * the comparison is false, and the result is 1.
    */
   public int computeAspectRatio(int width, int height) {
      byte result = 0;
      double longSide = (double)Math.max(width, height);
      double shortSide = (double)Math.min(width, height);
      double previewRatio = longSide / shortSide;
      if(  Math.abs(previewRatio - (double)4.0F / (double)3.0F) <= (Math.abs(previewRatio - (double)16.0F / (double)9.0F))
              ){
         result=  0;
      }else{
         result = 1;
      }
      return result;
   }

   // 原样抛出受检异常，不做包装
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased, so no cast check runs; the declared return type only
      // lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}
