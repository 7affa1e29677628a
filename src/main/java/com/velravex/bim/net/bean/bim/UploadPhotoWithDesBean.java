package com.velravex.bim.net.bean.bim;

/**
 * Reply item of a task photo upload (projectSchedule/taskPicInsert). Declares no fields, so only its type tells instances apart.
 */
public class UploadPhotoWithDesBean {
}
