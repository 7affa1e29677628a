package com.velravex.bim.net.bean.bim;

/**
 * Stand-in for the missing add question comment reply bean (commentRecord/insert). The reply is
 * never read, so it declares no fields.
 */
public class AddCommentSuccessBean {
}
