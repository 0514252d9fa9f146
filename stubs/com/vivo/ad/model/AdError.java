/* Stand-in for vivo's ad SDK (not the real SDK): why a splash or native ad did not load. */
package com.vivo.ad.model;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
