/*
 * Holds app-wide constants: command strings for handler messages and for calls to the consent and
 * hospital services, their endpoints and an upload page, the certificate device's host and port, a
 * connection timeout and the expected Wi-Fi network name. SETTING_DATA is the only mutable member;
 * it is a shared static map for initial settings.
 */
package com.lorsatix.mplus.fatima.util;

import java.util.HashMap;

public class ConsentConfig {
	
	//	초기 환경 설정값
	public static HashMap<String, String> SETTING_DATA = new HashMap<String, String>();
	
	//	UNITY HANDLER 명령 문자
	public static final String ALL = "ALL";										//	전체
	public static final String VERBAL = "VERBAL";								//	임시 진료기록
	public static final String UNFINISHED = "UNFINISHED";						//	미작성 동의서
	public static final String TEMP = "TEMP";									//	임시 저장된 동의서
	public static final String CERTIFY_CMP = "CERTIFY_CMP";						//	인증서 완료
	public static final String ELECTR_CMP = "ELECTR_CMP";						//	전자서명 완료
	public static final String PAPER_OUT = "PAPER_OUT";							//	종이추출 완료
	public static final String FNU_PRINT = "FNU_PRINT";							//	감염동의서 프린트

	//	데이터 전송 포맷
	public static final String RESULT_NULL = "anyType{}"; 						//	받아온 값이 없는 경우
	public static final String ALERT_BTN_TYPE = "SINGLE"; 						//	얼럿관리 버튼 유형( SINGLE, MULTI )

	//	CONSENT 명령 문자
	public static final String GET_DEPT_LIST = "GetDeptList";
	public static final String GET_DOCTOR_LIST = "GetDoctorList";
	public static final String GET_CONSENT_SEARCH = "GetConsentBySearch";
	public static final String GET_CONSENT_CATEGORYY = "GetCategoryForDropdown";
	public static final String GET_CONSENT_SET_LIST = "GetConsentSetList";
	public static final String GET_CONSENT_LIST = "GetConsentList";
	public static final String GET_CONSENT_IMAGE = "GetConsentImage";
	public static final String GET_SIGN_IMAGE = "GetSignImage";
	public static final String GET_UNFINISHED_LIST_PER_DOCTOR = "GetUnfinishedListPerDoctor";
	public static final String GET_OCR_TAG = "GetOcrTag";
	public static final String CHECK_CONSENT_STATE = "CheckConsentState";
	public static final String SAVE_COMPLETE_ALL = "SaveCompleteAll";
	public static final String SAVE_DELETE = "SaveDelete";
	public static final String SAVE_TEMP_DATA = "SaveTempData";
	public static final String SET_USER_FORM_SET_LIST = "SetUserFormSetList";
	public static final String DEL_USER_FORM_SET_LIST = "DelUserFormSetList";
	public static final String GET_VERSION_INFO = "GetVersionInfo";			//	버전체크
	
	//	HOSPITAL 명령 문자
	public static final String GET_PATIENT_INFO = "GetPatientInfo";
	public static final String GET_IN_PATIENT_LIST = "GetInPatList";
	public static final String GET_OUT_PATIENT_LIST = "GetOutPatList";
	public static final String GET_OP_PATIENT_LIST = "GetOpPatList";
	public static final String GET_SR_PATIENT_LIST = "GetSrPatList";
	public static final String GET_ER_PATIENT_LIST = "GetErPatList";
	public static final String GET_WARD_LIST = "GetWardList";
	public static final String DO_LOGIN = "doLogin";
	public static final String UPDATE_USER_SETUP = "UpdateUserSetup";
	
	//	WSDL HOST URL
	public static final String HOST_CONSENT = "http://consent.clinic.example:8888/ConsentSvc.asmx";
	public static final String HOST_HOSPITAL = "http://consent.clinic.example:8888/HospitalSvc.asmx";
	
	// 이미지 업로드
	public static final String CONSENT_IMAGE_UPLOAD_URL = "http://consent.clinic.example:8888/fileUploadAll.aspx";

	// CMP DEVICE
	public static final String CERTIFICATE_IP = "192.168.100.140";
	/**
	 * The port paired with CERTIFICATE_IP to reach the certificate device.
	 */
	public static final int CERTIFICATE_PORT = 7800;
	
	//	CONNECT TIMEOUT
	public static final int CONNECT_TIMEOUT = 10000;

	//	WIFI SSID
	public static final String WIFI_SSID = "\"clinic-net\"";
}
