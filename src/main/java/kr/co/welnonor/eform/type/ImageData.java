package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 ImageData]]
 *  이미지 정보를 담는 객체입니다.
 *  이미지의 byte 또는 pixel배열과 해당 이미지의 가로, 세로 사이즈를 가집니다.<br>
 *  사용 후 clearImageData()로 데이터를 비울 수 있습니다.
 *
 *  <TABLE  border=2>
 *  <CAPTION>ImageData 클래스 설명</CAPTION>
 *    <TR align='center'>
 *      <TH width=120>필드명</TH>
 *      <TH width=140>타입</TH>
 *      <TH width=400>설명</TH>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_imageBase64<br></TD>
 *      <TD align='center'>String</TD>
 *      <TD>이미지 Base64<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_imagePixels<br></TD>
 *      <TD align='center'>int[]</TD>
 *      <TD>pixel배열<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_imageByte<br></TD>
 *      <TD align='center'>byte[]</TD>
 *      <TD>byte배열<br></TD>
 *    </TR>
 *    <TR>
 *      <TD align='center'>_size<br></TD>
 *      <TD align='center'>Size<br></TD>
 *      <TD>이미지 크기<br></TD>
 *    </TR>
 *  </TABLE>
 */
public class ImageData {

  /**
   * Each constructor fills either the byte array or the pixel array and leaves the other null.
   * Callers must check which one is set before using it.
   */
  private String _imageBase64;   /* to xml */
  private int[] _imagePixels;    /* pixel to image */
  private byte[] _imageByte;     /* byte to image */
  private Size _size;
  /**
   * The offsets default to 0, and clearImageData leaves them unchanged.
   */
  private int _offsetX = 0;         // 이미지 x좌표 상대치
  private int _offsetY = 0;         // 이미지 y좌표 상대치

  public ImageData() {
  }

  /**
   *
   * @param imageByte 이미지 바이트 배열
   * @param width   px단위
   * @param height  px단위
   */
  public ImageData(byte[] imageByte, int width, int height) {
    _imageByte = imageByte;
    // Pixel width and height are stored in a Size through its float constructor. The numbers stay
    // unchanged, with a zero remainder.
    _size = new Size(width, height);
  }

  /**
   *
   * @param imagePixels 이미지 pxl배열
   * @param width   px단위
   * @param height  px단위
   */
  public ImageData(int[] imagePixels, int width, int height) {
    _imagePixels = imagePixels;
    _size = new Size(width, height);
  }

  public int[] getImagePixels() {
    return _imagePixels;
  }
  public void setImagePixels(int[] _imagePixels) {
    this._imagePixels = _imagePixels;
  }
  public Size getSize() {
    return _size;
  }
  public void setSize(Size _size) {
    this._size = _size;
  }
  public String getImageBase64() {
    return _imageBase64;
  }
  public void setImageBase64(String _imageBase64) {
    this._imageBase64 = _imageBase64;
  }
  public byte[] getImageByte() {
    return _imageByte;
  }
  public void setImageByte(byte[] _imageByte) {
    this._imageByte = _imageByte;
  }
  public int getOffsetX() {
    return _offsetX;
  }
  public void setOffsetX(int _offsetX) {
    this._offsetX = _offsetX;
  }
  public int getOffsetY() {
    return _offsetY;
  }
  public void setOffsetY(int _offsetY) {
    this._offsetY = _offsetY;
  }

  /**
   * Drops every image array, the Base64 string and the size, so their getters return null
   * afterwards. The offsets keep their values.
   */
  public void clearImageData() {
    this._imagePixels = null;
    this._imageBase64 = null;
    this._size = null;
    this._imageByte = null;
  }
}
