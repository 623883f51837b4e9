/*
 * Bundles one theme's tab icons, colours, name and cover as mutable properties.
 */
package app.fennetia.sdk

class ThemeElement(
    tab0: Int,
    tab1: Int,
    tab2: Int,
    tab3: Int,
    bottomColor: Int,
    bottomSelectColor: Int,
    topColor: Int,
    entryNumberColor: Int,
    wordColor: Int,
    themeName: String,
    individualCover: Int
) {
    /**
     * The four tab constructor arguments are gathered into one array, so index 0 holds tab0 and
     * index 3 holds tab3.
     */
    var tabIcon = intArrayOf(tab0, tab1, tab2, tab3)
    var bottomColor = bottomColor
    var bottomSelectColor = bottomSelectColor
    var topColor = topColor
    var entryNumberColor = entryNumberColor
    var wordColor = wordColor
    var themeName = themeName
    var individualCover = individualCover
}
