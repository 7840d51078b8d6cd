package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어 화면 방향. RunOption 이 이름으로 저장하고 읽는다.
 */
public enum ScreenOrientation {
    Sensor      /**     센서에 따름    */
}
