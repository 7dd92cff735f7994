/*
 * Keeps one StorageRecord copied into up to three stores, keyed 1, 2 and 4: the app's preferences,
 * a file in the app's external folder, and a file in shared external storage. queryAll reads the
 * stores in the order 1, 2, 4 and returns the first record whose data passes isValid, or a new
 * empty record if none does. updateAll starts from that record, puts in the new data and the
 * current time, and saves it to every store. A store that is not enabled skips its own read and
 * write. One lazily created instance is shared through getInstance.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ProviderManager {
    /**
     * Created on the first getInstance call. Later calls ignore the context they pass.
     */
    private static ProviderManager instance = null;
    private Context appContext = null;
    private HashMap providers = null;
    private int mask = 0;

    private ProviderManager(Context context) {
        this.appContext = context.getApplicationContext();
        // HashMap iteration order need not follow the 1, 2, 4 read order, so updateAll writes in
        // whatever order the map gives.
        this.providers = new HashMap(3);
        this.providers.put(Integer.valueOf(1), new PrimaryStorage(context));
        this.providers.put(Integer.valueOf(2), new SecondaryStorage(context));
        this.providers.put(Integer.valueOf(4), new TertiaryStorage(context));
    }

    private StorageRecord findFirstValid(ArrayList<Integer> arrayList) {
        if (arrayList.size() >= 0) {
            Iterator<Integer> it = arrayList.iterator();
            while (it.hasNext()) {
                Integer num = it.next();
                AbstractStorage abstractStorage = (AbstractStorage) this.providers.get(num);
                if (abstractStorage != null) {
                    StorageRecord load = abstractStorage.load();
                    // A record that loads but fails isValid is passed over, and the next store is
                    // tried.
                    if (load != null && Helpers.Ops.isValid(load.data)) {
                        return load;
                    }
                }
            }
        }
        // Reached when no store holds a valid record, including when every store is disabled.
        return new StorageRecord();
    }

    public static synchronized ProviderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderManager(context);
        }
        return instance;
    }

    public final StorageRecord queryAll() {
        // The order of this list is the read priority.
        return findFirstValid(new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)})));
    }

    public final void updateAll(String str) {
        StorageRecord record = queryAll();
        record.data = str;
        if (!Helpers.Ops.isEmpty(record.primary)) {
            record.primary = Helpers.Ops.primaryId(this.appContext);
        }
        if (!Helpers.Ops.isEmpty(record.secondary)) {
            record.secondary = Helpers.Ops.secondaryId(this.appContext);
        }
        // The timestamp marks the time of this write, not the time of the record that was read.
        record.timestamp = System.currentTimeMillis();
        // Every store is given the same record. A failed file write is logged inside store, and
        // the loop goes on to the other stores.
        for (Map.Entry entry : (Set<Map.Entry>) this.providers.entrySet()) {
            ((AbstractStorage) entry.getValue()).save(record);
        }
    }

    /** The app's own preferences: always there. */
    static final class PrimaryStorage extends AbstractStorage {
        PrimaryStorage(Context context) {
            super(context);
        }

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected String fetchRaw() {
            // Null when no record has been stored yet.
            return prefs().getString("record", null);
        }

        @Override
        protected void store(String str) {
            // commit writes synchronously before it returns.
            prefs().edit().putString("record", str).commit();
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("device_record", Context.MODE_PRIVATE);
        }
    }

    /** A file in the app's folder on external storage, while that is mounted. */
    static class SecondaryStorage extends AbstractStorage {
        SecondaryStorage(Context context) {
            super(context);
        }

        File file() {
            // Subclasses override file to use another location while keeping the read and write
            // code.
            return new File(context.getExternalFilesDir(null), "device_record");
        }

        @Override
        protected boolean isEnabled() {
            // Only a mounted state counts. A read-only mount fails this check, so that storage is
            // neither read nor written.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        @Override
        protected String fetchRaw() {
            try {
                RandomAccessFile in = new RandomAccessFile(file(), "r");
                // The whole file is read into one buffer sized from its length. A missing file
                // throws FileNotFoundException, which is an IOException, so the method returns
                // null.
                byte[] buffer = new byte[(int) in.length()];
                in.readFully(buffer);
                in.close();
                // Uses the platform default charset, the same one getBytes uses in store.
                return new String(buffer);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void store(String str) {
            File file = file();
            // Creates the folder chain first, because FileOutputStream does not create missing
            // parent folders.
            file.getParentFile().mkdirs();
            try {
                // Opening the file this way replaces any older content.
                FileOutputStream out = new FileOutputStream(file);
                out.write(str.getBytes());
                out.close();
            } catch (IOException e) {
                Log.w("ProviderManager", e);
            }
        }
    }

    /** A file in shared external storage, which outlives the app; needs the storage permission. */
    static final class TertiaryStorage extends SecondaryStorage {
        TertiaryStorage(Context context) {
            super(context);
        }

        @Override
        File file() {
            // Resolved against the root of shared storage. The mkdirs call in the inherited store
            // creates the hidden folder on the first write.
            return new File(Environment.getExternalStorageDirectory(), ".posusu/device_record");
        }

        @Override
        protected boolean isEnabled() {
            // Because isEnabled guards load as well as save, this store is not read either without
            // the write permission.
            return super.isEnabled() && context.checkCallingOrSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
