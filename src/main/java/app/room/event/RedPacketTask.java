/*
 * Shows a red packet dialog through the handler once the current activity is usable. If it is not,
 * the task schedules one retry 300 ms later on the main executor. That retry calls
 * showRedPacketDialog without the usability check, and showRedPacketDialog itself gives up only
 * when there is no current activity at all.
 */
package app.room.event;

import app.threadpool.AppExecutors;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.MLog;
import com.app.util.Util;

public class RedPacketTask implements Runnable {

    public final RoomEventHandler handler;
    public final RedPacket packet;

    public RedPacketTask(RoomEventHandler handler, RedPacket packet) {
        this.handler = handler;
        this.packet = packet;
    }
    @Override
    public void run() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (packet != null){
            MLog.i("isActivityUseable : " + Util.isActivityUseable(activity) + " showRedPacketDialog: " + packet.toString());
        }
        if (Util.isActivityUseable(activity)){
            handler.showRedPacketDialog(packet);
        }else {
            // The retry wraps this task, so it reuses the same handler and packet.
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new RedPacketRetryTask(this), 300);
        }
    }
}
