/*
 * Bridges ACRA crash reporting to the app's error log upload: each collected report is turned into
 * JSON and handed to JarvisUtils.sendErrorLog as a "crash_report" log.
 */
package app.util;

import android.content.Context;

import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONException;

/**
 * ACRA sender that posts each crash report, as JSON, to the log endpoint the way the app's other
 * error logs are sent.
 */
public class ErrorReportSender implements ReportSender {
    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {
        try {
            JarvisUtils.sendErrorLog(context, errorContent.toJSON(), "crash_report");
        } catch (JSONException e) {
            // Rethrowing as ReportSenderException tells ACRA that this send failed, rather than
            // letting a JSONException escape.
            throw new ReportSenderException("The crash report could not be written as JSON", e);
        }
    }
}
