/*
 * Records a short video while the record button is held and hands the saved file back to the
 * caller. A long press starts QDMovieRecorderView and a 50 ms progress loop that drives the
 * button's progress ring and the time label. Release either keeps the take, when the time count
 * passed 100, or throws it away behind a dialog. A kept take swaps the record button for confirm
 * and delete buttons. Confirm returns the file path and duration as the activity result, and
 * delete removes the file and restores the idle screen. The stopped flag is the only thing that
 * ends the progress loop.
 */
package com.qd.kit.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;
import com.qd.kit.view.QDMovieRecorderView;
import com.qd.kit.view.QDRecordedButton;

public class QDShootActivity extends QDBaseActivity implements View.OnClickListener {
    private QDMovieRecorderView recorderView;
    private QDRecordedButton recordButton;
    private ImageView deleteButton;
    private ImageView confirmButton;
    private ImageView closeButton;
    private TextView hintText;
    private TextView timeText;
    private ImageView switchButton;

    /**
     * Set false on long press and true on release; the progress handler checks it on each tick and
     * stops rescheduling itself once it is true.
     */
    private boolean stopped;
    private boolean recordDone = false;

    @SuppressLint("HandlerLeak")
    private Handler recordDoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a message with what equal to 1 stops the recorder; other values reach this
            // method with no effect.
            if (msg.what == 1) {
                recorderView.stopRecord();
                QDShootActivity.this.recordDone = true;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick schedules the next one 50 ms later, so updates continue until release sets
            // stopped.
            if (!stopped) {
                recordButton.setProgress(recorderView.getTimeCount());
                progressHandler.sendEmptyMessageDelayed(0, 50);
                // the time count is kept in hundredths of a second
                int second = (int) Math.floor(recorderView.getTimeCount() / 100);
                // Example: a count of 357 gives second 3 and dsecond 357 % 100 / 10 = 5, shown as
                // "3.5s".
                int dsecond = (int) Math.floor(recorderView.getTimeCount() % 100 / 10);
                timeText.setText(second + "." + dsecond + "s");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camer);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    private void initViews() {
        recorderView = findViewById(R.id.movieRecorderView);
        recordButton = findViewById(R.id.record_button);

        deleteButton = findViewById(R.id.cropCancel);
        confirmButton = findViewById(R.id.cropSure);

        switchButton = findViewById(R.id.switch_button);
        closeButton = findViewById(R.id.closeButton);
        hintText = findViewById(R.id.hintText);

        timeText = findViewById(R.id.timeText);

        // The ring is fed the raw time count, so 800 fills it, which is 8 seconds at hundredths of
        // a second.
        recordButton.setMax(800);
        recordButton.setOnGestureListener(new QDRecordedButton.OnGestureListener() {
            @Override
            public void onLongPress() {
                // The finish callback posts message 1 instead of stopping directly, so the stop
                // goes through the handler's thread and also sets recordDone.
                recorderView.record(new QDMovieRecorderView.OnRecordFinishListener() {
                    @Override
                    public void onRecordFinish() {
                        QDShootActivity.this.recordDoneHandler.sendEmptyMessage(1);
                    }
                });

                QDShootActivity.this.hintText.setVisibility(View.INVISIBLE);
                QDShootActivity.this.timeText.setVisibility(View.VISIBLE);

                QDShootActivity.this.closeButton.setVisibility(View.GONE);

                stopped = false;
                // Starts the progress loop; the first update arrives 50 ms after the press.
                progressHandler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRelease() {
                QDShootActivity.this.switchButton.setEnabled(true);
                // Takes longer than 100 units, which is more than one second, are kept: a count of
                // 101 passes, while 100 goes to the discard branch.
                if (QDShootActivity.this.recorderView.getTimeCount() > 100) {
                    // The confirm and delete buttons replace the record button until one of them
                    // is tapped.
                    QDShootActivity.this.recordDoneHandler.sendEmptyMessage(1);
                    recordButton.setVisibility(View.INVISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    // For a short take the dialog only resets the labels once acknowledged, while
                    // the recording is stopped and its file deleted right away.
                    showDiscardDialog();
                    QDShootActivity.this.recordDoneHandler.sendEmptyMessageDelayed(2, 500);
                    QDShootActivity.this.recorderView.stopRecord();
                    if (QDShootActivity.this.recorderView.getmRecordFile() != null) {
                        QDShootActivity.this.recorderView.getmRecordFile().delete();
                    }
                }

                // Runs after both branches, so the next progress tick stops and the button's ring
                // is cleared for another press.
                stopped = true;
                QDShootActivity.this.recordButton.reset();
            }
        });

        recorderView.setNoPermissionClickListener(new QDMovieRecorderView.OnNoPermissionClickListener() {
        });
        deleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes the kept take and puts back the idle layout that onLongPress and onRelease
            // changed.
            case R.id.cropCancel:
                if (QDShootActivity.this.recorderView.getmRecordFile() != null) {
                    QDShootActivity.this.recorderView.getmRecordFile().delete();
                }

                recordButton.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.INVISIBLE);
                timeText.setText("0.0s");

                closeButton.setVisibility(View.VISIBLE);

                confirmButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.cropSure:
                Intent data = new Intent();
                // Only reachable after a kept take, because the confirm button is made visible
                // only in the long-release branch, so the record file is expected to exist here.
                data.putExtra("shootPath", QDShootActivity.this.recorderView.getmRecordFile().getAbsolutePath());
                // Converts the count to milliseconds: 350 hundredths become 3500.
                data.putExtra("duration", recorderView.getTimeCount() * 10);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.switch_button:
                recorderView.switchCamera();
                break;
            case R.id.closeButton:
                // Closing drops any file from the current take and finishes without setting a
                // result.
                if (QDShootActivity.this.recorderView.getmRecordFile() != null) {
                    QDShootActivity.this.recorderView.getmRecordFile().delete();
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void showDiscardDialog() {
        // The dialog is not cancelable, so the only way out is the positive button, whose listener
        // restores the idle labels and the close button.
        new AlertDialog.Builder(this)
                .setTitle(R.string.record_too_short)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timeText.setText("0.0s");
                        timeText.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                }).setNegativeButton(null, null).show();
    }

}
