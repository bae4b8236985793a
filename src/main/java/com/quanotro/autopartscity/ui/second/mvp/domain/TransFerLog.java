/*
 * Holds a transfer's status and pay type, both as strings.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * 转账log
 */

public class TransFerLog {
    public  String status; // : 1, // 状态 1：申请中，2：已转账，3：已收到，4：申请失败
    public  String payType;
}
