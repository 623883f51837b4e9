package app.fennetia.sdk.fragment

import app.free.`fun`.lucky.game.sdk.control.Execute

/**
 * An Execute singleton; run has an empty body and changes nothing.
 */
internal object QuizFragmentQuizGetRewardPreExecute1 : Execute {
    override fun run() {
    }
}
