// Stand-in for the iFlytek speech SDK (not served): an error reported to the synthesizer listener.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // 出错说明，withCode 为 true 时带上错误码
    public String getPlainDescription(boolean withCode) {
        // Fixed text for every code, unlike iFlytek's per-error description.
        return withCode ? "语音合成出错（错误码：" + errorCode + "）" : "语音合成出错";
    }
}
