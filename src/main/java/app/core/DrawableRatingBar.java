/*
 * A RatingBar that rebuilds its indeterminate and progress drawables so that each bitmap is
 * painted as a horizontally repeating shader inside a rounded rectangle. It also measures its
 * width as the star count times the width of a bitmap. The constructor reads the two styled
 * drawables, tileDrawable walks wrappers and layers to reach the bitmaps, and tileAnimation
 * applies the same tiling to each frame. onMeasure then relies on starBitmap, which tiling records
 * as a side effect.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RatingBar;

public final class DrawableRatingBar extends RatingBar
{
    /**
     * The order matters: the constructor reads index 0 as the indeterminate drawable and index 1
     * as the progress drawable.
     */
    private static final int[] drawableAttrs;
    /**
     * Holds the first bitmap met during tiling. It stays null when no BitmapDrawable is found, and
     * onMeasure then keeps the width from super.
     */
    private Bitmap starBitmap;
    
    static {
        drawableAttrs = new int[] { android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable };
    }
    
    public DrawableRatingBar(final Context context) {
        this(context, null);
    }
    
    public DrawableRatingBar(final Context context, final AttributeSet set) {
        this(context, set, android.R.attr.ratingBarStyle);
    }
    
    public DrawableRatingBar(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        // Attributes resolve against the given default style attribute, with no default style
        // resource.
        final DrawableAttributes drawableAttributes = new DrawableAttributes(context, context.obtainStyledAttributes(set, DrawableRatingBar.drawableAttrs, n, 0));
        final Drawable indeterminateDrawable = drawableAttributes.getDrawable(0);
        if (indeterminateDrawable != null) {
            this.setIndeterminateDrawable(this.tileAnimation(indeterminateDrawable));
        }
        final Drawable progressDrawable = drawableAttributes.getDrawable(1);
        if (progressDrawable != null) {
            // The top-level call passes clip false; below this call, only the progress layers of a
            // LayerDrawable get clipping.
            this.setProgressDrawable(this.tileDrawable(progressDrawable, false));
        }
        // Recycled only after both indices have been read.
        drawableAttributes.typedArray.recycle();
    }
    
    /**
     * Returns a drawable whose bitmaps are replaced by tiled shapes. A wrapper has its inner
     * drawable replaced in place and is itself returned, and a LayerDrawable is rebuilt as a new
     * one. A BitmapDrawable becomes a ShapeDrawable, wrapped in a ClipDrawable when clip is true.
     * Any other type comes back unchanged, and the clip flag only takes effect at a bitmap.
     */
    private Drawable tileDrawable(final Drawable drawable, final boolean clip) {
        if (drawable instanceof DrawableWrapper) {
            final Drawable wrappedDrawable = ((DrawableWrapper)drawable).getDrawable();
            if (wrappedDrawable != null) {
                ((DrawableWrapper)drawable).setDrawable(this.tileDrawable(wrappedDrawable, clip));
            }
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            final LayerDrawable layerDrawable = (LayerDrawable)drawable;
            final int numberOfLayers = layerDrawable.getNumberOfLayers();
            final Drawable[] array = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; ++i) {
                final int id = layerDrawable.getId(i);
                // Only the progress and secondaryProgress layers are clipped so that their level
                // reveals part of the row; every other layer, such as the background, is drawn
                // whole.
                array[i] = this.tileDrawable(layerDrawable.getDrawable(i), id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            final LayerDrawable tiledLayers = new LayerDrawable(array);
            for (int j = 0; j < numberOfLayers; ++j) {
                // Layer ids are copied so the progress layers can still be found by id, which
                // ProgressBar uses to set their level.
                tiledLayers.setId(j, layerDrawable.getId(j));
            }
            return tiledLayers;
        }
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            // The first bitmap wins, so later layers or frames do not change the measured width.
            if (this.starBitmap == null) {
                this.starBitmap = bitmap;
            }
            // A radius of 5 px in x and y for each of the four corners.
            final float[] roundRadii = { 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f };
            final ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundRadii, null, null));
            // REPEAT tiles the bitmap across the width, so a 20 px star in a 100 px wide bar shows
            // five copies; CLAMP repeats the edge pixels vertically beyond the bitmap's height.
            shapeDrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            if (clip) {
                // The level reveals stars from the left.
                return new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
            return shapeDrawable;
        }
        return drawable;
    }
    
    /**
     * Builds a new AnimationDrawable whose frames are each tiled with clipping, keeping each
     * frame's duration and the one-shot setting. A drawable that is not an AnimationDrawable is
     * returned as is, without tiling.
     */
    private Drawable tileAnimation(final Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
            final int numberOfFrames = animationDrawable.getNumberOfFrames();
            final AnimationDrawable tiledAnimation = new AnimationDrawable();
            tiledAnimation.setOneShot(animationDrawable.isOneShot());
            for (int i = 0; i < numberOfFrames; ++i) {
                final Drawable tileDrawable = this.tileDrawable(animationDrawable.getFrame(i), true);
                // A ClipDrawable at level 0 draws nothing; 10000 is the maximum level and shows
                // the full width, and the animation's own level is set the same way below.
                tileDrawable.setLevel(10000);
                tiledAnimation.addFrame(tileDrawable, animationDrawable.getDuration(i));
            }
            tiledAnimation.setLevel(10000);
            return tiledAnimation;
        }
        return drawable;
    }
    
    @Override
    protected final synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.starBitmap != null) {
            // The desired width is the star bitmap width times numStars, for example 24 px × 5 =
            // 120 px, and is passed with the width spec to MeasureUtils.measureWidth; the height
            // measured by super is kept.
            this.setMeasuredDimension(MeasureUtils.measureWidth(this.starBitmap.getWidth() * this.getNumStars(), widthMeasureSpec, 0), this.getMeasuredHeight());
        }
    }
}
