package com.jalreria.manfenxuetang.bean

/**
 * 类描述 轮播图的类
 */

class BannerBean(
    val id: Int,
    val image: String,
    val link: String,
    val link_type:Int,
    val summary: String,
    val title: String,
    val title_en: String
) : BaseBean()
