/*
 * Decodes the fragment's photo sampled to the view's measured size once layout has measured it,
 * shows it, and keeps the bitmap on the fragment.
 */
package app.core;

import android.view.ViewTreeObserver;

final class BitmapLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private VerifyPhotoFragment holder;

	BitmapLoadListener(VerifyPhotoFragment holder) {
		this.holder = holder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		// Unregistering first means the decode runs once rather than on every later layout pass.
		holder.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
		int targetW = holder.photoView.getMeasuredWidth();
		int targetH = holder.photoView.getMeasuredHeight();
		holder.photoBitmap = DialogUtils.Images.decodeSampledBitmap(holder.imgPath, targetW,
				targetH);
		holder.photoView.setImageBitmap(holder.photoBitmap);
	}
}
