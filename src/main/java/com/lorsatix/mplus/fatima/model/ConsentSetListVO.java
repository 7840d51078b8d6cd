/*
 * Holds one form row as nine strings fixed by the constructor, with no setters, so it never
 * changes once built; five of the nine fields have getters.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 서식 한 건 (즐겨찾기 GetConsentSetList 의 ConsentSetVO, 검색 GetConsentBySearch 의 ConsentBySearchVO 행).
 */
public class ConsentSetListVO {

    private String formRid;
    private String formGuid;
    private String formCd;
    private String formName;
    private String setAuth;
    private String fullCategoryName;
    private String prntCnt;
    private String printOnly;
    private String ocrTagYN;

    /**
     * All parameters are Strings in this order; a swapped pair compiles and stores values in the
     * wrong fields.
     */
    public ConsentSetListVO(String formRid, String formGuid, String formCd, String formName,
            String setAuth, String fullCategoryName, String prntCnt, String printOnly,
            String ocrTagYN) {
        this.formRid = formRid;
        this.formGuid = formGuid;
        this.formCd = formCd;
        this.formName = formName;
        this.setAuth = setAuth;
        this.fullCategoryName = fullCategoryName;
        this.prntCnt = prntCnt;
        this.printOnly = printOnly;
        this.ocrTagYN = ocrTagYN;
    }

    public String getFormRid() {
        return formRid;
    }

    public String getFormGuid() {
        return formGuid;
    }

    public String getFormCd() {
        return formCd;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * printOnly is returned as the raw string; this class does not turn it into a boolean, so
     * callers compare the text themselves.
     */
    public String getPrintOnly() {
        return printOnly;
    }
}
