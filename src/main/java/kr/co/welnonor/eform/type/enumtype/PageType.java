/*
 * Lists the kinds of page and converts each to a Korean label; the default branch returns the same
 * label as Normal.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum PageType {
    Normal,
    Annex,
    Attach;

    public static String convertToString(kr.co.welnonor.eform.type.enumtype.PageType pageType)
    {
        String retVal = "";

        // A null pageType throws NullPointerException here, before the default branch is reached.
        switch (pageType)
        {
            case Normal:
            {
                retVal = "일반";
                break;
            }
            case Annex:
            {
                retVal = "별지";
                break;
            }
            case Attach:
            {
                retVal = "첨지";
                break;
            }
            default:
            {
                retVal = "일반";
                break;
            }
        }

        return retVal;
    }
}
