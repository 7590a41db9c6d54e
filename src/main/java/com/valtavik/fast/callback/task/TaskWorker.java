/*
 * Single background step whose return value becomes the task's result.
 */
package com.valtavik.fast.callback.task;

/**
 * 后台任务，在工作线程中执行
 */
public interface TaskWorker<Params, Result> {
    Result work();
}
