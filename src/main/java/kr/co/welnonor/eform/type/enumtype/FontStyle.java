package kr.co.welnonor.eform.type.enumtype;

/**
 * 폰트 옵션 (Font.addFontStyle).
 * 앱 코드가 이름을 부르는 상수가 없어 비어 있다.
 */
public enum FontStyle {
}
