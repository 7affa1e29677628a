package com.velravex.bim.net.bean.bim;

/**
 * The add question comment reply bean (commentRecord/insert). The reply is
 * never read, so it declares no fields.
 */
public class AddCommentSuccessBean {
}
