/*
 * Stand-in for USPA's UserInfoInterface (the maker's login platform, served by no registry):
 * only the member that UserInfoRepository calls. The calling program hands in its own user object.
 */
package com.asiainfo.uspa.common.service.interfaces;

/**
 * USPA 登录用户
 */
public interface UserInfoInterface {

    String getSessionId();
}
