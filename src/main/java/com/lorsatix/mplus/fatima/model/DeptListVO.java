package com.lorsatix.mplus.fatima.model;

/**
 * 병동 또는 진료과 한 건 (GetWardList / GetDeptList 의 DeptListVO 행).
 */
public class DeptListVO {

    private String deptCd;
    private String deptNm;

    public DeptListVO(String deptCd, String deptNm) {
        this.deptCd = deptCd;
        this.deptNm = deptNm;
    }

    public String getDeptCd() {
        return deptCd;
    }

    public String getDeptNm() {
        return deptNm;
    }
}
