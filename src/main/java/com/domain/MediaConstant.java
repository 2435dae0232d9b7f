/*
 * Shared int constants, -105 through -108, for failures in publishing, stream switching, network
 * connection and retries.
 */
package com.domain;

public class MediaConstant {
    /**
     *  Media 部分的错误代码
     */
    public static final int ERROR_CODE_PUBLISH_FAIL = -105;
    public static final int ERROR_CODE_CHANGE_STREAM_FAIL = -106;
    public static final int ERROR_CODE_NET_NO_CONNECT = -107;
    public static final int ERROR_CODE_ZEGO_RETRY_FAIL = -108;

}
