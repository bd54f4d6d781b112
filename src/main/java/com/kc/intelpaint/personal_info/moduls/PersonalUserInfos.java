/*
 * Mutable holder for three profile strings (nickname, company name and job name), all set together
 * by the constructor and then read or replaced one at a time; nothing checks them, so null values
 * are stored and returned as given.
 */
package com.kc.intelpaint.personal_info.moduls;

public class PersonalUserInfos {
    private String nickName;
    private String companyName;
    private String jobName;

    public PersonalUserInfos(String nickName, String companyName, String jobName) {
        this.nickName = nickName;
        this.companyName = companyName;
        this.jobName = jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
