/*
 * Makes the async HTTP client decode response bodies as GBK, and chooses synchronous or
 * asynchronous callback mode from a flag given at construction.
 */
package cn.edu.pelravio.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 用于响应同步/异步的GBK编码通信
 */
public class AsyncHttpStringResponseHandler extends AsyncHttpResponseHandler{

	boolean mIsSync=false;
	/**同步/异步请求*/
	public AsyncHttpStringResponseHandler(boolean isSync){
		super();
		mIsSync=isSync;
	}
	@Override
	public String getCharset() {
		return "GBK";
	}
	@Override
	public boolean getUseSynchronousMode() {
		// When this is true, the library runs the callbacks on the calling thread rather than
		// posting them.
		return mIsSync;
	}

}
