/*
 * Holds one news item's url, title and time.
 */
package app.free.`fun`.lucky.game.sdk.result

class GameNewsElement {
    var url = ""
    var title = ""
    var time = 0
}
