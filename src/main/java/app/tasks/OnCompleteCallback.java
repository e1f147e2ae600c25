package app.tasks;

/**
 * 任务完成时的回调接口。
 *
 */

public interface OnCompleteCallback<TResult> {
  /** 监听任务完成事件 */
  void onComplete(Task<TResult> task);
}
