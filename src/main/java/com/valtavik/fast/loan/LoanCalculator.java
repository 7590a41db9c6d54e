/*
 * Turns a loan described in public fields into a list of monthly schedule rows. calculateSchedule
 * works on a copy, converts amounts from ten-thousands to yuan and annual percentage rates to
 * monthly fractions, then walks the months updating the copy's outstanding balances. The
 * commercial part is always scheduled, and the provident-fund part is added only in COMBINATION
 * mode. Set the fields before calling, since the method reads them but writes only to the copy.
 */
package com.valtavik.fast.loan;

import com.valtavik.fast.callback.calc.Calculation;
import com.valtavik.fast.util.Logger;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanCalculator<T> implements Serializable {

    /**
     * 商业贷款金额（万元）
     */
    public double totalLoan;

    /**
     * 公积金贷款金额（万元）
     */
    public double providentLoan;

    /**
     * 贷款类型
     */
    public Calculation.LoanMode loanType;

    /**
     * 偿还方式
     */
    public Calculation.PaymentType repaymentWay;

    /**
     * 贷款年限
     */
    public int loanTerm;

    /**
     * 商业贷款利率
     */
    public double loanRate;

    /**
     * 公积金利率
     */
    public double providentRate = 3.25;

    /**
     * Rounds half up to two decimals by scaling to cents: 1234.567 becomes 123456.7, rounds to
     * 123457, then divides back to 1234.57.
     */
    private static double roundDoubleValue(double d) {
        return (double) Math.round(d * 100) / 100;
    }

    /**
     * 获取计算结果详情
     */
    public final List<CalculatorDetail<T>> calculateSchedule() {
        List<CalculatorDetail<T>> calculatorDetails = new ArrayList<>();
        int i = 0;
        try {
            /*
            总月数
             */
            int totalMonths = 0;

            /*
            商贷月利率
             */
            double loanRateM = 0;

            /*
            公积金月利率
             */
            double providentRateM = 0;

            /**
             * clone一份，防止修改参数
             */
            LoanCalculator<T> copy = new LoanCalculator<>();
            // Field-by-field copy, so the monthly balance updates below land on the copy and
            // repeated calls see the same inputs.
            copy.totalLoan =this.totalLoan;
            copy.providentLoan =this.providentLoan;
            copy.loanType = this.loanType;
            copy.repaymentWay = this.repaymentWay;
            copy.loanTerm = this.loanTerm;
            copy.loanRate = this.loanRate;
            copy.providentRate = this.providentRate;

            /**
             * 月数等于年数乘12
             */
            totalMonths = copy.loanTerm * 12;

            // 商贷月利率
            loanRateM = copy.loanRate / 1200.0;
            // 公积金月利率
            providentRateM = copy.providentRate / 1200.0;
            /**
             * 将初始值贷款总额转换为元单位
             */
            double totalLoanYuan = copy.totalLoan * 10000;
            // From here the copy's loan fields hold outstanding balances in yuan, while the local
            // yuan totals keep the original principal for the formulas.
            copy.totalLoan = totalLoanYuan;
            double providentLoanYuan = copy.providentLoan * 10000;
            copy.providentLoan = providentLoanYuan;

            // One row per month, and a term of zero or fewer years returns an empty list. Example:
            // 12 at 4.9% over 1 year gives 120000 yuan, 12 months and a monthly rate of about
            // 0.0040833.
            for (int monthNo = 0; monthNo < totalMonths; monthNo++) {
                double totalMonthMoney = 0.0D;
                double monthPrincipal = 0.0D;
                double monthInterest = 0.0D;
                double remainingMoney = 0;

                /**
                 * 月份序号，从1开始
                 */
                i = monthNo + 1;

                /*
                商贷部分,期初剩余
                 */
                double remainingLoan = copy.totalLoan;

                // Any payment type other than AMOUNT takes the fixed-installment formula, and
                // AMOUNT takes fixed principal with interest on the shrinking balance.
                if (!(copy.repaymentWay == Calculation.PaymentType.AMOUNT)) {
                    /*
                    等额本息：每月还款额=（贷款本金×月利率×（1+月利率）^还款月数）÷（（1+月利率）^还款月数-1）
                     */
                    monthInterest = remainingLoan * loanRateM;
                    // The installment depends only on the original total, rate and month count, so
                    // it is equal every month; as interest falls, the principal share grows.
                    monthPrincipal = (totalLoanYuan * loanRateM * (Math.pow(1 + loanRateM, totalMonths))) / (Math.pow((1 + loanRateM), totalMonths) - 1);
                    totalMonthMoney = monthPrincipal;
                    // The installment was saved before this subtraction, so money keeps the full
                    // amount while principal becomes installment minus interest.
                    monthPrincipal -= monthInterest;
                } else {
                    /*
                    等额本金：每月支付本金=贷款金额÷贷款月数
                    每月支付利息=（贷款本金-已归还本金累计额）×月利率
                     */
                    monthPrincipal = totalLoanYuan / totalMonths;
                    // With 120000 yuan over 12 months, principal is 10000 each month; month 1
                    // interest is 120000 × 0.0040833 = 490, and month 2 is 110000 × 0.0040833 ≈
                    // 449.17.
                    monthInterest = remainingLoan * loanRateM;
                    totalMonthMoney = monthPrincipal + monthInterest;
                }
                /*
                商贷部分,期末剩余
                 */
                remainingMoney = remainingLoan -= monthPrincipal;
                // The end balance becomes next month's opening balance, which is what makes
                // interest fall.
                copy.totalLoan = remainingLoan;

                /*
                公积金部分
                 */
                if (copy.loanType == Calculation.LoanMode.COMBINATION) {

                    double providentMonthMoney = 0.0D; // 当月公积金月供
                    double providentPrincipal = 0.0D; // 当月公积金本金
                    double providentInterest = 0.0D; // 当月公积金利息

                    /*
                    公积金部分,期初剩余
                     */
                    double providentRemaining = copy.providentLoan;

                    /*
                    计算当月本息
                     */
                    if (!(copy.repaymentWay == Calculation.PaymentType.AMOUNT)) {
                        /*
                        等额本息：每月还款额=（贷款本金×月利率×（1+月利率）^还款月数）÷（（1+月利率）^还款月数-1）
                         */
                        providentInterest = providentRemaining * providentRateM;
                        // Same formula as the commercial part, using the original provident total
                        // and rate; providentRate is 3.25 unless set.
                        providentMonthMoney = (providentLoanYuan * providentRateM * (Math.pow(1 + providentRateM, totalMonths))) / (Math.pow((1 + providentRateM), totalMonths) - 1);
                        providentPrincipal = providentMonthMoney - providentInterest;
                    } else {
                        /*
                        等额本金：每月支付本金=贷款金额÷贷款月数
                        每月支付利息=（贷款本金-已归还本金累计额）×月利率
                         */
                        providentPrincipal = providentLoanYuan / totalMonths;
                        providentInterest = providentRemaining * providentRateM;
                        providentMonthMoney = providentPrincipal + providentInterest;
                    }

                    /*
                    公积金部分,期末剩余
                     */
                    providentRemaining = providentRemaining - providentPrincipal;
                    copy.providentLoan = providentRemaining;

                    /*
                    组合
                     */
                    totalMonthMoney += providentMonthMoney;
                    // In COMBINATION mode each row sums both parts, with remainingMoney as the
                    // combined balance; otherwise it covers the commercial part only.
                    monthPrincipal += providentPrincipal;
                    monthInterest += providentInterest;
                    remainingMoney += providentRemaining;
                }

                /*
                格式化结果,构建结果对象
                 */
                CalculatorDetail<T> calculatorDetail = new CalculatorDetail<>();
                calculatorDetail.number = i;
                // Only stored values are rounded, and carried balances keep full precision, so
                // rounding does not build up over months.
                calculatorDetail.money = roundDoubleValue(totalMonthMoney);
                calculatorDetail.principal = roundDoubleValue(monthPrincipal);
                calculatorDetail.interest = roundDoubleValue(monthInterest);
                calculatorDetail.remainingMoney = roundDoubleValue(remainingMoney);
                calculatorDetails.add(calculatorDetail);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets the rows built so far.
            Logger.error(LoanCalculator.class, "Error getting calculation details,"+e.toString());
        }
        return calculatorDetails;
    }

    @Override
    public String toString() {
        return "MCalculator{" +
                "totalLoan=" + totalLoan +
                ", providentLoan=" + providentLoan +
                ", loanType=" + loanType +
                ", repaymentWay=" + repaymentWay +
                ", loanTerm=" + loanTerm +
                ", loanRate=" + loanRate +
                ", providentRate=" + providentRate +
                '}';
    }

}
