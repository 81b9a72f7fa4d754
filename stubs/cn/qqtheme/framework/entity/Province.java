// Stand-in for the region picker library's Province.
package cn.qqtheme.framework.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Province extends Area {

    private List<City> cities;
}
