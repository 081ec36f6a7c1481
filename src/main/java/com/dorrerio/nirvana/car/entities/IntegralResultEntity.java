package com.dorrerio.nirvana.car.entities;

/**
 * One page of the points ledger.
 */
public class IntegralResultEntity extends NetPageResultEntity<IntegralDetailEntity> {
}
