/*
 * Holds a lateinit quiz, which throws if read before assignment, and a nullable status.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

class QuizPurchaseLevelResult {
    lateinit var quiz: UserRegisterV4Result.QuizBean
    var status: String ?= null
}
