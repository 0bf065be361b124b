// Stand-in for the GL wallpaper library's renderer type: a GLSurfaceView renderer that also takes
// the wallpaper engine's scroll offsets.
package c.a.a.a.i;

import android.opengl.GLSurfaceView;

public interface b_2 extends GLSurfaceView.Renderer {
    void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels);
}
