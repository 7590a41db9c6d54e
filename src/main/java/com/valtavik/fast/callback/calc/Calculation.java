/*
 * Strategy contract: each implementation derives one number from a LoanCalculator, and the enums
 * pick the repayment method and the loan kind.
 */
package com.valtavik.fast.callback.calc;

import com.valtavik.fast.loan.LoanCalculator;

/**
 * @className: Calculation
 */
public interface Calculation {

    double calculate(LoanCalculator loan);

    /**
     * 偿还方式：INTEREST 等额本息，AMOUNT 等额本金
     */
    enum PaymentType {
        INTEREST, AMOUNT
    }

    /**
     * 贷款类型：商业贷款、公积金贷款、组合贷款
     */
    enum LoanMode {
        COMMERCIAL, PROVIDENT, COMBINATION
    }
}
