package kr.co.welnonor.eform.type.enumtype;

/**
 * 초기화 오류 때 막을 저장 유형 (RunOption.setPreventSaveAtInitializationError).
 * 앱 코드가 이름을 부르는 상수가 없어 비어 있다.
 */
public enum SaveType {
}
