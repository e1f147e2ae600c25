package app.tasks;

/**
 * 当任务成功完成时调用的一个监听器。
 *
 */

public interface OnSuccessListener<TResult> {
  /**
   * 任务执行成功后以其结果调用
   */
  void onSuccess(TResult result);
}
