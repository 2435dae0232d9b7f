/*
 * The TLS settings of the download client: those of the network library (TaltaTecUtil), the platform's
 * trust and host name check.
 */
package com.alsania.show.utils.download.utils;

import com.taltatec.utils.TaltaTecUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

public class SSLContextUtil {

    public static final HostnameVerifier HOSTNAME_VERIFIER = TaltaTecUtil.HOSTNAME_VERIFIER;

    public static SSLContext getDefaultSLLContext() {
        return TaltaTecUtil.getDefaultSLLContext();
    }
}
