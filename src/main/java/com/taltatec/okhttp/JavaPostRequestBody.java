/*
 * Request body holding the (encrypted) JSON text of a Java API call; the session interceptor
 * reads the text back through getContent.
 */
package com.taltatec.okhttp;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class JavaPostRequestBody extends RequestBody {
    private MediaType mediaType;
    private String content = "";

    public JavaPostRequestBody createBody(MediaType mediaType, String content) {
        this.mediaType = mediaType;
        this.content = content == null ? "" : content;
        return this;
    }

    public String getContent() {
        return content;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Charset charset = mediaType != null && mediaType.charset() != null ? mediaType.charset() : Charset.forName("UTF-8");
        sink.writeString(content, charset);
    }
}
