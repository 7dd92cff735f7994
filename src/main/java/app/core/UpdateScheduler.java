package app.core;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton; it keeps only the application context, so no activity is held alive.
 */
public class UpdateScheduler
{
    private static volatile UpdateScheduler instance = null;

    private Timer timer = null;

    Context context = null;

    private UpdateScheduler(Context context)
    {
        this.context = context.getApplicationContext();
        this.timer = new Timer(false);
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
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

    /**
     * Schedules one delayed run only in PERIOD mode. Example: 15 minutes gives 900000 ms.
     */
    public final void schedule()
    {
       SchedulePeriod persitStorage = DeviceInfoUtil.getSchedulePeriod();
       if (persitStorage == SchedulePeriod.PERIOD)
       {
           long minutes = DeviceInfoUtil.getPeriodMinutes();
           long delay = minutes * 60 * 1000;

           DeviceInfoUtil.prepare();

           TimerTask scheduler = new ScheduleTask(this);

           if (timer != null)
           {
               DeviceInfoUtil.prepare();
               timer.schedule(scheduler, delay);
           }
           else
           {
               DeviceInfoUtil.prepare();
           }
       }
    }
}
