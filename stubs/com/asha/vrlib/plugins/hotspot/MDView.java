// Stand-in for the VR library's view plugin built from an MDViewBuilder.
package com.asha.vrlib.plugins.hotspot;

import com.asha.vrlib.model.MDViewBuilder;

public class MDView extends MDAbsView {

    public MDView(MDViewBuilder builder) {
        super(builder);
    }
}
