/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package com.ralledor.entity;

public class PersonalTopicEntity {
}
