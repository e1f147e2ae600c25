/*
 * Holds one shared set of executors, created once when the class loads and returned by the static
 * getters. The background and disk executors come from ExecutorFactory, while the direct executor
 * runs work on the calling thread.
 */
package app.tasks;

import internal.ExecutorFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** 管理可用的静态{@link Executor}的单例对象。 */
public final class TaskExecutors {
  /** 单例 */
  public static final TaskExecutors instance = new TaskExecutors();

  /** 后台线程执行器 */
  public final ExecutorService backgroundExecutor;

  /** 在当前线程直接运行任务 */
  public final Executor directExecutor;

  /** 磁盘操作相关的执行器 */
  public final Executor diskExecutor;

  public TaskExecutors() {
    backgroundExecutor = ExecutorFactory.createBackgroundExecutor();
    directExecutor = new DirectExecutor();
    diskExecutor = ExecutorFactory.createDiskExecutor();
  }

  /** 获取一个直接在当前线程中运行 runnable 的 Executor */
  public static Executor getDirectExecutor() {
    return instance.directExecutor;
  }

  /** 获取后台 Executor */
  public static ExecutorService getBackgroundExecutor() {
    return instance.backgroundExecutor;
  }

  /** 获取用于磁盘操作的 Executor */
  public static Executor getDiskExecutor() {
    return instance.diskExecutor;
  }

  public static final class DirectExecutor implements Executor {

    @Override
    public final void execute(Runnable r) {
      // Runs synchronously inside execute, so the caller is blocked until the runnable returns and
      // any exception it throws reaches the caller.
      r.run();
    }
  }
}
