package com.jalreria.manfenxuetang.bean

/**
 * Description: (我的课程页) --> (我购买的课程对象)
 */
class MyCurriculumBean(
    val content: String,
    val created: Int,
    val id: Int,//课程id
    val image: String,//课程封面'
    val is_sign_agreement: Int,//是否已签署协议
    val pay_status: Int,//已付款金额，0表示未支付，打印电子合同要
    val sort: Int,
    val status: Int,
    val summary: String,
    val thumb: String,
    val title: String,
    val title_en: String,
    val updated: Int,
    val progress: String,//观看进度
    val effective: Long,//到期时间
    val instruce: String,//电子合同
    val class_id: String,//班级消息
):BaseBean()
