/*
 * Lazily builds one shared ReportService whose calls go through a static ReportClient. report
 * converts ReportParams into a DataReportRequest and converts the client's reply back into a
 * ReportResponse. getInstance must run first, because it is what sets the client.
 */
package app.report;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

import report.ClientFactory;
import report.ReportClient;
import report.model.ReportConverter;
import report.model.ReportParams;
import report.model.ReportResponse;

public class DataReporter implements ReportService {
    public static ReportService instance;
    public static ReportClient reporter;
    public static ReportService getInstance(Context context, String userAgent) {
        // A null context returns null and leaves both statics unset.
        if (context == null) {
            return null;
        }
        // The client and the instance are created only on the first call with a context. Later
        // calls return the same instance, and their userAgent is ignored.
        if (instance == null) {
            reporter = ClientFactory.createClient(context, userAgent);
            instance = new DataReporter();
        }
        return instance;
    }
    @Override
    public ReportResponse report(ReportParams reportParams) throws InterruptedException {
        DataReportRequest request = ReportConverter.toRequest(reportParams);
        return ReportConverter.toResponse(reporter.report(request));
    }

    @Override
    public boolean logCollect(String bizData) throws JSONException {
        return reporter.logCollect(bizData);
    }

}
