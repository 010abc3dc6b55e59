/*
 * Application class that sets up crash reporting and the reader for the packed data file. The
 * annotations configure ACRA to collect the listed fields as JSON, show CustomLogActivity as the
 * report dialog and send reports by HTTP POST; ACRA is started in attachBaseContext. onCreate then
 * opens the asset file data.dat through FcSingle, which FileCash later reaches with getInst.
 */
package com.talmelin.pixel.pllib.lib;

import android.app.Application;
import android.content.Context;

import com.talmelin.pixel.pllib.ux.CustomLogActivity;
import com.talmelin.pixelart.lib.fs.FcSingle;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraDialog;
import org.acra.annotation.AcraHttpSender;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

/**
 * Файл данных и отчетность
 *
 */
@AcraCore(
        reportContent = {
                ReportField.USER_COMMENT,
                ReportField.REPORT_ID,
                ReportField.APP_VERSION_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.PACKAGE_NAME,
                ReportField.CRASH_CONFIGURATION,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.APPLICATION_LOG,
                ReportField.BUILD,
                ReportField.LOGCAT

        },
        reportFormat = StringFormat.JSON
)
@AcraDialog(reportDialogClass = CustomLogActivity.class)
@AcraHttpSender(httpMethod = HttpSender.Method.POST, uri = "http://")
public class App extends Application {

    private static final String ASSETS_DATA_DAT = "data.dat";
    // Keeps the instance returned by init in a static field for the life of the process.
    private static FcSingle fcSingle;


    @Override
    public void onCreate() {
        super.onCreate();

        fcSingle = FcSingle.init( ASSETS_DATA_DAT, getApplicationContext());

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // ACRA starts in the earliest application hook, so crashes during onCreate and later can
        // be reported.
        ACRA.init(this);
    }


}
