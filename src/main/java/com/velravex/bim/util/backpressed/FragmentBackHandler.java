/*
 * Single-method contract letting a fragment answer a back key press with a boolean result.
 */
package com.velravex.bim.util.backpressed;

public interface FragmentBackHandler {

    boolean onBackPressed();

}
