/*
 * Holds a long integralTotal next to a list of IntegralTaskEntity tasks; until they are set the
 * total reads 0 and the list reads null.
 */
package com.dorrerio.nirvana.car.entities;

import java.util.List;

public class IntegralTaskOuterEntity {

    private long integralTotal;
    private List<IntegralTaskEntity> task;

    public long getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(long integralTotal) {
        this.integralTotal = integralTotal;
    }

    public List<IntegralTaskEntity> getTask() {
        return task;
    }

    public void setTask(List<IntegralTaskEntity> task) {
        this.task = task;
    }
}
