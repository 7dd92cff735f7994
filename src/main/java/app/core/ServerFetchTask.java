package app.core;

import android.os.AsyncTask;

import com.coolmix.mobiapp.posusu.R;

/**
 * Fetches extra data for the panel's photo once, then shows it, or an error, in a dialog on the
 * host.
 */
final class ServerFetchTask extends AsyncTask<Void, Void, Void> {

   private PhotoInfoPanel panel;
   @Override
   protected final Void doInBackground(Void ... params) {
      return this.loadFromServer();
   }

   @Override
   protected final void onPostExecute(Void unused) {
      super.onPostExecute(unused);
      // Reports the end of the task before anything else, even when the host is gone.
      this.panel.fetchTaskFinished();
      if(this.panel.host != null) {
         // Result holds the server code, or OtherError when no call was made or it threw.
         if(this.result != ErrorCode.OK) {
            String prefix = this.panel.host.getString(R.string.error_getextradata);
            String message;
            // The error message is built by a method looked up by name.
            try {
               message = (String)ClassResolver.findClass("o.\u14a3").getMethod("\u02ca", String.class, ErrorCode.class).invoke(null, prefix, this.result);
            } catch (Throwable e) {
               // Passes on the cause of the reflective call's failure, so the callee's own
               // exception surfaces.
               throw rethrow(e.getCause());
            }

            DialogUtils.Images.showAlert(this.panel.host, this.panel.host.getString(R.string.title_error), message);
         } else {
            assert this.panel.extraInfo != null;
            DialogContent content = new DialogContent();
            content.data = this.panel.extraInfo;
            if(content.textView != null) {
               content.textView.setText(content.data.text);
            }

            this.panel.host.showDialog(content);
         }
      }

   }

   ServerFetchTask(PhotoInfoPanel panel) {
      this.panel = panel;
   }

   /**
    * Result starts as OtherError, so an early return or a caught exception reports failure. Extra
    * information fetched before is reused without calling the server.
    */
   private Void loadFromServer() {
      this.result = ErrorCode.OtherError;
      if(this.panel.photoInfo == null) {
         return null;
      } else if(this.panel.extraInfo != null) {
         this.result = ErrorCode.OK;
         return null;
      } else {
         try {
            ValueHolder<String> holder = new ValueHolder<String>();
            Object connection = ApiClient.getInstance();

            ErrorCode code;
            // The server call is made through a method looked up by name.
            try {
               code = (ErrorCode)ClassResolver.findClass("o.\u14a3").getMethod("\u02ca", long.class, int.class, ValueHolder.class).invoke(connection, this.panel.photoId, this.panel.photoInfo.dgc, holder);
            } catch (Throwable e) {
               throw rethrow(e.getCause());
            }

            this.result = code;
            // A non-OK code goes to the catch below, leaving extraInfo unset. Result keeps the
            // server code for the error dialog.
            if(ErrorCode.OK != this.result) {
               throw new Exception("Error accessing server.");
            } else {
               this.panel.extraInfo = new ParcelableString();
               this.panel.extraInfo.text = holder.value;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return null;
      }
   }

   @Override
   protected final void onCancelled() {
      // A cancelled task still reports its end to the owner.
      super.onCancelled();
      this.panel.fetchTaskFinished();
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private ErrorCode result;
}
