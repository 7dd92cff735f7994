/*
 * Tests the details screen of a passed photo, shown in FragmentHostTest.Host, over a JPEG in a
 * temporary folder and a service data file that the system property "posusu.service.data" points
 * to. registerPhoto runs AsyncTasks inline and writes one photo entry. show builds a passing
 * ResultParcel with fixed numbers, shows the fragment and returns its info list, and text reads a
 * row's label and value. The tests check the row texts, the rendered preview, and the extra-info
 * dialog when the key matches and when it does not.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.coolmix.mobiapp.posusu.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

/** The details screen of a passed photo: its rows, the rendered preview and the extra information. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyDetailFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentHostTest.Host host;
    private String photoPath;

    @Before
    public void registerPhoto() throws Exception {
        // AsyncTask work runs at once on the calling thread, so a single main-looper idle in show
        // sees every result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            StampedImages.photo(600, 400, 3).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photoPath = photo.getPath();
        File data = folder.newFile("service.json");
        // Id 77 matches the id given to newInstance; dgc 5 is the key the service compares before
        // it hands out extraInfo, so show(5) gets the text and show(6) is refused.
        JSONObject entry = new JSONObject().put("id", 77).put("dgc", 5).put("extraInfo", "Taken at the harbour");
        Files.write(data.toPath(), new JSONObject().put("photos", new JSONArray().put(entry)).toString().getBytes());
        // Set before the activity is built so service calls read this file; forgetService clears
        // it so it does not reach other test classes.
        System.setProperty("posusu.service.data", data.getPath());
        host = Robolectric.buildActivity(FragmentHostTest.Host.class).setup().get();
    }

    @After
    public void forgetService() {
        System.clearProperty("posusu.service.data");
    }

    private ListView show(int dgc) {
        ResultParcel result = new ResultParcel();
        result.cl = VerifyState.Pass.getValue();
        result.w = 1200;
        result.h = 800;
        // 2048 KB is shown as "2.00 MB" (2048 / 1024), and 1200 by 800 as the original resolution.
        result.KB = 2048;
        result.ptv = 1;
        result.nn = "Ann";
        result.dmn = "Pixel 7";
        result.ut = new Date(0);
        result.dgc = dgc;
        host.showFragment(VerifyDetailFragment.newInstance(photoPath, 77, result));
        // Idling runs the fragment transaction and the loading posted to the main looper before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) host.findViewById(R.id.listView_Info);
    }

    /** A row as "label=value". */
    private static String text(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row; child 0 is the label and child 1
        // the value.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void rowsPreviewAndExtraInfo() {
        ListView list = show(5);
        assertEquals("Tamper-proof confidence=Original", text(list, 2));
        assertEquals("Original resolution=1200x800", text(list, 3));
        assertEquals("Original size=2.00 MB", text(list, 4));
        assertEquals("Selected image resolution=600x400", text(list, 5));
        assertEquals("Owner verified=Yes", text(list, 8));
        // The owner row puts the nickname in the label after a newline and leaves the value empty.
        assertEquals("Photo owner\nAnn=", text(list, 9));
        assertEquals("Mobile device=Pixel 7", text(list, 10));
        assertEquals(View.GONE, host.findViewById(R.id.progressBar_Loading).getVisibility());

        // the preview: the photo drawn into a bitmap the list's first row shows
        ImageView preview = (ImageView) list.getAdapter().getView(0, null, list);
        Bitmap rendered = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // 1.5 is the selected photo's 600 / 400, so the preview keeps the photo's proportions.
        assertEquals(1.5, rendered.getWidth() / (double) rendered.getHeight(), 0.01);
        // A zero pixel is fully transparent, so a non-zero center shows the photo was drawn.
        assertNotEquals(0, rendered.getPixel(rendered.getWidth() / 2, rendered.getHeight() / 2));

        // The extra-info row is the second to last row, whatever the number of rows above it.
        int extraInfo = list.getAdapter().getCount() - 2;
        assertEquals("Check extra info=", text(list, extraInfo));
        list.performItemClick(null, extraInfo, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Taken at the harbour", shown.getText().toString());
    }

    @Test
    public void aPhotoUnderOneKilobyteIsListed() throws Exception {
        File tiny = folder.newFile("tiny.png");
        try (FileOutputStream out = new FileOutputStream(tiny)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photoPath = tiny.getPath();
        // A blank 60 by 40 PNG compresses to under 1024 bytes, so its size shows as 0 KB in the
        // selected image size row.
        assertEquals("Selected image size=0 KB", text(show(5), 6));
    }

    @Test
    public void extraInfoRefusedShowsTheServiceMessage() {
        ListView list = show(6);
        list.performItemClick(null, list.getAdapter().getCount() - 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With dgc 6 against the stored 5 the service answers NoPermissionError, and the dialog
        // shows that code's text after the fragment's prefix.
        assertEquals(o.ᒣ.ˊ("Could not get the extra information.", ErrorCode.NoPermissionError),
                shadowOf(alert).getMessage().toString());
    }
}
