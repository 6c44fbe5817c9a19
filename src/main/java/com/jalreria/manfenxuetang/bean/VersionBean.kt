/*
 * Unlike the data-class beans, this class gets no generated equals, copy or toString, and every
 * field is read-only.
 */
package com.jalreria.manfenxuetang.bean

class VersionBean (

    val code: String,
    val created: Int,
    val id: Int,
    val link: String,
    val sort: Int,
    val status: Int,
    val summary: String,
    val title: String,
    val updated: Int
) :BaseBean() {

}
