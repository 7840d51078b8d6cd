package kr.co.welnonor.eform.information;

import java.io.Serializable;

import kr.co.welnonor.eform.type.enumtype.ViewerActionEventType;

/**
 * 뷰어 화면 변경 이벤트 데이터. 뷰어의 프로바이더가 Bundle 의 "viewerActionEventData" 로 넘긴다.
 */
public class ViewerActionEventData implements Serializable {

  private static final long serialVersionUID = 1L;
  private ViewerActionEventType _viewerActionEventType;
  private int _currentPageIndex;
  private int _totalPageCount;

  public ViewerActionEventData(ViewerActionEventType viewerActionEventType, int currentPageIndex, int totalPageCount) {
    _viewerActionEventType = viewerActionEventType;
    _currentPageIndex = currentPageIndex;
    _totalPageCount = totalPageCount;
  }

  /**
   *  화면 변경 유형
   */
  public ViewerActionEventType getViewerActionEventType() {
    return _viewerActionEventType;
  }

  /**
   *  현재 페이지 index
   */
  public int getCurrentPageIndex() {
    return _currentPageIndex;
  }

  /**
   *  총 페이지 수
   */
  public int getTotalPageCount() {
    return _totalPageCount;
  }
}
