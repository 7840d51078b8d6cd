package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 Point]]
 *  Point단위 사용하는 객체
 *
 *  <TABLE  border=2>
 *  <CAPTION>Point 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_value<br></TD>
 *      <TD align='center'>float</TD>
 *      <TD>포인트값<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_sourceValue</TD>
 *      <TD align='center'>float</TD>
 *      <TD>읽은 포인트값<br></TD>
 *    </TR>
 *  </TABLE>
 */
public class Point {

  private float _value;
  private float _sourceValue;

  /**
   * Point 단위 설정
   * @param value
   */
  public Point(float value) {
    // sourceValue stays 0 here. Only the two-argument constructor or setSourceValue sets the value
    // as read.
    _value = value;
  }

  /**
   * Point 단위 설정 (value,sourceValue)
   * @param value
   * @param sourceValue
   */
  public Point(float value,float sourceValue) {
    // value is the point size in use, and sourceValue is the value as read. The two are stored
    // independently and may differ.
    _value = value;
    _sourceValue = sourceValue;
  }

  /**
   * Point 값
   * @return
   */
  public float getValue() {
    return _value;
  }

  public void setValue(float value) {
    this._value = value;
  }

  /**
   * Point 원본값
   * @return
   */
  public float getSourceValue() {
    return _sourceValue;
  }

  public void setSourceValue(float sourceValue) {
    this._sourceValue = sourceValue;
  }
}
