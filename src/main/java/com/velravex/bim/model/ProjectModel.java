package com.velravex.bim.model;

/**
 * Description：项目页的Model
 */
public class ProjectModel {
}
