/*
 * Operation kinds that SJEventBuilder.setType attaches to a tracking event.
 */
package chat.tracker;

public enum SJEventType {
    // 区分事件的操作类型
    Click,
    View,
    FlipUp,
    FlipDown,
    Browse,
    Status,
    Start,
    End,
    NetworkIssue,
    Flip,
    Confirm,
    Cancel,
    Failed,
    Success,
    SwipeLeft
}
