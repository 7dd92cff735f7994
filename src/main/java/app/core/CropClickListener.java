/*
 * Click listener for the btn_Crop button: each click makes the held CropPhotoFragment publish its
 * current crop as the pending result.
 */
package app.core;

import android.view.View;

final class CropClickListener
  implements View.OnClickListener
{
  private CropPhotoFragment fragment;
  
  CropClickListener(CropPhotoFragment paramCropPhotoFragment)
  {
    this.fragment = paramCropPhotoFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CropPhotoFragment.sendCropResult(this.fragment);
  }
}
