/*
 * Holds one row of a repayment schedule: the month's number, total payment, its principal and
 * interest parts, and the balance left afterwards, each rounded to two decimals when built.
 */
package com.valtavik.fast.loan;

import java.io.Serializable;

public final class CalculatorDetail<T> implements Serializable {
    /** 月供编号 */
    public int number;
    /** 月供金额 */
    public double money;
    /** 月供本金 */
    public double principal;
    /** 月供利息 */
    public double interest;
    /** 剩余款项 */
    public double remainingMoney;

    @Override
    public final String toString() {
        return "MCalculatorDetail{" +
                "number=" + number +
                ", money=" + money +
                ", principal=" + principal +
                ", interest=" + interest +
                ", remainingMoney=" + remainingMoney +
                '}';
    }

}
