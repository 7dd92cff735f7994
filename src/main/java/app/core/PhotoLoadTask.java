/*
 * Loads the panel's photo off the main thread and then updates the panel. In the background it
 * records the file size in kilobytes and the full pixel dimensions, then decodes a scaled bitmap
 * into panel.sourceBitmap. On the main thread the progress indicator is dismissed whether the task
 * succeeds, fails or is cancelled. After that, success shows the photo, and failure shows an error
 * alert if the panel still has a host.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.coolmix.mobiapp.posusu.PosusuApplication;
import com.coolmix.mobiapp.posusu.R;

import java.io.File;

final class PhotoLoadTask
  extends AsyncTask<Object, Void, Boolean>
{
  private PhotoInfoPanel panel;
  
  PhotoLoadTask(PhotoInfoPanel paramPhotoInfoPanel)
  {
    this.panel = paramPhotoInfoPanel;
  }
  
  @Override
  protected final Boolean doInBackground(Object... paramArrayOfObject)
  {
    return loadBitmap();
  }
  
  @Override
  protected final void onPostExecute(Boolean paramBoolean)
  {
    PhotoInfoPanel.dismissProgress(this.panel);
    if (paramBoolean.booleanValue())
    {
      PhotoInfoPanel.showPhoto(this.panel);
      return;
    }
    // The alert needs the host for its strings and window, so nothing is shown once the host is
    // gone.
    if (this.panel.host != null) {
      DialogUtils.Images.showAlert(this.panel.host, this.panel.host.getString(R.string.title_error), this.panel.host.getString(R.string.error_loadphoto));
    }
  }
  
  private Boolean loadBitmap()
  {
    // An already loaded bitmap is reused, and the size fields are left as they were.
    if (this.panel.sourceBitmap != null) {
      return Boolean.valueOf(true);
    }
    try
    {
      System.gc();
      File localFile = new File(this.panel.imagePath);
      // file size in kilobytes
      this.panel.selSizeKb = Integer.parseInt(String.valueOf(localFile.length() / 1024L));
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      localOptions.inJustDecodeBounds = true;
      localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
      // The bounds-only decode fills outWidth and outHeight without allocating pixels, so the
      // full-resolution size is recorded cheaply.
      BitmapFactory.decodeFile(this.panel.imagePath, localOptions);
      this.panel.selWidth = localOptions.outWidth;
      this.panel.selHeight = localOptions.outHeight;
      // The last argument is 400 dp converted to pixels and rounded to the nearest pixel: at
      // density 2.0 that is 800.5, which truncates to 800.
      this.panel.sourceBitmap = DialogUtils.Images.decodeSampledBitmap(this.panel.imagePath, 10000, (int)(400.0F * PosusuApplication.getInstance().getResources().getDisplayMetrics().density + 0.5F));
      return Boolean.valueOf(this.panel.sourceBitmap != null);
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
    super.onCancelled();
    PhotoInfoPanel.dismissProgress(this.panel);
  }
}
