// Stand-in for the Alipay risk-report client (com.alipay.tscenter, never rebuilt here): the
// answer to a device report.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.HashMap;
import java.util.Map;

public class DataReportResult {
    public boolean success;
    public String resultCode;
    public String apdid;
    public String token;
    public String currentTime;
    public Map<String, String> resultData = new HashMap<>();
}
