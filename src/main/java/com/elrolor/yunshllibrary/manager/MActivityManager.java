/*
 * Keeps one shared list of activities in a single static instance. Callers register with addACT
 * and unregister with remove. getActivities hands back the live list itself, so later adds and
 * removes show through it.
 */
package com.elrolor.yunshllibrary.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are created and not yet destroyed.
 */
public class MActivityManager {
    private static final MActivityManager instance = new MActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static MActivityManager getInstance() {
        return instance;
    }

    public void addACT(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        return activities;
    }
}
