/*
 * Holds the paging fields, with data kept as an unparsed Gson JsonElement of any shape.
 */
package com.jalreria.manfenxuetang.bean

import com.google.gson.JsonElement

class PageBean(
    val current_page: Int,
    val data: JsonElement,
    val last_page: Int,
    val per_page: Int,
    val total: Int
) : BaseBean() {

}
