/*
 * Declares start, the one call every contract presenter must implement.
 */
package com.velravex.bim.presenter;

public interface BasePresenter {

    void start();

}
