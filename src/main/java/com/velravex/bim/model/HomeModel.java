package com.velravex.bim.model;

/**
 * Description：主页的这些的Model
 */
public class HomeModel {
}
