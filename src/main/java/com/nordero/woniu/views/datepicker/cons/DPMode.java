/*
 * SINGLE is the only mode, and DatePicker marks a tapped day selected only in this mode.
 */
package com.nordero.woniu.views.datepicker.cons;

/**
 * How the date picker selects days.
 */
public enum DPMode {
    SINGLE
}
