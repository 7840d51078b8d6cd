package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어 로그 수준. RunOption 이 이름으로 저장하고 읽는다.
 */
public enum LogLevel {
    INFO,
    ERROR
}
