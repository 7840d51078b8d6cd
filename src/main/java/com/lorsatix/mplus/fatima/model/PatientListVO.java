/*
 * Holds one patient row of a list as thirty-two strings fixed by the constructor; with no setters,
 * an instance does not change after it is built. Fifteen fields have getters, and the other
 * seventeen are stored but cannot be read back through this class. Nothing is parsed, trimmed or
 * checked, so null or empty values come out of the getters exactly as they went in.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 환자 목록의 환자 한 명 (Get*PatList 의 PatListVO 행).
 */
public class PatientListVO {

    private String pid;
    private String inDd;
    private String cretNo;
    private String seqNo;
    private String instCd;
    private String hngNm;
    private String fsExamFlag;
    private String ordDeptCd;
    private String doctorId;
    private String hd;
    private String sa;
    private String deptNm;
    private String deptEngAbbr;
    private String doctorNm;
    private String diagNm;
    private String dschNoti;
    private String roomCd;
    private String cnst;
    private String ordType;
    private String boStyle;
    private String elBulbOdStat;
    private String ordTm;
    private String ordDrId;
    private String ordDrNm;
    private String ordDd;
    private String opRoomNm;
    private String anstReqFlag;
    private String anstDrNm;
    private String erOrdDeptNm;
    private String erMediSpclNm;
    private String opCnfmDd;
    private String badCd;

    /**
     * Thirty-two String parameters in one fixed order; since every type is the same, a swapped or
     * shifted argument compiles and moves every later value into the wrong field.
     */
    public PatientListVO(String pid, String inDd, String cretNo, String seqNo, String instCd,
            String hngNm, String fsExamFlag, String ordDeptCd, String doctorId, String hd,
            String sa, String deptNm, String deptEngAbbr, String doctorNm, String diagNm,
            String dschNoti, String roomCd, String cnst, String ordType, String boStyle,
            String elBulbOdStat, String ordTm, String ordDrId, String ordDrNm, String ordDd,
            String opRoomNm, String anstReqFlag, String anstDrNm, String erOrdDeptNm,
            String erMediSpclNm, String opCnfmDd, String badCd) {
        // Fields are assigned in parameter order, so a new field must go both into the parameter
        // list and at the matching position here, or the argument lists stop lining up.
        this.pid = pid;
        this.inDd = inDd;
        this.cretNo = cretNo;
        this.seqNo = seqNo;
        this.instCd = instCd;
        this.hngNm = hngNm;
        this.fsExamFlag = fsExamFlag;
        this.ordDeptCd = ordDeptCd;
        this.doctorId = doctorId;
        this.hd = hd;
        this.sa = sa;
        this.deptNm = deptNm;
        this.deptEngAbbr = deptEngAbbr;
        this.doctorNm = doctorNm;
        this.diagNm = diagNm;
        this.dschNoti = dschNoti;
        this.roomCd = roomCd;
        this.cnst = cnst;
        this.ordType = ordType;
        this.boStyle = boStyle;
        this.elBulbOdStat = elBulbOdStat;
        this.ordTm = ordTm;
        this.ordDrId = ordDrId;
        this.ordDrNm = ordDrNm;
        this.ordDd = ordDd;
        this.opRoomNm = opRoomNm;
        this.anstReqFlag = anstReqFlag;
        this.anstDrNm = anstDrNm;
        this.erOrdDeptNm = erOrdDeptNm;
        this.erMediSpclNm = erMediSpclNm;
        this.opCnfmDd = opCnfmDd;
        this.badCd = badCd;
    }

    /**
     * Each getter returns the stored reference with no fallback, so a null passed to the
     * constructor comes back as null.
     */
    public String getPid() {
        return pid;
    }

    public String getInDd() {
        return inDd;
    }

    /**
     * getCretNo keeps the capital N, matching ConsentWriteListVO and PatientInfoVO but not
     * getCretno on ConsentListVO.
     */
    public String getCretNo() {
        return cretNo;
    }

    public String getInstCd() {
        return instCd;
    }

    public String getHngNm() {
        return hngNm;
    }

    public String getOrdDeptCd() {
        return ordDeptCd;
    }

    public String getSa() {
        return sa;
    }

    public String getDeptNm() {
        return deptNm;
    }

    public String getDoctorNm() {
        return doctorNm;
    }

    public String getRoomCd() {
        return roomCd;
    }

    public String getOrdType() {
        return ordType;
    }

    public String getOpRoomNm() {
        return opRoomNm;
    }

    public String getErMediSpclNm() {
        return erMediSpclNm;
    }

    public String getOpCnfmDd() {
        return opCnfmDd;
    }

    public String getBadCd() {
        return badCd;
    }
}
