/*
 * Holds the Handler and the running flag that PeriodicRunnable reads. start posts the first tick
 * at once, stop removes the pending tick, and pause and resume only flip the flag.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.os.Handler;

public class PeriodicTimer {

    private Runnable task;
    boolean running = true;
    Handler handler;
    Context context;
    public PeriodicTimer(Context context)
    {
        this.context = context;
    }

    public void start()
    {
        // Calling start() again first removes the earlier task, so only one runs.
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one.
        handler = new Handler();
        task = new PeriodicRunnable(this);
        handler.post(task);
    }

    public void stop()
    {
        handler.removeCallbacks(task);
    }

    public void resume()
    {
        // Setting the flag alone does not restart a chain that a paused tick already ended; start
        // does that.
        running = true;
    }
    public void pause()
    {
        running = false;
    }

}
