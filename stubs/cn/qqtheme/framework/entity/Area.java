// Stand-in for the region picker library's Area: a named region.
package cn.qqtheme.framework.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Area {

    private String areaName;
}
