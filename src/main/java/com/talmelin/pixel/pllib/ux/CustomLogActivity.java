package com.talmelin.pixel.pllib.ux;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talmelin.pixel.pllib.R;

import org.acra.dialog.BaseCrashReportDialog;

/**
 * Crash report dialog that ACRA opens (App's @AcraDialog): asks for a comment, then sends or drops the report.
 */
public class CustomLogActivity extends BaseCrashReportDialog implements View.OnClickListener {

    private EditText comment;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_custom_log);

        comment = findViewById(R.id.log_comment);
        (findViewById(R.id.log_send)).setOnClickListener(this);
        (findViewById(R.id.log_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.log_send) {
            sendCrash(comment.getText().toString(), "");
        } else {
            cancelReports();
        }
        finish();
    }
}
