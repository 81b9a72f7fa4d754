/*
 * Ranking entry whose user name and avatar sit in a nested UserBean.
 */
package com.alsalio.live.bean;

import com.alsalio.common.bean.UserBean;

import lombok.Data;

@Data
public class OrangeUBean {

    private String uid;
    private int is_leavel;
    private String score;
    private UserBean userinfo;
}
