/*
 * Carries one int progress value, set at construction and returned unchanged by the getter.
 */
package app.free.fun.lucky.game.sdk.event;

public class UpdateInterstitialLoadingProgressEvent {
    private int mProgress;

    public UpdateInterstitialLoadingProgressEvent(int progress) {
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }
}
