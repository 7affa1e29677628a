package com.velravex.bim.net.bean.bim;

/**
 * The cancel thumb-up request bean. CancelPraiseApi sends it as the JSON body
 * of dynamic/deleteThumbup: {id}. id is the thumb-up record's id, not the dynamic's.
 */
public class CancelPraiseBean {
    //点赞记录ID
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
