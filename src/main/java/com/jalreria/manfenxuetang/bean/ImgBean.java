/*
 * Immutable pair of strings, file and data, both set in the constructor and read back through
 * getters.
 */
package com.jalreria.manfenxuetang.bean;

/**
 * 待上传的图片：本地文件路径和上传后的地址
 */
public class ImgBean extends BaseBean {

    private String file;
    private String data;

    public ImgBean(String file, String data) {
        this.file = file;
        this.data = data;
    }

    public String getFile() {
        return file;
    }

    public String getData() {
        return data;
    }
}
