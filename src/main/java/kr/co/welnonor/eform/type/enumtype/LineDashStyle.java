/*
 * Turns each line dash style into a dash interval array whose entries are multiples of the line
 * width, with dots and gaps both one line width long.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum LineDashStyle {
    Solid,      /**     실선    */
    Dash,       /**     대시    */
    Dot,        /**     점선    */
    DashDot,    /**     일점쇄선    */
    DashDotDot; /**     이점쇄선    */

    /**
     *  dash 의 길이    = SOLID_LINE_LENGHT x 선 굵기
     */
    private static final float SOLID_LINE_LENGHT = 3f;

    private static final float DOT_LINE_LENGHT = 1f;

    /**
     *  선 내부의 여백   = MARGIN x 선 굵기
     */
    private static final float MARGIN  = 1f;

    private static final float SPACE = 1f;

    /**
     * With lineWidth 2, dash is 6 and dot is 2, so Dash gives {6, 2}, DashDot gives {6, 2, 2, 2}
     * and DashDotDot gives {6, 2, 2, 2, 2, 2}.
     */
    public float[] getDashLineInterval(float lineWidth)
    {
        float dot = MARGIN * lineWidth;
        float dash = SOLID_LINE_LENGHT * lineWidth;

        switch (this)
        {
            case Dash:
                return new float[]{dash, dot};
            
            case Dot:
                return new float[]{dot, dot};
                
            case DashDot:
                return new float[]{dash, dot, dot, dot};
                
            case DashDotDot:
                return new float[]{dash, dot, dot, dot, dot, dot};

            // Solid, and anything reaching default, gets the dash length followed by a zero entry.
            case Solid:
            default:
                return new float[]{dash, 0};
        }
    }


}
