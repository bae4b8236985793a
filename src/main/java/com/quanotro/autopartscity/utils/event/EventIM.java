package com.quanotro.autopartscity.utils.event;

/*
 * 交流界面事件
 * */
public class EventIM {
}
