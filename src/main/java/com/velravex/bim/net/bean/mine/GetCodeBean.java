/*
 * Mutable holder for a single string sRand, with one getter and one setter.
 */
package com.velravex.bim.net.bean.mine;

public class GetCodeBean {
    private String sRand;

    public String getSRand() {
        return sRand;
    }

    public void setSRand(String sRand) {
        this.sRand = sRand;
    }
}
