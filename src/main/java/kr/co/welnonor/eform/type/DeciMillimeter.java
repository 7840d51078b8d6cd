package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 DeciMillimeter]]
 *  AES 문서의 Unit은 0.1mm(DeciMillimeter 단위) 이며, 해당 단위를 사용할 때 필요한 객체입니다
 *  <TABLE  border=2>
 *  <CAPTION>DeciMillimeter 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>value<br></TD>
 *      <TD align='center'>float</TD>
 *      <TD>DeciMillimeter 단위 값<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>restValue</TD>
 *      <TD align='center'>float</TD>
 *      <TD>정밀값과 value의 차이<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>sourceValue</TD>
 *      <TD align='center'>int</TD>
 *      <TD>원본 값<br></TD>
 *    </TR>
 *  </TABLE>
 */
public class DeciMillimeter {

  private float _value;
  private float _restValue;  // 정밀값 - value
  private int   _sourceValue;// 원본 값

  /**
   * No precise value is given, so the remainder is zero and sourceValue stays 0.
   */
  public DeciMillimeter(float value) {
    _value = value;
    _restValue = 0;
  }
  /**
   * Stores the rounding remainder. For example, value 12 with precise value 12.4 gives a restValue
   * of about 0.4.
   */
  public DeciMillimeter(float value, float preciseValue) {
    _value = value;
    _restValue = preciseValue - value;
  }
  public DeciMillimeter(float value, float preciseValue,int sourceValue) {
    _value = value;
    _restValue = preciseValue - value;
    _sourceValue = sourceValue;
  }

  /**
   * Rounds half up: 12.5 gives 13, and -12.5 gives -12.
   */
  public int getIntValue(){
    return Math.round(_value);
  }

  public float getValue() {
    return _value;
  }
  public void setValue(float value) {
    this._value = value;
  }
  public float getRestValue() {
    return _restValue;
  }
  public void setRestValue(float restValue) {
    this._restValue = restValue;
  }
  public int getSourceValue() {
    return _sourceValue;
  }
  public void setSourceValue(int sourceValue) {
    this._sourceValue = sourceValue;
  }
}
