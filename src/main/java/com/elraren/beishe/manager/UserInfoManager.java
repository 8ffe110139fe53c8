package com.elraren.beishe.manager;

import com.elraren.beishe.entity.UserInfo;

/**
 * Holds the logged-in user in memory: set from getDetail, cleared at logout. getUserInfo is null
 * until the first getDetail answer arrives.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private UserInfo mUserInfo;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void clear() {
        mUserInfo = null;
    }
}
