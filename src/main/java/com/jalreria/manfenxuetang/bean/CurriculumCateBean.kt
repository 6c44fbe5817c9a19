package com.jalreria.manfenxuetang.bean

/**
 *class CurriculumCateBean
 *课程分类数据桥接
 */

class CurriculumCateBean(val created:Int, val id:Int, val sort:Int, val summary:String, val title:String,
                         val updated:Int):BaseBean()
