/*
 * Static factories for the two report client types. Each returns null for a null context and
 * otherwise delegates to that type's getInstance with the endpoint; emptyToken always returns
 * null.
 */
package report;

import android.content.Context;

import app.report.DataReporter;
import app.report.ReportService;

public class ClientFactory
{
    public static String emptyToken()
    {
        return null;
    }

    public static ReportClient createClient(Context context, String endpoint)
    {
        if (context == null)
            return null;
        return ReportClient2.getInstance(context, endpoint);
    }

    public static ReportService createFallbackClient(Context context, String endpoint)
    {
        if (context == null)
            return null;
        return DataReporter.getInstance(context, endpoint);
    }
}
