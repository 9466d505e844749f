/*
 * Declares an empty class with no fields or methods.
 */
package com.ralledor.activity.personal.tarot;

public class CounselorCardActivity {
}
