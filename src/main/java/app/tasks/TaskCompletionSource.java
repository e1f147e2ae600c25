/*
 * Producer side of a task: it owns a TaskImpl, hands it out as a Task, and completes it by
 * forwarding a result or an exception.
 */
package app.tasks;

import internal.TaskImpl;

public class TaskCompletionSource<TResult> {
  public final TaskImpl<TResult> task = new TaskImpl<>();

  /** 返回由此对象控制的任务 */
  public Task<TResult> getTask() {
    return task;
  }

  public void setResult(TResult result) {
    task.setResult(result);
  }

  /** 把任务结果设置为指定 Exception 并标记任务已完成 */
  public void setException(Exception exception) {
    task.setException(exception);
  }
}
