/*
 * A countdown timer for a quiz question. Each tick writes the remaining milliseconds into the
 * fragment's uiTimeCountDown progress bar, and when it finishes it calls chooseAnswer(-1,
 * "local_timeout") on the fragment.
 */
package app.fennetia.sdk.fragment

import android.os.CountDownTimer
import android.widget.ProgressBar
import app.fennetia.sdk.result.QuizStartResult
import app.free.`fun`.lucky.game.R

class QuizFragmentQuestionStart5 constructor(private val fragment: QuizFragment, private val result: QuizStartResult, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Update the progress bar
        val timeCountDown = fragment.view!!.findViewById<ProgressBar>(R.id.uiTimeCountDown)
        if (timeCountDown != null) {
            // Progress is raw milliseconds, so 7,500 ms left sets it to 7500.
            timeCountDown.progress = millisUntilFinished.toInt()
        }
    }

    override fun onFinish() {
        fragment.chooseAnswer(-1, "local_timeout")
    }
}
