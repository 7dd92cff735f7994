/*
 * Click listener for the btn_NotCrop button: each click publishes the fragment's no-crop result,
 * with sample size -1 and null bounds.
 */
package app.core;

import android.view.View;

final class NotCropClickListener
  implements View.OnClickListener
{
  private CropPhotoFragment fragment;
  
  NotCropClickListener(CropPhotoFragment paramCropPhotoFragment)
  {
    this.fragment = paramCropPhotoFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CropPhotoFragment.sendCancelResult(this.fragment);
  }
}
