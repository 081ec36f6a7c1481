package com.dorrerio.nirvana.car.entities;

/**
 * One page of bought videos.
 */
public class MyMvResultEntity extends NetPageResultEntity<MvInfoEntity> {
}
