/*
 * Lists drawing output targets and converts a name to one, reading "jpg" in any case as Jpeg;
 * other names must match exactly.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum DrawingType {
    Viewer,
    Pdf,
    Jpeg,
    Png,
    Tiff,
    Printer;

    public static DrawingType convertToDrawingType(String drawingType)
    {
        if (drawingType.equalsIgnoreCase("jpg"))
        {
            drawingType = "Jpeg";
        }
        return DrawingType.valueOf(drawingType);
    }
}
