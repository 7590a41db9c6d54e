/*
 * Runs a TaskWorker on an AsyncTask background thread and hands its result to a callback once it
 * completes or is cancelled. A Builder owns one task, created along with the Builder, and sets its
 * worker and post callback; the cancel callback is attached separately through bindCancelCallback.
 * The task then runs through start or executeWith and, like any AsyncTask, can be executed only
 * once.
 */
package com.valtavik.fast.task;

import android.os.AsyncTask;
import android.os.Build;

import com.valtavik.fast.callback.task.CancelCallback;
import com.valtavik.fast.callback.task.PostCallback;
import com.valtavik.fast.callback.task.TaskWorker;

import java.util.concurrent.Executor;

/**
 * @className: AsyncTaskWrapper
 */
public final class AsyncTaskWrapper<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private TaskWorker<Params, Result> worker;
    private CancelCallback cancelCallback;
    private PostCallback<Result> postCallback;

    private AsyncTaskWrapper() {

    }

    public static <Params, Progress, Result> Builder<Params, Progress, Result> builder() {
        return new Builder<>();
    }

    /**
     * Returns the same callback it stores, so a caller can bind it and keep it in one expression.
     */
    public static CancelCallback bindCancelCallback(AsyncTaskWrapper task, CancelCallback callback) {
        task.cancelCallback = callback;
        return callback;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeWith(Executor executor, Params... paramsArr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
           return super.executeOnExecutor(executor, paramsArr);
        }
        return super.execute(paramsArr);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... paramsArr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
           return super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramsArr);
        }
        return super.execute(paramsArr);
    }

    @Override
    public final Result doInBackground(Params... paramsArr) {
        if (worker != null) {
            return worker.work();
        }
        return null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onCancelled(Result result) {
        super.onCancelled(result);
        if (cancelCallback != null) {
            cancelCallback.onCancel(result);
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (postCallback != null) {
            postCallback.onResult(result);
        }
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    @SafeVarargs
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
    }


    public final static class Builder<Params, Progress, Result> {

        /**
         * Every setter mutates this one instance, so each Builder yields a single task.
         */
        public final AsyncTaskWrapper<Params, Progress, Result> task = new AsyncTaskWrapper<>();

        public final Builder<Params, Progress, Result> setWorker(TaskWorker<Params, Result> val) {
            task.worker = val;
            return this;
        }

        public final Builder<Params, Progress, Result> setCallback(PostCallback<Result> val) {
            task.postCallback = val;
            return this;
        }
    }
}
