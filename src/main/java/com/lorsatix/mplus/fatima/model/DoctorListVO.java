/*
 * Holds one doctor as an id and a name, both strings set once by the constructor and read back
 * unchanged through the two getters.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 의사 한 명 (GetDoctorList 의 DocListVO 행).
 */
public class DoctorListVO {

    private String doctorId;
    private String doctorNm;

    public DoctorListVO(String doctorId, String doctorNm) {
        this.doctorId = doctorId;
        this.doctorNm = doctorNm;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorNm() {
        return doctorNm;
    }
}
