package com.jalreria.manfenxuetang.bean

/**
 * 课程包下列表实体
 */
data class CurriculumOtherBean (
    val cate_id: Int,
    val content: String,
    val created: Long,		//创建时间
    val id: Int,
    val image: String,
    val is_try_see: Int,	//是否试看
    val key_words: String,
    val lid: String,
    val lname: String,
    val scan_num: Int,		//浏览量
    val score: String,		//评分
    val sid: Int,
    val sort: Int,
    val status: Int,
    val summary: String,	//简介
    val thumb: String,		//课程预览的视频
    val title: String,		//标题
    val title_en: String,
    val updated: Int,
):BaseBean()
