/*
 * Tests the reporting pieces against Robolectric's application. It checks which JSON fields
 * CustomEvent, NetworkMonitorEvent and SessionEnvRequest add in appendFields, and that
 * ReportRunnable passes its forced flag on. It also checks that ProviderManager writes one record
 * to three stores and reads the first valid one, that UpdateScheduler queues a timer task only in
 * PERIOD mode, and that InstallationId is kept in a file. setUp clears both static caches by
 * reflection, since otherwise one test's application and data would carry into the next.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Event reports, the device record in its three stores, the update timer and the installation id. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private Application app;

    /**
     * Writes a private static field by reflection; used here to reset a singleton and a cache.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // singletons outlive a test; each test starts with its own application
        setStatic(ProviderManager.class, "instance", null);
        setStatic(InstallationId.class, "cachedId", null);
        // External storage mounted and writable is the state the stores start from; the provider
        // test changes both and puts them back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void customEventMergesTheKeysPropertiesIntoItsExtras() throws Exception {
        // The key's query string yields via=mail and n=2, which merge into kv with the existing
        // extras: the key's n=2 overrides the extras' n=1, while x=y stays.
        CustomEvent event = new CustomEvent(app, 1, "share?via=mail&n=2");
        event.payload.extras = new JSONObject().put("n", "1").put("x", "y");
        JSONObject json = new JSONObject();
        assertTrue(event.appendFields(json));
        assertEquals(NetworkMonitorType.CUSTOM, event.getSessionType());
        assertEquals("share?via=mail&n=2", json.getString("ei"));
        // No duration is set yet, so du is absent.
        assertFalse(json.has("du"));
        JSONObject kv = json.getJSONObject("kv");
        assertEquals("mail", kv.getString("via"));
        assertEquals("2", kv.getString("n"));
        assertEquals("y", kv.getString("x"));

        // no extras: the parsed properties become them; a positive duration is written
        event.payload.extras = null;
        // duration is private and is set to 30 by reflection so that du gets written.
        Field duration = CustomEvent.class.getDeclaredField("duration");
        duration.setAccessible(true);
        duration.set(event, 30L);
        json = new JSONObject();
        event.appendFields(json);
        assertEquals(30, json.getLong("du"));
        // kv now holds only via and n, the two properties parsed from the key.
        assertEquals(2, json.getJSONObject("kv").length());

        // a key without properties and no extras: no kv at all
        json = new JSONObject();
        new CustomEvent(app, 1, "open").appendFields(json);
        assertEquals("open", json.getString("ei"));
        assertFalse(json.has("kv"));
    }

    @Test
    public void aDeferredReportKeepsItsForcedFlag() {
        Object[] sent = new Object[1];
        // A dynamic proxy implements AccountController and records the third argument of whichever
        // method ReportRunnable calls on it.
        AccountController owner = (AccountController) Proxy.newProxyInstance(AccountController.class.getClassLoader(),
                new Class<?>[] {AccountController.class}, (proxy, method, args) -> sent[0] = args[2]);
        // The true given as the fourth constructor argument must arrive as that third argument.
        new ReportRunnable(owner, null, null, true, false).run();
        assertEquals(true, sent[0]);
    }

    @Test
    public void networkMonitorEventWritesOperatorAndCarrier() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // op must be the SIM operator and cn the network operator name, as the shadow
        // TelephonyManager reports them.
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setNetworkOperatorName("Carrier One");
        NetworkMonitorEvent event = new NetworkMonitorEvent(app, 2);
        JSONObject json = new JSONObject();
        assertTrue(event.appendFields(json));
        assertEquals(NetworkMonitorType.NETWORK_MONITOR, event.getSessionType());
        assertEquals("46000", json.getString("op"));
        assertEquals("Carrier One", json.getString("cn"));
        assertFalse(json.has("sp"));

        // the carrier is read per event and kept as JSON null when unknown; sp when set
        shadowOf(telephony).setNetworkOperatorName(null);
        event = new NetworkMonitorEvent(app, 2);
        event.extraParam = "wifi";
        json = new JSONObject();
        event.appendFields(json);
        assertTrue(json.has("cn") && json.isNull("cn"));
        assertEquals("wifi", json.getString("sp"));
    }

    @Test
    public void sessionEnvRequestWritesTheRecordTimeAndHandsItsJsonToTheReporter() throws Exception {
        // A record is written first so that ut can be compared with its stored timestamp.
        ProviderManager.getInstance(app).updateAll("earlier");
        long written = ProviderManager.getInstance(app).queryAll().timestamp;
        JSONObject cfg = new JSONObject().put("mode", "PERIOD");
        SessionEnvRequest request = new SessionEnvRequest(app, 3, cfg);
        JSONObject json = new JSONObject();
        assertTrue(request.appendFields(json));
        assertEquals(NetworkMonitorType.SESSION_ENV, request.getSessionType());
        assertEquals(written, json.getLong("ut"));
        assertEquals("PERIOD", json.getJSONObject("cfg").getString("mode"));
        // Without the large qualifier, ncts is left out.
        assertFalse(json.has("ncts"));
        // appendFields also stores the finished JSON text as the record's data.
        assertEquals(json.toString(), ProviderManager.getInstance(app).queryAll().data);

        // Switches the configuration to a large screen for the rest of this test; the request then
        // writes ncts as 1, and a null cfg leaves cfg out.
        RuntimeEnvironment.setQualifiers("large");
        json = new JSONObject();
        new SessionEnvRequest(app, 3, null).appendFields(json);
        assertEquals(1, json.getInt("ncts"));
        assertFalse(json.has("cfg"));
    }

    @Test
    public void providerManagerWritesAllStoresAndReadsTheFirstValidInOrder() throws Exception {
        ProviderManager manager = ProviderManager.getInstance(app);
        // Before any write every store is empty, so the merged record has null data and timestamp
        // 0.
        StorageRecord empty = manager.queryAll();
        assertNull(empty.data);
        assertEquals(0, empty.timestamp);

        manager.updateAll("one");
        // Each store class is built on its own so that each can be checked separately.
        AbstractStorage[] stores = {new ProviderManager.PrimaryStorage(app),
                new ProviderManager.SecondaryStorage(app), new ProviderManager.TertiaryStorage(app)};
        for (AbstractStorage store : stores) {
            assertEquals("one", store.load().data);
            assertTrue(store.load().timestamp > 0);
        }

        StorageRecord record = new StorageRecord();
        record.data = "two";
        // Store order decides what is read. Empty data in the primary is skipped as invalid, so
        // the secondary's two wins; once the secondary is empty as well, the tertiary's one is
        // read.
        stores[1].save(record);
        record.data = "";
        stores[0].save(record);
        assertEquals("two", manager.queryAll().data);
        stores[1].save(record);
        assertEquals("one", manager.queryAll().data);

        // a disabled store is neither read nor written
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Denying the permission disables the tertiary, the only store still holding valid data,
        // so nothing is read. The next write reaches only the other two, and three is still read
        // with the media removed. The tertiary keeps one after it is enabled again.
        assertNull(manager.queryAll().data);
        manager.updateAll("three");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("three", manager.queryAll().data);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("one", stores[2].load().data);
    }

    @Test
    public void updateSchedulerSchedulesOneRunOnlyInPeriodMode() throws Exception {
        UpdateScheduler scheduler = UpdateScheduler.getInstance(app);
        // The Timer's internal queue is reached by reflection to count the scheduled tasks and
        // fetch the earliest one.
        Field timerField = UpdateScheduler.class.getDeclaredField("timer");
        timerField.setAccessible(true);
        Timer timer = (Timer) timerField.get(scheduler);
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(timer);
        Method size = queue.getClass().getDeclaredMethod("size");
        Method getMin = queue.getClass().getDeclaredMethod("getMin");
        size.setAccessible(true);
        getMin.setAccessible(true);

        scheduler.schedule();
        // In the default mode nothing is queued.
        assertEquals(0, size.invoke(queue));

        // schedulePeriod is a shared static, so the finally block sets it back to NONE for the
        // tests that follow.
        UpdateScheduler.DeviceInfoUtil.schedulePeriod = UpdateScheduler.SchedulePeriod.PERIOD;
        try {
            long before = System.currentTimeMillis();
            scheduler.schedule();
            assertEquals(1, size.invoke(queue));
            TimerTask task = (TimerTask) getMin.invoke(queue);
            long delay = task.scheduledExecutionTime() - before;
            // The task must be due 15 minutes (900000 ms) after scheduling, with a 5-second margin
            // for the time the test itself takes.
            assertTrue(delay >= 15 * 60000 && delay < 15 * 60000 + 5000);
            task.cancel();
        } finally {
            UpdateScheduler.DeviceInfoUtil.schedulePeriod = UpdateScheduler.SchedulePeriod.NONE;
        }
    }

    @Test
    public void installationIdIsWrittenOnceAndReadBackOnLaterStarts() throws Exception {
        String id = InstallationId.getInstallationId(app);
        // The id is 36 characters long, and the INSTALLATION file under the files directory holds
        // exactly that text.
        assertEquals(36, id.length());
        File file = new File(app.getFilesDir(), "INSTALLATION");
        assertEquals(id, new String(Files.readAllBytes(file.toPath())));
        // A second call returns the same cached String. After the cache is cleared the id is read
        // back from the file, and a new id is created only once the file is gone.
        assertSame(id, InstallationId.getInstallationId(app));
        setStatic(InstallationId.class, "cachedId", null);
        assertEquals(id, InstallationId.getInstallationId(app));
        file.delete();
        setStatic(InstallationId.class, "cachedId", null);
        assertNotEquals(id, InstallationId.getInstallationId(app));
    }
}
