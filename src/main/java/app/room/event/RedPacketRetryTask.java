/*
 * Shows the wrapped task's red packet dialog through its handler directly, without checking again
 * whether the activity is usable.
 */
package app.room.event;

public class RedPacketRetryTask implements Runnable {

    public final RedPacketTask task;

    public RedPacketRetryTask(RedPacketTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.showRedPacketDialog(task.packet);
    }
}
