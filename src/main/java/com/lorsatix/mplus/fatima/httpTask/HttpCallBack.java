package com.lorsatix.mplus.fatima.httpTask;

/**
 * http 통신 결과를 받는 콜백
 */
public interface HttpCallBack {

	/** 통신 결과 (SOAP 응답을 JSON 으로 바꾼 문자열, 실패 시 "") */
	void result(String result);

	void error();

	void stop();
}
