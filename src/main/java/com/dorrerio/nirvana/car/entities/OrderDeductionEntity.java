/*
 * Holds a single long deductionMoney, which ActivityPayInfo's constructor reads to fill its
 * deduction.
 */
package com.dorrerio.nirvana.car.entities;

public class OrderDeductionEntity {
    private long deductionMoney;

    public long getDeductionMoney() {
        return deductionMoney;
    }

    public void setDeductionMoney(long deductionMoney) {
        this.deductionMoney = deductionMoney;
    }
}
