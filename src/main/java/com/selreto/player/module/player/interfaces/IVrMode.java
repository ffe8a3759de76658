/*
 * Observer pair for VR mode: a subject accepts an observer that is given a VrMode.
 */
package com.selreto.player.module.player.interfaces;

import com.selreto.player.module.player.model.VrMode;

public interface IVrMode {
  interface IObserver {
    void onVrModeListener(VrMode vrMode);

  }

  interface ISubject {

    void setObserver(IObserver vrObserver);


  }
}
