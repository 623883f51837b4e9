/*
 * An Execute singleton whose run method does no work when called.
 */
package app.fennetia.sdk.fragment

import app.free.`fun`.lucky.game.sdk.control.Execute

internal object QuizFragmentChooseAnswerPostExecute1 : Execute {
    override fun run() {
    }
}
