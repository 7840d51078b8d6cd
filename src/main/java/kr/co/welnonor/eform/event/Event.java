package kr.co.welnonor.eform.event;

import java.util.ArrayList;

/**
 * 핸들러 목록을 가진 이벤트. raiseEvent 는 등록된 핸들러를 등록 순서대로, 호출한 스레드에서 부른다.
 */
public class Event<T> {

  private final ArrayList<IEventHandler<T>> _handlers = new ArrayList<IEventHandler<T>>();

  public void addEventHandler(IEventHandler<T> handler) {
    _handlers.add(handler);
  }

  public void removeAllEventHandler() {
    _handlers.clear();
  }

  public void raiseEvent(Object sender, T args) {
    // 핸들러 안에서 핸들러가 바뀌어도 이번 호출은 호출 시점의 목록으로 끝까지 돈다.
    for (IEventHandler<T> handler : new ArrayList<IEventHandler<T>>(_handlers)) {
      handler.eventReceived(sender, args);
    }
  }
}
