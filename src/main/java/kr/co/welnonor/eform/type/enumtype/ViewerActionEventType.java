package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어 화면 변경 유형 (ViewerActionEventData).
 * 앱 코드가 이름을 부르는 상수가 없어 비어 있다.
 */
public enum ViewerActionEventType {
}
