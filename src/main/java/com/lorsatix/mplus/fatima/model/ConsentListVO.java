/*
 * Holds one consent record of a patient as twenty-seven strings fixed by the constructor; with no
 * setters, an instance never changes after it is built. Fifteen of the fields have getters, among
 * them the record, form and order identifiers and the state; the rest are stored but cannot be
 * read back through this class.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 환자의 동의서 한 건 (GetConsentList 의 ConsentVO 행).
 */
public class ConsentListVO {

    /**
     * Every field is a String taken unchanged from the constructor; none is trimmed, parsed or
     * checked, so null or empty values pass straight through to the getters.
     */
    private String consentMstRid;
    /**
     * The display form of the state is kept apart from consentState; both are returned as
     * received, and neither is derived from the other here.
     */
    private String consentStateDisp;
    private String consentName;
    private String hosType;
    private String patientCode;
    private String visitType;
    private String orderNo;
    private String orderCd;
    private String orderNm;
    private String clnDeptCd;
    private String clnDeptNm;
    private String ward;
    private String roomCd;
    private String formRid;
    private String formCd;
    private String formGuid;
    private String prntCnt;
    private String ocrNumber;
    private String consentState;
    private String cosignDcId;
    private String cosignDcName;
    private String createUserId;
    private String createUserName;
    private String createDateTime;
    private String clnDate;
    private String cretno;
    private String ocrTagYN;

    /**
     * Twenty-seven String parameters in a fixed order: the compiler cannot catch two swapped
     * arguments, so a caller must follow this order exactly, field by field.
     */
    public ConsentListVO(String consentMstRid, String consentStateDisp, String consentName,
            String hosType, String patientCode, String visitType, String orderNo, String orderCd,
            String orderNm, String clnDeptCd, String clnDeptNm, String ward, String roomCd,
            String formRid, String formCd, String formGuid, String prntCnt, String ocrNumber,
            String consentState, String cosignDcId, String cosignDcName, String createUserId,
            String createUserName, String createDateTime, String clnDate, String cretno,
            String ocrTagYN) {
        this.consentMstRid = consentMstRid;
        this.consentStateDisp = consentStateDisp;
        this.consentName = consentName;
        this.hosType = hosType;
        this.patientCode = patientCode;
        this.visitType = visitType;
        this.orderNo = orderNo;
        this.orderCd = orderCd;
        this.orderNm = orderNm;
        this.clnDeptCd = clnDeptCd;
        this.clnDeptNm = clnDeptNm;
        this.ward = ward;
        this.roomCd = roomCd;
        this.formRid = formRid;
        this.formCd = formCd;
        this.formGuid = formGuid;
        this.prntCnt = prntCnt;
        this.ocrNumber = ocrNumber;
        this.consentState = consentState;
        this.cosignDcId = cosignDcId;
        this.cosignDcName = cosignDcName;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.createDateTime = createDateTime;
        this.clnDate = clnDate;
        this.cretno = cretno;
        this.ocrTagYN = ocrTagYN;
    }

    /**
     * Getters return the stored reference as is, with no default for null.
     */
    public String getConsentMstRid() {
        return consentMstRid;
    }

    public String getConsentStateDisp() {
        return consentStateDisp;
    }

    public String getConsentName() {
        return consentName;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderCd() {
        return orderCd;
    }

    public String getClnDeptCd() {
        return clnDeptCd;
    }

    public String getWard() {
        return ward;
    }

    public String getRoomCd() {
        return roomCd;
    }

    public String getFormRid() {
        return formRid;
    }

    public String getFormCd() {
        return formCd;
    }

    public String getFormGuid() {
        return formGuid;
    }

    public String getOcrNumber() {
        return ocrNumber;
    }

    public String getConsentState() {
        return consentState;
    }

    public String getCretno() {
        return cretno;
    }
}
