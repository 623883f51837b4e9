package app.free.fun.lucky.game.sdk.event;

/**
 * Event for announcing FB login state
 * 通報已將 FB 帳號連結的事件
 */
public class FacebookConnectSuccessfullyEvent {
}
