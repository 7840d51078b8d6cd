/*
 * Holds the detail record of one patient as forty-six string fields behind setters and, for most
 * of them, getters; no constructor sets anything, so every field is null until its setter runs.
 * The class checks and converts nothing: each setter stores its argument as given, and each getter
 * hands back exactly that reference. Because the object stays mutable, any holder of the reference
 * can change a field later, and every other holder sees the change.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 환자 상세정보 (GetPatientInfo 결과). DataParser 가 빈 객체를 만들어 setter 로 채운다.
 * 응답에 없는 항목은 "" 로 채워진다.
 */
public class PatientInfoVO {

    /**
     * Each getter and setter pair is independent: setting one field never touches another, so a
     * partial fill leaves every other field as it was.
     */
    private String pid;
    private String sa;
    private String patientNm;
    /**
     * juminNo is stored and returned in full as received; this class neither hides nor reformats
     * any part of it.
     */
    private String juminNo;
    /**
     * hosType has a setter but no getter, so a value stored here cannot be read back through this
     * class; the same holds for opDeptCd, opDrId, dxCd, orderNo, printTime, ocrCd, inputId,
     * inputNm, signImg, zipCdAddr, telNo and insuKind.
     */
    private String hosType;
    private String ward;
    private String roomNo;
    /**
     * adDate and dschDd stay text; no parsing happens here, so their format is whatever the setter
     * received.
     */
    private String adDate;
    private String dschDd;
    private String visitType;
    private String deptCd;
    private String deptHngNm;
    private String deptEngNm;
    private String opDeptCd;
    private String opDeptNm;
    private String opDrId;
    private String opDrNm;
    private String dxCd;
    private String dxNm;
    /**
     * The fields from bp to statusEtc are plain strings with one getter and one setter each; the
     * class attaches no meaning and no validation to their values.
     */
    private String bp;
    private String dm;
    private String heart;
    private String kidney;
    private String respiration;
    private String hx;
    private String allergy;
    private String drug;
    private String smoking;
    private String idio;
    /**
     * The field and its accessors keep the spelling nacrotics; code calling getNacrotics or
     * setNacrotics must use it as written.
     */
    private String nacrotics;
    private String airway;
    private String hemorrhage;
    private String statusEtc;
    private String orderNo;
    private String printTime;
    private String mainDrId;
    private String mainDrNm;
    private String ocrCd;
    private String inputId;
    private String inputNm;
    /**
     * signImg is a String like the rest, so whatever the setter receives is held as text, not as
     * image data.
     */
    private String signImg;
    private String cretNo;
    private String zipCdAddr;
    private String telNo;
    private String insuKind;
    private String erDrNm;

    /**
     * Returns null, not an empty string, when setPid was never called; the same holds for every
     * getter.
     */
    public String getPid() {
        return pid;
    }

    /**
     * Setters accept null and empty strings alike and store them without a check.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getPatientNm() {
        return patientNm;
    }

    public void setPatientNm(String patientNm) {
        this.patientNm = patientNm;
    }

    public String getJuminNo() {
        return juminNo;
    }

    public void setJuminNo(String juminNo) {
        this.juminNo = juminNo;
    }

    public void setHosType(String hosType) {
        this.hosType = hosType;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getAdDate() {
        return adDate;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public String getDschDd() {
        return dschDd;
    }

    public void setDschDd(String dschDd) {
        this.dschDd = dschDd;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getDeptCd() {
        return deptCd;
    }

    public void setDeptCd(String deptCd) {
        this.deptCd = deptCd;
    }

    public String getDeptHngNm() {
        return deptHngNm;
    }

    public void setDeptHngNm(String deptHngNm) {
        this.deptHngNm = deptHngNm;
    }

    public String getDeptEngNm() {
        return deptEngNm;
    }

    public void setDeptEngNm(String deptEngNm) {
        this.deptEngNm = deptEngNm;
    }

    public void setOpDeptCd(String opDeptCd) {
        this.opDeptCd = opDeptCd;
    }

    public String getOpDeptNm() {
        return opDeptNm;
    }

    public void setOpDeptNm(String opDeptNm) {
        this.opDeptNm = opDeptNm;
    }

    public void setOpDrId(String opDrId) {
        this.opDrId = opDrId;
    }

    public String getOpDrNm() {
        return opDrNm;
    }

    public void setOpDrNm(String opDrNm) {
        this.opDrNm = opDrNm;
    }

    public void setDxCd(String dxCd) {
        this.dxCd = dxCd;
    }

    public String getDxNm() {
        return dxNm;
    }

    public void setDxNm(String dxNm) {
        this.dxNm = dxNm;
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getKidney() {
        return kidney;
    }

    public void setKidney(String kidney) {
        this.kidney = kidney;
    }

    public String getRespiration() {
        return respiration;
    }

    public void setRespiration(String respiration) {
        this.respiration = respiration;
    }

    public String getHx() {
        return hx;
    }

    public void setHx(String hx) {
        this.hx = hx;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getIdio() {
        return idio;
    }

    public void setIdio(String idio) {
        this.idio = idio;
    }

    public String getNacrotics() {
        return nacrotics;
    }

    public void setNacrotics(String nacrotics) {
        this.nacrotics = nacrotics;
    }

    public String getAirway() {
        return airway;
    }

    public void setAirway(String airway) {
        this.airway = airway;
    }

    public String getHemorrhage() {
        return hemorrhage;
    }

    public void setHemorrhage(String hemorrhage) {
        this.hemorrhage = hemorrhage;
    }

    public String getStatusEtc() {
        return statusEtc;
    }

    public void setStatusEtc(String statusEtc) {
        this.statusEtc = statusEtc;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    /**
     * mainDrId and mainDrNm are stored separately; setting one does not fill the other, so a
     * caller that needs both must set both.
     */
    public String getMainDrId() {
        return mainDrId;
    }

    public void setMainDrId(String mainDrId) {
        this.mainDrId = mainDrId;
    }

    public String getMainDrNm() {
        return mainDrNm;
    }

    public void setMainDrNm(String mainDrNm) {
        this.mainDrNm = mainDrNm;
    }

    public void setOcrCd(String ocrCd) {
        this.ocrCd = ocrCd;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public void setInputNm(String inputNm) {
        this.inputNm = inputNm;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    /**
     * Spelled like getCretNo on ConsentWriteListVO and PatientListVO, not like getCretno on
     * ConsentListVO.
     */
    public String getCretNo() {
        return cretNo;
    }

    public void setCretNo(String cretNo) {
        this.cretNo = cretNo;
    }

    public void setZipCdAddr(String zipCdAddr) {
        this.zipCdAddr = zipCdAddr;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setInsuKind(String insuKind) {
        this.insuKind = insuKind;
    }

    public String getErDrNm() {
        return erDrNm;
    }

    public void setErDrNm(String erDrNm) {
        this.erDrNm = erDrNm;
    }
}
