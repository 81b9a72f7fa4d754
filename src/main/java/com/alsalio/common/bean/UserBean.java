/*
 * Lombok-generated accessors for a user record parsed from JSON replies.
 */
package com.alsalio.common.bean;

import lombok.Data;

@Data
public class UserBean {

    private String id;
    private String user_nicename;
    private String avatar;
    private String sex;
}
