/*
 * Ranking entry with flat user fields, all parsed from JSON as strings.
 */
package com.alsalio.live.bean;

import lombok.Data;

@Data
public class OrangeMBean {

    private String uid;
    private String islive;
    private String user_nicename;
    private String avatar;
    private String score;
}
