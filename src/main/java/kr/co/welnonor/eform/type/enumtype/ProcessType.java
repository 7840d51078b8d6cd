package kr.co.welnonor.eform.type.enumtype;

/**
 * 저장 처리 결과를 뷰어에 알릴 때의 유형. 이름이 "processType" 값으로 전송된다.
 */
public enum ProcessType {
    OK,         /**     완료    */
    Cancel      /**     취소    */
}
