/*
 * Reports a request and returns its result, and checks a token; both methods may throw checked
 * exceptions.
 */
package app.risk.report;

import app.risk.model.ReportRequest;
import app.risk.model.ReportResult;

import org.json.JSONException;

public interface ReportService {
    ReportResult report(ReportRequest request) throws InterruptedException;

    boolean validate(String token) throws JSONException;

}
