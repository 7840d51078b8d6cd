/*
 * Keeps one process-wide timestamp of the last accepted call and tells callers whether a new call
 * comes too soon after it. getInstance creates the shared instance lazily, and isDuplicateCall
 * both tests the call and, when it accepts it, moves the timestamp.
 */
package kr.co.welnonor.eform;

import android.util.Log;

import java.util.Date;

/**
 * 중복 호출 방지를 위한 Class.
 */
public class DuplicateCallCheck {
	
	private static volatile DuplicateCallCheck _instance = null;
	private volatile long _callTimeMilisecond = 0;
	
	private DuplicateCallCheck()
	{
		
	}
	
	/*****
	 * DuplicateCallCheck 클래스는 싱글톤 패턴으로 선언되어 있다.
	 * @return DuplicateCallCheck Instance
	 * 
	 */
	public static DuplicateCallCheck getInstance()
	{
		if(_instance == null)
		{
		  synchronized (DuplicateCallCheck.class) {
			  if(_instance == null)
			  {
				  _instance = new DuplicateCallCheck();
				  Log.d("kr.co.welnonor.eform.CallTime", "CallTime 생성");
			  }
		  }
		}
		return _instance;
	}	
	
	public boolean isDuplicateCall(long distanceCheckMilisecond)
	{
		boolean result = false;
		long nowTimeMilisecond = new Date().getTime();
		
		if(_callTimeMilisecond != 0)
		{
			long time = nowTimeMilisecond - _callTimeMilisecond;
			// A refused call leaves the stamp alone, so the window runs from the last accepted
			// call: with 3000 ms and a call accepted at 0, a call at 2000 returns true and a call
			// at 3500 returns false.
			if(       time < distanceCheckMilisecond )
			{
				result = true;
			}
			else
			{
				_callTimeMilisecond = nowTimeMilisecond;
			}
		}
		else
		{
			_callTimeMilisecond = nowTimeMilisecond;
		}
		
		return result;
	}
}
