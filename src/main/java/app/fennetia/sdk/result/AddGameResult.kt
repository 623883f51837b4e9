/*
 * Carries a game-add response; player_status is lateinit, so reading it before assignment throws.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.EarnEntryResult

class AddGameResult {
    var status: String? = null
    var game_type: Int = 0
    var daily_games_played: Int = 0
    lateinit var player_status: EarnEntryResult.PlayerStatusBean

}
