/*
 * Holds one category as three strings set once by the constructor and never changed; only the id
 * and the name can be read back, through their getters.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 서식 분류 한 건 (GetCategoryForDropdown 의 CategoryVO 행).
 */
public class CategoryVO {

    private String categoryType;
    private String categoryId;
    private String categoryName;

    public CategoryVO(String categoryType, String categoryId, String categoryName) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
