/*
 * Returns the loan term in months, taking loanTerm as years, so 30 gives 360.0.
 */
package com.valtavik.fast.calc;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.loan.LoanCalculator;

/**
 * @className: TermCalculator
 */
public final class TermCalculator implements Calculation {

    @Override
    public final double calculate(LoanCalculator loan) {
        return loan.loanTerm * 12;
    }
}
