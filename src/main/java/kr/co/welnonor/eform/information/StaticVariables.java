package kr.co.welnonor.eform.information;

import android.os.Environment;

/**
 * 툴킷 공통 상수.
 */
public class StaticVariables {

  /**
   * CLIP e-Form Viewer 가 작업 중 임시 파일을 두는 폴더 (뷰어 앱의 외부 저장소 전용 폴더 아래 temp).
   * EFormToolkit.deleteTempFilesForDaysFromToday 가 이 폴더의 파일을 지운다.
   */
  public static final String FORM_VIEW_WORK_TEMP_DIRECTORY =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/kr.co.welnonor.eform/files/temp";
}
