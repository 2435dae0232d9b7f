/*
 * Sends GET, form POST and multipart upload requests with Commons HttpClient and returns the
 * response body as a String. Every method first registers an https Protocol on port 443 backed by
 * MySSLProtocolSocketFactory. That registration replaces the process-wide https handler, so later
 * clients use it too. Errors are printed rather than thrown, so callers detect failure by an empty
 * result, or by null when decoding fails.
 */
package com.alsania.net;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;

public class UploadParam {
	
	/**
	 * 发送get请求
	 */
	public static String getHttp(String url){ 
		// Returned only when an exception occurs; a reply that is not 200 still returns its body.
		String responseBody = ""; 
		Protocol myhttps = new Protocol("https", new MySSLProtocolSocketFactory(), 443);  
        Protocol.registerProtocol("https", myhttps);  
		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(url);
		// Allows at most 3 retries, and a request whose body was already sent is not retried.
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false)); 
		try {
			int statusCode = client.executeMethod( method);
			if(statusCode != HttpStatus.SC_OK) { 
				System.err.println("Method failed: " + method.getStatusLine());
			}
			
			byte[] resultBytes = method.getResponseBody();
			// The bytes are decoded with the platform's default charset.
			return new String(resultBytes);
		} catch (HttpException e) {
			// 发生致命的异常，可能是协议不对或者返回的内容有问题  
			System.err.println("Fatal protocol violation: " + e.getMessage()); 
			e.printStackTrace();
		} catch (IOException e) {
			// 发生网络异常
			System.err.println("Fatal transport error: " + e.getMessage());
			e.printStackTrace();
		} finally {
			// 释放连接
			method.releaseConnection(); 
		}
		return responseBody;
	}
	/**
	 * 向服务器传递post的参数，获取响应信息
	 * @param value
	 * @return
	 */
	public static String postParam( String url, NameValuePair[] value){
		HttpClient httpClient = new HttpClient();
		String responseBody = "";
		Protocol myhttps = new Protocol("https", new MySSLProtocolSocketFactory(), 443);  
        Protocol.registerProtocol("https", myhttps);  
		PostMethod postMethod = new PostMethod( url);
		try {
			postMethod.setRequestBody( value);
			int statusCode = httpClient.executeMethod( postMethod);				
			// Only a 200 reply sets the body; any other status leaves it empty.
			if(HttpStatus.SC_OK == statusCode){
				// 200 成功，继续处理  
				responseBody = new String(postMethod.getResponseBody(), "iso8859-1");
			} 
		} catch (Exception e) {			
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		try {
            // Re-encodes the string as ISO-8859-1 and decodes it as UTF-8, which recovers UTF-8
            // text that was read with a Latin-1 charset; an empty body stays empty.
            return new String(responseBody.getBytes("iso8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		return null;
	}
	/**
	 * 上传带图的内容
	 * @param url
	 * @param picNam
	 * @return
	 */
	public static String ParamFile(String url, File picNam, String contents, String openId, String accessToken){
    	String RES = "";
    	Protocol myhttps = new Protocol("https", new MySSLProtocolSocketFactory(), 443);  
        Protocol.registerProtocol("https", myhttps);  
        // UTF8PostMethod makes the request charset UTF-8 for this upload.
        PostMethod filePost = new UTF8PostMethod(url);
        try{
            FilePart fp = new FilePart("pic", picNam);
            //指定上传的文本
            StringPart sp = new StringPart("content", contents);
            sp.setCharSet("UTF-8");
            StringPart o = new StringPart("openid", openId);
            StringPart a = new StringPart("access_token", accessToken);
            // The parts are sent in this order: content, openid, access_token, then the pic file.
            Part[] parts = {sp, o, a,fp};
            filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost
                    .getParams()));
            HttpClient client = new HttpClient();
            // Sets a 6000 ms timeout, which applies only to establishing the connection, not to
            // reading the response.
            client.getHttpConnectionManager().getParams().setConnectionTimeout(6000);
            int status = client.executeMethod(filePost);
            if (HttpStatus.SC_OK == status) {
            	if (HttpStatus.SC_OK == status) {
    				// 200 成功，继续处理  
    				RES = new String(filePost.getResponseBody(), "iso8859-1");
    			} 
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            filePost.releaseConnection();
        }
        try {
            return new String(RES.getBytes("iso8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Uploads each path in picName as a file part named "file" plus the matching picIndex entry,
	 * then adds a jsonstr part holding request. With picIndex ["0","3"], the parts are file0,
	 * file3 and jsonstr. picIndex needs at least as many entries as picName; otherwise the
	 * IndexOutOfBoundsException is caught and an empty string is returned.
	 */
	public static String ParamFiles(String url, List<String> picName, List<String> picIndex, String request){
		String RES = "";
    	List<File> picNams = new ArrayList<File>();
		for (String nameString:picName) {
			picNams.add(new File(nameString));
		}
		Protocol myhttps = new Protocol("https", new MySSLProtocolSocketFactory(), 443);
        Protocol.registerProtocol("https", myhttps);
        PostMethod filePost = new PostMethod(url);
        try{
        	List<Part> partsList = new ArrayList<Part>(); 
        	for (int i = 0; i < picNams.size(); i++) {
        		File picNam = picNams.get(i);
        		partsList.add(new FilePart("file"+picIndex.get(i), picNam));
        	}
        	StringPart sp = new StringPart("jsonstr", request);
        	partsList.add(sp);
        	// Copies the list into the array that the multipart entity needs.
        	Part[] parts =  new Part[partsList.size()];
        	for (int i = 0; i < parts.length; i++) {
				parts[i] = partsList.get(i);
			}	
            filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost
                    .getParams()));
            
            HttpClient client = new HttpClient();
            client.getHttpConnectionManager().getParams().setConnectionTimeout(6000);
            int status = client.executeMethod(filePost);
            if (HttpStatus.SC_OK == status) {
            	if (HttpStatus.SC_OK == status) {
    				// 200 成功，继续处理  
    				RES = filePost.getResponseBodyAsString();
    			} 
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            filePost.releaseConnection();
        }
        // The body is returned as read, without the Latin-1 to UTF-8 step that the other post
        // methods apply.
        return RES;
	}
	
	
	
	/**
	 * 自定义UTF-8 post
	 *
	 */
	public static class UTF8PostMethod extends PostMethod{
		public UTF8PostMethod(String url){
			super(url);
		}
		@Override
		public String getRequestCharSet() {
			return "UTF-8";
		}
	}
}
