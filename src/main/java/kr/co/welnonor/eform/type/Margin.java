package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 Margin]]
 *  마진을 의미.
 *  <TABLE  border=2>
 *  <CAPTION>Margin 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_top<br></TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>상단<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_left</TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>왼쪽<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_right<br></TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>오른쪽<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_bottom<br></TD>
 *      <TD align='center'>DeciMillimeter</TD>
 *      <TD>아래<br></TD>
 *    </TR>
 *  </TABLE>
 */
public class Margin {

  private DeciMillimeter _top;
  private DeciMillimeter _left;
  private DeciMillimeter _right;
  private DeciMillimeter _bottom;

  /**
   * Arguments run top, left, right, bottom. The DeciMillimeter objects are kept as given, so
   * changes to them show through here.
   */
  public Margin(DeciMillimeter top, DeciMillimeter left, DeciMillimeter right, DeciMillimeter bottom) {
    _top = top;
    _left = left;
    _right = right;
    _bottom = bottom;
  }
  /**
   * Float sides are wrapped with a zero remainder and a sourceValue of 0.
   */
  public Margin(float top, float left, float right, float bottom) {
    _top = new DeciMillimeter(top);
    _left = new DeciMillimeter(left);
    _right = new DeciMillimeter(right);
    _bottom = new DeciMillimeter(bottom);
  }
  /**
   * Returns a new DeciMillimeter holding left plus right. For example, 100 and 150 give 250. The
   * sides' remainders and source values are not carried over.
   */
  public DeciMillimeter getHorizontal(){
    return new DeciMillimeter(_left.getValue() + _right.getValue());
  }
  /**
   * Works like getHorizontal for top plus bottom. If either side is null, this throws.
   */
  public DeciMillimeter getVertical(){
    return new DeciMillimeter(_top.getValue() + _bottom.getValue());
  }
  public DeciMillimeter getTop() {
    return _top;
  }
  public void setTop(DeciMillimeter top) {
    this._top = top;
  }
  public DeciMillimeter getLeft() {
    return _left;
  }
  public void setLeft(DeciMillimeter left) {
    this._left = left;
  }
  public DeciMillimeter getRight() {
    return _right;
  }
  public void setRight(DeciMillimeter right) {
    this._right = right;
  }
  public DeciMillimeter getBottom() {
    return _bottom;
  }
  public void setBottom(DeciMillimeter bottom) {
    this._bottom = bottom;
  }
}
