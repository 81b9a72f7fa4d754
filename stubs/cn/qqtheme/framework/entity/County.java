// Stand-in for the region picker library's County.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
