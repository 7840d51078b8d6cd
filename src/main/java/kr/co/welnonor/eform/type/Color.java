/*
 * ARGB color whose components are meant to lie in 0 to 255, with alpha defaulting to 255 (opaque)
 * and the rest to 0. It is packed into an Android int for drawing and comparison.
 */
package kr.co.welnonor.eform.type;

/**
 *  [capi[AES256 Color]]
 *  AES에서 사용하는 ARGB값 (0~255)
 */
public class Color {

  private int _alpha = 255;  // 알파 (기본값: 255)
  private int _red = 0;		   // 빨강 (0~255)
  private int _green = 0;	   // 초록 (0~255)
  private int _blue = 0;	   // 파랑 (0~255)

  public Color() {
  }

  public Color(int alpha, int red, int green, int blue) {
    _alpha = alpha;
    _red = red;
    _green = green;
    _blue = blue;
  }

  /**
   * Packs as (alpha<<24)|(red<<16)|(green<<8)|blue, so (255,255,0,0) gives 0xFFFF0000.
   */
  public int getAndroidColorARGB() {
    return android.graphics.Color.argb(_alpha, _red, _green, _blue);
  }

  public int getAlpha() {
    return _alpha;
  }

  public void setAlpha(int alpha) {
    this._alpha = alpha;
  }

  public int getRed() {
    return _red;
  }

  public void setRed(int red) {
    this._red = red;
  }

  public int getGreen() {
    return _green;
  }

  public void setGreen(int green) {
    this._green = green;
  }

  public int getBlue() {
    return _blue;
  }

  public void setBlue(int blue) {
    this._blue = blue;
  }

  /**
   * Compares the packed ints, so colors with equal components match; a null argument throws.
   */
  public static boolean equals(Color c1, Color c2) {
    return c1.getAndroidColorARGB() == c2.getAndroidColorARGB();
  }

  @Override
  public Color clone() {
    return new Color(_alpha, _red, _green, _blue);
  }
}
