package com.jalreria.manfenxuetang.bean

/**
 *
Description: 我的课程的列表信息
 *
 */
data class MyCurriculumListBean(


    val id: Int,
    var count: Int,
    val menus: List<Menu>,
    val title: String
)
