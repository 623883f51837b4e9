/*
 * Carries a reply status and the list of offered theme ids, which is empty by default.
 */
package app.fennetia.sdk.result

/**
 * Each id in available_themes is an index into MainPageV4Activity.themeList.
 */
class AvailableThemeResult {
    var status: String? = null
    var available_themes: List<Int> = ArrayList()
}
