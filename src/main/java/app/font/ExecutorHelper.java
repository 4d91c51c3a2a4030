package app.font;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.ResultCallback;

/**
 * Runs font loads on one background thread and hands each result back to the thread that asked.
 */
class ExecutorHelper {

    /**
     * A single thread of the given name and priority, ended after keepAliveMillis without work.
     */
    static ExecutorService create(String threadName, int priority, int keepAliveMillis) {
        // Core size 0, at most one thread and an unbounded queue, so tasks run one at a time in
        // the order given. keepAliveMillis must be above zero, since allowCoreThreadTimeOut throws
        // otherwise.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, threadName);
                    thread.setPriority(priority);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs the task on the executor, then posts its result (null when it threw) to the looper of
     * the calling thread, or the main looper when the caller has none.
     */
    static <T> void execute(Executor executor, Callable<T> task, ResultCallback<T> reply) {
        // Read on the calling thread before the hand-off. Inside the task, myLooper would give the
        // worker's looper.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(looper);
        executor.execute(() -> {
            T result;
            try {
                result = task.call();
            } catch (Exception e) {
                // A failing task is reported as null, so the reply can't tell failure from a null
                // result.
                result = null;
            }
            // Copied into a final local because result is assigned in two branches and the lambda
            // needs an effectively final value.
            final T delivered = result;
            handler.post(() -> reply.onResult(delivered));
        });
    }

    /**
     * Waits for the task at most timeoutMillis; running out of time counts as an interruption.
     */
    static <T> T executeSync(ExecutorService executor, Callable<T> task, int timeoutMillis)
            throws InterruptedException {
        Future<T> future = executor.submit(task);
        try {
            // On timeout the future is left running, and later tasks queue behind it on the one
            // thread.
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // A failure inside the task comes back unchecked, with the task's exception as the
            // cause.
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
