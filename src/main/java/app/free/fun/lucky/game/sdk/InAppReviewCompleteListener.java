/*
 * Completion callback for the in-app review flow; onComplete only logs, whatever the task's
 * outcome, and the activity is held for the listener's lifetime.
 */
package app.free.fun.lucky.game.sdk;

import android.util.Log;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class InAppReviewCompleteListener implements OnCompleteListener<Void> {
    
    final MainPageV4Activity activity;
    
    InAppReviewCompleteListener(MainPageV4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(Task<Void> task) {
        // The in-app review flow has finished.
        Log.d("InAppReviews", "flow is completed");
    }
}
