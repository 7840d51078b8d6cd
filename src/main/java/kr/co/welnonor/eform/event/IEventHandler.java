package kr.co.welnonor.eform.event;

/**
 * Event 에 등록되는 핸들러. raiseEvent 때 등록된 순서대로 호출된다.
 */
public interface IEventHandler<T> {

  /**
   * @param sender 이벤트를 발생시킨 객체
   * @param args   이벤트 인자
   */
  void eventReceived(Object sender, T args);
}
