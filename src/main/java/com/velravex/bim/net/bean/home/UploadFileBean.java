/*
 * Empty result type for HttpPostService.uploadFile; it has no fields for response data.
 */
package com.velravex.bim.net.bean.home;

public class UploadFileBean {
}
