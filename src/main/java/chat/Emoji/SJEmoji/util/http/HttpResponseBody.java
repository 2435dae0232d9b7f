/*
 * Callback contract for an HTTP result, with untyped success and failure payloads.
 */
package chat.Emoji.SJEmoji.util.http;

public interface HttpResponseBody {
	void onResponseSuccess(Object... resonse);
	void onResponseFail(int errCode, Object... errInfo);
}
