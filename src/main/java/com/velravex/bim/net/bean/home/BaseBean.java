/*
 * Declares no fields or methods; an instance carries only its class.
 */
package com.velravex.bim.net.bean.home;

public class BaseBean {
}
