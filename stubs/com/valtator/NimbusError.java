// Stand-in for the ad-auction SDK's NimbusError (com.valtator.NimbusError), which can't be had: the
// kind of failure and a message.
package com.valtator;

public class NimbusError {
    public enum ErrorType {
        NOT_INITIALIZED, NO_BID, NETWORK_ERROR, RENDERER_ERROR, CONTROLLER_ERROR, WEBVIEW_ERROR
    }

    public final ErrorType errorType;
    public final String message;

    public NimbusError(ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }
}
