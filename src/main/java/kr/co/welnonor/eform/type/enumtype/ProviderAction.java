package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어 프로바이더(content://kr.co.welnonor.clipeform.data) 호출 메서드 이름.
 * ContentResolver.call 의 arg 로 이름(toString)이 그대로 쓰인다 (method 는 "").
 */
public enum ProviderAction {
    CREATE_SESSION,
    REMOVE_SESSION,
    GET_DATA_LIST_COUNT,
    GET_DATA_LIST_DATA,
    CLEAR_DATA_LIST,
    GET_RESULT_DATA,
    VIEWER_ACTION_EVENT,            /**     뷰어 액션 이벤트 감시 URI 경로    */
    GET_VIEWER_ACTION_EVENT_DATA,
    SEND_EFORM,
    FOS_UPLOAD_START,
    FOS_UPLOAD,
    FOS_UPLOAD_END
}
