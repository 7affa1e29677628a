/*
 * Empty result type for HttpPostService.editProject; it has no fields for response data.
 */
package com.velravex.bim.net.bean.home;

public class EditProjectBean {
}
