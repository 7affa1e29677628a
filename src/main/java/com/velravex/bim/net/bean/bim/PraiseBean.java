package com.velravex.bim.net.bean.bim;

/**
 * Mutable holder for one integer dynamicId, read and set through its accessors.
 */
public class PraiseBean {
    private int dynamicId;

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }
}
