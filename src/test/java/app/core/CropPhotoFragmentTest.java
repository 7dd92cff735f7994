/*
 * Shows CropPhotoFragment over a CropScreen in FragmentHostTest's host activity, with a framed
 * photo saved as PNG and opened at sample size 2. Touches are dispatched straight to the
 * CropOverlayView, and the crop item's bounds are checked in bitmap pixels. Crop and Not crop pop
 * the screen, and CropScreen takes the CropResult when it resumes.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.coolmix.mobiapp.posusu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The crop screen over a framed photo: the overlay on the frame's borders, touch, Crop and Not crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPhotoFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The screen the crop screen was opened from: it takes the crop's result when it is back. */
    public static class CropScreen extends FragmentHostTest.Screen {
        /**
         * Runs when the crop screen is popped, and keeps whatever result was left under
         * CropResult.
         */
        @Override
        public void onResume() {
            super.onResume();
            taken = getHostActivity().takePendingResult("CropResult");
        }
    }

    private FragmentHostTest.Host host;
    private CropScreen screen;
    private CropPhotoFragment crop;

    @Before
    public void openCropScreen() throws Exception {
        // The photo load runs inline, so the bitmap and overlay are ready by the time the idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 400x300 inside a 40 px frame, opened as VerifyPhotoFragment does with sample size 2
        Bitmap framed = StampedImages.frame(StampedImages.photo(400, 300, 7), 40, Color.BLUE);
        host = Robolectric.buildActivity(FragmentHostTest.Host.class).setup().get();
        screen = new CropScreen();
        host.showFragment(screen);
        idle();
        crop = new CropPhotoFragment();
        // The path and sample size are set as fields before the fragment is shown, since they are
        // not passed as arguments.
        crop.imagePath = StampedImages.save(framed, folder.newFile("framed.png")).getPath();
        crop.inSampleSize = 2;
        host.showFragment(crop);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every event uses the same down and event time, and no meta state.
     */
    private void touch(int action, float x, float y) {
        CropOverlayView view = (CropOverlayView) crop.getView().findViewById(R.id.imageView_Photo);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * One move between down and up, so each drag is a single jump.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void overlayOnTheFrameMovedAndResizedByTouchIsTheCropResult() {
        CropItem item = crop.cropOverlay;
        // The framed image is 480 by 380, which sample size 2 halves to 240 by 190. The overlay
        // starts on the photo inside the 20-pixel frame: 20 + 200 by 20 + 150.
        assertEquals(new RectF(20, 20, 220, 170), item.cropBounds);
        assertEquals(new RectF(0, 0, 240, 190), item.imageBounds);

        // moving the whole rectangle: screen pixels scale to bitmap pixels, the image's edge stops it
        Rect shown = item.computeDisplayRect();
        // Bitmap pixels per screen pixel. The display rect is read again after each drag because
        // it moves with the overlay.
        float perPixel = item.cropBounds.width() / shown.width();
        drag(shown.centerX(), shown.centerY(), shown.centerX() - 10, shown.centerY() + 1000);
        assertEquals(20 - 10 * perPixel, item.cropBounds.left, 0.5f);
        // The 1000-pixel downward drag stops at the image's bottom edge, 190, and the size stays
        // 200 wide.
        assertEquals(190, item.cropBounds.bottom, 0.01f);
        assertEquals(200, item.cropBounds.width(), 0.01f);

        // dragging the right edge outward grows both sides about the center
        shown = item.computeDisplayRect();
        perPixel = item.cropBounds.width() / shown.width();
        float centerX = item.cropBounds.centerX();
        drag(shown.right, shown.centerY(), shown.right + 5, shown.centerY());
        // Five screen pixels on one edge become ten on the width, because the opposite edge moves
        // out too.
        assertEquals(200 + 10 * perPixel, item.cropBounds.width(), 0.5f);
        assertEquals(centerX, item.cropBounds.centerX(), 0.01f);
        // Lifting the finger clears the grabbed handle.
        assertEquals(CropItem.HandleType.NONE, item.handleType);

        host.findViewById(R.id.btn_Crop).performClick();
        idle();
        CropPhotoFragment.CropResult result = (CropPhotoFragment.CropResult) screen.taken;
        RectF chosen = item.cropBounds;
        // The result is the final bounds with each side rounded, plus the sample size the screen
        // was opened with.
        assertEquals(new Rect(Math.round(chosen.left), Math.round(chosen.top), Math.round(chosen.right),
                Math.round(chosen.bottom)), result.cropBounds);
        assertEquals(2, result.inSampleSize);
    }

    @Test
    public void notCropReturnsTheCancelResult() {
        host.findViewById(R.id.btn_NotCrop).performClick();
        idle();
        CropPhotoFragment.CropResult result = (CropPhotoFragment.CropResult) screen.taken;
        // Not crop returns null bounds and a sample size of -1.
        assertNull(result.cropBounds);
        assertEquals(-1, result.inSampleSize);
    }

    @Test
    public void touchRules() {
        CropItem item = crop.cropOverlay;
        RectF before = new RectF(item.cropBounds);
        Rect shown = item.computeDisplayRect();

        // a touch beside the rectangle takes nothing
        drag(shown.left - 30, shown.top - 30, shown.left - 60, shown.top - 60);
        assertEquals(before, item.cropBounds);

        // growth stops at the image's size, and a side dragged far inward stops at 25 pixels
        drag(shown.left, shown.top, shown.left - 1000, shown.top - 1000);
        assertEquals(item.imageBounds, item.cropBounds);
        shown = item.computeDisplayRect();
        // A point one pixel inside the top-right corner still grabs that corner, so both the width
        // and the height shrink to the 25-pixel floor.
        drag(shown.right - 1, shown.top + 1, shown.left - 1000, shown.bottom + 1000);
        assertEquals(25, item.cropBounds.width(), 0.01f);
        assertEquals(25, item.cropBounds.height(), 0.01f);
    }
}
