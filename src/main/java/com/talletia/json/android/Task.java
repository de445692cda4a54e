package com.talletia.json.android;

/**
 * Marks work that HttpTaskManager.doTask accepts and runs on its thread pool.
 */
public interface Task extends Runnable {

}
