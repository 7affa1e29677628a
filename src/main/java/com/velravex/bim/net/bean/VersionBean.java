package com.velravex.bim.net.bean;

/**
 * The version bean (version/getVersion). The reply is never read, so it
 * declares no fields.
 */
public class VersionBean {
}
