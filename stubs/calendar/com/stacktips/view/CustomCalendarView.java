package com.stacktips.view;

/**
 * Stand-in for the stacktips calendar view, which no registry serves. The app only declares a
 * field of this type (Fragment_Appoinment) and never creates or calls it.
 */
public class CustomCalendarView {
}
