package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 Size]]
 *  크기 정보를 다루는 객체
 *
 *  <TABLE  border=2>
 *  <CAPTION>Size 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_width<br></TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>넓이<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_height</TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>높이</TD>
 *    </TR>
 *  </TABLE>
 */
public class Size {

  /**
   * The DeciMillimeter objects are kept as given, so changing one after passing it in also changes
   * this size.
   */
  private DeciMillimeter _width;
  private DeciMillimeter _height;

  /**
   * 인스턴스 초기화
   * @param width
   * @param height
   */
  public Size(DeciMillimeter width, DeciMillimeter height) {
    _width = width;
    _height = height;
  }

  /**
   * 인스턴스 초기화 - float 값
   * @param width
   * @param height
   */
  public Size(float width, float height) {
    // Floats are wrapped with a zero remainder. ImageData passes pixel counts through here, so its
    // sizes are in pixels, not 0.1 mm.
    _width = new DeciMillimeter(width);
    _height = new DeciMillimeter(height);
  }

  public DeciMillimeter getWidth() {
    return _width;
  }

  public void setWidth(DeciMillimeter width) {
    this._width = width;
  }

  public DeciMillimeter getHeight() {
    return _height;
  }

  public void setHeight(DeciMillimeter height) {
    this._height = height;
  }
}
