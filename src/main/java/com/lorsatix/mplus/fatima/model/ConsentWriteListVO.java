/*
 * Holds one unfinished consent row as nineteen strings fixed by the constructor; it has no
 * setters, so it is read-only after creation. Fifteen fields have getters, covering identifiers,
 * codes, names and the state, while the other four are stored only.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 의사별 미작성 동의서 한 건 (GetUnfinishedListPerDoctor 의 UnFinishedListVO 행).
 */
public class ConsentWriteListVO {

    /**
     * No field is checked or parsed; empty or null values from the caller are kept and returned
     * unchanged.
     */
    private String pid;
    private String formCd;
    private String formNm;
    private String hngNm;
    private String orderDate;
    private String printOnly;
    private String certTarget;
    private String consentState;
    private String consentMstRid;
    private String ordDd;
    private String ordType;
    private String ordDeptCd;
    private String orderNo;
    private String orderCd;
    private String ocrNumber;
    private String cretNo;
    private String createUserName;
    private String formRid;
    private String formGuid;

    /**
     * The nineteen String parameters follow the field order above; because all types match, a
     * misplaced argument is not a compile error and only shows up later as a wrong value.
     */
    public ConsentWriteListVO(String pid, String formCd, String formNm, String hngNm,
            String orderDate, String printOnly, String certTarget, String consentState,
            String consentMstRid, String ordDd, String ordType, String ordDeptCd, String orderNo,
            String orderCd, String ocrNumber, String cretNo, String createUserName, String formRid,
            String formGuid) {
        this.pid = pid;
        this.formCd = formCd;
        this.formNm = formNm;
        this.hngNm = hngNm;
        this.orderDate = orderDate;
        this.printOnly = printOnly;
        this.certTarget = certTarget;
        this.consentState = consentState;
        this.consentMstRid = consentMstRid;
        this.ordDd = ordDd;
        this.ordType = ordType;
        this.ordDeptCd = ordDeptCd;
        this.orderNo = orderNo;
        this.orderCd = orderCd;
        this.ocrNumber = ocrNumber;
        this.cretNo = cretNo;
        this.createUserName = createUserName;
        this.formRid = formRid;
        this.formGuid = formGuid;
    }

    public String getPid() {
        return pid;
    }

    public String getFormCd() {
        return formCd;
    }

    public String getFormNm() {
        return formNm;
    }

    public String getHngNm() {
        return hngNm;
    }

    public String getConsentState() {
        return consentState;
    }

    public String getConsentMstRid() {
        return consentMstRid;
    }

    public String getOrdDd() {
        return ordDd;
    }

    public String getOrdType() {
        return ordType;
    }

    public String getOrdDeptCd() {
        return ordDeptCd;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderCd() {
        return orderCd;
    }

    public String getOcrNumber() {
        return ocrNumber;
    }

    /**
     * Spelled getCretNo, unlike getCretno on ConsentListVO; code moving values between the two
     * classes must use each class's own name.
     */
    public String getCretNo() {
        return cretNo;
    }

    public String getFormRid() {
        return formRid;
    }

    public String getFormGuid() {
        return formGuid;
    }
}
