/*
 * Schedules one delayed session-environment report through a single process-wide instance created
 * on first use. schedule() reads the static settings in DeviceInfoUtil and does nothing unless the
 * mode is PERIOD. In that case it stores a JSON snapshot of the settings and queues a ScheduleTask
 * on the instance's timer after the configured minutes. When the task fires on the timer thread,
 * it sends a SessionEnvRequest built from the stored application context and that snapshot.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateScheduler
{
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private static volatile UpdateScheduler instance = null;

    private Timer timer = null;

    Context context = null;

    private UpdateScheduler(Context context)
    {
        // Keeps the application context, so the long-lived singleton does not hold on to a
        // short-lived caller such as an Activity.
        this.context = context.getApplicationContext();
        // false makes the timer thread non-daemon, and all tasks run one after another on that one
        // thread.
        this.timer = new Timer(false);
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static UpdateScheduler getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (UpdateScheduler.class)
            {
                if (instance == null)
                {
                    instance = new UpdateScheduler(context);
                }
            }
        }

        return instance;
    }

    public final void schedule()
    {
       SchedulePeriod persitStorage = DeviceInfoUtil.getSchedulePeriod();
       if (persitStorage == SchedulePeriod.PERIOD)
       {
           long minutes = DeviceInfoUtil.getPeriodMinutes();
           // With the default 15 minutes this is 15*60*1000 = 900000 ms; Timer.schedule with a
           // delay runs the task once, so each further report needs another schedule() call.
           long delay = minutes * 60 * 1000;

           DeviceInfoUtil.prepare();

           TimerTask scheduler = new ScheduleTask(this);

           if (timer != null)
           {
               // The task reads DeviceInfoUtil.config when it runs, so it reports whatever the
               // latest prepare() stored.
               DeviceInfoUtil.prepare();
               timer.schedule(scheduler, delay);
           }
           else
           {
               DeviceInfoUtil.prepare();
           }
       }
    }

    /** PERIOD runs a report on the timer; NONE schedules nothing. */
    enum SchedulePeriod
    {
        NONE, PERIOD
    }

    /** The scheduling settings, and the snapshot of them that a run reports as its cfg. */
    static final class DeviceInfoUtil
    {
        static SchedulePeriod schedulePeriod = SchedulePeriod.NONE;
        static long periodMinutes = 15;
        static JSONObject config = null;

        static SchedulePeriod getSchedulePeriod()
        {
            return schedulePeriod;
        }

        static long getPeriodMinutes()
        {
            return periodMinutes;
        }

        static void prepare()
        {
            try
            {
                // Builds a snapshot such as {"mode":"PERIOD","minutes":15}.
                config = new JSONObject().put("mode", schedulePeriod.name()).put("minutes", periodMinutes);
            }
            catch (JSONException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One run: a session environment report, which the device record then keeps. */
    static final class ScheduleTask extends TimerTask
    {
        private final UpdateScheduler scheduler;

        ScheduleTask(UpdateScheduler scheduler)
        {
            this.scheduler = scheduler;
        }

        @Override
        public void run()
        {
            try
            {
                new SessionEnvRequest(scheduler.context, 0, DeviceInfoUtil.config).appendFields(new JSONObject());
            }
            catch (JSONException e)
            {
                // Only a JSONException is caught, and it is just logged, so it never reaches the
                // timer thread, where an uncaught exception would end the Timer.
                Log.w("UpdateScheduler", e);
            }
        }
    }
}
