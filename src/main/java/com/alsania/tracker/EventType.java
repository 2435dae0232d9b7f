/*
 * Lists the kinds of action an Event can record; Tracker stores the constant's name() as the
 * "type" field, or an empty string when none is set.
 */
package com.alsania.tracker;

public enum  EventType {
    Click,  // 用户点击页面按钮、链接
    View,   // 浏览某个页面、视频
    FlipUp, // 页面上翻
    FlipDown, // 页面下翻
    Browse, // 浏览
    Status, // 用户状态，如登录、登出
    Start,  // 开始事件播放视频，第一次缓冲，返回点击等
    End,    // 结束/退出事件
    NetworkIssue,   // 网络问题，如切换网络、网络缓慢、网络中断
    Flip,   // 翻页，如个人动态滑动浏览
    Confirm,// 确认进入视频播放页面
    Cancel, // 取消进入
    Failed, // 播放失败
    Success,// 播放成功
    SwipeLeft,  // 左滑
    Save,   // 收藏
    Exit,   // 退出
}
