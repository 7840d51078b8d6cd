package kr.co.welnonor.eform.type;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.FontStyle;

/**
 *  [capi[AES256 Font]]
 *  AES 에서사용하는 단위 값으로 정의된 Font 타입입니다.
 *
 *  <TABLE  border=2>
 *  <CAPTION>Font 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_name<br></TD>
 *      <TD align='center'>String</TD>
 *      <TD>폰트명<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_size</TD>
 *      <TD align='center'>Point</TD>
 *      <TD>크기<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>fontStyleList<br></TD>
 *      <TD align='center'>ArrayList<FontStyle></TD>
 *      <TD>폰트 옵션 리스트<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_sourceSize<br></TD>
 *      <TD align='center'>Point</TD>
 *      <TD>Point단위 원본 폰트 사이즈<br></TD>
 *    </TR>
 *  </TABLE>
 */
public class Font {

  private String _name;		// 폰트명
  private Point _size;		// 폰트크기 Point 단위
  /**
   * The constructor does not set this, so it stays null until setSourceSize is called.
   */
  private Point _sourceSize;
  /**
   * Starts empty so addFontStyle works right after construction. Duplicates are kept, in insertion
   * order.
   */
  private ArrayList<FontStyle> fontStyleList = new ArrayList<FontStyle>();

  /**
   *
   * @param name 폰트명
   * @param size Point 단위
   */
  public Font(String name, Point size) {
    _name = name;
    _size = size;
  }

  public void addFontStyle(FontStyle fontStyle) {
    fontStyleList.add(fontStyle);
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    this._name = name;
  }

  public Point getSize() {
    return _size;
  }

  public void setSize(Point size) {
    this._size = size;
  }

  /**
   * Returns the live list, so changes made through it affect this font.
   */
  public ArrayList<FontStyle> getFontStyleList() {
    return fontStyleList;
  }

  /**
   * Replaces the list outright. Later addFontStyle calls append to the list passed here, and a
   * null list makes them throw.
   */
  public void setFontStyleList(ArrayList<FontStyle> fontStyleList) {
    this.fontStyleList = fontStyleList;
  }

  public Point getSourceSize() {
    return _sourceSize;
  }

  public void setSourceSize(Point sourceSize) {
    this._sourceSize = sourceSize;
  }
}
