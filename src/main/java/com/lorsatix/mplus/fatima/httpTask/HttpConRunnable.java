/*
 * Runs one HTTP request on the thread that calls run(): it builds an HttpCon from the stored url,
 * data map and action, and blocks until that request's result is ready. It then hands the text to
 * the HttpCallBack, or calls error() if the wait fails or is interrupted.
 */
package com.lorsatix.mplus.fatima.httpTask;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * http 비동기통신을 하기위한 Runnable 클래스
 * 
 *
 */
public class HttpConRunnable implements Runnable {
	
	private HttpCallBack callBack;						//	콜백 메소드
	
	private HashMap<String, String> mData;
	private String url = "";
	private String action = "";
	
	public HttpConRunnable(String url, HashMap<String, String> mData, String action, HttpCallBack httpcb) {
		this.url = url;
		this.mData = mData;
		this.action = action;
		this.callBack = httpcb;
	}

	@Override
	public void run() {
	
		HttpCon httpCon = new HttpCon(url, mData, action);
		String result = "";
		try {
			result = httpCon.execute().get();
			//	콜백 메소드 호출
			callBack.result(result);
			
		} catch (ExecutionException e) {
			e.printStackTrace();
			callBack.error();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag that was cleared when the exception was thrown, so code
			// running this thread can still see it.
			Thread.currentThread().interrupt();
			callBack.error();
		}	
	}

}
