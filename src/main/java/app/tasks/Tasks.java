/*
 * Static entry points that turn Callables into tasks on the background or direct executor, plus a
 * way to block until a task finishes.
 */
package app.tasks;

import internal.TaskHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Tasks {
  public static TaskHelper helper = new TaskHelper();

  /** 在后台线程执行 Callable，返回一个带执行结果的 Task */
  public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
    return helper.submit(TaskExecutors.getBackgroundExecutor(), callable);
  }

  /** 阻塞当前线程直到任务完成，并返回任务结果 */
  public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
    TaskHelper.checkNotMainThread("await must not be called on the UI thread");
    // An already finished task returns at once, without registering listeners or blocking.
    if (task.isComplete()) {
      return TaskHelper.getResultOrThrow(task);
    }
    TaskHelper.AwaitListener waiter = new TaskHelper.AwaitListener<>();
    // The waiter is registered for both success and failure, so either outcome reaches the latch
    // it blocks on.
    task.addOnSuccessListener(waiter)
            .addOnFailureListener(waiter);
    waiter.latch.await();
    return TaskHelper.getResultOrThrow(task);
  }

  /**
   * 在调用者所在的线程中运行提供的 Callable，并返回一个带执行结果的 Task。
   */
  public static <TResult> Task<TResult> call(Callable<TResult> callable) {
    return helper.submit(TaskExecutors.getDirectExecutor(), callable);
  }

}
