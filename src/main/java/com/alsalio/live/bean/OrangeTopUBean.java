/*
 * Record pairing a UserBean with two ranking strings, with Lombok accessors.
 */
package com.alsalio.live.bean;

import com.alsalio.common.bean.UserBean;

import lombok.Data;

@Data
public class OrangeTopUBean {

    private UserBean userinfo;
    private String show_ranking;
    private String music_ranking;
}
