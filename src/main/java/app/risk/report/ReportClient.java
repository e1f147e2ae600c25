/*
 * Adapts app report requests to the RPC layer. report converts the request with
 * ReportModelConverter, sends it through the shared ReportRpc and converts the answer back, while
 * validate passes the token straight through. One instance and one reporter are kept in static
 * fields.
 */
package app.risk.report;

import android.content.Context;

import app.risk.model.ReportModelConverter;
import app.risk.model.ReportRequest;
import app.risk.model.ReportResult;
import app.risk.rpc.ReportRpc;
import app.risk.rpc.ReportRpcFactory;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public class ReportClient implements ReportService {

    public static ReportService instance;
    public static ReportRpc reporter;

    public static ReportService getInstance(Context context, String bizId) {
        if (context == null) {
            return null;
        } else {
            // Created on the first call with a non-null context; later calls return that instance
            // and ignore their bizId. A null context returns null.
            if (instance == null) {
                reporter = ReportRpcFactory.create(context, bizId);
                instance = new ReportClient();
            }
            return instance;
        }
    }

    @Override
    public ReportResult report(ReportRequest request) throws InterruptedException {
        DataReportRequest dataReportRequest = ReportModelConverter.toDataReportRequest(request);
        DataReportResult reportResult = reporter.report(dataReportRequest);
        return ReportModelConverter.toReportResult(reportResult);
    }

    @Override
    public boolean validate(String token) throws JSONException {
        return reporter.validate(token);
    }
}
