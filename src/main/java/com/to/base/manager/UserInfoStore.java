package com.to.base.manager;

import com.to.base.model.UserInfo;
import com.to.base.util.SpHelper;

/**
 * Holds the signed-in user's info (com.to.base.model.UserInfo) for the app key the SDK was started with. It is
 * stored, so the next start has it before the server answers.
 */
public class UserInfoStore {
    private static final UserInfoStore instance = new UserInfoStore();
    private String appKey;
    private UserInfo userInfo;

    public static UserInfoStore getInstance() {
        return instance;
    }

    /**
     * Takes the app key and the user info last stored for it (null if none).
     */
    public void init(String appKey) {
        this.appKey = appKey;
        userInfo = UserInfo.fromJson(SpHelper.open("sp_name_user_info").getString(appKey));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void updateUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SpHelper.open("sp_name_user_info").putStringAsync(appKey, userInfo.toJson());
    }
}
