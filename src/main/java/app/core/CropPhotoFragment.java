/*
 * Shows a photo for cropping and reports the chosen region to the host activity. imagePath must be
 * set before onCreateView, which takes the content resolver and starts a CropTask. That task
 * decodes a downsampled bitmap off the main thread and runs border detection to seed the crop
 * rectangle. On success it installs a single CropItem on the CropOverlayView. The two buttons then
 * publish a CropResult through the host's EventBus under the key "CropResult": either rounded
 * bounds plus the decode sample size, or -1 and null when cropping is skipped or loading fails.
 */
package app.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coolmix.mobiapp.posusu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CropPhotoFragment
  extends BaseFragment
{
  /**
   * Decoded on the background thread; recycled in onDestroy or in the task's onCancelled.
   */
  private Bitmap bitmap = null;
  private ContentResolver contentResolver = null;
  /**
   * Stays null until a load succeeds; sendCropResult uses null to fall back to the no-crop result.
   */
  CropItem cropOverlay = null;
  private int cropSize = 1024;
  private CropOverlayView imageView;
  String imagePath;
  /**
   * -1 means not yet computed. decodeSampledBitmap fills it in, and it is saved with the instance
   * state so a recreated fragment decodes at the same scale.
   */
  double inSampleSize = -1.0D;
  /**
   * Set in onAttach and cleared in onDestroy; while null, both send methods do nothing.
   */
  EventBus listener = null;
  /**
   * Non-null only while the load runs, which is also when back presses are consumed.
   */
  private CropTask task = null;
  
  /**
   * Publishes the crop only when the listener is attached. The float bounds are rounded to an int
   * Rect with Math.round: for example (10.4, 20.5, 300.6, 400.49) becomes (10, 21, 301, 400).
   */
  static void sendCropResult(CropPhotoFragment paramCropPhotoFragment)
  {
    if (paramCropPhotoFragment.listener != null)
    {
      CropResult localCropResult = paramCropPhotoFragment.new CropResult();
      if (paramCropPhotoFragment.cropOverlay != null)
      {
        // Stored as a whole number; a computed value such as 4.0 floors to 4.
        localCropResult.inSampleSize = ((int)Math.floor(paramCropPhotoFragment.inSampleSize));
        CropItem localCropItem = paramCropPhotoFragment.cropOverlay;
        localCropResult.cropBounds = new Rect(Math.round(localCropItem.cropBounds.left), Math.round(localCropItem.cropBounds.top), Math.round(localCropItem.cropBounds.right), Math.round(localCropItem.cropBounds.bottom));
      }
      else
      {
        // With no overlay (load not finished or failed), the result is identical to the one
        // sendCancelResult sends.
        localCropResult.inSampleSize = -1;
        localCropResult.cropBounds = null;
      }
      paramCropPhotoFragment.listener.setPendingResult("CropResult", localCropResult);
    }
  }
  
  /**
   * The no-crop signal: sample size -1 and null bounds, sent only while a listener is attached.
   */
  static void sendCancelResult(CropPhotoFragment paramCropPhotoFragment)
  {
    if (paramCropPhotoFragment.listener != null)
    {
      CropResult localCropResult = paramCropPhotoFragment.new CropResult();
      localCropResult.inSampleSize = -1;
      localCropResult.cropBounds = null;
      paramCropPhotoFragment.listener.setPendingResult("CropResult", localCropResult);
    }
  }
  
  static void onTaskFinished() {}
  
  /**
   * Dropping the reference makes consumesBackPress return false again; the return value is always
   * null.
   */
  static CropTask clearTask(CropPhotoFragment paramCropPhotoFragment)
  {
    paramCropPhotoFragment.task = null;
    return null;
  }
  
  /**
   * Decodes the file in two passes. The first, bounds-only pass runs only when no positive sample
   * size is stored yet, and picks a power-of-two sample size. The second pass decodes the pixels
   * at that size. Returns null when the file cannot be opened or read.
   */
  private Bitmap decodeSampledBitmap(String paramString)
  {
    Uri localUri = Uri.fromFile(new File(paramString));
    try
    {
      // contentResolver is assigned in onCreateView before the task starts, so it is set by the
      // time this runs on the background thread.
      InputStream localInputStream = this.contentResolver.openInputStream(localUri);
      // Both the initial -1 and a 0.0 restored from a bundle without the key floor to at most 0,
      // which forces the sample size to be recomputed.
      int i = (int)Math.floor(this.inSampleSize);
      if (i <= 0)
      {
        i = 1;
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(localInputStream, null, localOptions);
        // power-of-two sample size that brings the larger side near 1024
        if ((localOptions.outHeight > 1024) || (localOptions.outWidth > 1024)) {
          // Example: a 4000x3000 image gives 1024/4000 = 0.256, and log base 0.5 of that is about
          // 1.97, which rounds to 2, so the sample size is 4 and the result is 1000x750. The
          // exponent is rounded to the nearest whole number, so the result can end up above 1024:
          // a 2600-pixel side gives about 1.34, which rounds to 1, so the sample size is 2 and the
          // side is 1300.
          i = (int)Math.pow(2.0D, (int)Math.round(Math.log(1024.0D / Math.max(localOptions.outHeight, localOptions.outWidth)) / Math.log(0.5D)));
        }
        this.inSampleSize = i;
      }
      // The bounds pass has consumed this stream, so the pixel decode below opens a new one.
      localInputStream.close();
      BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
      decodeOptions.inSampleSize = i;
      decodeOptions.inDither = false;
      // With no density scaling, the pixel size is exactly the original size divided by the sample
      // size.
      decodeOptions.inScaled = false;
      decodeOptions.inPreferQualityOverSpeed = true;
      InputStream localInputStream2 = this.contentResolver.openInputStream(localUri);
      Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream2, null, decodeOptions);
      localInputStream2.close();
      return localBitmap;
    }
    catch (FileNotFoundException localFileNotFoundException) {}
    catch (IOException localIOException) {}
    return null;
  }
  
  @Override
  public final boolean consumesBackPress()
  {
    // Back presses are swallowed while the initial load is still in progress.
    return this.task != null;
  }
  
  @Override
  public final String getFragmentGuid()
  {
    // A fixed identifier, the same for every instance of this fragment.
    return "{CE6598F3-3815-4DE7-A89E-BC35C9279013}";
  }
  
  /**
   * The host activity must implement EventBus. Otherwise attaching throws
   * ClassCastException.
   */
  @Override
  public final void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    try
    {
      this.listener = ((EventBus)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
      throw new ClassCastException(paramActivity.toString() + " EventBus");
    }
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // A load still running is cancelled, and its result goes to no listener.
    if (this.task != null) {
      this.task.cancel(true);
    }
    this.listener = null;
    if (this.bitmap != null) {
      this.bitmap.recycle();
    }
  }
  
  @Override
  public final void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    if (paramBundle != null)
    {
      this.imagePath = paramBundle.getString("ImagePath", null);
      // getDouble returns 0.0 when the key is absent, which makes decodeSampledBitmap compute the
      // sample size again.
      this.inSampleSize = paramBundle.getDouble("InSampleSize");
    }
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("ImagePath", this.imagePath);
    paramBundle.putDouble("InSampleSize", this.inSampleSize);
  }
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_crop_photo_for_verification, paramViewGroup, false);
    // Must come before the task starts, because the background decode reads this field.
    this.contentResolver = this.hostActivity.getContentResolver();
    localView.findViewById(R.id.btn_Crop).setOnClickListener(new CropClickListener(this));
    localView.findViewById(R.id.btn_NotCrop).setOnClickListener(new NotCropClickListener(this));
    this.imageView = ((CropOverlayView)localView.findViewById(R.id.imageView_Photo));
    // A new load task is started each time the view is created.
    this.task = new CropTask();
    this.task.execute(new Void[] { null });
    return localView;
  }
  
  final class CropTask
    extends AsyncTask<Void, Void, Boolean>
  {
    /**
     * Written by preLoad on the background thread and read by onPostExecute on the main thread.
     */
    private RectF cropRect;
    
    protected CropTask() {}
    
    @Override
    protected final Boolean doInBackground(Void... paramArrayOfVoid)
    {
      return preLoad();
    }
    
    private Boolean preLoad()
    {
      try
      {
        // Requests a collection before allocating the large bitmap.
        System.gc();
        CropPhotoFragment.this.bitmap = CropPhotoFragment.this.decodeSampledBitmap(CropPhotoFragment.this.imagePath);
        if (CropPhotoFragment.this.bitmap == null) {
          return Boolean.valueOf(false);
        }
        // detected borders: top, left, right, bottom
        ValueHolder<Integer> top = new ValueHolder<Integer>();
        ValueHolder<Integer> left = new ValueHolder<Integer>();
        ValueHolder<Integer> right = new ValueHolder<Integer>();
        ValueHolder<Integer> bottom = new ValueHolder<Integer>();
        // The four holders are filled by border detection on the decoded bitmap. If one is left
        // null, unboxing it on the next line throws, and the catch turns that into false.
        ImageHasher.detectBorders(CropPhotoFragment.this.bitmap, top, left, right, bottom);
        // RectF takes left, top, right, bottom, so the holders are passed in that order rather
        // than the order they were filled.
        this.cropRect = new RectF(left.value, top.value, right.value, bottom.value);
        return Boolean.valueOf(true);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return Boolean.valueOf(false);
      }
    }
    
    @Override
    protected final void onCancelled()
    {
      CropPhotoFragment.clearTask(CropPhotoFragment.this);
      CropPhotoFragment.onTaskFinished();
      // When the cancel came from onDestroy, the listener is already null, so no result is sent.
      CropPhotoFragment.sendCancelResult(CropPhotoFragment.this);
      // A bitmap decoded after onDestroy is recycled here.
      if (CropPhotoFragment.this.bitmap != null) {
        CropPhotoFragment.this.bitmap.recycle();
      }
    }
    
    @Override
    protected final void onPostExecute(Boolean paramBoolean)
    {
      CropPhotoFragment.clearTask(CropPhotoFragment.this);
      CropPhotoFragment.onTaskFinished();
      // false covers a null decode as well as any exception thrown in preLoad.
      if (paramBoolean.booleanValue())
      {
        CropPhotoFragment.this.imageView.setImageBitmapResetBase(CropPhotoFragment.this.bitmap, true);
        Matrix localMatrix = CropPhotoFragment.this.imageView.getImageMatrix();
        CropItem localCropItem = new CropItem(CropPhotoFragment.this.imageView);
        int i = CropPhotoFragment.this.bitmap.getWidth();
        int j = CropPhotoFragment.this.bitmap.getHeight();
        Rect localRect = new Rect(0, 0, i, j);
        RectF localRectF = this.cropRect;
        // A copy, so later changes to the view's matrix do not alter the item's matrix.
        localCropItem.imageMatrix = new Matrix(localMatrix);
        localCropItem.cropBounds = localRectF;
        // The image bounds span the whole decoded bitmap, in the same pixel space as the detected
        // crop rectangle.
        localCropItem.imageBounds = new RectF(localRect);
        localCropItem.fixedAspect = false;
        localCropItem.fixedSize = false;
        // Taken from the detected rectangle: for example, 800 wide by 600 high gives 1.333.
        localCropItem.aspectRatio = (localCropItem.cropBounds.width() / localCropItem.cropBounds.height());
        // Layout is computed only after the matrix and cropBounds are set, because it depends on
        // both.
        localCropItem.displayRect = localCropItem.computeDisplayRect();
        // An alpha of 125 out of 255 gives a roughly half-transparent grey.
        localCropItem.shadePaint.setARGB(125, 50, 50, 50);
        localCropItem.dimPaint.setARGB(125, 50, 50, 50);
        localCropItem.borderPaint.setStrokeWidth(3.0F);
        localCropItem.borderPaint.setStyle(Paint.Style.STROKE);
        localCropItem.borderPaint.setAntiAlias(true);
        localCropItem.handleType = CropItem.HandleType.NONE;
        Resources localResources = localCropItem.overlay.getResources();
        localCropItem.sideHandle = localResources.getDrawable(R.drawable.camera_crop_width);
        localCropItem.topHandle = localResources.getDrawable(R.drawable.camera_crop_height);
        localCropItem.autoCropIndicator = localResources.getDrawable(R.drawable.indicator_autocrop);
        // The list is cleared first so it holds only this item, and get(0) below returns it.
        CropPhotoFragment.this.imageView.cropItems.clear();
        CropOverlayView localCropOverlayView = CropPhotoFragment.this.imageView;
        localCropOverlayView.cropItems.add(localCropItem);
        localCropOverlayView.invalidate();
        CropPhotoFragment.this.imageView.invalidate();
        CropPhotoFragment.this.cropOverlay = CropPhotoFragment.this.imageView.cropItems.get(0);
        CropPhotoFragment.this.cropOverlay.fixed = true;
        return;
      }
      // A failed load still reports back, using the same no-crop result as the cancel path.
      CropPhotoFragment.sendCancelResult(CropPhotoFragment.this);
    }
  }
  
  /**
   * Payload published under "CropResult"; inSampleSize -1 with null cropBounds means no crop was
   * chosen.
   */
  public final class CropResult
  {
    public Rect cropBounds = null;
    private CropPhotoFragment fragment;
    public int inSampleSize = 0;
    
    public CropResult()
    {
      this.fragment = CropPhotoFragment.this;
    }
  }
}
