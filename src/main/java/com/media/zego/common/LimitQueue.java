/*
 * A bounded FIFO over a LinkedList that discards its oldest element to make room for a new one
 * once the limit is reached.
 */
package com.media.zego.common;

import java.util.LinkedList;

/**
 * 队列峰值
 */
public class LimitQueue<E> {

    // 内部队列
    private final LinkedList<E> mQueue = new LinkedList<>();

    // 定义一个类的属性：边界值
    private int mLimit;

    // 初始化的时候要给边界赋值
    public LimitQueue(int limit) {
        mLimit = limit;
    }

    //队尾加入元素
    public void offer(E e) {
        // 如果队列满了，移除第一个
        if (mQueue.size() >= mLimit) {
            // With limit 3 holding a, b, c, offering d evicts a and leaves b, c, d. A limit of
            // zero or less still keeps the newest element.
            mQueue.poll();
        }
        //队尾加入一个元素
        mQueue.offer(e);
    }

    //获取队头元素，并把他从队列删除
    public E poll() {
        return mQueue.poll();
    }

    //返回上界
    public int getLimit() {
        return mLimit;
    }

    //返回当前元素个数
    public int size() {
        return mQueue.size();
    }
}
