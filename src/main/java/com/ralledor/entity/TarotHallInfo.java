/*
 * Empty entity class with no fields or methods.
 */
package com.ralledor.entity;

public class TarotHallInfo {
}
