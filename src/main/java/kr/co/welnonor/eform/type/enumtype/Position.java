package kr.co.welnonor.eform.type.enumtype;

/**
 * 첨부 페이지 / 페이지 템플릿을 넣을 위치. RunOption 이 이름으로 저장하고 읽는다.
 */
public enum Position {
    Confirm,    /**     사용자에게 확인    */
    Next        /**     현재 페이지 다음    */
}
