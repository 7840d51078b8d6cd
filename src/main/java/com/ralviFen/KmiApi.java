package com.ralviFen;

public class KmiApi {

  //로컬 cert 조회
  public native String  GetKeyAndCert(String serialNumber);
  //kms 접속 성공 시 true, 실패 시 false
  public native boolean kmsConnect(String ip, int port);
  //kms 접속 해제, 성공 시 true, 실패 시 false
  public native boolean kmsDisconnect();
  //kms 초기화, 성공 시 true, 실패 시 false
  public native boolean kmsInit();
  //로컬 cert 삭제, 성공 시 true, 실패 시 false
  public native boolean LocalDelKeyAndCert(String serialNumber);
  //에러메세지 확인
  public native String  errorMsg();
  //cert 일괄삭제, 성공 시 true, 실패 시 false
  public native boolean CertBatchDel(String serialNumList);

  static {
    System.loadLibrary("RalviFen");
  }
}
