/*
 * Builds the camera screen by adding a CameraView and then a RealityView to the given layout. The
 * later child of a RelativeLayout draws on top, so the RealityView overlays the camera image.
 */
package com.zalrevo.components.arv2;

import android.app.Activity;
import android.widget.RelativeLayout;

public class CamController {

    Activity activity;
    RelativeLayout layout;
    CameraView cView;
    RealityView   rView;

    public CamController(Activity activity, RelativeLayout layout) {
        this.layout = layout;
        this.activity = activity;
        cView = new CameraView(activity);
        layout.addView(cView);
        rView = new RealityView(activity);
        layout.addView(rView);
    }
}
