/*
 * Shows a caller-supplied view in an untitled dialog with a transparent window, and animates that
 * view in and out by scaling and fading it. onCreate builds a grow-in animator and a shrink-out
 * animator on the view, then plays the grow-in right away. dismissWithAnimation plays the
 * shrink-out and dismisses the dialog when it ends. The view must be set before the first show,
 * and dismissWithAnimation only works after onCreate, because both animators are created there.
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class QuizDialog extends Dialog {

    private View mDialogView;
    private Context mContext;
    private ObjectAnimator scaleDown;
    private ObjectAnimator scaleUp;

    public QuizDialog(Context context) {
        this(context, null);
    }

    public QuizDialog(Context context, View view) {
        super(context);
        mContext = context;
        mDialogView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A transparent window background means only the supplied view's own drawing is visible
        // around the animated content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        PropertyValuesHolder scaleXDown, scaleYDown, alphaDown;
        PropertyValuesHolder scaleXUp, scaleYUp, alphaUp;

        // Scale and alpha run between 1.0 and 0.05, never reaching 0, in both directions.
        scaleXDown = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.05f);
        scaleYDown = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.05f);
        alphaDown = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.05f);

        scaleXUp = PropertyValuesHolder.ofFloat("scaleX", 0.05f, 1.0f);
        scaleYUp = PropertyValuesHolder.ofFloat("scaleY", 0.05f, 1.0f);
        alphaUp = PropertyValuesHolder.ofFloat("alpha", 0.05f, 1.0f);

        // Both animators target the supplied view rather than the window.
        scaleDown = ObjectAnimator.ofPropertyValuesHolder(mDialogView, scaleXDown, scaleYDown, alphaDown);
        scaleUp = ObjectAnimator.ofPropertyValuesHolder(mDialogView, scaleXUp, scaleYUp, alphaUp);


        showUpWithAnimation();
    }

    @Override
    public void show() {
        super.show();
    }

    public void dismissWithAnimation() {
        DialogAnimation(this, scaleDown, true);
    }

    public void showUpWithAnimation() {
        DialogAnimation(this, scaleUp, false);
    }


    // Runs the animation and dismisses the dialog at its end when requested
    private static void DialogAnimation(final Dialog dialog, final ObjectAnimator objectAnimator, final boolean isDismiss) {
        // Each call adds a new listener to the same animator without removing the old ones, so
        // listeners pile up as the animation is replayed. Each listener's isDismiss matches the
        // animator it was added to.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the shrink-out path dismisses. The grow-in ends with the dialog still
                // showing.
                if (isDismiss) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The duration is set on every call, so both animations last 300 ms.
        objectAnimator.setDuration(300).start();


    }


    /**
     * Takes effect only before onCreate runs, which means before the first show. Later calls
     * change neither the displayed view nor the animator targets.
     */
    public void setDialogView(View view) {
        mDialogView = view;
    }
}
