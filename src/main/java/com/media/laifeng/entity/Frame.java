/*
 * One encoded frame queued for sending (ISendQueue); nothing in the app builds one yet.
 */
package com.media.laifeng.entity;

public class Frame {
}
