/*
 * One tick of a five-minute polling loop driven by PeriodicTimer's Handler. While the timer's
 * running flag is set, the tick checks the current hour against the edition's window and, inside
 * that window, constructs a FetchScheduler, which then applies its own elapsed-time throttle. It
 * then constructs an AutoRefresher and reposts itself. Once running is false, a tick does nothing
 * and does not repost, which ends the chain.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsaren.SearchFramework.b.AutoRefresher;
import com.selsaren.easysearchtool.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

class PeriodicRunnable
        implements Runnable {
    final PeriodicTimer timer;
    PeriodicRunnable(PeriodicTimer timer) { this.timer = timer; }
    public void run() {
        if (timer.running) {
            Logger.log("Auto_fresh","进入循环");
            SimpleDateFormat formatter = new SimpleDateFormat("HH");//样式HH
            Date curDate = new Date(System.currentTimeMillis());//将时间戳转为时间

           //通过Integer.parseInt可以得到此时的小时（24小时制）
            System.out.println("当前时间"+Integer.parseInt(formatter.format(curDate)));
            SharedPreferences pref = timer.context.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE);
            String version_id  = pref.getString("version_id","2");
            switch (version_id)
            {
                // 求职版再6~16点自动刷新（主要是招聘信息）
                case "2":
                    // The bounds are strict, so hours 7 through 15 fetch, while 06:59 or 16:00
                    // does not.
                    if(Integer.parseInt(formatter.format(curDate))<16&&Integer.parseInt(formatter.format(curDate))>6)
                        new FetchScheduler(timer.context);
                    break;
                //校园版再6~19点自动刷新
                case "3":
                    if(Integer.parseInt(formatter.format(curDate))<19&&Integer.parseInt(formatter.format(curDate))>6)
                        new FetchScheduler(timer.context);
                    break;
                // 通用版本
                case "1":
                    // Any other version_id skips the fetch but still reaches the AutoRefresher and
                    // the repost.
                    if(Integer.parseInt(formatter.format(curDate))<22&&Integer.parseInt(formatter.format(curDate))>6)
                        new FetchScheduler(timer.context);
            }

            new AutoRefresher(timer.context);
            timer.handler.postDelayed(this, 5 * 60 * 1000);
        }
    }
}
