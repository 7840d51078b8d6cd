package kr.co.welnonor.eform.event;

/**
 * 이벤트 인자의 기반 클래스. ResultEventArgs, ViewerActionEventArgs, ExitEventArgs 가 상속한다.
 */
public class EventArgs {

  public EventArgs() {
  }
}
