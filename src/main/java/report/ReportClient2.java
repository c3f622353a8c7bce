/*
 * Sends data reports and log collections through two service proxies, created once from an RPC
 * client built with the given endpoint. getInstance keeps one process-wide instance, so the
 * context and endpoint of the first call are the ones used. report clears the static lastResult,
 * starts a ReportTask thread and blocks while polling that field. logCollect calls the bug-track
 * service directly and reads a success flag from its JSON reply.
 */
package report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.x_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import util.TextUtil;

public class ReportClient2 implements ReportClient
{
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;
    public static ReportClient2 instance;
    public x_2 rpcClient = null;
    public static DataReportResult lastResult;

    public static DataReportService getDataReportService(ReportClient2 client)
    {
        return client.dataReportService;
    }

    public static DataReportResult getLastResult()
    {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult result)
    {
        lastResult = result;
        return result;
    }

    public static synchronized ReportClient2 getInstance(Context context, String endpoint)
    {
        if (instance == null)
            instance = new ReportClient2(context, endpoint);
        return instance;
    }

    public ReportClient2(Context context, String endpoint)
    {
        ab params = new ab();
        params.a(endpoint);
        this.rpcClient = new h_2(context);
        this.bugTrackService = this.rpcClient.a(BugTrackMessageService.class, params);
        this.dataReportService = this.rpcClient.a(DataReportService.class, params);
    }

    @Override
    public DataReportResult report(DataReportRequest request)
            throws InterruptedException
    {
        // The wait is capped at 300000 ms, checked in 50 ms sleeps: about 6001 sleeps, or five
        // minutes. If no result arrives, the null stored below is returned, and a null request
        // returns null at once.
        int remainingMillis = 300000;
        if (request == null)
            return null;
        if (this.dataReportService != null)
        {
            setLastResult(null);
            new Thread(new ReportTask(this, request)).start();
            // poll until the background call stores a result or the time budget runs out
            while ((lastResult == null) && (remainingMillis >= 0))
            {
                Thread.sleep(50L);
                remainingMillis -= 50;
            }
        }
        return lastResult;
    }

    @Override
    public boolean logCollect(String json)
            throws JSONException
    {
        boolean result = false;
        // Blank input returns false without contacting the service. Any Throwable from the call
        // counts as no reply and also gives false. A reply without a boolean success field makes
        // get or the cast throw.
        if (TextUtil.isBlank(json))
            return result;
        if (this.bugTrackService != null)
        {
            String response;
            try
            {
                response = this.bugTrackService.logCollect(TextUtil.encode(json));
            }
            catch (Throwable e)
            {
                response = null;
            }
            if (!TextUtil.isBlank(response))
                result = (Boolean)new JSONObject(response).get("success");
        }
        return result;
    }
}
