/*
 * Describes a leaderboard: the leaders list plus the current user and three more single entries.
 * All of them share LeaderboardBean's uid, nickname, rank, entry count and last entry time.
 */
package app.fennetia.sdk.result

class LeaderboardResult {

    /**
     * status : success
     * remaining_time : 0
     * leaders : [{"uid":"xxx","nickname":"xxx","rank":0,"entries":0,"last_entered_time":"xxxx-xx-xx"}]
     * user : {"uid":"xxx","nickname":"xxx","rank":0,"entries":0,"last_entered_time":"xxxx-xx-xx"}
     * prev_user : {"uid":"xxx","nickname":"xxx","rank":0,"entries":0,"last_entered_time":"xxxx-xx-xx"}
     * post_user : {"uid":"xxx","nickname":"xxx","rank":0,"entries":0,"last_entered_time":"xxxx-xx-xx"}
     * last_user : {"uid":"xxx","nickname":"xxx","rank":0,"entries":0,"last_entered_time":"xxxx-xx-xx"}
     */

    var status: String? = null
    var remaining_time: Int = 0
    /**
     * It is lateinit, so it throws if unset, while the four single entries below are nullable and
     * default to null.
     */
    lateinit var leaders: List<LeaderboardBean>
    var user: LeaderboardBean? = null
    var prev_user: LeaderboardBean? = null
    var post_user: LeaderboardBean? = null
    var last_user: LeaderboardBean? = null

    class LeaderboardBean {
        /**
         * uid : xxx
         * nickname : xxx
         * rank : 0
         * entries : 0
         * last_entered_time : xxxx-xx-xx
         */

        lateinit var uid: String
        lateinit var nickname: String
        var rank: Int = 0
        var entries: Int = 0
        lateinit var last_entered_time: String
    }
}
