package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.ResultRecordFile;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * Read-only view over a ResultData. Every getter reads the wrapped object when it is called, so
 * later changes to that object show through.
 */
public class ResultEventArgs extends EventArgs {

  private ResultData _resultData = null;

  /**
   * The data is stored as given. If it is null, every getter throws NullPointerException.
   */
  public ResultEventArgs(ResultData data)  {
    _resultData = data;
  }

  /** 
   *  리턴 결과값 코드
   */
  public ResultCode getResultCode() {
    return _resultData.getResultCode();
  }

  /** 
   *   폼의 데이터가 저장된 임시 경로
   */
  public String getTempFilePath() {
    return _resultData.getTempFilePath();
  }

  /** 
   *   저장할 XML의 임시 파일 경로
   */
  public String getDataXmlPath() {
    return _resultData.getDataXmlPath();
  }

  /** 
   *  저장할 PDF의 임시 파일 경로
   */
  public String getPdfPath() {
    return _resultData.getPdfPath();
  }

  /** 
   *   저장할 데이터 String
   */
  public String getDataXml() {
    return _resultData.getDataXml();
  }

  /** 
   *   저장할 이미지의 파일 경로
   */
  public ArrayList<String> getImagePath() {
    return _resultData.getImagePath();
  }

  /** 
   *   저장할 녹음파일의 경로
   */
  public ArrayList<ResultRecordFile> getAudioPath() {
    return _resultData.getAudioPath();
  }

  /** 
   *   오픈된 폼의 시퀀스
   */
  public int getFormOpenSequence() {
    return _resultData.getFormOpenSequence();
  }

  /** 
   *   폼 이름
   */
  public String getFormName() {
    return _resultData.getFormName();
  }
}
