/*
 * Holds the logged-in user's row as eight strings fixed by the constructor; every field has a
 * getter and none has a setter, so the data stays as it was built.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 로그인한 사용자 정보 (doLogin 응답 한 행).
 */
public class UserLoginDeptList {

    private String emplNo;
    private String name;
    private String unitNm;
    /**
     * The code field is spelled dutplcedeptCd with a lower-case d, while the name field is
     * dutplceDeptNm; the getters keep those same spellings.
     */
    private String dutplcedeptCd;
    private String dutplceDeptNm;
    private String jobKindCd;
    private String jobKindNm;
    private String mobile;

    /**
     * Parameters are all Strings in field order, so a swapped pair is not caught at compile time.
     */
    public UserLoginDeptList(String emplNo, String name, String unitNm, String dutplcedeptCd,
            String dutplceDeptNm, String jobKindCd, String jobKindNm, String mobile) {
        this.emplNo = emplNo;
        this.name = name;
        this.unitNm = unitNm;
        this.dutplcedeptCd = dutplcedeptCd;
        this.dutplceDeptNm = dutplceDeptNm;
        this.jobKindCd = jobKindCd;
        this.jobKindNm = jobKindNm;
        this.mobile = mobile;
    }

    public String getEmplNo() {
        return emplNo;
    }

    public String getName() {
        return name;
    }

    public String getUnitNm() {
        return unitNm;
    }

    public String getDutplcedeptCd() {
        return dutplcedeptCd;
    }

    public String getDutplceDeptNm() {
        return dutplceDeptNm;
    }

    public String getJobKindCd() {
        return jobKindCd;
    }

    public String getJobKindNm() {
        return jobKindNm;
    }

    public String getMobile() {
        return mobile;
    }
}
