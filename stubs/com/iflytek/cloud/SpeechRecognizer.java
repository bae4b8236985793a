// Stand-in for iFlytek's SpeechRecognizer (its cloud recogniser can't be had here). It hands on the text
// given by the system property "iflytek.text" as what was heard: startListening() reports the beginning of
// speech, stopListening() the end and then the text (or error 10118, nothing heard, without the property),
// each on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer();
    }

    public int startListening(RecognizerListener l) {
        listener = l;
        handler.post(l::onBeginOfSpeech);
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        final String text = System.getProperty("iflytek.text");
        handler.post(() -> {
            l.onEndOfSpeech();
            if (TextUtils.isEmpty(text)) l.onError(new SpeechError(10118, "您好像没有说话哦"));
            else l.onResult(new RecognizerResult(text), true);
        });
    }

    public void cancel() {
        listener = null;
    }
}
