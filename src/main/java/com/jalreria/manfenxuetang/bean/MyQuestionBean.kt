/*
 * Holds one asked question with its reply and timestamps, and turns its image text into a list of
 * image strings.
 */
package com.jalreria.manfenxuetang.bean

import com.evrirex.other_toolslibrary.tools.StringTools
import java.util.Arrays

class MyQuestionBean(
    // 回复内容
    val answer: String,
    // 回复时间戳
    val answer_time: Long,
    val cid: Int,
    val cmid: Int,
    // 提问内容
    val content: String,
    // 发布时间戳
    val created: Long,
    val id: Int,
    // 文体图片 多张
    val image: String,
    val mid: Int,
    val status: Int,
    // 问题标题
    val title: String,
    val uid: Int
) : BaseBean() {
    /**
     * Returns an empty list when StringTools.isNull rejects image, and a one-item list when image
     * has no "|".
     */
    fun getImgs(): List<String> {
        var list: MutableList<String> = mutableListOf()
        if (StringTools.isNull(image)) return list
        if (image.contains("|")) {
            // 以 "|" 分隔的多张图片，去掉末尾的空项
            list = Arrays.asList(*image.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray())
        } else {
            list.add(image)
        }
        return list
    }
}
