package com.talletia.lbs.android.httptask;

public interface HttpTaskListener {
    /**
     * Called exactly once per task, on the task's own thread.
     */
    void onResult(HttpTaskResult result);
}
