/*
 * Drives a speech recognizer for one screen. speech() stores the activity and the listening view
 * and creates the recognizer once; it must run before startListening, which otherwise does
 * nothing. Result pieces are collected until the last one, and non-empty text opens
 * HomeSearchActivity with the searchContent extra. The listening view is hidden at end of speech
 * or on error.
 */
package com.quanotro.autopartscity.utils2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.quanotro.autopartscity.ui.activity.HomeSearchActivity;

/**
 * 语音搜索：按住说话时显示聆听布局，松开后把听到的文字交给首页搜索（HomeSearchActivity 的 searchContent）。
 */
public class SpeechUtils {
    private Activity activity;
    private View listenerView;
    private SpeechRecognizer recognizer;
    private final StringBuilder resultBuffer = new StringBuilder();

    public void speech(Activity activity, View listenerView) {
        this.activity = activity;
        this.listenerView = listenerView;
        if (recognizer == null) recognizer = SpeechRecognizer.createRecognizer(activity);
    }

    public void startListening() {
        if (recognizer == null) return;
        listenerView.setVisibility(View.VISIBLE);
        // Empties the buffer so that a new session does not append to text from an earlier one.
        resultBuffer.setLength(0);
        recognizer.startListening(listener);
    }

    public void stop() {
        if (recognizer != null) recognizer.stopListening();
    }

    private final RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            listenerView.setVisibility(View.GONE);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            resultBuffer.append(result.getResultString());
            // Results arrive in pieces; only the piece marked isLast completes the text.
            if (!isLast) return;
            String text = resultBuffer.toString().trim();
            // Clearing before starting the activity leaves the buffer empty for the next session.
            resultBuffer.setLength(0);
            if (!TextUtils.isEmpty(text)) {
                activity.startActivity(new Intent(activity, HomeSearchActivity.class).putExtra("searchContent", text));
            }
        }

        @Override
        public void onError(SpeechError error) {
            listenerView.setVisibility(View.GONE);
            Toast.makeText(activity, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
        }
    };
}
