/*
 * Wraps a user-info response whose data has the same UserinfoDTO type as UserLoginData. The class
 * is Serializable, so standard Java serialization also writes the data field, which works only if
 * UserinfoDTO can be serialized as well.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;
import com.renvenia.lzcu.entity.user.UserLoginData;

import java.io.Serializable;

public class UserInfoData extends BaseJson implements Serializable {

    private UserLoginData.DataDTO.UserinfoDTO data;

    public UserLoginData.DataDTO.UserinfoDTO getData() {
        return data;
    }

    public void setData(UserLoginData.DataDTO.UserinfoDTO data) {
        this.data = data;
    }
}
