package com.velravex.bim.net.bean.bim;

/**
 * Stand-in for the missing task photo upload reply item (projectSchedule/taskPicInsert). The reply
 * is never read, so it declares no fields.
 */
public class UploadPhotoWithDesBean {
}
