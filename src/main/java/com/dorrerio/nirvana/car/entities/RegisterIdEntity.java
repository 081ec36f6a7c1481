/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dorrerio.nirvana.car.entities;

public class RegisterIdEntity {
}
