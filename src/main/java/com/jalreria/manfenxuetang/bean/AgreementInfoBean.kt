package com.jalreria.manfenxuetang.bean

/**
 * 类描述：协议的详细信息
 */

class AgreementInfoBean(val content: String,val title: String) : BaseBean()
