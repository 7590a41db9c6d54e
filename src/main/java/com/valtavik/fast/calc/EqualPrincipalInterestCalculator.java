/*
 * Computes the total interest over the loan's term, adding the provident part for a combination
 * loan.
 */
package com.valtavik.fast.calc;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.loan.LoanCalculator;

/**
 * @className: EqualPrincipalInterestCalculator
 */
public final class EqualPrincipalInterestCalculator implements Calculation {

    @Override
    public final double calculate(LoanCalculator loan) {
        int monthTerm = loan.loanTerm * 12;
        double monthRate = loan.loanRate / 1200.0;
        double monthProvidentRate = loan.providentRate / 1200.0;
        double totalInterest;
        if (loan.repaymentWay == Calculation.PaymentType.AMOUNT) {
            // Interest falls by one month's principal share each month, so the sum is (n+1)/2
            // months of interest on the full loan: n=12, P=12000, r=0.01 gives 13·120/2 = 780.
            totalInterest = (monthTerm + 1) * loan.totalLoan * monthRate / 2;
        } else {
            // With level payments, interest is the total paid minus the principal: 1066.19·12 −
            // 12000 ≈ 794.3 for the same loan.
            double powP = Math.pow(monthRate + 1, monthTerm);
            double monthAmount = (loan.totalLoan * monthRate * powP) / (powP - 1);
            totalInterest = monthAmount * monthTerm - loan.totalLoan;
        }
        // The provident balance uses the identical formulas with its own monthly rate.
        if (loan.loanType == Calculation.LoanMode.COMBINATION) {
            if (loan.repaymentWay == Calculation.PaymentType.AMOUNT) {
                totalInterest += (monthTerm + 1) * loan.providentLoan * monthProvidentRate / 2;
            } else {
                double powP1 = Math.pow(monthProvidentRate + 1, monthTerm);
                double monthProvidentAmount = (loan.providentLoan * monthProvidentRate * powP1) / (powP1 - 1);
                totalInterest += monthProvidentAmount * monthTerm - loan.providentLoan;
            }
        }
        return totalInterest;
    }
}
