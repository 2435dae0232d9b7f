/*
 * Turns the untyped callbacks into one typed stream callback: success unpacks a Long length and an
 * InputStream, and failure reports false, 0 and null.
 */
package chat.Emoji.SJEmoji.util.http;

import java.io.InputStream;

public abstract class HttpStreamResponse implements HttpResponseBody {
	@Override
	public void onResponseSuccess(Object... resonse) {
		onStreamResponse(true, (Long) resonse[0], (InputStream)resonse[1]);
	}

	@Override
	public void onResponseFail(int errCode, Object... errInfo) {
		onStreamResponse(false, 0, null);
	}
	
	public abstract void onStreamResponse(boolean isSuccess, long contentLength, InputStream iStream);
}
