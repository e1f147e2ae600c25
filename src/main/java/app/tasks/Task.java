package app.tasks;

/**
 *  表示您可以观察到的不同异步操作的结果。此类使用流畅的接口来侦听成功或失败。
 *
 */

public abstract class Task<TResult> {
  /**
   * 获取任务结果
   */
  public abstract TResult getResult();
  /**
   * 获取一个值，该值指示执行任务是否成功。
   */
  public abstract boolean isSuccessful();
  /**
   * 返回该任务是否已被取消
   */
  public abstract boolean isCanceled();

  /**
   * 如果出现不成功的情况，检索相关联的异常。
   * */
  public abstract Exception getException();
  /**
   * 添加一个监听器，当任务成功完成时，就会调用该监听器。
   */
  public abstract Task<TResult> addOnSuccessListener(
          OnSuccessListener<TResult> listener);
  /**
   * 获取一个值，该值指示该任务是否已完成。
   *
   * @return 如果任务已完成，则为 true
   */
  public abstract boolean isComplete();
  /**
   * 添加一个监听器，当任务失败时，就会调用该监听器。
   */
  public abstract Task<TResult> addOnFailureListener(
          OnFailureListener listener);

  /**
   * 添加一个监听器，当任务完成时调用该监听器，无论完成时的状态值是如何。
   *
   * @return 当前任务
   */
  public abstract Task<TResult> addOnCompleteListener(
          OnCompleteCallback<TResult> listener);

}
