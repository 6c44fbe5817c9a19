/*
 * Empty serializable base type that bean classes can extend.
 */
package com.jalreria.manfenxuetang.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
