/*
 * Wraps one string, set by the constructor and replaceable through setIsInto. A null value is
 * stored as given, without any check.
 */
package com.velravex.bim.net.bean.home;

public class IsIntoChatMessage {
    private String isInto;

    public IsIntoChatMessage(String isInto) {
        this.isInto  =isInto;
    }

    public String getIsInto() {
        return isInto;
    }

    public void setIsInto(String isInto) {
        this.isInto = isInto;
    }
}
