/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 
 * 手机预约界面 预约医真的对象
 * 
 * 
 */
public class PhoneOrderModel implements Serializable{

    private static final long serialVersionUID = 1L;

}
