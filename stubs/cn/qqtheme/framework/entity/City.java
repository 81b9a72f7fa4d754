// Stand-in for the region picker library's City.
package cn.qqtheme.framework.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class City extends Area {

    private List<County> counties;
}
