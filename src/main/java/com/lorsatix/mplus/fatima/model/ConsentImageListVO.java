/*
 * Holds one saved consent image as eight strings fixed at construction; callers can read back only
 * the image path and the file name.
 */
package com.lorsatix.mplus.fatima.model;

import java.io.Serializable;

/**
 * 저장된 동의서 이미지 한 장 (GetConsentImage 의 ConsentImageVO 행).
 * ImageActivity 로 Intent 에 실려 가므로 Serializable.
 */
public class ConsentImageListVO implements Serializable {

    /**
     * Declared explicitly so serialization does not depend on a computed class hash, which changes
     * when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String consentMstRid;
    private String consentImageRid;
    private String formRid;
    private String imagePath;
    private String imageFileName;
    private String completeYn;
    private String createUserId;
    private String createDateTime;

    /**
     * All eight parameters are Strings in this fixed order, so swapping two arguments compiles and
     * silently stores values in the wrong fields.
     */
    public ConsentImageListVO(String consentMstRid, String consentImageRid, String formRid,
            String imagePath, String imageFileName, String completeYn, String createUserId,
            String createDateTime) {
        this.consentMstRid = consentMstRid;
        this.consentImageRid = consentImageRid;
        this.formRid = formRid;
        this.imagePath = imagePath;
        this.imageFileName = imageFileName;
        this.completeYn = completeYn;
        this.createUserId = createUserId;
        this.createDateTime = createDateTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
