/*
 * Serializable, mutable holder for a form result: temporary paths for form data, XML and PDF, the
 * data XML text, image paths, audio files, an error message, the form's open sequence and name,
 * and a result code. Fields start as empty strings, -1, EXIT and empty lists, and reset() restores
 * exactly those defaults.
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;
import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ResultCode;

public class ResultData implements Serializable {
  /**
   * Fixed serial version, so serialized instances stay readable while this value is unchanged.
   */
  private static final long serialVersionUID = 1L;
  private String _tempFilePath = "";
  private String _dataXmlPath = "";
  private String _pdfPath = "";
  private String _errorMessage = "";
  private String _dataXml = "";
  /**
   * -1 is the value until a sequence is set.
   */
  private int _formOpenSequence = -1;
  private String _formName = "";
  private ResultCode _resultCode = ResultCode.EXIT;//Result 값
  private ArrayList<String> _imagePath = new ArrayList<String>();
  private ArrayList<ResultRecordFile> _audioPath = new ArrayList<ResultRecordFile>();

  /**
   * Assigns new lists rather than clearing the old ones, so lists already obtained from
   * getImagePath or getAudioPath keep their contents.
   */
  public void reset() {
    this._tempFilePath = "";
    this._dataXmlPath = "";
    this._pdfPath = "";
    this._errorMessage = "";
    this._dataXml = "";
    this._imagePath = new ArrayList<String>();
    this._audioPath = new ArrayList<ResultRecordFile>();
    this._resultCode = ResultCode.EXIT;
    this._formOpenSequence = -1;
    this._formName = "";
  }

  public String getTempFilePath() {
    return _tempFilePath;
  }
  public void setTempFilePath(String tempFilePath) {
    this._tempFilePath = tempFilePath;
  }
  public String getDataXmlPath() {
    return _dataXmlPath;
  }
  public void setDataXmlPath(String dataXmlPath) {
    this._dataXmlPath = dataXmlPath;
  }
  public String getPdfPath() {
    return _pdfPath;
  }
  public void setPdfPath(String pdfPath) {
    this._pdfPath = pdfPath;
  }
  public String getErrorMessage() {
    return _errorMessage;
  }
  public void setErrorMessage(String errorMessage) {
    this._errorMessage = errorMessage;
  }
  public String getDataXml() {
    return _dataXml;
  }
  public void setDataXml(String dataXml) {
    this._dataXml = dataXml;
  }
  /**
   * Returns the live list, so a caller's additions change this object.
   */
  public ArrayList<String> getImagePath() {
    return _imagePath;
  }
  /**
   * Stores the caller's list as is; passing null makes getImagePath return null until reset().
   */
  public void setImagePath(ArrayList<String> imagePath) {
    this._imagePath = imagePath;
  }
  public ResultCode getResultCode() {
    return _resultCode;
  }
  public void setResultCode(ResultCode resultCode) {
    this._resultCode = resultCode;
  }
  public ArrayList<ResultRecordFile> getAudioPath() {
    return _audioPath;
  }
  public void setAudioPath(ArrayList<ResultRecordFile> audioPath) {
    this._audioPath = audioPath;
  }
  public int getFormOpenSequence() {
    return _formOpenSequence;
  }
  public void setFormOpenSequence(int formOpenSequence) {
    this._formOpenSequence = formOpenSequence;
  }
  public String getFormName() {
    return _formName;
  }
  public void setFormName(String formName) {
    this._formName = formName;
  }

}
