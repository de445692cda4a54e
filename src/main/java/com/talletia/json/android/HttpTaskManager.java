package com.talletia.json.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpTaskManager {
    private static HttpTaskManager httpTaskManager = null;
   
    
    /**
     * At most five tasks run at once; any further tasks wait in the pool's queue. Every instance
     * shares this one pool.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(5);
    
    public static HttpTaskManager getInstance() {
        if(httpTaskManager == null) {
            httpTaskManager = new HttpTaskManager();
        }
        return httpTaskManager;
    }

    public void doTask(Task task) {
        threadPool.submit(task);
    }

    
}
