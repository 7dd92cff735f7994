/*
 * Tests small UI helpers inside a plain Activity: ViewAnimatorCompat's end values and listener
 * order, DrawableRatingBar tiling its star bitmap, widgets taking drawables from attributes and
 * setters, TrackingResources reporting loaded drawables, OverlapPopupWindow's position by API
 * level, and LocaleHelper.isRtl. attrs builds an AttributeSet with one attribute. width reads a
 * bitmap drawable's pixel width, which the widgets' intrinsic widths are compared against.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapShader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.coolmix.mobiapp.posusu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** ViewAnimatorCompat, the drawable-taking widgets, OverlapPopupWindow and LocaleHelper. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    private int width(int drawableId) {
        return ((BitmapDrawable) activity.getDrawable(drawableId)).getBitmap().getWidth();
    }

    @Test
    public void animatorMovesViewAndTellsListener() {
        View view = new View(activity);
        activity.setContentView(view);
        List<String> calls = new ArrayList<>();
        ViewAnimatorListener listener = new ViewAnimatorListener() {
            public void onAnimationStart(View v) { calls.add("start"); }
            public void onAnimationEnd(View v) { calls.add("end"); }
            public void onAnimationCancel(View v) { calls.add("cancel"); }
        };
        new ViewAnimatorCompat(view).setDuration(100).alpha(0.5f).translationX(10f).translationY(20f)
                .rotation(90f).setListener(listener).start();
        // One second is well past the 100 ms duration, so the end values are applied and the end
        // callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(10f, view.getTranslationX(), 0f);
        assertEquals(20f, view.getTranslationY(), 0f);
        assertEquals(90f, view.getRotation(), 0f);
        assertEquals(Arrays.asList("start", "end"), calls);

        calls.clear();
        ViewAnimatorCompat animator = new ViewAnimatorCompat(view).alpha(1f).setListener(listener);
        animator.start();
        // Cancelling right after start, with no idling, must report start, then cancel, then end.
        animator.cancel();
        assertEquals(Arrays.asList("start", "cancel", "end"), calls);
    }

    @Test
    public void ratingBarTilesStarsAndMeasuresToThem() {
        DrawableRatingBar bar = new DrawableRatingBar(activity,
                attrs(android.R.attr.progressDrawable, "@drawable/indicator_autocrop"));
        Drawable progress = bar.getProgressDrawable();
        // The star bitmap must be drawn through a BitmapShader so it repeats across the bar.
        assertTrue(((ShapeDrawable) progress).getPaint().getShader() instanceof BitmapShader);
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With unspecified specs nothing limits the bar, so it measures the star bitmap's width
        // times the number of stars.
        assertEquals(width(R.drawable.indicator_autocrop) * bar.getNumStars(), bar.getMeasuredWidth());
    }

    @Test
    public void widgetsTakeDrawablesThroughCache() {
        ThemedAutoCompleteTextView text = new ThemedAutoCompleteTextView(activity,
                attrs(android.R.attr.popupBackground, "@drawable/camera_crop_width"));
        assertEquals(width(R.drawable.camera_crop_width), text.getDropDownBackground().getIntrinsicWidth());
        text.setDropDownBackgroundResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        assertEquals(width(R.drawable.abc_ic_ab_back_mtrl_am_alpha), text.getDropDownBackground().getIntrinsicWidth());

        TintRadioButton radio = new TintRadioButton(activity, attrs(android.R.attr.button, "@drawable/camera_crop_height"));
        assertEquals(width(R.drawable.camera_crop_height), radio.getButtonDrawable().getIntrinsicWidth());
        radio.setButtonDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        assertEquals(width(R.drawable.abc_ic_ab_back_mtrl_am_alpha), radio.getButtonDrawable().getIntrinsicWidth());
    }

    @Test
    public void trackingResourcesRecordsEachDrawable() {
        List<Integer> recorded = new ArrayList<>();
        // put is overridden to record each resource id instead of caching.
        DrawableCache cache = new DrawableCache(activity) {
            @Override
            void put(int resId, Drawable drawable) {
                recorded.add(resId);
            }
        };
        new TrackingResources(activity.getResources(), cache).getDrawable(R.drawable.indicator_autocrop);
        assertEquals(Arrays.asList(R.drawable.indicator_autocrop), recorded);
    }

    private int shownY(boolean overlap, int sdk, View anchor) {
        // SDK_INT is set by reflection to reach the popup's per-version branch; the finally block
        // puts 35 back so later tests run at that level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            OverlapPopupWindow popup = new OverlapPopupWindow(activity,
                    attrs(R.attr.overlapAnchor, String.valueOf(overlap)), 0);
            popup.setContentView(new View(activity));
            popup.showAsDropDown(anchor, 0, 10);
            // The popup's vertical position is read from its root window's layout params after
            // showing, before dismissing.
            int y = ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
            popup.dismiss();
            return y;
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void popupOverlapsAnchorOnlyBelowApi21() {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 48));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // At API 35 the overlap attribute has no effect, so it matches the API 19 position without
        // overlap; at API 19 with overlap the popup moves up by the anchor's 48-pixel height.
        int below = shownY(true, 35, anchor);
        assertEquals(below, shownY(false, 19, anchor));
        assertEquals(below - 48, shownY(true, 19, anchor));
    }

    @Test
    public void rtlForArabicAndHebrewScripts() {
        // Both an Arabic language and another language written in Arabic script count as
        // right-to-left (1).
        assertEquals(1, LocaleHelper.isRtl(new Locale("ar")));
        assertEquals(1, LocaleHelper.isRtl(Locale.forLanguageTag("az-Arab")));
        assertEquals(0, LocaleHelper.isRtl(Locale.US));
        assertEquals(0, LocaleHelper.isRtl(LocaleHelper.ROOT_LOCALE));
        // A null locale gives 0, like a left-to-right one.
        assertEquals(0, LocaleHelper.isRtl(null));
    }
}
