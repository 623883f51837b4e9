package com.synelix.commonlib;

import android.util.Log;

import java.util.Date;

/**
 * Process-wide record of when the user last left, used to space out prompts; it lives in memory
 * only and resets when the process restarts.
 */
public class LastLeaveTimeSingleton {

    /**
     * Created eagerly, so the lazy null check in getInstance never runs in practice.
     */
    private static LastLeaveTimeSingleton uniqueInstance = new LastLeaveTimeSingleton();
    private Date lastLeaveTime;

    public Date getLastLeaveTime() {
        return this.lastLeaveTime;
    }

    private void setLastLeaveTime(Date date) {
        this.lastLeaveTime = date;
    }

    public void updateCurrentTimeAsLeaveTime() {
        Date now = new Date();
        setLastLeaveTime(now);
    }

    public static LastLeaveTimeSingleton getInstance() {
        if(uniqueInstance == null) {
            uniqueInstance = new LastLeaveTimeSingleton();
        }
        return uniqueInstance;
    }

    private LastLeaveTimeSingleton() { }

    /**
     * date1 is later enough than the last leave time
     * date1 - lastLeaveTime > time
     * @param date1 is the date now.
     * @param time is the time for setting later enough.
     * @return date1 is later enough than the last leave time
     */
    public boolean isDateLater(Date date1, int time) {

        if (null == lastLeaveTime) {
            return true;
        }

        long difference = date1.getTime() - lastLeaveTime.getTime();

        if ( difference > time) {
            Log.d("is later", Long.toString(difference));
        } else {
            Log.d("not that long", Long.toString(difference));
        }
        return difference > time;
    }
}
