package app.core;

import android.os.AsyncTask;

import com.coolmix.mobiapp.posusu.R;

/**
 * Fetches extra data for the panel's photo once, then shows it, or an error, in a dialog on the
 * host.
 */
final class ServerFetchTask extends AsyncTask<Void, Void, Void> {

   private PhotoInfoPanel account;
   @Override
   protected final Void doInBackground(Void ... params) {
      return this.loadFromServer();
   }

   @Override
   protected final void onPostExecute(Void unused) {
      super.onPostExecute(unused);
      // Reports the end of the task before anything else, even when the host is gone.
      this.account.ladingTaskFinish();
      if(this.account.host != null) {
         // Result holds the server code, or OtherError when no call was made or it threw.
         if(this.result != ErrorCode.OK) {
            String prefix = this.account.host.getString(R.string.error_getextradata);
            String message;
            // The error message is built by a method looked up by name.
            try {
               message = (String)ClassResolver.findClass("o.\u14a3").getMethod("\u02ca", new Class[]{String.class, ErrorCode.class}).invoke((Object)null, new Object[]{prefix, this.result});
            } catch (Throwable e) {
               // Passes on the cause of the reflective call's failure, so the callee's own
               // exception surfaces.
               throw rethrow(e.getCause());
            }

            DialogUtils.Images.showAlert(this.account.host, this.account.host.getString(R.string.title_error), message);
         } else {
            if(!assertsEnabled && this.account.loader == null) {
               throw new AssertionError();
            } else {
               DialogContent content = new DialogContent();
               content.data = this.account.loader;
               if(content.textView != null) {
                  content.textView.setText(content.data.text);
               }

               this.account.host.showDialog(content);
            }
         }
      }

   }

   ServerFetchTask(PhotoInfoPanel account) {
      this.account = account;
   }

   /**
    * Result starts as OtherError, so an early return or a caught exception reports failure. A
    * cached loader is reused without calling the server.
    */
   private Void loadFromServer() {
      this.result = ErrorCode.OtherError;
      if(this.account.photoInfo == null) {
         return null;
      } else if(this.account.loader != null) {
         this.result = ErrorCode.OK;
         return null;
      } else {
         try {
            ValueHolder holder = new ValueHolder<String>();
            Object connection = ApiClient.getInstance();
            long lastUpdate = this.account.lastUpdate;
            int dgc = this.account.photoInfo.dgc;

            ErrorCode code;
            // The server call is made through a method looked up by name.
            try {
               code = (ErrorCode)ClassResolver.findClass("o.\u14a3").getMethod("\u02ca", new Class[]{Long.TYPE, Integer.TYPE, ValueHolder.class}).invoke(connection, new Object[]{Long.valueOf(lastUpdate), Integer.valueOf(dgc), holder});
            } catch (Throwable e) {
               throw rethrow(e.getCause());
            }

            this.result = code;
            // A non-OK code goes to the catch below, leaving loader unset. Result keeps the server
            // code for the error dialog.
            if(ErrorCode.OK != this.result) {
               throw new Exception("Error accessing server.");
            } else {
               this.account.loader = new ParcelableString();
               this.account.loader.text = (String)holder.value;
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
      this.account.ladingTaskFinish();
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private static boolean assertsEnabled = !PhotoInfoPanel.class.desiredAssertionStatus();
   private ErrorCode result;
}
