package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ProviderManager {
    private static ProviderManager instance = null;
    private Context appContext = null;
    private HashMap providers = null;
    private int mask = 0;

    /**
     * Keys 1, 2 and 4 are separate bits. queryAll checks them in that order.
     */
    private ProviderManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.providers = new HashMap(3);
        this.providers.put(Integer.valueOf(1), new PrimaryStorage(context));
        this.providers.put(Integer.valueOf(2), new SecondaryStorage(context));
        this.providers.put(Integer.valueOf(4), new TertiaryStorage(context));
    }

    /**
     * Returns the first record whose data passes isValid, in list order. Never null: when none
     * qualifies, a new empty record is returned.
     */
    private StorageRecord findFirstValid(ArrayList<Integer> arrayList) {
        if (arrayList.size() >= 0) {
            Iterator<Integer> it = arrayList.iterator();
            while (it.hasNext()) {
                Integer num = it.next();
                AbstractStorage abstractStorage = (AbstractStorage) this.providers.get(num);
                if (abstractStorage != null) {
                    StorageRecord load = abstractStorage.load();
                    if (load != null && Helpers.Ops.isValid(load.data)) {
                        return load;
                    }
                }
            }
        }
        return new StorageRecord();
    }

    /**
     * Synchronized so that concurrent first calls build one instance. Contexts passed on later
     * calls are ignored.
     */
    public static synchronized ProviderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderManager(context);
        }
        return instance;
    }

    public final StorageRecord queryAll() {
        return findFirstValid(new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)})));
    }

    /**
     * Reads the best current record, replaces its data and timestamp, and writes that same record
     * to every provider.
     */
    public final void updateAll(String str) {
        StorageRecord record = queryAll();
        record.data = str;
        // Ids are refreshed only when already non-empty; empty ones stay empty.
        if (!Helpers.Ops.isEmpty(record.primary)) {
            record.primary = Helpers.Ops.primaryId(this.appContext);
        }
        if (!Helpers.Ops.isEmpty(record.secondary)) {
            record.secondary = Helpers.Ops.secondaryId(this.appContext);
        }
        record.timestamp = System.currentTimeMillis();
        // HashMap order, so providers are written in no fixed sequence.
        for (Map.Entry entry : (Set<Map.Entry>) this.providers.entrySet()) {
            ((AbstractStorage) entry.getValue()).save(record);
        }
    }
}
