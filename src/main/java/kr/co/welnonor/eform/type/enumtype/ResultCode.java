package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어가 돌려주는 결과 코드. 이름(toString)이 그대로 비교와 전송에 쓰인다.
 */
public enum ResultCode {
    SAVE,           /**     저장      */
    TEMP_SAVE,      /**     임시저장    */
    TEMP_SAVE2,     /**     임시저장2   */
    EXIT,           /**     종료      */
    ERROR_EXIT      /**     오류 종료   */
}
