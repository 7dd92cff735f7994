/*
 * Builds the detail view for one checked photo as a list whose first row is the photo itself,
 * scaled to fit, followed by rows for its verification result, sizes, owner, device and capture
 * time. The host activity supplies strings, display metrics and the context for views. The
 * photoInfo result and the selected image's width, height and size feed the rows. updateInfo needs
 * listView and sourceBitmap set beforehand and fills imageView, infoAdapter, headerCount,
 * extraInfoStart and renderBitmap. release drops the views and recycles both bitmaps, after which
 * showPhoto does nothing because listView is null.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.coolmix.mobiapp.posusu.PosusuApplication;
import com.coolmix.mobiapp.posusu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PhotoInfoPanel {

    /**
     * Upper limit for the displayed photo's height in density-independent pixels; updateInfo
     * converts it to pixels.
     */
    private final int maxSizeDp = 400;

    BaseActivity host;
    ResultParcel photoInfo;
    ParcelableString extraInfo = null;

    Bitmap sourceBitmap = null;
    Bitmap renderBitmap = null;

    String imagePath;

    int selWidth;
    int selHeight;
    int selSizeKb;

    long photoId;
    private long lastLoad = 0;

    AbsListView listView;
    ImageView imageView;
    Button actionButton;

    InfoAdapter infoAdapter = null;

    AsyncTask<Void, Void, Boolean> loadTask = null;
    AsyncTask<Void, Void, Void> fetchTask = null;

    /**
     * Position of the row offering extra information, set by updateInfo; -1 until then.
     */
    int extraInfoStart = -1;
    /**
     * Number of rows ahead of the information rows (the image and one spacer, so 2 once set); -1
     * until updateInfo runs.
     */
    int headerCount = -1;

    PhotoInfoPanel(BaseActivity host) {
        // A null host is rejected here, since every string, view and metric later comes from it.
        if(host == null)
            throw new IllegalArgumentException();

        this.host = host;
    }

    /**
     * The image view is detached from its bitmap before the bitmaps are recycled. Clearing
     * listView last also marks the panel as released for showPhoto.
     */
    final void release() {
        if(imageView != null) {
            imageView.setImageBitmap(null);
            imageView = null;
        }

        if(sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if(renderBitmap != null) {
            renderBitmap.recycle();
            renderBitmap = null;
        }

        infoAdapter = null;

        if(listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
    }

    /**
     * Ends the photo's loading: the progress view, which the list shows while it has no rows, is
     * taken away, so a failed load leaves no spinner behind.
     */
    static void dismissProgress(PhotoInfoPanel panel) {
        if(panel.listView != null && panel.listView.getEmptyView() != null) {
            panel.listView.getEmptyView().setVisibility(View.GONE);
            panel.listView.setEmptyView(null);
        }
    }

    /**
     * Shows the loaded photo and its rows, unless the panel has been released meanwhile.
     */
    static void showPhoto(PhotoInfoPanel panel) {
        if(panel.listView != null) {
            updateInfo(panel);
        }
    }

    /**
     * The extra information fetch (fetchTask) has ended, so the row may start another.
     */
    final void fetchTaskFinished() {
        fetchTask = null;
    }

    /**
     * Rebuilds the whole row list and the rendered photo from photoInfo and the sel fields;
     * listView must already be set, since the adapter is attached to it directly.
     */
    static void updateInfo(PhotoInfoPanel panel) {
        assert panel.sourceBitmap != null;

        int size;
        DisplayMetrics metrics;

        ArrayList<InfoItem> infoItems = new ArrayList<InfoItem>();
        InfoItem infoItem;

        panel.imageView = new ImageView(panel.host);
        panel.imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        infoItem = new InfoItem();
        infoItem.view = panel.imageView;
        infoItems.add(infoItem);

        infoItem = new InfoItem();
        infoItem.spacerText = " ";
        infoItem.spacerColor = Color.LTGRAY;
        infoItems.add(infoItem);

        // Two rows precede the information rows here: the image and the spacer.
        panel.headerCount = infoItems.size();

        infoItem = new InfoItem();
        infoItem.title = panel.host.getString(R.string.label_tamperproof_confidence);
        // Only the five listed states get a text; any other state leaves the value null.
        VerifyState state = VerifyState.fromValue(panel.photoInfo.cl);
        infoItem.value = state == VerifyState.Failed ?
                panel.host.getString(R.string.label_confidencelevel_failed) :
                state == VerifyState.Pass ?
                        panel.host.getString(R.string.label_confidencelevel_original) :
                        state == VerifyState.High ?
                                panel.host.getString(R.string.label_confidencelevel_high) :
                                state == VerifyState.Medium ?
                                        panel.host.getString(R.string.label_confidencelevel_medium) :
                                        state == VerifyState.Low ?
                                                panel.host.getString(R.string.label_confidencelevel_low) :
                                                null;
        infoItem.valueColor = DialogUtils.Images.getStateColor(VerifyState.fromValue(panel.photoInfo.cl));
        infoItem.bold = true;
        infoItems.add(infoItem);

        infoItem = new InfoItem();
        infoItem.caption = panel.host.getString(R.string.label_original_resol);
        infoItem.value = (int) panel.photoInfo.w + "x" + (int) panel.photoInfo.h;
        infoItems.add(infoItem);

        // For a Pass photo whose reported size is within 10% of the selected size, the selected
        // size is shown instead; for example, 1050 KB against 1000 KB gives |1 - 1.05| = 0.05, so
        // 1000 KB is shown.
        size = panel.photoInfo.KB;
        if(VerifyState.fromValue(panel.photoInfo.cl) == VerifyState.Pass &&
                panel.selSizeKb > 0 && Math.abs(1 - (double)size/(double)panel.selSizeKb) < 0.1) {
            size = panel.selSizeKb;
        }

        infoItem = new InfoItem();
        infoItem.caption = panel.host.getString(R.string.label_original_size);
        // Sizes above 1000 KB are shown in MB by dividing by 1024, so 2048 gives 2.00 MB while
        // exactly 1000 stays 1000 KB.
        infoItem.value = size > 1000 ? String.format("%.2f MB", (double)size/1024f) : String.format("%d KB", size);
        infoItems.add(infoItem);

        infoItem = new InfoItem();
        infoItem.caption = panel.host.getString(R.string.label_selimg_resol);
        infoItem.value = panel.selWidth + "x" + panel.selHeight;
        // Ratio of original to selected pixel counts. It turns red at 4 or more, for example
        // 4000x3000 against 2000x1500, but only when the state is Failed or the level is at least
        // Medium's value.
        double pixelRatio = (double)(panel.photoInfo.w*panel.photoInfo.h)/(double)(panel.selWidth*panel.selHeight);
        infoItem.valueColor = (pixelRatio >= 4.0d) &&
                (VerifyState.fromValue(panel.photoInfo.cl) == VerifyState.Failed ||
                        panel.photoInfo.cl >= VerifyState.Medium.getValue()) ?
                Color.RED : Color.DKGRAY;
        infoItems.add(infoItem);

        infoItem = new InfoItem();
        infoItem.caption = panel.host.getString(R.string.label_selimg_size);
        infoItem.value = panel.selSizeKb > 1000 ? String.format("%.2f MB", (double)panel.selSizeKb/1024f) : String.format("%d KB", panel.selSizeKb);
        // Integer ratio of the two sizes. Red starts at 10x, for example 5000 KB against 500 KB; an
        // unknown or sub-KB selected size (0) is never red.
        infoItem.valueColor = panel.selSizeKb > 0 && (panel.photoInfo.KB/panel.selSizeKb >= 10) &&
                (VerifyState.fromValue(panel.photoInfo.cl) == VerifyState.Failed ||
                        panel.photoInfo.cl >= VerifyState.Medium.getValue()) ?
                Color.RED : Color.DKGRAY;
        infoItems.add(infoItem);

        infoItem = new InfoItem();
        infoItem.spacerText = " ";
        infoItem.spacerColor = Color.LTGRAY;
        infoItems.add(infoItem);

        // The rc text becomes its own coloured title row only when it is non-empty.
        if(panel.photoInfo.rc != null && panel.photoInfo.rc.length() > 0) {
            infoItem = new InfoItem();
            infoItem.title = panel.photoInfo.rc;
            infoItem.labelColor = Color.rgb(0xe0, 0xd7, 0x25);
            infoItems.add(infoItem);
        }

        // A positive ptv reads as verified in green; zero or negative reads as not verified in
        // red.
        if(panel.photoInfo.ptv != null) {
            infoItem = new InfoItem();
            infoItem.title = panel.host.getString(R.string.label_photoowner_verified);
            infoItem.value = panel.host.getString(panel.photoInfo.ptv > 0 ?
                    R.string.label_photoowner_verified_YES :
                    R.string.label_photoowner_verified_NO);
            infoItem.valueColor = panel.photoInfo.ptv > 0 ? Color.GREEN : Color.RED;
            infoItems.add(infoItem);
        }

        if(panel.photoInfo.nn != null && panel.photoInfo.nn.length() > 0) {
            infoItem = new InfoItem();
            infoItem.title = panel.host.getString(R.string.label_photoowner);
            infoItem.caption = panel.photoInfo.nn;
            infoItems.add(infoItem);
        }

        if(panel.photoInfo.un != null && panel.photoInfo.un.length() > 0) {
            infoItem = new InfoItem();
            infoItem.title = panel.host.getString(R.string.label_photoowner_id);
            infoItem.caption = panel.photoInfo.un;
            infoItems.add(infoItem);
        }

        if(panel.photoInfo.dmn != null && panel.photoInfo.dmn.length() > 0) {
            infoItem = new InfoItem();
            infoItem.title = panel.host.getString(R.string.label_mobile_device);
            infoItem.value = panel.photoInfo.dmn;
            infoItems.add(infoItem);
        }

        if(panel.photoInfo.ut != null) {
            infoItem = new InfoItem();
            infoItem.title = panel.host.getString(R.string.label_photo_time);
            // Formatted with a 24-hour clock in the default locale and time zone, using a new
            // formatter on each call.
            infoItem.caption = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(panel.photoInfo.ut);
            infoItems.add(infoItem);
        }

        // The index depends on how many optional rows were added. With none it is 8 (two header
        // rows, five result rows and one spacer); with all six it is 14.
        panel.extraInfoStart = infoItems.size();
        infoItem = new InfoItem();
        infoItem.title = panel.host.getString(R.string.label_checkextrainfo);
        infoItem.labelColor = Color.rgb(0, 0x80, 0xc0);
        infoItem.bold = true;
        infoItems.add(infoItem);

        infoItem = new InfoItem();
        infoItem.spacerText = " ";
        infoItem.spacerColor = Color.LTGRAY;
        infoItems.add(infoItem);

        panel.infoAdapter = new InfoAdapter(panel.host, infoItems);
        panel.listView.setAdapter(panel.infoAdapter);

        assert panel.sourceBitmap != null;
        if (panel.sourceBitmap != null) {
            metrics = panel.host.getResources().getDisplayMetrics();
            // The height limit is 400 dp times the screen density, rounded; at density 2.0 that is
            // 800 px.
            float maxHeight = (int) (panel.maxSizeDp * PosusuApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
            float maxWidth = metrics.widthPixels;
            // In the two quarter-turn rotations, the width limit is taken from heightPixels
            // instead of widthPixels.
            switch (panel.host.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    maxWidth = metrics.heightPixels;
                    break;
                default:
                    break;
            }

            // the bitmap is always drawn unrotated
            long degrees = 0L;
            float srcWidth = panel.sourceBitmap.getWidth();
            float srcHeight = panel.sourceBitmap.getHeight();
            float scale;
            float heightScale;

            if (degrees == 90L || degrees == 270L) {
                scale = maxWidth / srcHeight;
                heightScale = maxHeight / srcWidth;
            } else {
                scale = maxWidth / srcWidth;
                heightScale = maxHeight / srcHeight;
            }

            // The smaller of the two scales is kept so the image fits both limits. For example, a
            // 4000x3000 source with limits 1080 and 800 gives 0.27 and 0.2667, so it is drawn at
            // 0.2667 as 1066x800. Small sources are scaled up the same way.
            if (!(scale <= heightScale)) {
                scale = heightScale;
            }

            float dstWidth;
            float dstHeight;
            if (degrees == 90L || degrees == 270L) {
                dstWidth = srcHeight * scale;
                dstHeight = srcWidth * scale;
            } else {
                dstWidth = srcWidth * scale;
                dstHeight = srcHeight * scale;
            }

            // The render bitmap is created only once; a later call draws into the existing bitmap
            // at whatever size it already has.
            if (panel.renderBitmap == null) {
                panel.renderBitmap = Bitmap.createBitmap((int) dstWidth, (int) dstHeight, panel.sourceBitmap.getConfig());
            }

            // With no rotation, dst equals the scaled source size, so both offsets come out 0.
            float l = ((dstWidth - srcWidth * scale) / 2f);
            float t = ((dstHeight - srcHeight * scale) / 2f);
            // The steps apply in order: scale first, then the centring offset, then rotation about
            // the destination's centre.
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(l, t);
            matrix.postRotate(degrees, (int) dstWidth / 2, (int) dstHeight / 2);

            new Canvas(panel.renderBitmap).drawBitmap(panel.sourceBitmap, matrix, null);
        }

        if(panel.imageView != null) {
            panel.imageView.setImageBitmap(panel.renderBitmap);
            panel.imageView.invalidate();
        }
    }
}
