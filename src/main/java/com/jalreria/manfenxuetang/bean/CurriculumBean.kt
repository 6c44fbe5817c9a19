package com.jalreria.manfenxuetang.bean

/**
 *class CurriculumBean
 *课程数据实体类
 */

data class CurriculumBean(val cate_id:Int, val content:String, val created:String, val id:Int,
                          val image:String, val is_try_see:String, val key_words:String, val lid:String,
                          val lname:String, val scan_num:String, val score:String, val sid:String,
                          val sort:String, val status:String, val summary:String, val thumb:String,
                          val title:String, val title_en:String, val updated:String):BaseBean()
