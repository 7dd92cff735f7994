/*
 * Lets the user pick a gallery photo, optionally sends it through a crop screen, then verifies it
 * in the background and shows a pass, failed or error result. On first creation, onCreateView
 * opens the picker; onActivityResult turns the picked URI into a file path and asks getScaleFactor
 * whether cropping is needed. A positive factor opens CropPhotoFragment, and onResume later takes
 * its pending "CropResult" to start VerifyTask; otherwise VerifyTask starts at once. VerifyTask
 * decodes the image, reads an encoded id and header from it, hashes the trimmed region and asks
 * the server, leaving verifyResult, verificationError and verifyingPhotoId for updateResultView.
 * These fields, the path and the button text survive recreation through onSaveInstanceState.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DialogUtils.Images;
import com.coolmix.mobiapp.posusu.R;

public final class VerifyPhotoFragment extends BaseFragment
{
    String imgPath = null;
    Bitmap photoBitmap = null;
    VerifyTask verifyTask = null;
    /**
     * null means there is nothing to show, and updateResultView then returns early.
     */
    ResultParcel verifyResult = null;
    /**
     * true marks an error run, which is shown differently from a verification that returned the
     * Failed state.
     */
    Boolean verificationError = false;
    /**
     * Id read from the picked image; it is saved and restored only together with verifyResult.
     */
    long verifyingPhotoId = 0;

    TextView verifyingLabel;
    private TextView resultLabel;
    ImageView photoView;
    LinearLayout resultLayout;
    Button tryAgainButton;
    private Button verifyButton;
    private ImageButton detailButton;

    private String verifyButtonText;

    /**
     * Starts true only for a fresh fragment, so the picker opens once and not again after a
     * restore.
     */
    private boolean pickPending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_verifyphoto, container, false);

        if (savedInstanceState != null)
        {
            this.imgPath = savedInstanceState.getString("ImgPath");

            this.verifyResult = savedInstanceState.getParcelable("VerifyResult");
            if (this.verifyResult != null)
            {
                // Read only when a result was restored, matching onSaveInstanceState, which writes
                // both keys together.
                this.verifyingPhotoId = savedInstanceState.getLong("VerifingPhotoID");
            }
            this.verificationError = savedInstanceState.getBoolean("isVerificaionErrorOccured");

            this.verifyButtonText = savedInstanceState.getString("VerifyButtonText");

            this.pickPending = false;
        }

        this.verifyingLabel = (TextView) rootView.findViewById(R.id.label_Verifing);

        this.resultLabel = (TextView) rootView.findViewById(R.id.label_VerifyResult);

        this.photoView = (ImageView) rootView.findViewById(R.id.imageView_Photo);

        this.resultLayout = (LinearLayout) rootView.findViewById(R.id.innerlayout_VerifyResult);

        this.tryAgainButton = (Button) rootView.findViewById(R.id.btn_TryAgain);
        this.tryAgainButton.setOnClickListener(new TryAgainListener(this));

        this.verifyButton = (Button) rootView.findViewById(R.id.btn_VerifyPhoto);
        this.verifyButton.setOnClickListener(new VerifyClickListener(this));

        this.detailButton = (ImageButton) rootView.findViewById(R.id.btn_verifydetail);
        this.detailButton.setOnClickListener(new DetailClickListener(this));

        Button backButton = (Button) rootView.findViewById(R.id.btn_Back);
        backButton.setText(this.hostActivity.getString(R.string.button_back));
        backButton.setOnClickListener(new BackClickListener(this));

        TextView titleLabel = (TextView) rootView.findViewById(R.id.textView_Title);
        titleLabel.setText(this.hostActivity.getString(R.string.title_verify));
        // Request code 1 is the only one onActivityResult accepts.
        if (this.pickPending)
        {
            this.pickPending = false;
            if (this.verifyTask == null)
            {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.startActivityForResult(intent, 1);
            }
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.verifyButton.setText(this.verifyButtonText);
        // reset verification result view.
        Images.setViewVisibility(View.GONE, this.resultLayout);
        // update image view.
        if (this.photoView != null)
        {
            // onResume can run many times, so the previous preview is detached and recycled before
            // a new one is decoded.
            this.photoView.setImageBitmap(null);
            if (this.photoBitmap != null)
            {
                this.photoBitmap.recycle();
                this.photoBitmap = null;
            }

            if (this.imgPath != null)
            {
                (new EnvironmentCheckTask(this)).execute();
                System.gc();

                // Once the view has a measured size, the preview is decoded to fit it; before the
                // first layout both sizes are 0, so BitmapLoadListener waits for layout instead.
                if (this.photoView.getMeasuredWidth() > 0 || this.photoView.getMeasuredHeight() > 0)
                {
                    int parentWidth = this.photoView.getMeasuredWidth();
                    int parentHeight = this.photoView.getMeasuredHeight();
                    this.photoBitmap = Images.decodeSampledBitmap(this.imgPath, parentWidth, parentHeight);
                    this.photoView.setImageBitmap(this.photoBitmap);
                }
                else
                {
                    ViewTreeObserver vto = this.photoView.getViewTreeObserver();
                    if (vto.isAlive())
                    {
                        vto.addOnGlobalLayoutListener(new BitmapLoadListener(this));
                    }
                }
            }
        }

        // Shows a restored or just-finished result again after the result layout was hidden above.
        this.updateResultView();

        CropPhotoFragment.CropResult cropResult;

        try
        {
            cropResult = (CropPhotoFragment.CropResult)this.getHostActivity().takePendingResult("CropResult");
        }
        catch (ClassCastException e)
        {
            // A pending value of another type ends onResume without starting verification.
            return;
        }

        if (cropResult != null)
        {
            // With crop bounds and a positive sample size, verification decodes at that size and
            // hashes only the bounds; otherwise it decodes and hashes the whole image.
            if (cropResult.cropBounds != null && cropResult.inSampleSize > 0)
            {
                this.verifyTask = new VerifyTask(cropResult.cropBounds, cropResult.inSampleSize);
                this.verifyTask.execute((Void) null);
            }
            else
            {
                this.verifyTask =  new VerifyTask();
                this.verifyTask.execute((Void) null);
            }
        }
    }

    @Override
    public void onPause()
    {
        this.clearPhoto();
        super.onPause();
    }

    @Override
    public void onStop()
    {
        // onPause already cleared the photo, so this second call finds no bitmap and only unsets
        // the view again.
        this.clearPhoto();
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // A verification still running would post its result to a detached fragment.
        if (this.verifyTask != null)
        {
            // cancel makes AsyncTask call onCancelled instead of onPostExecute.
            this.verifyTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The error flag and the button text are always saved; the path and the result only when
        // they are set.
        outState.putBoolean("isVerificaionErrorOccured", this.verificationError);

        if (this.imgPath != null)
        {
            outState.putString("ImgPath", this.imgPath);
        }

        if (this.verifyResult != null)
        {
            outState.putParcelable("VerifyResult", this.verifyResult);
            outState.putLong("VerifingPhotoID", this.verifyingPhotoId);
        }

        outState.putString("VerifyButtonText", this.verifyButtonText);
    }

    @Override
    public void onAttach(Activity hostActivity)
    {
        super.onAttach(hostActivity);

        // Resources are available once the fragment is attached, so the default button text is set
        // here and replaced after each run.
        this.verifyButtonText = this.getResources().getText(R.string.button_verifyphoto).toString();
    }

    /**
     * Returns -1 when the path is missing, the image can't be read, or no border is found; a
     * positive value is the sample size passed to the crop screen.
     */
    double getScaleFactor()
    {
        if (this.imgPath == null)
        {
            return -1;
        }

        Bitmap tmpBitmap = Images.decodeSampledBitmap(this.imgPath, 320, 320);
        if (tmpBitmap == null)
        {
            return -1;
        }

        ValueHolder<Integer> left = new ValueHolder<Integer>();
        ValueHolder<Integer> top = new ValueHolder<Integer>();
        ValueHolder<Integer> right = new ValueHolder<Integer>();
        ValueHolder<Integer> bottom = new ValueHolder<Integer>();

        ImageHasher.detectBorders(tmpBitmap, left, top, right, bottom);
        // A border counts as found when the detected edges differ from the full bounds of the
        // small preview.
        if (left.value != 0 || top.value != 0 || right.value != tmpBitmap.getWidth() || bottom.value != tmpBitmap.getHeight())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.imgPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0)
            {
                return -1;
            }

            // For example, an image 2000 px wide with a 500 px preview gives factor 4; a factor of
            // exactly 1 is returned as is and still opens the crop screen.
            double factor = options.outWidth / tmpBitmap.getWidth();
            if (factor > 1)
            {
                Rect rect = new Rect(top.value, left.value, right.value, bottom.value);
                int width = ImageHasher.getTargetWidth(rect);
                int height = ImageHasher.getTargetHeight(rect);

                double tmpFactor = 1;
                // Doubles tmpFactor until the region, scaled up, reaches the target size: for
                // width 200 and target 600 it goes 1, 2, 4 (800 ≥ 600), and factor 4 becomes
                // max(1, 4/4) = 1.
                while ((rect.width() * tmpFactor) < width || (rect.height() * tmpFactor) < height)
                {
                    tmpFactor *= 2;
                }

                factor = Math.max(1, factor / tmpFactor);
            }
            tmpBitmap.recycle();
            return factor;
        }
        else
        {
            tmpBitmap.recycle();
        }

        return -1;
    }

    @Override
    public boolean consumesBackPress()
    {
        // Back presses count as consumed while a verification is running.
        return (this.verifyTask != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled picker or another request leaves the current path and result as they were.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK)
        {
            return;
        }

        Uri selectedImageUri = data.getData();
        this.imgPath = this.getImagePath(selectedImageUri);
        // A null path means the media store gave no file path; an alert is shown and nothing is
        // verified.
        if (this.imgPath == null)
        {
            if (this.hostActivity != null)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(this.hostActivity);
                alert.setTitle(this.getResources().getString(R.string.title_error));
                alert.setMessage(this.getResources().getString(R.string.error_selectpicturefailed)).setCancelable(false).setPositiveButton("Ok", null);
                alert.create().show();
            }
            return;
        }

        System.out.println("Image Path : " + this.imgPath);

        // Clears the previous result, so a stale Pass or Failed is not shown for the new image.
        this.verifyResult = null;
        this.verifyingPhotoId = 0;
        Images.setViewVisibility(View.GONE, this.resultLayout);
        this.tryAgainButton.setVisibility(View.GONE);

        double factor = this.getScaleFactor();
        if (factor > 0)
        {
            EventBus hostActivity = this.getHostActivity();
            if (hostActivity != null)
            {
                CropPhotoFragment cropPhotoFragment = new CropPhotoFragment();
                cropPhotoFragment.imagePath = this.imgPath;
                cropPhotoFragment.inSampleSize = factor;
                hostActivity.showFragment(cropPhotoFragment);
            }
        }
        else
        {
            this.verifyTask = new VerifyTask();
            this.verifyTask.execute((Void) null);
        }
    }

    // Clears the previous result and verifies the current image again, cropping it first when needed.
    void startVerification()
    {
        Images.setViewVisibility(View.GONE, this.resultLayout);
        this.tryAgainButton.setVisibility(View.GONE);
        this.verifyResult = null;
        this.verifyingPhotoId = 0;

        double factor = this.getScaleFactor();
        if (factor > 0)
        {
            EventBus hostActivity = this.getHostActivity();
            if (hostActivity != null)
            {
                CropPhotoFragment cropPhotoFragment = new CropPhotoFragment();
                cropPhotoFragment.imagePath = this.imgPath;
                cropPhotoFragment.inSampleSize = factor;
                hostActivity.showFragment(cropPhotoFragment);
            }
            return;
        }

        this.verifyTask = new VerifyTask();
        this.verifyTask.execute((Void) null);
    }

    void setVerifyingVisible(boolean visible)
    {
        if (visible)
        {
            this.verifyingLabel.setVisibility(View.VISIBLE);
            return;
        }
        this.verifyingLabel.setVisibility(View.GONE);
    }

    void pickImage()
    {
        // No new pick is started while a verification is running.
        if (this.verifyTask == null)
        {
            this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    // Only a successful verification has details to show.
    void showVerifyDetail()
    {
        if (!this.verificationError && this.verifyResult != null && this.verifyResult.cl.intValue() != VerifyState.Failed.getValue())
        {
            VerifyDetailFragment detailFragment = VerifyDetailFragment.newInstance(this.imgPath, this.verifyingPhotoId, this.verifyResult);
            EventBus hostActivity = this.getHostActivity();
            if (hostActivity != null)
            {
                hostActivity.showFragment(detailFragment);
            }
        }
    }

    /**
     * verifyPhoto runs on a background thread; onPostExecute and onCancelled run on the UI thread
     * and clear verifyTask.
     */
    final class VerifyTask extends AsyncTask<Void, Void, Boolean>
    {
        private Rect cropRect;
        /**
         * Any value of 0 or below means no crop was given, and the whole image is used.
         */
        private int sampleSize = -1;
        private ErrorCode result;

        protected VerifyTask()
        {
        }

        protected VerifyTask(Rect cropRect, int sampleSize)
        {
            this.cropRect = cropRect;
            this.sampleSize = sampleSize;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            return verifyPhoto();
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            // Clearing verifyTask lets pickImage and back presses work again.
            VerifyPhotoFragment.this.verifyTask = null;
            VerifyPhotoFragment.this.verifyingLabel.setVisibility(View.GONE);
            VerifyPhotoFragment.this.verifyButtonText = VerifyPhotoFragment.this.getResources().getString(R.string.button_verifyNextphoto);
            VerifyPhotoFragment.this.verifyButton.setText(VerifyPhotoFragment.this.verifyButtonText);

            if (!success)
            {
                String message;
                try
                {
                    // Looks up a static method by name at runtime to turn the ErrorCode into a
                    // message; a lookup or call failure rethrows the underlying cause unchecked.
                    message = (String) ClassResolver.findClass("o.\u14a3")
                            .getMethod("\u02ca", String.class, ErrorCode.class)
                            .invoke(null, "", result);
                }
                catch (Throwable e)
                {
                    throw this.<RuntimeException>rethrow(e.getCause());
                }
                Images.showAlert(VerifyPhotoFragment.this.hostActivity, VerifyPhotoFragment.this.getResources().getString(R.string.title_error), message);
                // An empty ResultParcel with verificationError set makes updateResultView show the
                // error label instead of returning on null.
                VerifyPhotoFragment.this.verifyResult = new ResultParcel();
                VerifyPhotoFragment.this.verificationError = true;
            }

            VerifyPhotoFragment.this.updateResultView();
        }

        @Override
        protected void onCancelled()
        {
            VerifyPhotoFragment.this.verifyTask = null;
            VerifyPhotoFragment.this.verifyingLabel.setVisibility(View.GONE);
        }

        private Boolean verifyPhoto()
        {
            Activity activity = VerifyPhotoFragment.this.hostActivity;
            if (activity != null)
            {
                // Views may only be changed on the UI thread, so the progress label is posted
                // there.
                activity.runOnUiThread(new ShowProgressRunnable(this));
            }

            // Reset first, so a failed run leaves no result from an earlier run.
            VerifyPhotoFragment.this.verifyResult = null;
            VerifyPhotoFragment.this.verificationError = false;
            VerifyPhotoFragment.this.verifyingPhotoId = 0;

            Bitmap bitmap = null;
            // Every early false return reports OtherError unless a later step stores a more
            // specific code.
            this.result = ErrorCode.OtherError;

            try
            {
                if (VerifyPhotoFragment.this.imgPath == null)
                {
                    return false;
                }

                // Without crop data, the full image is decoded within 10000 x 10000 and its whole
                // bounds become the hash region.
                if (this.cropRect == null || this.sampleSize <= 0)
                {
                    System.gc();
                    bitmap = Images.decodeSampledBitmap(VerifyPhotoFragment.this.imgPath, 10000, 10000);
                    if (bitmap == null)
                    {
                        return false;
                    }
                    this.cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                else
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Full-color, unscaled, undithered decoding keeps the pixel values as the file
                    // holds them before hashing.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = this.sampleSize;
                    options.inMutable = true;
                    options.inDither = false;
                    options.inScaled = false;
                    options.inPreferQualityOverSpeed = true;

                    bitmap = BitmapFactory.decodeFile(VerifyPhotoFragment.this.imgPath, options);
                    if (bitmap == null)
                    {
                        return false;
                    }
                }

                // Both sides must exceed 300 px: 301 x 500 goes on, 300 x 500 fails.
                if (this.cropRect.width()  <= 300 || this.cropRect.height() <= 300)
                {
                    return false;
                }

                ValueHolder<Long> encImgIdHolder = new ValueHolder<Long>();
                ValueHolder<Long> headerHolder = new ValueHolder<Long>();
                if (false == ImageHasher.encodeRowBits(bitmap, this.cropRect, encImgIdHolder, headerHolder))
                {
                    return false;
                }

                // The low byte of the unpermuted header is the format version; a header whose low
                // byte is 2 gives NeedUpdateApp.
                long imgId = ImageHasher.unpermute(encImgIdHolder.value);
                long header = ImageHasher.unpermute(headerHolder.value);

                byte version = (byte)(header & 0xff);
                if (version > 1)
                {
                    this.result = ErrorCode.NeedUpdateApp;
                    return false;
                }

                final int blankRows = ImageHasher.countBlankBottomRows(bitmap, this.cropRect);
                // At least one blank row at the bottom is required, or the image is rejected.
                if (blankRows <= 0)
                {
                    return false;
                }

                int samplingRows = ImageHasher.calculateSpan(this.cropRect.width(), this.cropRect.height());

                // Trims the larger of the two counts from the bottom: span 12 and 20 blank rows
                // move a bottom of 800 to 780.
                int rows = samplingRows > blankRows ? samplingRows : blankRows;
                this.cropRect.bottom -= rows;

                byte[] hash = ImageHasher.computeHash(bitmap, this.cropRect, version);
                if (hash == null)
                {
                    return false;
                }

                ValueHolder<app.core.ResultParcel> parcelHolder = new ValueHolder<ResultParcel>();
                Object connection = ApiClient.getInstance();
                ErrorCode code;
                try
                {
                    // The server call is resolved by name at runtime.
                    code = (ErrorCode) ClassResolver.findClass("o.\u14a3")
                            .getMethod("\u02ca", byte[].class, long.class, long.class, ValueHolder.class)
                            .invoke(connection, hash, imgId, header, parcelHolder);
                }
                catch (Throwable e)
                {
                    throw this.<RuntimeException>rethrow(e.getCause());
                }

                this.result = code;
                // A non-OK code stays in result, and the exception is caught below, so
                // onPostExecute shows the message for that code.
                if (ErrorCode.OK != this.result)
                {
                    throw new Exception("Error accessing server.");
                }

                // The result and the photo id are stored only when the server answered OK.
                VerifyPhotoFragment.this.verifyResult = parcelHolder.value;
                VerifyPhotoFragment.this.verifyingPhotoId = imgId;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception, a server error included, makes the run return false.
                return false;
            }
            finally
            {
                // Runs on every path, early returns included, so each decoded bitmap is recycled.
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
            }

            return true;
        }

        /**
         * Shows the progress label; the worker posts it to the UI thread.
         */
        final class ShowProgressRunnable implements Runnable
        {
            /**
             * The task argument is not kept; run() reaches the fragment through the enclosing
             * instance.
             */
            ShowProgressRunnable(VerifyTask task)
            {
            }

            @Override
            public void run()
            {
                VerifyPhotoFragment.this.setVerifyingVisible(true);
            }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
        {
            throw (T) thrown;
        }
    }

    @Override
    public String getFragmentGuid()
    {
        return "{16EB36B5-A12F-4C13-A1CC-69FA1E35ECF5}";
    }

    private void clearPhoto()
    {
        if (this.photoView == null)
        {
            return;
        }
        // The view lets go of the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        this.photoView.setImageBitmap(null);
        if (this.photoBitmap != null)
        {
            this.photoBitmap.recycle();
            this.photoBitmap = null;
        }
    }

    /**
     * Returns null without an activity or URI, or when the query fails; otherwise it returns the
     * file path in the first row's DATA column.
     */
    private String getImagePath(Uri uri)
    {
        if (this.hostActivity == null || uri == null)
        {
            return null;
        }

        String[] projection = { MediaStore.Images.Media.DATA };

        try
        {
            // managedQuery ties the cursor's lifetime to the host activity, so it is not closed
            // here.
            Cursor cursor = this.hostActivity.managedQuery(uri, projection, null, null, null);

            if (cursor != null)
            {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // On an empty cursor getString throws, and the catch below returns null.
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return null;

    }

    /**
     * Chooses among three displays: error shows the Error label with Try Again, the Failed state
     * shows Failed with Try Again, and any other state shows Pass with the detail button.
     */
    private void updateResultView()
    {
        if (this.resultLabel == null)
        {
            return;
        }

        // Empty result.
        if (this.verifyResult == null)
        {
            return;
        }

        Images.setViewVisibility(View.VISIBLE, this.resultLayout);
        if (!this.verificationError)
        {
            if (verifyResult.cl == VerifyState.Failed.getValue()) {
                // The label color follows the state value in the result, in each of the three
                // branches.
                this.resultLabel.setTextColor(Images.getStateColor(VerifyState.fromValue(verifyResult.cl)));
                this.resultLabel.setText(this.getResources().getString(R.string.label_verifyresult_Failed), TextView.BufferType.NORMAL);
                this.detailButton.setVisibility(View.GONE);
                this.tryAgainButton.setVisibility(View.VISIBLE);
            }
            else {
                this.resultLabel.setTextColor(Images.getStateColor(VerifyState.fromValue(verifyResult.cl)));
                this.resultLabel.setText(this.getResources().getString(R.string.label_verifyresult_Pass), TextView.BufferType.NORMAL);
                this.detailButton.setVisibility(View.VISIBLE);
                this.tryAgainButton.setVisibility(View.GONE);
            }
        }
        else
        {
            this.resultLabel.setTextColor(Images.getStateColor(VerifyState.fromValue(verifyResult.cl)));
            this.resultLabel.setText(this.getResources().getString(R.string.label_verifyresult_Error), TextView.BufferType.NORMAL);
            this.detailButton.setVisibility(View.GONE);
            this.tryAgainButton.setVisibility(View.VISIBLE);
        }
    }
}
