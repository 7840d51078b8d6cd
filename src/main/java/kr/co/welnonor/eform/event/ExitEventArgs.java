package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * 뷰어 종료 이벤트 인자. 뷰어가 넘긴 ResultData 를 감싼다.
 */
public class ExitEventArgs extends EventArgs {

  private ResultData _resultData = null;

  public ExitEventArgs(ResultData data) {
    _resultData = data;
  }

  /**
   *  종료 결과 코드 (EXIT 또는 ERROR_EXIT)
   */
  public ResultCode getResultCode() {
    return _resultData.getResultCode();
  }
}
