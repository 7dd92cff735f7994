/*
 * show() can first build a stamped example photo and register it in a data file. It then prepares
 * the device and sets up the chosen activity. Once the looper and background work have settled, it
 * answers a pending ACTION_PICK, prints describe's text and draws the decor view into a PNG.
 * prepareDevice sends AsyncTasks to one worker thread counted in RUNNING, and settle polls that
 * count together with the main looper. Tasks started before prepareDevice are not counted.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start: runs the app on Robolectric as Android would (PosusuApplication, then the launcher
 * activity or -Dshow.activity=CLASS), plays the host's part, and shows what the screen shows.
 * Not a test (surefire's default includes skip it):
 *   mvn -B -q test -Dtest=ShowApp -Dshow.picture=PHOTO -Dposusu.service.data=FILE
 * The gallery answers the screen's pick with -Dshow.picture; -Dshow.example=DIR first writes a
 * stamped DIR/example.png and DIR/service-data.json registering it, and uses both. Prints the
 * visible views and any alert, and writes a screenshot to -Dshow.png (default target/show.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {
    /**
     * A single background thread for every AsyncTask, so tasks run one after another in the order
     * they were submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Tasks handed to WORKER and not yet finished. The count is raised before submitting, so
     * settle never sees zero while a task is still queued.
     */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Test
    public void show() throws Exception {
        String picture = System.getProperty("show.picture");
        if (System.getProperty("show.example") != null) {
            File dir = new File(System.getProperty("show.example"));
            dir.mkdirs();
            File example = StampedImages.save(StampedImages.stamp(StampedImages.photo(640, 480, 7), 1001, 1),
                    new File(dir, "example.png"));
            register(new File(dir, "service-data.json"), 1001, 1, example);
            // An explicit show.picture wins over the generated example.
            picture = picture != null ? picture : example.getAbsolutePath();
            // The data property keeps any value already given and otherwise points at the data
            // file just written.
            System.setProperty(o.ᒣ.DATA_PROPERTY, System.getProperty(o.ᒣ.DATA_PROPERTY, dir + "/service-data.json"));
        }
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("show.activity");
        // Without show.activity, the package's launcher intent chooses the activity, as tapping
        // the app icon would.
        Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        prepareDevice();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        settle();
        // peek leaves the pick queued; answerPick takes it with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult pick = shadowOf(controller.get()).peekNextStartedActivityForResult();
        if (pick != null && Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            System.out.println(picture == null ? "The gallery was asked for a photo: name one with -Dshow.picture=FILE"
                    : "The gallery answers with " + picture);
            if (picture != null) {
                answerPick(controller, picture);
            }
        }
        System.out.print(describe(controller.get()));
        File png = new File(System.getProperty("show.png", "target/show.png"));
        View decor = controller.get().getWindow().getDecorView();
        // The decor's size comes from Robolectric's layout of the window; a zero width or height
        // would make createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        StampedImages.save(shot, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * The device as a user has it: the app installed with its permissions granted, storage
     * mounted; AsyncTasks run on one worker thread that settle() can wait for.
     */
    static void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission checks pass as they would
        // after the user approved them.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each task is counted before it is queued and uncounted in finally, so a task that throws
        // still lets settle finish.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            WORKER.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Runs the main looper and waits for the background tasks until both are done. */
    static void settle() throws InterruptedException {
        // Idling the looper can start background tasks, and finished tasks can post back to the
        // looper, so the loop repeats until the looper is idle after all tasks have ended.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (RUNNING.get() > 0) {
                // Polls every 5 ms with no timeout, so a task that never ends blocks here.
                Thread.sleep(5);
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The gallery's part: covers the screen, then answers the pending pick with the MediaStore
     * entry of path (an id with no entry when path is null), and leaves.
     */
    static void answerPick(ActivityController<? extends Activity> controller, String path) throws InterruptedException, IOException {
        Activity activity = controller.get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0);
        if (path != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            // A new MediaStore row named after the file, with the file's bytes copied in, so the
            // app reads the photo through the content resolver as it would from a gallery.
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                Files.copy(new File(path).toPath(), out);
            }
        }
        // The result is delivered after restart and before resume, the order Android follows when
        // another activity returns a result.
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        controller.resume();
        // Handling the result may start background work, which must settle before describe runs.
        settle();
    }

    /** Adds a registered photo to the service's data file. */
    static void register(File data, long id, long header, File original) throws Exception {
        // An existing file is extended, so every run appends another photos entry; otherwise a new
        // object with an empty photos array is started.
        JSONObject all = data.exists() ? new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                : new JSONObject().put("photos", new JSONArray());
        all.getJSONArray("photos").put(new JSONObject().put("id", id).put("header", header)
                .put("file", original.getAbsolutePath()).put("userName", "example").put("nickName", "Example")
                .put("ownerVerified", 1).put("device", "Robolectric").put("time", 1700000000000L).put("dgc", 1)
                .put("extraInfo", "An example photo."));
        // Replaces the file with JSON indented by two spaces, encoded as UTF-8.
        Files.write(data.toPath(), all.toString(2).getBytes(StandardCharsets.UTF_8));
    }

    /** The visible views that show something, indented by depth, then the alerts shown. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), "", out);
        // Only dialogs still showing are listed, and only AlertDialogs, whose title and message
        // the shadow exposes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                out.append("Alert: ").append(shadowOf((AlertDialog) dialog).getTitle()).append(": ")
                        .append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
            }
        }
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = "";
        // Views without an id (View.NO_ID is -1) get no name.
        if (view.getId() > 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                // a generated id names nothing
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // Only drawables with a positive intrinsic width are listed, so drawables that report -1,
        // such as plain colors, are left out.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && ((ImageView) view).getDrawable().getIntrinsicWidth() > 0) {
            line += " image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) view).getDrawable().getIntrinsicHeight();
        }
        // A view that shows nothing prints no line, but its children are still visited one indent
        // level deeper.
        if (!line.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
