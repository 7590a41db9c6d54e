/*
 * Wraps one Calculation strategy chosen at construction and forwards each LoanCalculator to it, so
 * the strategy alone decides which figure is computed.
 */
package com.valtavik.fast.calc;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.loan.LoanCalculator;

/**
 * @className: Calculator
 */
public final class Calculator {

    /**
     * <p>
     * 计算器对象
     */
    private Calculation calculator;

    /**
     * <p>
     * 创建计算器
     *
     * @param calculation 计算工具
     */
    public Calculator(Calculation calculation) {
        this.calculator = calculation;
    }

    /**
     * A null strategy given to the constructor surfaces here as a NullPointerException.
     */
    public final double calculate(LoanCalculator loan) {
        return calculator.calculate(loan);
    }
}
