/*
 * Declares the check a mouse-driven action uses to decide whether a hovered spot is an acceptable
 * landing point.
 */
package com.raltalin.jpm.ui.treetablechart.mouse;

import com.raltalin.jpm.core.MouseHoover;

interface ValidMouseLandDestination {
  public boolean validMouseLandDestination(MouseHoover hoover);
}
