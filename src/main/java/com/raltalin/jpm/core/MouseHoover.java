package com.raltalin.jpm.core;

/**
 * Where the mouse rests over the chart while it drags, as handed to a ValidMouseLandDestination.
 */
public class MouseHoover {
}
