package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talmelin.pixel.pllib.ux.CustomLogActivity;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * A crash opens the report dialog, which sends the user's comment or drops the report. ACRA takes the
 * first App of a process only, so this class is the only one with a crash, and surefire gives each class a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CustomLogActivity crash() {
        ACRA.getErrorReporter().handleException(new IllegalStateException("boom"), false);
        Flow.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomLogActivity.class.getName(), dialog.getComponent().getClassName());
        return Robolectric.buildActivity(CustomLogActivity.class, dialog).setup().get();
    }

    private File[] reports() {
        return app.getDir("ACRA-unapproved", Context.MODE_PRIVATE).listFiles();
    }

    @Test
    public void crashAsksForACommentThenSendsOrDropsTheReport() throws Exception {
        // What ACRA does at the app's start runs first, as it would on a device.
        shadowOf(Looper.getMainLooper()).idle();
        CustomLogActivity dialog = crash();
        ((EditText) dialog.findViewById(R.id.log_comment)).setText("it broke when I tapped");
        dialog.findViewById(R.id.log_send).performClick();
        assertTrue(dialog.isFinishing());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Flow.waitFor(() -> !jobs.getAllPendingJobs().isEmpty());
        assertEquals(SenderService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        assertTrue(new String(Files.readAllBytes(reports()[0].toPath())).contains("it broke when I tapped"));

        reports()[0].delete();
        dialog = crash();
        assertEquals(1, reports().length);
        dialog.findViewById(R.id.log_cancel).performClick();
        assertTrue(dialog.isFinishing());
        Flow.waitFor(() -> reports().length == 0);
    }
}
