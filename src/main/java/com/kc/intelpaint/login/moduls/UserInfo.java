/*
 * Holds a phone number and password pair as two public fields set by the constructor.
 */
package com.kc.intelpaint.login.moduls;

public class UserInfo {
    public String PhoneNum;
    public String PassWord;

    public UserInfo(String phoneNum, String passWord) {
        PhoneNum = phoneNum;
        PassWord = passWord;
    }
}
