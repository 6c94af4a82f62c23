package cn.edu.pelravio.utils;

/**
 * Result of an asynchronous request: the status code and the answer's text.
 */
public interface IAsyncResponseCallBack {
	void onSuccess(int code, String content);

	void onFail(int code, String content);
}
