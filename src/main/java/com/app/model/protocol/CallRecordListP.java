/*
 * Holds a list of call records plus an operateType text, both replaceable through setters after
 * construction.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.CallRecord;

public class CallRecordListP extends BaseProtocol {
    private List<CallRecord> dialogs;
    /**
     * Free text with no fixed values in this class; null unless set.
     */
    private String operateType;

    public List<CallRecord> getDialogs() {
        return dialogs;
    }

    public void setDialogs(List<CallRecord> dialogs) {
        this.dialogs = dialogs;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
