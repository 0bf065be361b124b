package com.talmeria.minimal.wallpaper.parallax;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class represents a layer of a parallax scene
 */
public class ParallaxLayer {

    /**
     * Applied in draw as translate, then rotations about X, Y, Z in degrees.
     */
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public float translateZ = 0.0f;

    public float rotateX = 0.0f;
    public float rotateY = 0.0f;
    public float rotateZ = 0.0f;

    private FloatBuffer vertexBuffer = null;   // 顶点坐标缓存区
    private ShortBuffer indexBuffer = null;    // 顶点序列缓存区

    private int textureId = -1;                // GL texture name, -1 until uploaded
    private Bitmap bitmap;                     // Android's Bitmap object
    private boolean needsTextureUpload = false;
    private int indexCount = -1;

    private final float[] color = {1.0f, 1.0f, 1.0f, 1.0f};
    private FloatBuffer texCoordBuffer;
    private FloatBuffer colorBuffer = null;
    private int[] textureHandles = new int[1];

    /**
     * Must run on the GL thread with a current context. Horizontal coordinates clamp at the edges
     * and vertical coordinates outside 0..1 repeat.
     */
    private void uploadTexture(GL10 gl) {
        /* Replace any earlier GL texture */
        if (textureId != -1) {
            deleteTexture(gl);
        }
        textureHandles = new int[1];
        gl.glGenTextures(1, textureHandles, 0);

        textureId = textureHandles[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        /* Load the bitmap into the bound texture. */
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Set the {@link Bitmap} which contains the image for the image layer.
     *
     * @param bitmap The {@link Bitmap} containing the image source data.
     */
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored. Any earlier bitmap and pending upload stay as they were.
        if (null == bitmap) {
            return;
        }
        this.bitmap = bitmap;
        // GL calls need the GL thread, so the upload is deferred to the next draw.
        this.needsTextureUpload = true;
    }

    /**
     * setVertices and setIndices must be called first. The transforms multiply onto the current
     * matrix without push/pop, so the caller must save and restore it around each layer.
     */
    public void draw(GL10 gl) {
        // Specifies whether front- or back-facing polygons are "front"-facing ( GL_CCW :  in counter clock wise, GL_CW: clock wise)
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);           // Enable face culling
        gl.glCullFace(GL10.GL_BACK);              // Back-facing polygons are not rendered

        // Enabled the vertices buffer for writing and to be used during rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Specifies the location    and   data format of an the vertex coordinates to use when rendering.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        // Opaque white leaves the texture colours unchanged under GL's default modulate mode.
        gl.glColor4f(color[0], color[1], color[2], color[3]);
        if (colorBuffer != null) {
            // Enable the color array for writing and use during rendering.
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);  // 4为rgba
        }

        if (needsTextureUpload) {
            uploadTexture(gl);
            needsTextureUpload = false;
            // The bitmap is recycled once uploaded. Re-uploading needs a new Bitmap passed to
            // setBitmap.
            bitmap.recycle();
        }

        // Texturing is applied only when a texture exists and coordinates were set.
        if ((textureId != -1) && (texCoordBuffer != null)) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        }

        /* glTranslatef 和 glScalef（缩放）和 glRotatef （旋转）是矩阵变换处理的几个基本步骤 */
        gl.glTranslatef(translateX, translateY, translateZ);
        gl.glRotatef(rotateX, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(rotateY, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotateZ, 0.0f, 0.0f, 1.0f);

        // Render the vertex by using the vertices-array
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);

        if ((textureId != -1) && (texCoordBuffer != null)) {
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
    }

    /**
     * Sets the vertex data.
     *
     * @param vertices The vertex data.
     */
    protected void setVertices(float[] vertices) {
        // a float has 4 bytes so we allocate for each coordinate 4 bytes
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        // GL reads these direct buffers as raw memory, so native byte order is required. Example:
        // 4 vertices × 3 coordinates = 12 floats = 48 bytes.
        byteBuffer.order(ByteOrder.nativeOrder());

        // allocates the memory from the byte buffer
        vertexBuffer = byteBuffer.asFloatBuffer();

        // fill the vertexBuffer with the vertices
        vertexBuffer.put(vertices);
        // set the cursor position to the beginning of the buffer
        vertexBuffer.position(0);
    }

    /**
     * Sets the texture coordinates.
     *
     * @param texCoords The texture coordinates for the texture vertices.
     */
    protected void setTexCoords(float[] texCoords) {
        // Two floats per vertex: 4 vertices give 8 floats, or 32 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());

        texCoordBuffer = byteBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    /**
     * Sets the indices of the vertices.
     *
     * @param indices The indices of the vertices.
     */
    protected void setIndices(short[] indices) {
        // Two bytes per index: a quad drawn as two triangles uses 6 indices, or 12 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());

        indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);

        // This count drives glDrawElements. It stays -1 until indices are set.
        indexCount = indices.length;
    }

    public void deleteTexture(GL10 gl) {
        // Before the first upload, the array holds 0, which glDeleteTextures ignores.
        if (textureHandles != null) {
            gl.glDeleteTextures(1, textureHandles, 0);
        }
    }
}
