package app.tasks;

/**
 * 用于在任务执行失败时调用指定的方法
 * @see OnSuccessListener
 */
public interface OnFailureListener {
  /**
   * 当任务失败时调用
   */
  void onFailure(Exception e);
}
