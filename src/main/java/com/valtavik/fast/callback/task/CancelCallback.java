/*
 * Runs in place of the result callback when a task is cancelled.
 */
package com.valtavik.fast.callback.task;

/**
 * 任务取消回调，在主线程中执行
 */
public interface CancelCallback<Result> {
    void onCancel(Result result);
}
