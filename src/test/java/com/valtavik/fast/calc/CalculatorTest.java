/*
 * JUnit checks of the loan calculators against hand-worked figures for 120000 yuan over 10 years
 * at 6%. Each Calculation strategy is wrapped in a Calculator and run for both repayment methods.
 * A combination loan must equal the commercial result plus the same rule applied to a 100000
 * provident part at 3.25%. The schedule test drives LoanCalculator.calculateSchedule with inputs
 * in units of 10,000 yuan.
 */
package com.valtavik.fast.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.loan.CalculatorDetail;
import com.valtavik.fast.loan.LoanCalculator;

import java.util.List;

import org.junit.Test;

public class CalculatorTest {

    /** 120000 yuan over 10 years at 6%, with 100000 of provident loan at the default 3.25%. */
    private static LoanCalculator loan(Calculation.PaymentType way, Calculation.LoanMode mode) {
        LoanCalculator loan = new LoanCalculator();
        loan.totalLoan = 120000;
        loan.providentLoan = 100000;
        loan.loanTerm = 10;
        loan.loanRate = 6;
        loan.repaymentWay = way;
        loan.loanType = mode;
        return loan;
    }

    private static double calc(Calculation calculation, Calculation.PaymentType way, Calculation.LoanMode mode) {
        return new Calculator(calculation).calculate(loan(way, mode));
    }

    /** A combination loan adds the provident part, computed by the same rule at providentRate. */
    private static void assertCombination(Calculation calculation, Calculation.PaymentType way) {
        // The provident part is rebuilt as a commercial loan of 100000 at 3.25%, so the same
        // calculator prices it on its own.
        LoanCalculator provident = loan(way, Calculation.LoanMode.COMMERCIAL);
        provident.totalLoan = 100000;
        provident.loanRate = 3.25;
        double expected = calc(calculation, way, Calculation.LoanMode.COMMERCIAL)
                + new Calculator(calculation).calculate(provident);
        // The tight tolerance requires the combination to be exactly this sum, not merely close to
        // it.
        assertEquals(expected, calc(calculation, way, Calculation.LoanMode.COMBINATION), 1e-6);
    }

    private static void assertBothWays(Calculation calculation, double amount, double interest) {
        // A tolerance of 0.01 because the expected figures are rounded to the fen.
        assertEquals(amount, calc(calculation, Calculation.PaymentType.AMOUNT, Calculation.LoanMode.COMMERCIAL), 0.01);
        assertEquals(interest, calc(calculation, Calculation.PaymentType.INTEREST, Calculation.LoanMode.COMMERCIAL), 0.01);
        assertCombination(calculation, Calculation.PaymentType.AMOUNT);
        assertCombination(calculation, Calculation.PaymentType.INTEREST);
    }

    @Test
    public void monthlyPayment() {
        // Equal principal (AMOUNT): 120000/120 = 1000 of principal plus 120000 × 0.5% = 600 of
        // interest gives the first month's 1600. Equal installment (INTEREST): 600 × 1.005^120 /
        // (1.005^120 − 1) ≈ 1332.25.
        assertBothWays(new EqualInstallmentCalculator(), 1600, 1332.25);
    }

    @Test
    public void totalInterest() {
        // Equal principal pays 600 + 595 + … + 5 = 5 × 7260 = 36300 in interest; equal installment
        // pays 1332.25 × 120 − 120000 ≈ 39869.52.
        assertBothWays(new EqualPrincipalInterestCalculator(), 36300, 39869.52);
    }

    @Test
    public void totalRepayment() {
        // Principal plus the interest above: 120000 + 36300 = 156300, and 120000 + 39869.52 =
        // 159869.52.
        assertBothWays(new TotalRepaymentCalculator(), 156300, 159869.52);
    }

    @Test
    public void termInMonths() {
        // 10 years × 12 = 120 months; the null loan mode shows this calculator works without one.
        assertEquals(120, calc(new TermCalculator(), Calculation.PaymentType.AMOUNT, null), 0);
    }

    private static void assertRow(CalculatorDetail row, int number, double money, double principal,
                                  double interest, double remaining) {
        assertEquals(number, row.number);
        assertEquals(money, row.money, 0.001);
        assertEquals(principal, row.principal, 0.001);
        assertEquals(interest, row.interest, 0.001);
        assertEquals(remaining, row.remainingMoney, 0.001);
    }

    @Test
    public void schedule() {
        LoanCalculator<Object> loan = loan(Calculation.PaymentType.AMOUNT, Calculation.LoanMode.COMMERCIAL);
        // 12 and 10 stand for 120000 and 100000, as the row figures below, in yuan, show.
        loan.totalLoan = 12;
        loan.providentLoan = 10;
        List<CalculatorDetail<Object>> rows = loan.calculateSchedule();
        assertEquals(120, rows.size());
        // Row 1 is 1000 of principal plus 600 of interest, leaving 119000; row 2's interest is
        // 119000 × 0.5% = 595.
        assertRow(rows.get(0), 1, 1600, 1000, 600, 119000);
        assertRow(rows.get(1), 2, 1595, 1000, 595, 118000);
        assertEquals(0, rows.get(119).remainingMoney, 0.01);

        loan.repaymentWay = Calculation.PaymentType.INTEREST;
        rows = loan.calculateSchedule();
        // Row 1 pays 600 of interest, so 1332.25 − 600 = 732.25 of principal; row 2's interest is
        // 119267.75 × 0.005 ≈ 596.34.
        assertRow(rows.get(0), 1, 1332.25, 732.25, 600, 119267.75);
        assertRow(rows.get(1), 2, 1332.25, 735.91, 596.34, 118531.85);
        assertEquals(0, rows.get(119).remainingMoney, 0.01);

        loan.repaymentWay = Calculation.PaymentType.AMOUNT;
        loan.loanType = Calculation.LoanMode.COMBINATION;
        rows = loan.calculateSchedule();
        // Both parts add up: principal 1000 + 100000/120 ≈ 1833.33, interest 600 + 100000 ×
        // 3.25%/12 ≈ 870.83, remaining 220000 − 1833.33.
        assertRow(rows.get(0), 1, 2704.17, 1833.33, 870.83, 218166.67);
        assertEquals(0, rows.get(119).remainingMoney, 0.01);

        loan.repaymentWay = Calculation.PaymentType.INTEREST;
        rows = loan.calculateSchedule();
        // 977.19 is the provident installment at 3.25%; 0.011 allows for the rounding of two
        // summed figures.
        assertEquals(1332.25 + 977.19, rows.get(0).money, 0.011);
        assertEquals(0, rows.get(119).remainingMoney, 0.01);

        // The schedule works on a copy: this loan keeps its inputs in units of 10,000 yuan.
        assertEquals(12, loan.totalLoan, 0);
        assertEquals(10, loan.providentLoan, 0);
        assertEquals(10, loan.loanTerm);

        loan.loanTerm = 0;
        // A zero term gives an empty list rather than an error.
        assertTrue(loan.calculateSchedule().isEmpty());
    }
}
