/*
 * Listens on EventBus2 for "dialog" batches and passes call dialogs on to a CallDialogListener.
 * The constructor registers this object under its class key. cancelRequests unregisters it, so
 * cancelRequests must run for delivery to stop. Only the first item of each batch is inspected.
 */
package app.call.dialog;

import app.base.BaseAppController;
import app.base.view.BaseView;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import com.app.model.protocol.bean.AgoraDialog;

import java.util.List;

public class CallDialogWatcher extends BaseAppController implements BatchCallback {
    public CallDialogListener listener;

    public CallDialogWatcher(CallDialogListener listener) {
        this.listener = listener;
        EventBus2.getInstance().register(CallDialogWatcher.class, "dialog",false,this);
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        EventBus2.getInstance().unregister(CallDialogWatcher.class);
    }

    @Override
    public void onBatch(String key, List list) {
        if(list==null){
            return;
        }
        if("dialog".equals(key)){
            if(list.size()>0){
                // The first element is cast to AgoraDialog, and onCallDialog fires only when
                // isCall() returns true.
                AgoraDialog dialog=(AgoraDialog) list.get(0);
                if(dialog.isCall()){
                    listener.onCallDialog();
                }
            }
        }
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public BaseView getView() {
        return listener;
    }

}
