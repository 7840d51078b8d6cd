/*
 * Launches the external e-form viewer app and relays its results back to the host app through the
 * viewer's content provider. startEFormViewer runs its checks, opens a fresh provider session
 * keyed by a random hex string, and registers observers on that session's data and viewer-action
 * URIs. It then uploads the encrypted FOS in chunks and starts the viewer activity. When the
 * observers fire, main-thread handlers pull result or action data from the provider and raise the
 * matching events. An exit result tears down the session and observers, then raises the exit event
 * once the viewer leaves the top task.
 */
package kr.co.welnonor.eform;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.event.ViewerActionEventArgs;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.observer.ResultContentObserver;
import kr.co.welnonor.eform.type.enumtype.ProcessType;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.util.FileDeleteUtility;

public class EFormToolkit {
	private static String TAG = "kr.co.welnonor.eform.EFormToolkit";
	
	private Context _context;
	private ContentResolver _contentResolver;
	private FileDeleteUtility _fileDeleteUtility;
	private Uri _contentChangeListenerUri;
	private Uri _viewerEventListenerUri;
	private ResultContentObserver _resultObserver;
	private ResultContentObserver _viewerActionEventObserver;
	
	private Event<ResultEventArgs> _resultEvent = new Event<ResultEventArgs>();
	private Event<ExitEventArgs> _exitEvent = new Event<ExitEventArgs>();
	private Event<ViewerActionEventArgs> _viewerActionEvent = new Event<ViewerActionEventArgs>();
	
	/**
	 * Every provider call goes to this authority URI, and the per-session observer URIs are built
	 * from the same prefix plus the session key.
	 */
	private Uri _contentEFormUri = Uri.parse("content://kr.co.welnonor.clipeform.data");
	private String _sessionKey = "";			///< 세션 키 : UUID 문자열(하이픈 제거된 문자열)		
	private RunOption _runOption = null;		///< 뷰어 실행 옵션
	/**
	 * Minimum spacing between accepted launches, passed to the shared DuplicateCallCheck. It is
	 * consulted only while _preventDuplicateCalls is true.
	 */
	private long _milisecondToPreventDuplicateCalls = 3000;
	private boolean _preventDuplicateCalls = true;
	
	/**
	 * A launch fails with ERROR_002 when the installed viewer's versionCode is below this value.
	 */
	private int _minViewerVersionCode = 428;
	/**
	 * Sent to the viewer as the toolkitVersion intent extra.
	 */
	private int _toolkitVersion = 428;	
	
	public EFormToolkit(Context context)
	{
		initializeFileDeleteUtility();
		_context = context;
		_contentResolver = _context.getContentResolver();
	}
	
	private void initializeFileDeleteUtility()
	{
		_fileDeleteUtility = new FileDeleteUtility(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
	}
	
	/**
	 * Must run before encoding and upload, because it replaces the session key that encodeData
	 * uses as the cipher key. It registers the session with CREATE_SESSION and then watches the
	 * session's data URI and its viewer-action URI.
	 */
	private void setContentProviderKey()
	{
		initializeKey();
		Bundle request = new Bundle();
		request.putString("sessionKey", _sessionKey);
		_contentResolver.call(_contentEFormUri, "", ProviderAction.CREATE_SESSION.toString(), request);	
		_contentChangeListenerUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + _sessionKey);
		// 새로 생성된 URI에 DATA 값을 감시하는 observer 등록함.
		registerDataContentObservers();
		
		_viewerEventListenerUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + ProviderAction.VIEWER_ACTION_EVENT.toString() + "/" + _sessionKey);
		registerViewerActionEventObserver();
	}
	
	private void initializeKey()
	{
		// A random UUID without hyphens is 32 hex characters, which as UTF-8 gives encodeData a
		// 32-byte AES key.
		_sessionKey = UUID.randomUUID().toString().replace("-", "");
	}
	
	/**
	 * Reassembles the saved form XML by asking for the number of stored pieces, fetching each
	 * piece by index and concatenating them in order. With a count of 0 the result is an empty
	 * string.
	 */
	private String getDataFromViewer()
	{
		Bundle request = new Bundle();
		request.putString("sessionKey", _sessionKey);
		Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_DATA_LIST_COUNT.toString(), request);
		
		int dataListCount = bundle.getInt("dataListCount");
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < dataListCount; i++) 
		{
			request.putInt("dataListIndex", i);
			bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_DATA_LIST_DATA.toString(), request);
			result.append(bundle.getString("data"));
		}
		
		// The clear is issued only after every piece has been read; the request still carries the
		// last dataListIndex.
		_contentResolver.call(_contentEFormUri, "", ProviderAction.CLEAR_DATA_LIST.toString(), request);
		String dataXml = result.toString();
		
		result.setLength(0);		// 버퍼의 내용을 모두 비움.
		Log.d(TAG + " provider", "getDataFromViewer data 사이즈." + dataXml.length());
		return dataXml;
	}
	
	/**
	 * 결과 데이터 변경을 감지할 ContentObserver 등록
	 */
	private void registerDataContentObservers()
	{
		// Releasing first keeps a single data observer per toolkit even when a new session is
		// opened.
		releaseDataObserver();	// 기존에 등록되어 있는 Observer 삭제
		_resultObserver = new ResultContentObserver(_resultHandler);
		_contentResolver.registerContentObserver(_contentChangeListenerUri, true, _resultObserver);
	}
	
	/**
	 * ResultHandler 설정하는 부분,
	 * 프로바이더로부터 온 데이터 변경 이벤트를 처리하는 콜백
	 */
	private Handler _resultHandler = new Handler(Looper.getMainLooper())
	{
		// Runs on the main thread, and each message triggers a synchronous GET_RESULT_DATA query
		// for the current session. Save codes attach the assembled XML and raise the result event.
		// Exit codes remove the session and both observers before the background wait. Any other
		// code is ignored.
		@Override
		public void handleMessage(Message msg) 
		{
			Log.d(TAG, "resultHandler 이벤트 발생");
			Bundle request = new Bundle();
			request.putString("sessionKey", _sessionKey);
			Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_RESULT_DATA.toString(), request);
			if(bundle != null)
			{
				if(bundle.containsKey("resultData"))
				{
					ResultData resultData = (ResultData)bundle.get("resultData");
					ResultCode code = resultData.getResultCode();
					switch (code) {
					case SAVE:
					case TEMP_SAVE:
					case TEMP_SAVE2:
						resultData.setDataXml(getDataFromViewer());
						_resultEvent.raiseEvent(this, new ResultEventArgs(resultData));										
						break;
					case EXIT:
					case ERROR_EXIT:
						removeData();
						releaseObserver();
						// The exit event is not raised here; EFormViewerExitCheck raises it after
						// the viewer leaves the top task or its retries run out.
						new EFormViewerExitCheck().execute(resultData);						
						break;
					}
				}
			}
		}
	};
	
	/**
	 * 뷰어 액션 이벤트 ContentObserver 등록
	 */
	private void registerViewerActionEventObserver()
	{
		releaseViewerActionEventObserver();
		_viewerActionEventObserver = new ResultContentObserver(_viewerActionEventHandler);
		_contentResolver.registerContentObserver(_viewerEventListenerUri, true, _viewerActionEventObserver);
	}
	
	/**
	 * 뷰어 액션 이벤트 핸들러
	 */
	private Handler _viewerActionEventHandler = new Handler(Looper.getMainLooper()) {
		// Forwards each viewer-action record fetched for the current session to the viewer-action
		// event. Nothing is raised when the provider returns null or the bundle lacks the key.
		@Override
		public void handleMessage(Message msg)
		{
			Log.d(TAG + " viewerActionEventHandler", "viewerEventHandler 이벤트 발생");
			Bundle request = new Bundle();
			request.putString("sessionKey", _sessionKey);
			Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_VIEWER_ACTION_EVENT_DATA.toString(), request);
			if(bundle != null)
			{
				if(bundle.containsKey("viewerActionEventData"))
				{
					ViewerActionEventData viewerActionData = (ViewerActionEventData)bundle.get("viewerActionEventData");
					_viewerActionEvent.raiseEvent(this, new ViewerActionEventArgs(viewerActionData));	
				}
			}
		}
	};
	
	private void releaseViewerActionEventObserver()
	{
		if(_viewerActionEventObserver != null)
		{
			_contentResolver.unregisterContentObserver(_viewerActionEventObserver);
			_viewerActionEventObserver = null;
		}
	}
	
	private void releaseDataObserver()
	{
		if(_resultObserver != null)
		{
			_contentResolver.unregisterContentObserver(_resultObserver);
			_resultObserver = null;
		}		
	}
	
	private void releaseObserver()
	{
		releaseDataObserver();
		releaseViewerActionEventObserver();
	}
	
	private void removeData()
	{
		// Before the first launch the key is empty and there is no session to remove.
		if(_sessionKey.isEmpty() == false)
		{
			Bundle request = new Bundle();
			request.putString("sessionKey", _sessionKey);
			_contentResolver.call(_contentEFormUri, "", ProviderAction.REMOVE_SESSION.toString(), request);
		}
	}
	
	/**
	 * EFormViewer를 실행한다.
	 * @param fosData FOS 데이터
	 * @return 결과 코드 (SUCCESS 또는 ERROR_xxx)
	 */
	public String startEFormViewer(String fosData)
	{
		// Checks run in a fixed order and the first failure decides the code. The order is: not
		// installed ERROR_001, too old ERROR_002, null or empty FOS ERROR_003, too soon ERROR_004,
		// no GET_TASKS ERROR_006, viewer already on top ERROR_005. Any exception while encoding,
		// uploading or starting gives ERROR_000.
		long start = new Date().getTime(); // 현재 시간을 계산
		Log.d(TAG, "CLIP e-Form Viewer 호출 시작.");
		String result = "";
		if(isSetupEFormViewer())
		{
			if(_minViewerVersionCode <= getEFormViewerVersionCode())				
			{
				if(fosData != null && fosData.isEmpty() == false)
				{
					// The spacing check runs before the permission and running checks, so a launch
					// later refused with ERROR_006 or ERROR_005 still starts a new window, and a
					// retry within it gets ERROR_004.
					if(_preventDuplicateCalls && DuplicateCallCheck.getInstance().isDuplicateCall(_milisecondToPreventDuplicateCalls))
					{
						Log.e(TAG, "CLIP e-Form Viewer 지정된 시간 [" + _milisecondToPreventDuplicateCalls + "] milisecond 안에 다시 호출되었습니다.");
						result = "ERROR_004";
					}
					else
					{
						if(!checkHavePermission(_context, android.Manifest.permission.GET_TASKS))
						{
							Log.e(TAG, "GET_TASKS 권한이 없습니다. 권한을 부여후 다시 실행해 주십시오.");
							result = "ERROR_006";							
						}
						else
						{
							if(isRunningActivity(_context))
							{
								Log.e(TAG, "현재 CLIP e-Form Viewer가 실행중입니다. 뷰어를 종료 후 다시 실행해 주십시오.");
								result = "ERROR_005";
							}			
							else
							{
								// Old observers go first, then a new session is created. The run
								// option and FOS below are encrypted with that new key, so this
								// order must be kept.
								releaseObserver();
								setContentProviderKey();
								if(_runOption == null)
									_runOption = new RunOption();						
								String runOptionValue = "";
								String fosValue = "";
								try
								{
									Log.d(TAG, "런옵션 암호화 시작.");
									long startEncodingRunOption = new Date().getTime();	// 암호화 시간 check
									runOptionValue = encodeData(_sessionKey, _runOption.getJson());
									Log.d(TAG, "런옵션 암호화 끝. 암호화 시간 [" + (new Date().getTime() - startEncodingRunOption) + "] ms");
									
									Log.d(TAG, "FOS 암호화 시작.");
									long startEncodingFos = new Date().getTime();		// 암호화 시간 check
									fosValue = encodeData(_sessionKey, fosData);
									Log.d(TAG, "FOS 암호화 끝. 암호화 시간 [" + (new Date().getTime() - startEncodingFos) + "] ms");
									// The FOS is handed over through the provider before the
									// activity starts, while only the run option travels in the
									// intent.
									sendFosToEFormViewer(fosValue);									
									Intent intent = new Intent("kr.co.welnonor.eform.ViewerActivity");			
									intent.putExtra("eFormType", "fos");
									intent.putExtra("localOpen", false);
									intent.putExtra("RunOption", runOptionValue);						
									intent.putExtra("sessionKey", _sessionKey);
									intent.putExtra("toolkitVersion", _toolkitVersion);
									// Together these reuse an existing ViewerActivity in the task,
									// clearing activities above it, instead of stacking another
									// instance.
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									_context.startActivity(intent);
									result = "SUCCESS";
								}
								catch(Exception e)
								{
									Log.e(TAG, "CLIP e-Form Viewer 호출 실패", e);
									result = "ERROR_000";
								}
								Log.d(TAG, "CLIP e-Form Viewer 호출 끝. 뷰어 실행시까지 걸린 시간 [" + (new Date().getTime() - start) + "] ms");
							}						
						}
					}
				}
				else
				{
					Log.e(TAG, "FOS 값이 비어있습니다.");
					result = "ERROR_003";
				}
			}
			else
			{
				Log.e(TAG, "CLIP e-Form Viewer 버전이 Toolkit보다 낮습니다.");
				result = "ERROR_002";
			}
		}
		else
		{
			Log.e(TAG, "CLIP e-Form Viewer를 설치하세요.");
			result = "ERROR_001";
		}
		return result;		
	}
	
	public void setRunOption(RunOption runOption)
	{
		_runOption = runOption;
	}
	
	/**
	 * Each setter removes all existing handlers first, so only the latest handler receives the
	 * event.
	 */
	public void setExitEventHandler(IEventHandler<ExitEventArgs> handler)
	{
		_exitEvent.removeAllEventHandler();
		_exitEvent.addEventHandler(handler);
	}
	
	public void setResultEventHandler(IEventHandler<ResultEventArgs> handler)
	{
		_resultEvent.removeAllEventHandler();
		_resultEvent.addEventHandler(handler);
	}
	
	public void setViewerActionEventHandler(IEventHandler<ViewerActionEventArgs> handler)
	{
		_viewerActionEvent.removeAllEventHandler();
		_viewerActionEvent.addEventHandler(handler);
	}
	
	/**
	 * sendEFormViewerOkEvent 그리고 sendEFormViewerCancelEvent 메서드의 기능을 수행하는 부분
	 * @param type
	 * @param message
	 */
	private void sendEFormViewerEvent(ProcessType type, String message)
	{
		// OK and Cancel both go through SEND_EFORM for the current session, and OK sends an empty
		// message.
		Bundle request = new Bundle();
		request.putString("sessionKey", _sessionKey);
		request.putString("processType", type.toString());
		request.putString("message", message);
		_contentResolver.call(_contentEFormUri, "", ProviderAction.SEND_EFORM.toString(), request);
	}
	
	private void sendFosToEFormViewer(String value)
	{
		// The string is cut into pieces of at most 400000 characters; beginIndex stays 0 because
		// the sent part is dropped each pass. A 900000-character value is sent as 400000, 400000
		// and then 100000 once lastIndex shrinks to the remaining length.
		long chunkSize = 400*1000;
		int beginIndex = 0;
		int lastIndex = (int)chunkSize;
		
		Log.d(TAG, "FOS 전송 시작 데이터 총 길이 : 약 [" + value.length() + "] byte");
		long start = new Date().getTime();
		
		Bundle request = new Bundle();
		request.putString("sessionKey", _sessionKey);
		Bundle result = _contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD_START.toString(), request);
		
		while(value.length() > 0)
		{
			if(value.length() < lastIndex)
				lastIndex = value.length();
			
			request.putString("fos", value.substring(beginIndex, lastIndex));
			result = _contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD.toString(), request);
			value = value.substring(lastIndex);
		}
		
		// When FOS_UPLOAD_END is sent, the request still holds the last chunk under the fos key.
		result = _contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD_END.toString(), request);
		Log.d(TAG, "FOS 전송 끝. 전송 시간 [" + (new Date().getTime() - start) + "] ms");
  
	}
	
	/**
	 * 최종 결과 전송(완료)
	 */
	public void sendEFormViewerOkEvent()
	{		
		sendEFormViewerEvent(ProcessType.OK, "");
	}
	
	/**
	 * 최종결과 전송 취소(취소)
	 */
	public void sendEFormViewerCancelEvent(String message)
	{
		sendEFormViewerEvent(ProcessType.Cancel, message);
	}
	
	/**
	 * CLIP e-Form Viewer 설치여부 체크
	 * @return	설치/미설치 여부
	 */
	private boolean isSetupEFormViewer()
	{
		boolean result = false;
		try
		{
			// Only the presence of the viewer package is tested, and NameNotFoundException means
			// it is not installed.
			_context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", PackageManager.GET_ACTIVITIES);
			result = true;
		}
		catch(NameNotFoundException  e)
		{
			result = false;
		}
		return result;	
	}
	
	public String getEFormViewerVersion()
	{
		// Returned unchanged when the package is not found.
		String version = "버전 정보를 가져오지 못했습니다.";
		try
		{
			PackageInfo info = _context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", 0);
			version = info.versionName;
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return version;
	}
	
	private int getEFormViewerVersionCode()
	{
		int versionCode = -1; 
		try
		{
			// Left at -1 when the package is missing, which fails the minimum-version comparison.
			PackageInfo info = _context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", 0);
			versionCode = info.versionCode;
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return versionCode;		
	}
	
	/**
	 * 파리미터로 받은 일자만큼 이전 파일을 삭제한다.
	 * @param deleteDays 일자
	 */
	public int deleteTempFilesForDaysFromToday(int deleteDays)
	{
		// Delegates to the utility bound to the viewer's temp work directory and returns its int
		// result.
		return _fileDeleteUtility.deleteFilesForDaysFromToday(deleteDays);
	}	
	
	class EFormViewerExitCheck extends AsyncTask<ResultData, Void, Void>
	{
		private ResultData _resultData;

		@Override
		protected Void doInBackground(ResultData... params) 
		{
			_resultData = params[0];
			// Polls at most 50 times at 50 ms, about 2.5 seconds in all, while ViewerActivity is
			// the top task. The loop ends as soon as it is not on top or the retries are used up.
			long retryCount = 50;
			while(true)
			{
				if(isRunningActivity(_context) && retryCount > 0)
				{
					retryCount--;
					try 
					{
						Thread.sleep(50);	//0.05초 딜레이
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
				else
				{
					break;
				}
			}			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Log.d(TAG, "CLIP e-Form Viewer 가 종료 되었습니다.");
			// Runs on the UI thread after the wait and passes along the exit ResultData stored in
			// doInBackground.
			_exitEvent.raiseEvent(this, new ExitEventArgs(_resultData));
		}
	}
	
	/**
	 * Encrypts with AES in CBC mode with PKCS5 padding, using the key string's UTF-8 bytes as the
	 * key. It returns the Base64 text prefixed with CPPUBLIC_, and Base64.DEFAULT inserts line
	 * breaks into long output.
	 */
	private String encodeData(String key, String value)
	{
		try
		{
			  byte[] input = value.getBytes();			  
			  byte[] iv = new byte[16];
			  IvParameterSpec ivSpec = new IvParameterSpec(iv);
			  SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");			  
			  Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");			  
			  cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);			  
			  byte[] encrypted = cipher.doFinal(input);
			  value = "CPPUBLIC_" + Base64.encodeToString(encrypted, Base64.DEFAULT);
		}
		catch(Exception e)
		{
			Log.e(TAG, "encodeData Crypto Error", e);
		}
		
		return value;
	}
	
	/**
	 * 중복호출 방지 시간(밀리초)을 설정한다.
	 * @param milisecond
	 */
	public void setMilisecondToPreventDuplicateCalls(long milisecond)
	{
		_milisecondToPreventDuplicateCalls = milisecond;
	}
	
	public void setPreventDuplicateCalls(boolean value)
	{
		_preventDuplicateCalls = value;
	}
	
	/**
	 * Looks only at the single topmost task, so a viewer running in a background task is not
	 * detected.
	 */
	private boolean isRunningActivity(Context context)
	{
		 boolean result = false;
		 ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		 List < ActivityManager.RunningTaskInfo > list = am.getRunningTasks (1);
		 if (!list.isEmpty() && list.get(0).topActivity.getClassName().equals ("kr.co.welnonor.eform.ViewerActivity"))
		 {
			 result = true;
		 }
		 
		 return result;
	}
	
	private boolean checkHavePermission(Context context, String permissionName)
	{
		 boolean result = false;
		 // startEFormViewer uses this for GET_TASKS, which the getRunningTasks call in
		 // isRunningActivity relies on.
		 result = (context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
		 return result;
	}	
}
