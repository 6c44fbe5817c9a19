/*
 * Mutable holder with no generated equals or copy, in which every field is a var.
 */
package com.jalreria.manfenxuetang.bean

class VideoDownLoadBean(

    var img:String,
    var title:String,
    var subTitle:String,
    var price:String,
    var time:Long
) :BaseBean()
