/*
 * Receives a finished task's result when it was not cancelled.
 */
package com.valtavik.fast.callback.task;

/**
 * 任务结果回调，在主线程中执行
 */
public interface PostCallback<Result> {
    void onResult(Result result);
}
