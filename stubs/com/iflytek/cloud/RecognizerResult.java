// Stand-in for iFlytek's RecognizerResult: the recognised text (plain text in the stand-in).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String text;

    public RecognizerResult(String text) {
        this.text = text;
    }

    public String getResultString() {
        return text;
    }
}
