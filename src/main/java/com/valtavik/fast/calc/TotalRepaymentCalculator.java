/*
 * Computes the total repaid, principal plus interest, with the same two repayment formulas as the
 * interest calculator and the provident part added for a combination loan.
 */
package com.valtavik.fast.calc;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.loan.LoanCalculator;

/**
 * @className: TotalRepaymentCalculator
 */
public final class TotalRepaymentCalculator implements Calculation {

    @Override
    public final double calculate(LoanCalculator loan) {
        int monthTerm = loan.loanTerm * 12;
        double monthRate = loan.loanRate / 1200.0;
        double monthProvidentRate = loan.providentRate / 1200.0;
        double totalAmount;
        if (loan.repaymentWay == Calculation.PaymentType.AMOUNT) {
            // This is the principal plus the decreasing interest sum: 12000 over 12 months at 0.01
            // gives 12000 + 780 = 12780.
            totalAmount = loan.totalLoan + (monthTerm + 1) * loan.totalLoan * monthRate / 2;
        } else {
            double powP = Math.pow(monthRate + 1, monthTerm);
            double monthAmount = (loan.totalLoan * monthRate * powP) / (powP - 1);
            // This is the level payment times the number of months, about 1066.19·12 ≈ 12794.3.
            totalAmount = monthAmount * monthTerm;
        }
        if (loan.loanType == Calculation.LoanMode.COMBINATION) {
            if (loan.repaymentWay == Calculation.PaymentType.AMOUNT) {
                totalAmount += loan.providentLoan + (monthTerm + 1) * loan.providentLoan * monthProvidentRate / 2;
            } else {
                double powP1 = Math.pow(monthProvidentRate + 1, monthTerm);
                double monthProvidentAmount = (loan.providentLoan * monthProvidentRate * powP1) / (powP1 - 1);
                totalAmount += monthProvidentAmount * monthTerm;
            }
        }
        return totalAmount;
    }
}
