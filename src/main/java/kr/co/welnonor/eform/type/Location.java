package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 Location]]
 *  AES 에서 사용하는 DeciMillimeter 용 위치 객체
 *
 *  <TABLE  border=2>
 *  <CAPTION>Location 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_x<br></TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>x좌표<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_y</TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>y좌표<br></TD>
 *    </TR>
 *  </TABLE>
 */

public class Location {

  /**
   * The DeciMillimeter objects are kept as given, so changing one after passing it in also moves
   * this location.
   */
  private DeciMillimeter _x;
  private DeciMillimeter _y;

  /**
   * x,y 좌표 설정
   * @param x
   * @param y
   */
  public Location(DeciMillimeter x, DeciMillimeter y) {
    _x = x;
    _y = y;
  }

  /**
   * x,y 좌표 설정 float
   * @param x
   * @param y
   */
  public Location(float x, float y) {
    // Float coordinates are wrapped with a zero remainder and a sourceValue of 0.
    _x = new DeciMillimeter(x);
    _y = new DeciMillimeter(y);
  }

  //getter, setter
  public DeciMillimeter getX() {
    return _x;
  }
  public void setX(DeciMillimeter _x) {
    this._x = _x;
  }
  public DeciMillimeter getY() {
    return _y;
  }
  public void setY(DeciMillimeter _y) {
    this._y = _y;
  }
}
