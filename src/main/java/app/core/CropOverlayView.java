/*
 * Draws and edits crop rectangles over a zoomable image. Each CropItem keeps its crop bounds in
 * image units and a display rect in view pixels, and the display rect is recomputed from the
 * item's copy of the view's image matrix whenever layout, scaling or panning changes it. A
 * touch-down picks the first item whose edge band or interior was hit. Later moves shift or resize
 * that item's crop bounds, converted from pixel deltas and kept inside the image bounds, and
 * release zooms the view to fit the item. Drawing shades everything outside fixed items and adds
 * edge handles while one is being resized.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropOverlayView extends ZoomImageView {

	/**
	 * The mode we are currently in (move, or resize one of the sides).
	 */
	private int dragMode;

	/**
	 * The x-coordinate of the last touch event handled while dragging.
	 */
	private float touchDownX;

	/**
	 * The y-coordinate of the last touch event handled while dragging.
	 */
	private float touchDownY;

	/**
	 * Items are drawn and hit-tested in list order, so on touch-down the earliest matching item
	 * wins.
	 */
	public ArrayList<CropItem> cropItems = new ArrayList<CropItem>();

	/**
	 * Set from touch-down until release or cancel; null when no drag is in progress.
	 */
	private CropItem activeItem = null;

	private Context context;

	public CropOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Runs only once a bitmap is loaded. Each item re-copies the image matrix so its display rect
	 * follows the new layout, and fixed items are also re-zoomed to fit.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (imageHolder.bitmap != null) {
			for (CropItem cropItem : this.cropItems) {
				cropItem.imageMatrix.set(getImageMatrix());
				cropItem.displayRect = cropItem.computeDisplayRect();
				if (cropItem.fixed) {
					zoomToFit(cropItem);
				}
			}

		}
	}

	/**
	 * Copies the whole matrix instead of applying the scale to each item, so every item matches
	 * the view exactly after the zoom.
	 */
	@Override
	final protected void onScale(float scaleFactor, float x, float y) {
		super.onScale(scaleFactor, x, y);
		for (CropItem cropItem : this.cropItems) {
			cropItem.imageMatrix.set(getImageMatrix());
			cropItem.displayRect = cropItem.computeDisplayRect();
		}
	}

	/**
	 * Applies the same pan the base class applied to each item's own matrix, then refreshes its
	 * display rect.
	 */
	@Override
	final protected void onTranslate(float deltaX, float deltaY) {
		super.onTranslate(deltaX, deltaY);
		for (int i = 0; i < this.cropItems.size(); i++) {
			CropItem cropItem = this.cropItems.get(i);
			cropItem.imageMatrix.postTranslate(deltaX, deltaY);
			cropItem.displayRect = cropItem.computeDisplayRect();
		}
	}

	/**
	 * Always returns true so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case (MotionEvent.ACTION_DOWN): {
			for (int i = 0; i < this.cropItems.size(); i++) {
				CropItem cropItem = this.cropItems.get(i);

				final float x = event.getX();
				final float y = event.getY();
				Rect displayRect = cropItem.computeDisplayRect();

				// See if mouse is near one of the sides
				boolean withinVerticalRange = (y >= displayRect.top - 20 && y < displayRect.bottom + 20);
				// Each edge band reaches 20 px beyond the rect's ends, so a touch just outside a
				// corner still counts as hitting both edges.
				boolean withinHorizontalRange = (x >= displayRect.left - 20 && x < displayRect.right + 20);
				// Edge flags are OR-ed onto 1 (NONE), so a corner sets two of them; near the
				// top-left, for example, the result is 1|2|8 = 11.
				int dragMode = 1; // Default NONE
				if (Math.abs(displayRect.left - x) < 20 && withinVerticalRange) {
					dragMode |= 2; // LEFT
				}
				if (Math.abs(displayRect.right - x) < 20 && withinVerticalRange) {
					dragMode |= 4; // RIGHT
				}
				if (Math.abs(displayRect.top - y) < 20 && withinHorizontalRange) {
					dragMode |= 8; // TOP
				}
				if (Math.abs(displayRect.bottom - y) < 20
						&& withinHorizontalRange) {
					dragMode |= 16; // BOTTOM
				}
				// If none of the sides were hit, check if person is moving the
				// whole CropItem
				if (dragMode == 1 && displayRect.contains((int) x, (int) y)) {
					dragMode = 32; // MOVE
				}

				// The first item with any hit claims the drag. The inner break stops the item
				// loop, and the break after the loop leaves the switch.
				if (dragMode != 1) {
					this.dragMode = dragMode;
					// Touch event actually inside the CropItem
					touchDownX = event.getX();
					touchDownY = event.getY();
					this.activeItem = cropItem;
					int handleType = dragMode == 32 ? CropItem.HandleType.MOVE
							: CropItem.HandleType.RESIZE;
					// onDraw draws handles only for RESIZE, so the item is repainted only when its
					// handle type actually changes.
					if (handleType != this.activeItem.handleType) {
						this.activeItem.handleType = handleType;
						this.activeItem.overlay.invalidate();
					}
					break;
				}
			}
			break;
		}
		case (MotionEvent.ACTION_MOVE): {
			if (this.activeItem != null) {
				CropItem cropItem = this.activeItem;
				int dragMode = this.dragMode;

				// These are deltas since the last handled event, because the touch position is
				// stored again at the end of every move.
				float dx = event.getX() - touchDownX;
				float dy = event.getY() - touchDownY;

				Rect displayRect = cropItem.computeDisplayRect();
				// Nothing to do unless a side or the whole item is dragged
				if (dragMode != 1) {
					if (dragMode == 32) {
						// Converts the pixel drag into image units using the ratio of crop width
						// to display width. With 200 image units shown across 100 px, a 10 px drag
						// moves the box 20 units.
						float Δx = (float) dx
								* (cropItem.cropBounds.width() / (float) displayRect
										.width());
						float Δy = (float) dy
								* (cropItem.cropBounds.height() / (float) displayRect
										.height());
						Rect dirtyRect = new Rect(cropItem.displayRect);

						cropItem.cropBounds.offset(Δx, Δy);
						// After the move, this offset pushes the box right or down by however far
						// its left or top edge left the image. The next offset pulls it back left
						// or up by however far its right or bottom edge overshot.
						cropItem.cropBounds.offset(Math.max(0,
								cropItem.imageBounds.left
										- cropItem.cropBounds.left), Math.max(
								0,
								cropItem.imageBounds.top
										- cropItem.cropBounds.top));
						cropItem.cropBounds.offset(Math.min(0,
								cropItem.imageBounds.right
										- cropItem.cropBounds.right), Math.min(
								0,
								cropItem.imageBounds.bottom
										- cropItem.cropBounds.bottom));
						cropItem.displayRect = cropItem
								.computeDisplayRect();

						// Only the union of the old and new rects is repainted, grown by 10 px on
						// each side so the border drawn on the rect's edge is covered.
						dirtyRect.union(cropItem.displayRect);
						dirtyRect.inset(-10, -10);

						cropItem.overlay.invalidate(dirtyRect);
					} else {
						// Resize the corresponding sides
						if ((dragMode & 8 + 16) == 0) {
							dy = 0.0f; // Neither of the TOP or BOTTOM flags
							// is set so we are not dragging any of
							// the sides vertically
						}
						if ((dragMode & 2 + 4) == 0) {
							dx = 0.0f; // Neither of the LEFT or RIGHT flags
							// is set so we are not dragging any of
							// the sides horizontally
						}

						dx *= (cropItem.cropBounds.width() / (float) displayRect
								.width()); // Convert pixel delta to image
						// delta
						dy *= (cropItem.cropBounds.height() / (float) displayRect
								.height()); // Convert pixel delta to image
						// delta

						dx = ((dragMode & 2) != 0) ? -dx : dx;
						dy = ((dragMode & 8) != 0) ? -dy : dy;

						RectF resizedBounds = new RectF(
								cropItem.cropBounds);
						// Growth is capped at the image size. With an image 300 wide, a box 280
						// wide and dx 20, the inset becomes (300-280)/2 = 10, giving exactly 300.
						resizedBounds.inset(-((dx > 0
								&& resizedBounds.width() + 2 * dx > cropItem.imageBounds
										.width()) ? (cropItem.imageBounds
								.width() - resizedBounds.width()) / 2 : dx),
								-((dy > 0
										&& resizedBounds.height() + 2 * dy > cropItem.imageBounds
												.height()) ? (cropItem.imageBounds
										.height() - resizedBounds.height()) / 2
										: dy));

						// Don't let the sides get too small
						if (resizedBounds.width() < 25) {
							resizedBounds.inset(
									-(25 - resizedBounds.width()) / 2, 0);
						}
						if (resizedBounds.height() < 25) {
							resizedBounds.inset(0,
									-(25 - resizedBounds.height()) / 2);
						}

						// Don't let us move past image bounds
						if (resizedBounds.left < cropItem.imageBounds.left) {
							resizedBounds.offset(cropItem.imageBounds.left
									- resizedBounds.left, 0);
						} else if (resizedBounds.right > cropItem.imageBounds.right) {
							resizedBounds.offset(-(resizedBounds.right - cropItem.imageBounds.right),
									0);
						}
						if (resizedBounds.top < cropItem.imageBounds.top) {
							resizedBounds.offset(0, cropItem.imageBounds.top
									- resizedBounds.top);
						} else if (resizedBounds.bottom > cropItem.imageBounds.bottom) {
							resizedBounds.offset(0,
									-(resizedBounds.bottom - cropItem.imageBounds.bottom));
						}

						cropItem.cropBounds.set(resizedBounds);
						cropItem.displayRect = cropItem
								.computeDisplayRect();

						// Redraw
						cropItem.overlay.invalidate();
					}
				}

				// Storing the current point makes the next move's delta incremental.
				touchDownX = event.getX();
				touchDownY = event.getY();
				// Pans the view so the dragged item stays within the visible area.
				scrollIntoBounds(this.activeItem);
			}
			break;
		}
		// On release or cancel the active item is zoomed to fit and its handle returns to the idle
		// type 1.
		case (MotionEvent.ACTION_CANCEL):
		case (MotionEvent.ACTION_UP): {
			if (this.activeItem != null) {
				zoomToFit(this.activeItem);
				// 1 is the idle handle type
				if (1 != this.activeItem.handleType) {
					this.activeItem.handleType = 1;
					this.activeItem.overlay.invalidate();
				}
			}
			// Cleared even when nothing was active, so the next touch-down starts from no
			// selection.
			this.activeItem = null;
			break;
		}
		}

		// Runs after the crop handling for every event: release always recentres the image, while
		// a move recentres only at 1x. Index 0 of the matrix values is the x scale.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			centerImage();
			break;
		case MotionEvent.ACTION_MOVE:
			zoomMatrix.getValues(matrixValues);
			if (matrixValues[0] == 1.0f) // not zoomed in
			{
				centerImage();
			}
			break;
		}

		return true;
	}

	/**
	 * Measures how far the display rect overhangs each visible edge; left and top overhang win
	 * over right and bottom. With visibleLeft 0 and rect.left -30, deltaLeft is 30 and the view
	 * pans 30 px right.
	 */
	private void scrollIntoBounds(CropItem cropItem) {
		Rect displayRect = cropItem.displayRect;
		// Scroll into bounds
		int deltaLeft = Math.max(0, visibleLeft - displayRect.left);
		int deltaRight = Math.min(0, visibleRight - displayRect.right);
		int deltaTop = Math.max(0, visibleTop - displayRect.top);
		int deltaBottom = Math.min(0, visibleBottom - displayRect.bottom);

		int deltaX = (deltaLeft != 0) ? deltaLeft : deltaRight;
		int deltaY = (deltaTop != 0) ? deltaTop : deltaBottom;

		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}

	/**
	 * Aims for the item to span 60% of the view on its tighter axis, scaled by the current zoom
	 * because the display rect already includes that zoom. For a view 1000x800, a rect 200x200 and
	 * zoom 1.5, the result is min(3, 2.4) x 1.5 = 3.6.
	 */
	private void zoomToFit(CropItem cropItem) {
		Rect displayRect = cropItem.displayRect;
		float w = displayRect.width();
		float h = displayRect.height();
		float desiredZoom = Math.min(getWidth() / w * 0.60f,
				getHeight() / h * 0.60f);
		zoomMatrix.getValues(matrixValues);
		desiredZoom *= matrixValues[0];

		// Never zoom out below 1x
		float newZoom = Math.max(1, desiredZoom);
		zoomMatrix.getValues(matrixValues);
		float curZoom = matrixValues[0];
		// Zooms only when the target differs from the current zoom by over 10%, with the crop
		// centre mapped to view pixels as the pivot. Here |3.6-1.5|/3.6 is about 0.58, so it
		// zooms. The scroll afterwards runs in every case.
		float Δperc = Math.abs((float) (newZoom - curZoom) / (float) newZoom);
		if (Δperc > 0.1) {
			float[] xy = { cropItem.cropBounds.centerX(),
					cropItem.cropBounds.centerY() };
			getImageMatrix().mapPoints(xy);
			zoomTo(newZoom, xy[0], xy[1]);
		}
		scrollIntoBounds(cropItem);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int index = 0; index < this.cropItems.size(); index++) {
			CropItem cropItem = this.cropItems.get(index);
			Path cropRectPath = new Path();

			// Non-fixed items get only a black outline, with no shading or handles.
			if (!cropItem.fixed) {
				cropItem.borderPaint.setColor(Color.BLACK);
				canvas.drawRect(cropItem.displayRect, cropItem.borderPaint);
				continue;
			}

			Rect drawingRect = new Rect();
			cropItem.overlay.getDrawingRect(drawingRect);

			// The shade is built from four rects: top and bottom span the full width, while left
			// and right fill only the band between them, so none overlap. Empty pieces are
			// skipped.
			Rect topRect = new Rect(drawingRect.left, drawingRect.top,
					drawingRect.right, cropItem.displayRect.top);
			if (topRect.width() > 0 && topRect.height() > 0) {
				canvas.drawRect(topRect, cropItem.fixed ? cropItem.shadePaint
						: cropItem.dimPaint);
			}

			Rect bottomRect = new Rect(drawingRect.left,
					cropItem.displayRect.bottom, drawingRect.right,
					drawingRect.bottom);
			if (bottomRect.width() > 0 && bottomRect.height() > 0) {
				canvas.drawRect(bottomRect, cropItem.fixed ? cropItem.shadePaint
						: cropItem.dimPaint);
			}

			Rect leftRect = new Rect(drawingRect.left, topRect.bottom,
					cropItem.displayRect.left, bottomRect.top);
			if (leftRect.width() > 0 && leftRect.height() > 0) {
				canvas.drawRect(leftRect, cropItem.fixed ? cropItem.shadePaint
						: cropItem.dimPaint);
			}

			Rect rightRect = new Rect(cropItem.displayRect.right,
					topRect.bottom, drawingRect.right, bottomRect.top);
			if (rightRect.width() > 0 && rightRect.height() > 0) {
				canvas.drawRect(rightRect, cropItem.fixed ? cropItem.shadePaint
						: cropItem.dimPaint);
			}

			cropRectPath.addRect(new RectF(cropItem.displayRect),
					Path.Direction.CW);
			// Fixed items get an orange outline drawn as a path around the display rect.
			cropItem.borderPaint.setColor(0xFFFF8A00);
			canvas.drawPath(cropRectPath, cropItem.borderPaint);
			// Handles appear only while resizing. The side handles are centred vertically on the
			// left and right edges, and the top handles are centred horizontally on the top and
			// bottom edges, each nudged by the small pixel offsets below.
			if (cropItem.handleType == CropItem.HandleType.RESIZE) {
				int left = cropItem.displayRect.left + 1;
				int top = cropItem.displayRect.top + 4;
				int right = cropItem.displayRect.right + 1;
				int bottom = cropItem.displayRect.bottom + 3;

				// Half sizes let each drawable's bounds be centred on its anchor point.
				int sideHalfWidth = cropItem.sideHandle.getIntrinsicWidth() / 2;
				int sideHalfHeight = cropItem.sideHandle.getIntrinsicHeight() / 2;
				int topHalfHeight = cropItem.topHandle.getIntrinsicHeight() / 2;
				int topHalfWidth = cropItem.topHandle.getIntrinsicWidth() / 2;

				int horizontalCenter = cropItem.displayRect.left
						+ (cropItem.displayRect.right - cropItem.displayRect.left)
						/ 2;
				int verticalCenter = cropItem.displayRect.top
						+ (cropItem.displayRect.bottom - cropItem.displayRect.top)
						/ 2;

				// Draw the 4 side handles
				cropItem.sideHandle.setBounds(left - sideHalfWidth,
						verticalCenter - sideHalfHeight, left + sideHalfWidth,
						verticalCenter + sideHalfHeight);
				cropItem.sideHandle.draw(canvas);

				cropItem.sideHandle.setBounds(right - sideHalfWidth,
						verticalCenter - sideHalfHeight, right + sideHalfWidth,
						verticalCenter + sideHalfHeight);
				cropItem.sideHandle.draw(canvas);

				cropItem.topHandle.setBounds(horizontalCenter - topHalfWidth,
						top - topHalfHeight, horizontalCenter + topHalfWidth,
						top + topHalfHeight);
				cropItem.topHandle.draw(canvas);

				cropItem.topHandle.setBounds(horizontalCenter - topHalfWidth,
						bottom - topHalfHeight, horizontalCenter + topHalfWidth,
						bottom + topHalfHeight);
				cropItem.topHandle.draw(canvas);
			}
		}
	}
}
