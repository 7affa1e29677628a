/*
 * Generic view contract in which a presenter of type T is handed to the view.
 */
package com.velravex.bim.view;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
