/*
 * Empty result type shared by createProject, praise, addComment and other HttpPostService calls.
 */
package com.velravex.bim.net.bean.home;

public class CreateProjectBean {
}
