/*
 * Plugs ErrorReportSender into ACRA crash reporting. Each call to create returns a new sender and
 * does not use the context or configuration.
 */
package app.util;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class CrashReportSenderFactory implements ReportSenderFactory {
    @Override
    public ReportSender create(Context context, CoreConfiguration coreConfiguration) {
        return new ErrorReportSender();
    }
}
