/*
 * Viewing modes; PlayerStatus maps each one to an integer projection code.
 */
package com.selreto.player.module.player.model;

public enum VrMode {
  MODE_2D,
  MODE_360,
  MODE_360_LR,
  MODE_360_TB,
  MODE_180,
  MODE_180_LR,
  MODE_180_TB

}
