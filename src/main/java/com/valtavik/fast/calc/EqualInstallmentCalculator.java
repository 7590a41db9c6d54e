/*
 * Computes one monthly payment for a loan, adding the provident part when the loan is a
 * combination.
 */
package com.valtavik.fast.calc;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.loan.LoanCalculator;

/**
 * @className: EqualInstallmentCalculator
 */
public final class EqualInstallmentCalculator implements Calculation {

    @Override
    public final double calculate(LoanCalculator loan) {
        int monthTerm = loan.loanTerm * 12;
        // Annual percent becomes a monthly fraction, so 12 becomes 0.01.
        double monthRate = loan.loanRate / 1200.0;
        double monthProvidentRate = loan.providentRate / 1200.0;
        double monthAmount;
        // AMOUNT takes the principal share plus a full month's interest on the whole loan: 12000
        // over 12 months at 0.01 gives 1000 + 120 = 1120.
        if (loan.repaymentWay == Calculation.PaymentType.AMOUNT) {
            double amountM = loan.totalLoan / monthTerm;
            double interestM = loan.totalLoan * monthRate;
            monthAmount = amountM + interestM;
        } else {
            // Otherwise this is the level payment P·r·(1+r)^n / ((1+r)^n − 1), about 1066.19 for
            // the same loan. A zero rate makes this 0/0, which is NaN.
            double powP = Math.pow(monthRate + 1, monthTerm);
            monthAmount = (loan.totalLoan * monthRate * powP) / (powP - 1);
        }
        // The provident balance is repaid by the same method at its own rate and added on.
        if (loan.loanType == Calculation.LoanMode.COMBINATION) {
            if (loan.repaymentWay == Calculation.PaymentType.AMOUNT) {
                monthAmount += loan.providentLoan / monthTerm + loan.providentLoan * monthProvidentRate;
            } else {
                double powP = Math.pow(monthProvidentRate + 1, monthTerm);
                monthAmount += (loan.providentLoan * monthProvidentRate * powP) / (powP - 1);
            }
        }
        return monthAmount;
    }
}
