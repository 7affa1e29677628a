/*
 * Time spans counted in seconds, from one second up to one day (86400 = 24 × 3600).
 */
package com.velravex.bim.util.constutil;

public interface CacheConstants {
    int SEC = 1;
    int MIN = 60;
    int HOUR = 3600;
    int DAY = 86400;
}
