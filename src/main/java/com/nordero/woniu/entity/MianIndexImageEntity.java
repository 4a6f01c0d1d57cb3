package com.nordero.woniu.entity;

/**
 * Unlike most classes in this package, this one does not extend BaseEntity.
 */
public class MianIndexImageEntity {
    public String imageUrl; // 图片链接
    public String link; // 跳转的路径
    public String type; // 大类
    public String data_type; // 小类
    public String taskType; // 任务类型
    public String id; // 项目的id
    public String package_name; // 报名包名
}
