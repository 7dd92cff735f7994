/*
 * Runs VerifyPhotoActivity from start to verdict: ShowApp prepares the device, answers the gallery
 * pick and settles pending work, and the service reads a data file in the temporary folder that
 * o.ᒣ.DATA_PROPERTY names. photo writes a stamped PNG carrying an id and header 1, and
 * ShowApp.register records an original picture under that id. The verify call then grades the
 * picked photo's hash against that original. The tests cover the gallery request, a pick without a
 * path, pass, fail and try-again, cropping a framed photo, the details screen, rebuilding the
 * screen during verification, unregistered and unstamped photos, and a failing environment check.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.coolmix.mobiapp.posusu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The verify screen from the app's start, with the gallery and the device played as ShowApp plays them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyPhotoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private ActivityController<VerifyPhotoActivity> controller;

    @Before
    public void start() throws Exception {
        // The file is not created here; the service treats an absent file as holding no accounts
        // and no photos.
        data = new File(folder.getRoot(), "service-data.json");
        // Set before any launch so every service call in the test reads this file; stop clears it
        // afterwards.
        System.setProperty(o.ᒣ.DATA_PROPERTY, data.getPath());
        ShowApp.prepareDevice();
    }

    @After
    public void stop() {
        System.clearProperty(o.ᒣ.DATA_PROPERTY);
    }

    private VerifyPhotoActivity launch() throws Exception {
        // setup runs the activity up to resumed; settle then drains the work it started, including
        // the gallery request made at start.
        controller = Robolectric.buildActivity(VerifyPhotoActivity.class).setup();
        ShowApp.settle();
        return controller.get();
    }

    /** A stamped photo of the seed, saved under name. */
    private File photo(String name, int width, long seed, long id) throws Exception {
        // Height is three quarters of the width, e.g. 640 gives 480 before the stamp's band is
        // added; the header is always 1.
        return StampedImages.save(StampedImages.stamp(StampedImages.photo(width, width * 3 / 4, seed), id, 1),
                folder.newFile(name));
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return controller.get().findViewById(id).isShown();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void assertAlert(String title, String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(title, shadowOf(alert).getTitle().toString());
        assertEquals(message, shadowOf(alert).getMessage().toString());
    }

    @Test
    public void startShowsTheScreenAndOpensTheGallery() throws Exception {
        VerifyPhotoActivity activity = launch();
        ShadowActivity.IntentForResult pick = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The gallery is opened for result with request code 1; the rebuilt-screen test expects
        // the same code again.
        assertEquals(1, pick.requestCode);
        activity.findViewById(R.id.btn_Back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickWithoutPathAlertsAndAPickedPhotoIsShown() throws Exception {
        VerifyPhotoActivity activity = launch();
        ShowApp.answerPick(controller, null);
        // A pick answered with no path ends in the select-picture error alert.
        assertAlert(string(R.string.title_error), string(R.string.error_selectpicturefailed));

        activity.findViewById(R.id.btn_VerifyPhoto).performClick();
        ShowApp.answerPick(controller, photo("a.png", 400, 1, 7).getPath());
        BitmapDrawable shownPhoto = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView_Photo)).getDrawable();
        assertEquals(400, shownPhoto.getBitmap().getWidth());
    }

    @Test
    public void aRegisteredPhotoPasses() throws Exception {
        File original = photo("original.png", 640, 2, 1001);
        ShowApp.register(data, 1001, 1, original);
        launch();
        ShowApp.answerPick(controller, original.getPath());
        assertEquals(string(R.string.label_verifyresult_Pass), text(R.id.label_VerifyResult));
        assertTrue(shown(R.id.btn_verifydetail));
        assertTrue(!shown(R.id.btn_TryAgain) && !shown(R.id.label_Verifing));
        assertEquals(string(R.string.button_verifyNextphoto), text(R.id.btn_VerifyPhoto));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFramedPhotoIsCroppedAndTheCropVerified() throws Exception {
        File original = photo("framed-original.png", 640, 9, 1004);
        ShowApp.register(data, 1004, 1, original);
        File framed = StampedImages.save(StampedImages.frame(android.graphics.BitmapFactory.decodeFile(original.getPath()),
                40, android.graphics.Color.BLACK), folder.newFile("framed.png"));
        launch();
        ShowApp.answerPick(controller, framed.getPath());
        CropPhotoFragment crop = (CropPhotoFragment) controller.get().getFragmentManager().findFragmentById(R.id.container);
        // The frame is 40 pixels wide, so the crop box runs from 40 to 680 across (the 640-pixel
        // width) and from 40 to 542 down (the stamped original's 502 rows).
        assertEquals(new android.graphics.RectF(40, 40, 680, 542), crop.cropOverlay.cropBounds);
        controller.get().findViewById(R.id.btn_Crop).performClick();
        ShowApp.settle();
        assertEquals(string(R.string.label_verifyresult_Pass), text(R.id.label_VerifyResult));

        controller.get().findViewById(R.id.btn_VerifyPhoto).performClick();
        ShowApp.answerPick(controller, framed.getPath());
        // Verifying without the crop keeps the black frame in the picture and is expected to end
        // with the Error label.
        controller.get().findViewById(R.id.btn_NotCrop).performClick();
        ShowApp.settle();
        assertEquals(string(R.string.label_verifyresult_Error), text(R.id.label_VerifyResult));
    }

    @Test
    public void aPassAfterAFailedVerdictOpensTheDetails() throws Exception {
        File original = photo("detail.png", 640, 10, 1005);
        ShowApp.register(data, 1005, 1, original);
        launch();
        // Same id and header but a different picture, so the stamp is found but the hash does not
        // match the original: Failed.
        ShowApp.answerPick(controller, photo("not-detail.png", 640, 11, 1005).getPath());
        assertEquals(string(R.string.label_verifyresult_Failed), text(R.id.label_VerifyResult));

        controller.get().findViewById(R.id.btn_VerifyPhoto).performClick();
        ShowApp.answerPick(controller, original.getPath());
        assertTrue(shown(R.id.btn_verifydetail));
        controller.get().findViewById(R.id.btn_verifydetail).performClick();
        ShowApp.settle();
        String screen = ShowApp.describe(controller.get());
        // The details must show the original confidence label, the registered original's 640x502
        // size and the preview image.
        assertTrue(screen, screen.contains(string(R.string.label_confidencelevel_original))
                && screen.contains("640x502") && screen.contains("ImageView image"));
    }

    @Test
    public void aScreenRebuiltDuringVerificationCanVerifyAgain() throws Exception {
        File original = photo("rebuilt.png", 640, 12, 1006);
        ShowApp.register(data, 1006, 1, original);
        launch();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued instead of run; index 0 is the verification and index 1 the
        // environment check, in the order the screen queued them.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ShowApp.answerPick(controller, original.getPath());
        tasks.get(1).run(); // the environment check
        controller.recreate();
        // Finishing the verification after recreate must not leave the new screen unable to pick;
        // the next verify click must again open the gallery with code 1.
        tasks.get(0).run(); // the verification, ending after the screen was rebuilt
        ShowApp.settle();
        controller.get().findViewById(R.id.btn_VerifyPhoto).performClick();
        assertEquals(1, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void anotherPictureFailsAndTryAgainVerifiesAgain() throws Exception {
        File picked = photo("picked.png", 640, 3, 1002);
        // The registered original is another picture under the same id, so the picked photo fails.
        ShowApp.register(data, 1002, 1, photo("other.png", 640, 4, 1002));
        launch();
        ShowApp.answerPick(controller, picked.getPath());
        assertEquals(string(R.string.label_verifyresult_Failed), text(R.id.label_VerifyResult));
        assertTrue(shown(R.id.btn_TryAgain) && !shown(R.id.btn_verifydetail));

        // The service returns the first entry with a matching id, so the entry pointing at
        // other.png is dropped before the picked photo is registered.
        data.delete();
        ShowApp.register(data, 1002, 1, picked);
        controller.get().findViewById(R.id.btn_TryAgain).performClick();
        ShowApp.settle();
        assertEquals(string(R.string.label_verifyresult_Pass), text(R.id.label_VerifyResult));
    }

    @Test
    public void anUnregisteredPhotoShowsTheServiceMessage() throws Exception {
        launch();
        ShowApp.answerPick(controller, photo("unknown.png", 640, 5, 4242).getPath());
        // No entry has id 4242, so the service answers PhotoNotExistError; an empty prefix gives
        // that code's text alone.
        assertAlert(string(R.string.title_error), o.ᒣ.ˊ("", ErrorCode.PhotoNotExistError));
        assertEquals(string(R.string.label_verifyresult_Error), text(R.id.label_VerifyResult));
        assertTrue(shown(R.id.btn_TryAgain) && !shown(R.id.btn_verifydetail));
    }

    @Test
    public void noCodeIsAnError() throws Exception {
        launch();
        // A photo with no stamp is expected to end with the Error label and the OtherError alert.
        ShowApp.answerPick(controller, StampedImages.save(StampedImages.photo(640, 480, 7), folder.newFile("plain.png")).getPath());
        assertEquals(string(R.string.label_verifyresult_Error), text(R.id.label_VerifyResult));
        assertAlert(string(R.string.title_error), o.ᒣ.ˊ("", ErrorCode.OtherError));
    }

    @Test
    public void aFailingEnvironmentCheckShowsTheTamperedAlert() throws Exception {
        // Denying the network-state permission makes the environment check fail; describe's text
        // of the screen must then contain the tampered-app alert.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        launch();
        ShowApp.answerPick(controller, photo("any.png", 400, 8, 9).getPath());
        assertTrue(ShowApp.describe(controller.get()).contains(
                "Alert: " + string(R.string.title_error) + ": " + string(R.string.error_app_tampered)));
    }
}
