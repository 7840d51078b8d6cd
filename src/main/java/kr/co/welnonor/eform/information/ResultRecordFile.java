package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * Pairs an audio file path with a flag saying whether the viewer itself recorded it. Both values
 * are fixed at construction and have no setters.
 */
public class ResultRecordFile implements Serializable {

  private static final long serialVersionUID = 1L;
  private String _path;
  private boolean _recordedFileFromViewer;

  public ResultRecordFile(String path, boolean recordedFileFromViewer) {
    this._path = path;
    this._recordedFileFromViewer = recordedFileFromViewer;
  }

  /**
   *  녹음 형식
   *  Type: [Boolean]
   *  Value: 뷰어에서 녹음한 녹음 파일인지 여부
   */
  public boolean isRecordedFileFromViewer() {
    return _recordedFileFromViewer;
  }
  /**
   *  녹음 파일 경로
   *  Type: [String]
   */
  public String getPath() {
    return _path;
  }
}
