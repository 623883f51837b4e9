/*
 * Holds a status and a news list; each NewsBean carries an id plus display strings that default to
 * empty rather than null.
 */
package app.fennetia.sdk.result

class GetNewsResult {

    /**
     * status : success
     * news_list : [{"id":0,"title":"……","subtitle":"……","time":"……","publisher":"……","img_url":"……","link":"……"}]
     */

    var status: String? = null
    /**
     * A mutable ArrayList that is lateinit, so reading it before assignment throws.
     */
    lateinit var news_list: ArrayList<NewsBean>

    class NewsBean {
        /**
         * id : 0
         * title : ……
         * subtitle : ……
         * time : ……
         * publisher : ……
         * img_url : ……
         * link : ……
         */

        var id: Int = 0
        var title: String = ""
        var subtitle: String = ""
        var time: String = ""
        var publisher: String = ""
        var img_url: String = ""
        var link: String = ""
    }
}
