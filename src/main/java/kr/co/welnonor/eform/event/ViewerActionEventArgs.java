/*
 * Wraps a viewer action's data as an EventArgs and exposes its current page index, action type and
 * total page count. Each getter reads through to that data on every call.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.type.enumtype.ViewerActionEventType;

public class ViewerActionEventArgs extends EventArgs {

  private ViewerActionEventData _viewerActionEventData;

  /**
   * Stores the reference as given; if it is null, every getter throws NullPointerException.
   */
  public ViewerActionEventArgs(ViewerActionEventData data)  {
    _viewerActionEventData = data;
  }

  /**
   *  현재 페이지 index
   */
  public int getCurrentPageIndex() {
    return _viewerActionEventData.getCurrentPageIndex();
  }

  /**
   *   화면 변경 유형
   */
  public ViewerActionEventType getViewerActionEventType() {
    return _viewerActionEventData.getViewerActionEventType();
  }

  /**
   *   총 페이지 수
   */
  public int getTotalPageCount() {
    return _viewerActionEventData.getTotalPageCount();
  }
}
