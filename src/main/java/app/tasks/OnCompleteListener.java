package app.tasks;

/**
 * 设置一个监听器，当任务完成（成功或者失败）时调用的这个监听器
 *
 */

public interface OnCompleteListener<TResult> {
  /** 当任务完成后调用 */
  void onComplete(Task<TResult> task);
}
