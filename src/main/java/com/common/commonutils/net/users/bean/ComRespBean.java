/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.common.commonutils.net.users.bean;

public class ComRespBean {

}
