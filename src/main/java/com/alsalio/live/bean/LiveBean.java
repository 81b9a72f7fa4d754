/*
 * Live-room record parsed from JSON; InfoWinAdapter reports position as the tapped item's index.
 */
package com.alsalio.live.bean;

import lombok.Data;

@Data
public class LiveBean {

    private String uid;
    private String user_nicename;
    private String avatar;
    private String title;
    private String lat;
    private String lng;
    private String distance;
    private int position;
}
