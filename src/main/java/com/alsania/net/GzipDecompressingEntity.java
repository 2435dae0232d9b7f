/*
 * Wraps an HTTP entity so that reading its content yields gzip-decompressed bytes. The base class
 * applies decorate to the raw stream, and the overrides below report the result as unencoded and
 * of unknown length.
 */
package com.alsania.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Get the compressed content liberated and handled.
 * 
 */
public class GzipDecompressingEntity extends DecompressingEntity {

    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    InputStream decorate(final InputStream wrapped) throws IOException {
        return new GZIPInputStream(wrapped);
    }

    @Override
    public Header getContentEncoding() {
        /* This HttpEntityWrapper has dealt with the Content-Encoding. */
        return null;
    }

    @Override
    public long getContentLength() {
        /* length of ungzipped content is not known */
        return -1;
    }

}
