/*
 * Holds one question record on top of BaseBean; only is_collection and isShow are var, so those
 * two alone can change after construction.
 */
package com.jalreria.manfenxuetang.bean

import com.evrirex.other_toolslibrary.tools.StringTools

data class QuestionInfo(
    val cate: Int,
    val chapter_cate: String,
    val create_at: Long,
    val detail_id: Int,
    val id: Int,
    var is_collection: Int,
    val q_a: String,
    val q_analysis: String,
    val q_answer: String,
    val q_b: String,
    val q_c: String,
    val q_d: String,
    val q_e: String,
    val q_free: String,
    val q_num: Int,
    val q_origin: String,
    val q_score: String,
    val q_site: String,
    val q_title: String,
    val q_type: Int,
    val my_answer: String,
    val come_single_id:Int,
    val wrong_answer:String,
    var isShow: Int
) : BaseBean(){

    // Falls back to wrong_answer when my_answer is empty
    fun getMy_answer1(): String {
       // Whenever StringTools.isNull(my_answer) is true, wrong_answer is returned without any
       // check of its own, so an empty wrong_answer comes back as is.
       return  if(StringTools.isNull(my_answer)) wrong_answer else my_answer
    }
}
