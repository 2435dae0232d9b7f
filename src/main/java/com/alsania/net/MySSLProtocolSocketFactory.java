/*
 * https sockets for Commons HttpClient uploads (UploadParam), from the platform's TLS factory.
 */
package com.alsania.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class MySSLProtocolSocketFactory implements SecureProtocolSocketFactory {
    /**
     * The factory is taken once per instance from the platform default, so every socket it makes
     * shares those TLS settings.
     */
    private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS. With autoClose set, closing the TLS socket
        // also closes the socket below it.
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException {
        // The socket is created unconnected so the local address can be bound and the timeout from
        // params applied to connect. With null params the timeout is 0, which waits without limit.
        Socket socket = factory.createSocket();
        try {
            socket.bind(new InetSocketAddress(localAddress, localPort));
            socket.connect(new InetSocketAddress(host, port), params == null ? 0 : params.getConnectionTimeout());
        } catch (IOException e) {
            // A failed bind or connect closes the socket before the original error is rethrown, so
            // no half-open socket is left behind; an error from close itself is dropped.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }
}
