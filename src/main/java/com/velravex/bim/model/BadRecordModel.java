package com.velravex.bim.model;

/**
 * Description：不良纪录Model
 */
public class BadRecordModel {
}
