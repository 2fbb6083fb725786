/*
 * The recorder field doubles as the recording state: non-null means a take is being written. The
 * record button toggles on that test. Done stops any running take first, and onDestroy does the
 * same, so the recorder is released. audioFilePath becomes non-empty only after a successful stop
 * and is cleared by each new start, so Done returns only a finished file.
 */
package com.pridevio.adminteacher.voicecalls;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pridevio.adminteacher.R;

import java.io.File;

/**
 * Records the voice message for VoiceCalls_ComposeActivity. The record button starts and stops the
 * recording into a file; "Done" hands the file's path back as the extra INTENT_AUDIO_FILE with
 * RESULT_OK. Leaving without a recording returns nothing.
 */
public class AudioTrimmerActivity extends AppCompatActivity {

    MediaRecorder recorder;
    Button recordButton, doneButton;
    TextView statusView;
    /**
     * audioFilePath is the finished file reported on Done, with "" meaning none yet; recordingPath
     * is the file the current take is written to.
     */
    String audioFilePath = "", recordingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_trimmer);
        getSupportActionBar().setTitle("Record Voice Message");
        recordButton = findViewById(R.id.btnRecordAudio);
        doneButton = findViewById(R.id.btnDone);
        statusView = findViewById(R.id.tvRecordStatus);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    stopRecording();
                }
                // Still empty when nothing has been recorded, or when the last stop threw; the
                // user is asked to record and the screen stays open.
                if (audioFilePath.equals("")) {
                    Toast.makeText(AudioTrimmerActivity.this, "Please record a message", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("INTENT_AUDIO_FILE", audioFilePath));
                finish();
            }
        });
    }

    private void startRecording() {
        // The millisecond timestamp gives each take its own file name in the external cache
        // folder.
        File file = new File(getExternalCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            // Source, format, encoder and output file must be set before prepare, and prepare
            // before start; MediaRecorder throws when this order is broken, which lands in the
            // catch.
            recorder.prepare();
            recorder.start();
            // A new take drops the previous file as the result until this take stops successfully.
            audioFilePath = "";
            recordButton.setText("Stop");
            statusView.setText("Recording...");
            recordingPath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and nulling the recorder on failure means the next tap starts afresh
            // instead of trying to stop a recorder that never started.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        try {
            // stop throws when too little was captured; then audioFilePath keeps its empty value,
            // so Done prompts for a recording.
            recorder.stop();
            audioFilePath = recordingPath;
            statusView.setText("Recorded");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not stop succeeded, so the recorder is always freed and the button
        // returns to its idle label.
        recorder.release();
        recorder = null;
        recordButton.setText("Record");
    }

    @Override
    protected void onDestroy() {
        // Ends and releases a take still running when the screen is destroyed.
        if (recorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }
}
