/*
 * Empty result type for HttpPostService.deleteDoc; it has no fields for response data.
 */
package com.velravex.bim.net.bean.bim;

public class DocDeleteBean {
}
