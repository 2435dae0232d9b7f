/*
 * Entity wrapper whose content is the wrapped entity's stream passed through decorate (e.g. a
 * gzip decoder); the decoded stream is made once and reused.
 */
package com.alsania.net;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

abstract class DecompressingEntity extends HttpEntityWrapper {
    private InputStream content;

    DecompressingEntity(final HttpEntity wrapped) {
        super(wrapped);
    }

    abstract InputStream decorate(final InputStream wrapped) throws IOException;

    @Override
    public InputStream getContent() throws IOException {
        if (!wrappedEntity.isStreaming()) return decorate(wrappedEntity.getContent());
        if (content == null) content = decorate(wrappedEntity.getContent());
        return content;
    }
}
