/*
 * Web page address built on HOST, ending in '?' for a query string.
 */
package com.alsalio.common;

public class HtmlConfig {

    public static final String NEAR_MAP = CommonAppConfig.HOST + "/near_map?";
}
