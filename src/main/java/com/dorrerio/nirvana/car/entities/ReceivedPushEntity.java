/*
 * Declares an empty type with no fields or methods, so an instance carries nothing but its type.
 */
package com.dorrerio.nirvana.car.entities;

public class ReceivedPushEntity {
}
