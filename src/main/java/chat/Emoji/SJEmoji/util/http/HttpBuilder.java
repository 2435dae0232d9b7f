/*
 * Performs a single HTTP GET that is configured through chained setters, and either hands the body
 * to an HttpResponseBody callback or returns the raw OkHttp Response. Both build and syncbuild
 * create a fresh OkHttpClient from the stored timeouts and URL on every call. Both run the request
 * with a blocking execute on the calling thread.
 */
package chat.Emoji.SJEmoji.util.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpBuilder {

	/**
	 * build sends a request only when this is false; with the default of true it returns without
	 * calling the callback.
	 */
	private boolean isAsyncRequest=true;
	/**
	 * Timeouts are in seconds, and zero leaves OkHttp's own default in place.
	 */
	private int connectTimeout=0;
	private int readTimeout=0;
	private int writeTimeout=0;
	private String url="";
	/**
	 * No setter changes this, so build always takes the stream branch.
	 */
	private String returnType=RETURN_TYPE_STREAM;
	
	public HttpBuilder setAsyncRequest(boolean asyncRequest)
	{
		this.isAsyncRequest=asyncRequest;
		return this;
	}
	
	public HttpBuilder setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout=connectTimeout;
		return this;
	}
	
	public HttpBuilder setReadTimeout(int readTimeout)
	{
		this.readTimeout=readTimeout;
		return this;
	}
	
	public HttpBuilder setWriteTimeout(int writeTimeout)
	{
		this.writeTimeout=writeTimeout;
		return this;
	}
	
	public HttpBuilder setUrl(String url)
	{
		this.url=url;
		return this;
	}
	
	public void build(HttpResponseBody callback)
	{
		if(!isAsyncRequest)
		{
			try{
				Response response=null;
				
				OkHttpClient.Builder builder=new OkHttpClient.Builder();
		        
		        if(connectTimeout!=0)
		        	builder.connectTimeout(connectTimeout,TimeUnit.SECONDS);
		        if(readTimeout!=0)
		        	builder.readTimeout(readTimeout, TimeUnit.SECONDS);
		        if(writeTimeout!=0)
		        	builder.writeTimeout(writeTimeout,TimeUnit.SECONDS);
		        OkHttpClient httpClient=builder.build();
		        
		        Request.Builder requestBuilder=new Request.Builder().url(url).get();
		        Request request=requestBuilder.build();
		        response=httpClient.newCall(request).execute();
		        if(!response.isSuccessful())
		        {
		        	int code=response.code();
		        	response.close();
		        	callback.onResponseFail(code,"网络请求出错");
		        	return;
		        }
				
				switch (returnType) {
				case RETURN_TYPE_STREAM:
					// The length is boxed to a Long and is -1 when the body length is unknown; the
					// callback reads the still-open body stream.
					callback.onResponseSuccess(response.body().contentLength(), response.body().byteStream());
					break;

				default:
					break;
				}
				
			}catch (Exception e) {
				e.printStackTrace();
				// Any exception ends up here and is reported as code -1, including one thrown by
				// the success callback.
				callback.onResponseFail(-1,"网络请求出错");
			}
		}
	}
	/**
	 * Returns the executed Response, or null if building or executing the call throws, so callers
	 * must null-check the result.
	 */
	public Response syncbuild()
	{
		
			try{
				OkHttpClient.Builder builder=new OkHttpClient.Builder();
		        
		        if(connectTimeout!=0)
		        	builder.connectTimeout(connectTimeout,TimeUnit.SECONDS);
		        if(readTimeout!=0)
		        	builder.readTimeout(readTimeout, TimeUnit.SECONDS);
		        if(writeTimeout!=0)
		        	builder.writeTimeout(writeTimeout,TimeUnit.SECONDS);
		        OkHttpClient httpClient=builder.build();
		        
		        Request.Builder requestBuilder=new Request.Builder().url(url).get();
		        Request request=requestBuilder.build();
				return httpClient.newCall(request).execute();
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		return  null;

	}
	public static final String RETURN_TYPE_STREAM="RETURN_TYPE_STREAM";
}
