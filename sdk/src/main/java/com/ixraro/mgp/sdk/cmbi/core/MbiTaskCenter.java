/*
 * Runs SDK tasks one at a time on a single-thread executor. A second scheduler thread queues the
 * current UploadTask onto that executor every minute, so uploads take turns with reported events.
 * After shutdown an instance accepts no more work and must be replaced.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import com.ixraro.mgp.sdk.cmbi.task.UploadTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MbiTaskCenter {
    /**
     * Used as both the first delay and the period, so the first upload is queued about 60 s after
     * construction.
     */
    private static final int UPLOAD_TIME = 60000;//  1分钟检测一次是否到上传时间
    private final ScheduledExecutorService scheduledExecutorService;//定时执行任务
    private final ScheduledExecutorService mainExecutorService;//执行任务顺序执行
    /**
     * Checks for null on each tick, so ticks that come before setUploadTask do nothing.
     */
    private final Runnable addTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != uploadTask) {
                mainExecutorService.execute(uploadTask);
            }
        }
    };
    private UploadTask uploadTask;

    public MbiTaskCenter() {
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        mainExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(addTaskRunnable, UPLOAD_TIME, UPLOAD_TIME, TimeUnit.MILLISECONDS);
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public void shutdown() {
        scheduledExecutorService.shutdown();
        mainExecutorService.shutdown();
    }

    /**
     * Once shut down, commands are dropped without notice instead of being passed to the executor.
     */
    public void execute(Runnable command) {
        if (!mainExecutorService.isShutdown()) {
            mainExecutorService.execute(command);
        }
    }
}
